// Stand-in for Apotheosis in this project: reading and writing a stack's rarity and affixes (NBT "affix_data").
package dev.shadowsoffire.apotheosis.adventure.affix;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AffixHelper {
    public static final String AFFIX_DATA = "affix_data";
    public static final String AFFIXES = "affixes";
    public static final String RARITY = "rarity";

    private AffixHelper() {
    }

    /** The stack's affix data, empty (and detached) when it has none. */
    public static CompoundTag getAffixData(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128469_(AFFIX_DATA) : new CompoundTag();
    }

    private static CompoundTag affixData(ItemStack stack) {
        CompoundTag root = stack.m_41784_();
        if (!root.m_128441_(AFFIX_DATA)) root.m_128365_(AFFIX_DATA, new CompoundTag());
        return root.m_128469_(AFFIX_DATA);
    }

    /** The stack's affixes with their levels; unknown ids give unbound holders. */
    public static Map<DynamicHolder<? extends Affix>, AffixInstance> getAffixes(ItemStack stack) {
        Map<DynamicHolder<? extends Affix>, AffixInstance> map = new LinkedHashMap<>();
        CompoundTag affixes = getAffixData(stack).m_128469_(AFFIXES);
        DynamicHolder<LootRarity> rarity = getRarity(stack);
        for (String key : affixes.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id == null) continue;
            // Unbound or unfitting affixes are kept here, though Apotheosis skips them;
            // AffixInstance.isValid screens out the unbound ones.
            DynamicHolder<Affix> affix = AffixRegistry.INSTANCE.holder(id);
            map.put(affix, new AffixInstance(affix, stack, rarity, affixes.m_128457_(key)));
        }
        return map;
    }

    public static void setAffixes(ItemStack stack, Map<ResourceLocation, Float> affixes) {
        CompoundTag tag = new CompoundTag();
        affixes.forEach((id, level) -> tag.m_128350_(id.toString(), level));
        affixData(stack).m_128365_(AFFIXES, tag);
    }

    /** The stack's rarity; an unbound holder when it has none. */
    public static DynamicHolder<LootRarity> getRarity(ItemStack stack) {
        CompoundTag data = getAffixData(stack);
        return data.m_128441_(RARITY) ? RarityRegistry.INSTANCE.holder(ResourceLocation.m_135820_(data.m_128461_(RARITY))) : RarityRegistry.INSTANCE.emptyHolder();
    }

    public static void setRarity(ItemStack stack, LootRarity rarity) {
        affixData(stack).m_128359_(RARITY, rarity.getId().toString());
    }

    /** The registered affixes of the type that may roll on items of the category at the rarity. */
    public static Collection<DynamicHolder<Affix>> byType(ItemStack stack, LootCategory category, LootRarity rarity, AffixType type) {
        return AffixRegistry.INSTANCE.getValues().stream().filter(a -> a.getType() == type && a.canApplyTo(stack, category, rarity))
                .map(AffixRegistry.INSTANCE::holder).toList();
    }
}
