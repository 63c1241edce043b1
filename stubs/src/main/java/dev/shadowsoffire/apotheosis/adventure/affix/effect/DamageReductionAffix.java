// Stand-in for Apotheosis in this project: an ability affix that lowers damage taken by a fraction set by its level.
package dev.shadowsoffire.apotheosis.adventure.affix.effect;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixType;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class DamageReductionAffix extends Affix {
    /** The largest fraction taken off, reached at level 1. */
    protected final float maxReduction;

    public DamageReductionAffix(float maxReduction) {
        super(AffixType.ABILITY);
        this.maxReduction = maxReduction;
    }

    @Override
    public float onHurt(ItemStack stack, LootRarity rarity, float level, DamageSource source, LivingEntity user, float amount) {
        // Every damage source is reduced here; Apotheosis limits each such affix to one kind of
        // damage.
        return amount * (1.0F - maxReduction * level);
    }
}
