// Stand-in for Apotheosis in this project: the gems socketed in one item, passing combat hooks to their bonuses.
package dev.shadowsoffire.apotheosis.adventure.socket;

import java.util.List;
import java.util.Optional;

import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record SocketedGems(ItemStack socketed, List<ItemStack> gems) {
    /** The bonus each bound gem gives in the socketed item, with the gem stack and its rarity. */
    private void each(Visitor visitor) {
        LootCategory category = LootCategory.forItem(socketed);
        for (ItemStack gem : gems) {
            var holder = GemItem.getGem(gem);
            DynamicHolder<LootRarity> rarity = AffixHelper.getRarity(gem);
            if (!holder.isBound() || !rarity.isBound()) continue;
            Optional<GemBonus> bonus = holder.get().getBonus(category, rarity.get());
            bonus.ifPresent(b -> visitor.visit(b, gem, rarity.get()));
        }
    }

    public void doPostHurt(LivingEntity user, Entity attacker) {
        each((bonus, gem, rarity) -> bonus.doPostHurt(gem, rarity, user, attacker));
    }

    public void doPostAttack(LivingEntity user, Entity target) {
        each((bonus, gem, rarity) -> bonus.doPostAttack(gem, rarity, user, target));
    }

    /** The damage after every gem's bonus, each working on the amount the one before returned. */
    public float onHurt(DamageSource source, LivingEntity user, float amount) {
        float[] result = {amount};
        each((bonus, gem, rarity) -> result[0] = bonus.onHurt(gem, rarity, source, user, result[0]));
        return result[0];
    }

    private interface Visitor {
        void visit(GemBonus bonus, ItemStack gem, LootRarity rarity);
    }
}
