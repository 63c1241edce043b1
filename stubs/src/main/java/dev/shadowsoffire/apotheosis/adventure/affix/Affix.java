// Stand-in for Apotheosis in this project: an affix that loot items can roll, with its combat hooks (none by default).
package dev.shadowsoffire.apotheosis.adventure.affix;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Affix {
    protected final AffixType type;

    protected Affix(AffixType type) {
        this.type = type;
    }

    public AffixType getType() {
        return type;
    }

    /** Whether the affix may roll on the stack of the category at the rarity; any non-none category by default. */
    public boolean canApplyTo(ItemStack stack, LootCategory category, LootRarity rarity) {
        // Apotheosis leaves this abstract, so each affix decides for itself.
        return !category.isNone();
    }

    /** Called when the wearer is hurt by the attacker. */
    public void doPostHurt(ItemStack stack, LootRarity rarity, float level, LivingEntity user, Entity attacker) {
    }

    /** Called after the user hits the target. */
    public void doPostAttack(ItemStack stack, LootRarity rarity, float level, LivingEntity user, Entity target) {
    }

    /** The damage the user takes after this affix; unchanged by default. */
    public float onHurt(ItemStack stack, LootRarity rarity, float level, DamageSource source, LivingEntity user, float amount) {
        return amount;
    }
}
