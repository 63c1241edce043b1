// Stand-in for Apotheosis in this project: an affix rolled on a stack, at a level between 0 and 1.
package dev.shadowsoffire.apotheosis.adventure.affix;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record AffixInstance(DynamicHolder<? extends Affix> affix, ItemStack stack, DynamicHolder<LootRarity> rarity, float level) {
    /** Both the affix and the rarity resolve, and the level is in range. */
    public boolean isValid() {
        return affix.isBound() && rarity.isBound() && level >= 0.0F && level <= 1.0F;
    }

    public void doPostHurt(LivingEntity user, Entity attacker) {
        if (isValid()) affix.get().doPostHurt(stack, rarity.get(), level, user, attacker);
    }

    public void doPostAttack(LivingEntity user, Entity target) {
        if (isValid()) affix.get().doPostAttack(stack, rarity.get(), level, user, target);
    }

    public float onHurt(DamageSource source, LivingEntity user, float amount) {
        return isValid() ? affix.get().onHurt(stack, rarity.get(), level, source, user, amount) : amount;
    }
}
