// Stand-in for Apotheosis in this project: what a gem does in items of some loot categories, with its combat hooks (none by default).
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus;

import java.util.Set;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class GemBonus {
    protected final ResourceLocation id;
    protected final Set<LootCategory> categories;

    protected GemBonus(ResourceLocation id, Set<LootCategory> categories) {
        this.id = id;
        this.categories = categories;
    }

    public ResourceLocation getId() {
        return id;
    }

    /**
     * Ignores the rarity in this stub, unlike Apotheosis, where a bonus supports only the rarities
     * it has values for.
     */
    public boolean supports(LootCategory category, LootRarity rarity) {
        return categories.contains(category);
    }

    public void doPostHurt(ItemStack gem, LootRarity rarity, LivingEntity user, Entity attacker) {
    }

    public void doPostAttack(ItemStack gem, LootRarity rarity, LivingEntity user, Entity target) {
    }

    public float onHurt(ItemStack gem, LootRarity rarity, DamageSource source, LivingEntity user, float amount) {
        return amount;
    }
}
