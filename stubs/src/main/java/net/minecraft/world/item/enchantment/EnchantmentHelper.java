// Stand-in for Minecraft 1.20.1 in this project: enchantment helpers over the "Enchantments" list of a stack's tag.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** One entry of the "Enchantments" list: {id, lvl}. */
    public static CompoundTag entry(Enchantment enchantment, int level) {
        Enchantments.bootstrap();
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    /** The enchantments on a stack with their levels (stored ones for enchanted books). */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Enchantments.bootstrap();
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        ListTag list = tag.m_128437_(key, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag each = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(each.m_128461_("id"));
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) out.put(enchantment, Math.max(0, Math.min(255, each.m_128451_("lvl"))));
        }
        return out;
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        // Enchanted books count here through their stored list, while the game's per-item level
        // reads only the "Enchantments" list, so a book gives 0 there.
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** The highest level of the enchantment among the entity's equipment in its slots. */
    private static int best(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) best = Math.max(best, m_44843_(enchantment, stack));
        return best;
    }

    public static int m_44914_(LivingEntity entity) {
        return best(Enchantments.f_44981_, entity);
    }

    public static int m_44930_(LivingEntity entity) {
        return best(Enchantments.f_44982_, entity);
    }

    /** The extra damage the weapon's enchantments give against a creature group. */
    public static float m_44833_(ItemStack weapon, MobType type) {
        float bonus = 0.0F;
        // A book's stored enchantments add damage here too, which the game does not count.
        for (Map.Entry<Enchantment, Integer> e : m_44831_(weapon).entrySet()) {
            bonus += e.getKey().m_7335_(e.getValue(), type);
        }
        return bonus;
    }

    /** Runs the hurt hooks of the enchantments the hurt entity wears. */
    public static void m_44823_(LivingEntity hurt, Entity attacker) {
        // When the attacker is a player, the game also runs these hooks for the hurt entity's main
        // hand item; that step does not happen here.
        if (hurt == null) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = hurt.m_6844_(slot);
            m_44831_(stack).forEach((enchantment, level) -> enchantment.m_7675_(hurt, attacker, level));
        }
    }

    /** Runs the attack hooks of the enchantments the attacker wears. */
    public static void m_44896_(LivingEntity attacker, Entity target) {
        // For a player attacker, the game runs the main hand item's hooks a second time after all
        // slots; here each slot runs once.
        if (attacker == null) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = attacker.m_6844_(slot);
            m_44831_(stack).forEach((enchantment, level) -> enchantment.m_7677_(attacker, target, level));
        }
    }
}
