// Stand-in for Apotheosis in this project: an ability affix that applies a mob effect to the target on hit.
package dev.shadowsoffire.apotheosis.adventure.affix.effect;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixType;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class PotionAffix extends Affix {
    protected final MobEffect effect;
    protected final int duration;

    public PotionAffix(MobEffect effect, int duration) {
        super(AffixType.ABILITY);
        this.effect = effect;
        this.duration = duration;
    }

    @Override
    public void doPostAttack(ItemStack stack, LootRarity rarity, float level, LivingEntity user, Entity target) {
        // Duration and strength ignore the level, with no cooldown; Apotheosis scales them by
        // level.
        if (target instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(effect, duration));
    }
}
