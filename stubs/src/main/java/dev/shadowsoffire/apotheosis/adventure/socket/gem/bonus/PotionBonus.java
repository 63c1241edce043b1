// Stand-in for Apotheosis in this project: a gem bonus that applies a mob effect to the target on hit.
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus;

import java.util.Set;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class PotionBonus extends GemBonus {
    protected final MobEffect effect;
    protected final int duration;

    public PotionBonus(ResourceLocation id, Set<LootCategory> categories, MobEffect effect, int duration) {
        super(id, categories);
        this.effect = effect;
        this.duration = duration;
    }

    /**
     * Ignores the rarity in this stub, unlike Apotheosis, where a potion bonus takes its duration
     * and amplifier from the gem's rarity.
     */
    @Override
    public void doPostAttack(ItemStack gem, LootRarity rarity, LivingEntity user, Entity target) {
        if (target instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(effect, duration));
    }
}
