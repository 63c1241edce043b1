/*
 * Builds the Halloween reward stacks and defines three item classes plus a scythe factory. reward
 * folds any int through HalloweenWeaponRules.dropIndex to pick the claymore, the gun, the
 * spellbook or the bow. The gun stack is made with the gun mod's builder under GUN_ID. The
 * claymore, bow and book classes install HalloweenItemRenderer and append the shared undead
 * tooltip line after their own lines. The bow swaps plain arrows for candy arrows, and the book
 * widens its spell container to BOOK_SLOTS at creation and again from its two tick overrides.
 */
package net.mcreator.akashiclibrary.boss.jack;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.item.spell_books.SimpleAttributeSpellBook;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.akashiclibrary.client.boss.HalloweenItemRenderer;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowWeaponOrigin;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import top.theillusivec4.curios.api.SlotContext;

public final class HalloweenWeapons {
    public static ItemStack pistol() {
        // The stack starts with 16 rounds and a round in the barrel, firing semi-automatic.
        return GunItemBuilder.create()
                .setId(new ResourceLocation(HalloweenWeaponRules.GUN_ID))
                .setAmmoCount(16)
                .setAmmoInBarrel(true)
                .setFireMode(FireMode.SEMI)
                .forceBuild();
    }

    public static ItemStack reward(int index) {
        // Example: 5 folds to 1 and gives the gun, while -1 folds to 3 and falls to the bow.
        return switch (HalloweenWeaponRules.dropIndex(index)) {
            case 0 -> new ItemStack(JackItems.PUMPKIN_CLAYMORE.get());
            case 1 -> pistol();
            case 2 -> new ItemStack(JackItems.PUMPKIN_SPELLBOOK.get());
            default -> new ItemStack(JackItems.PUMPKIN_BOW.get());
        };
    }

    public static void tooltip(List<Component> lines) {
        // This is a translation key, so the text comes from the language files; it is shown in
        // gold.
        lines.add(Component.m_237115_("item.akashic_library.halloween_undead")
                .m_130940_(ChatFormatting.GOLD));
    }

    public static SwordItem harvestScythe() {
        // With the player's base attack speed of 4, the -2.7 offset gives the 1.3 of SCYTHE_SPEED.
        // The damage argument is 6 less the tier's value cut to int.
        return new SwordItem(Tiers.IRON, 6 - (int) Tiers.IRON.m_6631_(),
                -2.7F,
                new Item.Properties().m_41503_(512).m_41497_(Rarity.UNCOMMON));
    }

    public static final class Claymore extends SwordItem {
        public Claymore() {
            // Likewise 4 - 2.8 gives CLAYMORE_SPEED 1.2, and the damage argument is 7 less the
            // tier's value.
            super(Tiers.IRON, 7 - (int) Tiers.IRON.m_6631_(),
                    -2.8F,
                    new Properties().m_41503_(768).m_41497_(Rarity.UNCOMMON));
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            HalloweenItemRenderer.install(consumer);
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
            super.m_7373_(stack, level, lines, flag);
            HalloweenWeapons.tooltip(lines);
        }
    }

    public static final class PumpkinBow extends BowItem {
        public PumpkinBow() {
            super(new Properties().m_41503_(768).m_41497_(Rarity.UNCOMMON));
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            HalloweenItemRenderer.install(consumer);
        }

        // Replaces plain arrows with candy arrows, carrying over the full entity state.
        @Override
        public AbstractArrow customArrow(AbstractArrow original) {
            // Only Arrow instances are swapped; any other AbstractArrow comes back unchanged.
            if (!(original instanceof Arrow)) return original;
            CandyArrow candy = new CandyArrow(LibraryContentEntityRegistry.CANDY_ARROW.get(), original.m_9236_());
            // The original writes into the tag first and the candy arrow then loads that same tag,
            // so the copy depends on this order.
            CompoundTag state = new CompoundTag();
            original.m_20240_(state);
            candy.m_20258_(state);
            // The origin key is written after the copy, so it ends as the pumpkin bow whatever the
            // copy or the loaded tag held.
            LibraryBowWeaponOrigin.copy(original, candy);
            candy.getPersistentData().m_128359_(
                    "akashic_bow_weapon_origin",
                    "akashic_library:pumpkin_bow"
            );
            return candy;
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
            super.m_7373_(stack, level, lines, flag);
            HalloweenWeapons.tooltip(lines);
        }
    }

    public static final class PumpkinBook extends SimpleAttributeSpellBook {
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            HalloweenItemRenderer.install(consumer);
        }

        public PumpkinBook() {
            super(HalloweenWeaponRules.BOOK_SLOTS, SpellRarity.UNCOMMON,
                    HalloweenWeapons.bookAttributes(),
                    new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
        }

        // Raises the slot count of containers that were created with fewer slots.
        @Override
        public void initializeSpellContainer(ItemStack bookStack) {
            // The parent runs first so that a container exists to widen.
            super.initializeSpellContainer(bookStack);
            if (bookStack == null) return;
            ISpellContainer container = ISpellContainer.get(bookStack);
            if (container == null) return;
            int slots = HalloweenWeaponRules.BOOK_SLOTS;
            // Containers already at or above BOOK_SLOTS are left alone, so a larger one is never
            // shrunk.
            if (container.getMaxSpellCount() >= slots) return;
            // The change is made on a mutable copy, then converted back and stored on the stack.
            ISpellContainerMutable mutable = container.mutableCopy();
            mutable.setMaxSpellCount(slots);
            ISpellContainer.set(bookStack, mutable.toImmutable());
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.m_6883_(stack, level, entity, slot, selected);
            // Repeats the widening whenever the carrying entity's counter is a multiple of 20,
            // gated by the level check.
            if (!level.m_5776_() && entity.f_19797_ % 20 == 0) initializeSpellContainer(stack);
        }

        @Override
        public void curioTick(SlotContext context, ItemStack stack) {
            super.curioTick(context, stack);
            // Does the same 20-tick check for a book worn in a curio slot, using the wearer's
            // level and counter.
            if (!context.entity().m_9236_().m_5776_() && context.entity().f_19797_ % 20 == 0)
                initializeSpellContainer(stack);
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
            super.m_7373_(stack, level, lines, flag);
            HalloweenWeapons.tooltip(lines);
        }
    }

    /**
     * MAX_MANA gains a flat 100 and MANA_REGEN gains 15% of its base (MULTIPLY_BASE 0.15). The
     * UUIDs are constants, so every book yields identical modifiers.
     */
    private static Multimap<Attribute, AttributeModifier> bookAttributes() {
        return ImmutableMultimap.of(
                AttributeRegistry.MAX_MANA.get(),
                new AttributeModifier(UUID.fromString("fd365b20-ff33-440a-a4c7-c0dc61ee0301"),
                        "Pumpkin book max mana", HalloweenWeaponRules.BOOK_MANA,
                        AttributeModifier.Operation.ADDITION),
                AttributeRegistry.MANA_REGEN.get(),
                new AttributeModifier(UUID.fromString("fd365b20-ff33-440a-a4c7-c0dc61ee0302"),
                        "Pumpkin book mana regeneration", HalloweenWeaponRules.BOOK_REGEN,
                        AttributeModifier.Operation.MULTIPLY_BASE));
    }

    private HalloweenWeapons() {}
}
