/*
 * Picks an Apotheosis rarity for a boss drop and generates the item with it. apply bounds the
 * range by the entity's reward stage and per-boss rules. For stage 12 or higher bosses whose
 * maximum exceeds 4 in a special dimension, it first tries an upper rarity from
 * apotheotic_additions_reforged and keeps the result only if validUpper accepts it. Otherwise, or
 * when that attempt fails, it rolls a native rarity uniformly between min and max.
 */
package net.mcreator.akashiclibrary.loot;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixInstance;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixType;
import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootController;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BossAffixRewards {
	private BossAffixRewards() {
	}

	/**
	 * Ordered by rank; min and max from the rules index into this array.
	 */
	private static final String[] NATIVE = { "common", "uncommon", "rare", "epic", "mythic" };

	public static ItemStack apply(ItemStack stack, LivingEntity entity, Player killer) {
		// Without a killer, or for items with no loot category, the stack is returned unchanged.
		if (killer == null || LootCategory.forItem(stack).isNone())
			return stack;
		String entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
		int stage = RewardProgression.entityStage(entity);
		int progressionMax = RewardProgression.affixMaximum(stage);
		int min = Math.min(BossEquipmentRules.minimum(entityId), progressionMax);
		boolean special = BossEquipmentRules.specialDimension(entity.m_9236_().m_46472_().m_135782_().toString());
		if (stage >= 12 && BossEquipmentRules.maximum(entityId) > 4 && special) {
			double[] rates = LibraryBossRewards.upperBossRates(special);
			// A 0 to 100 roll is checked against the three rates; grade 0, 1 or 2 selects
			// artifact, heirloom or esoteric, and a negative grade skips the upper tier.
			int grade = BossEquipmentRules.upper(entity.m_217043_().m_188500_() * 100.0,
					rates[0], rates[1], rates[2]);
			if (grade >= 0) {
				String rarityId = new String[] { "artifact", "heirloom", "esoteric" }[grade];
				LootRarity rarity = RarityRegistry.INSTANCE.getValue(new ResourceLocation("apotheotic_additions_reforged", rarityId));
				if (rarity != null) {
					// A copy is generated so that a rejected upper roll leaves the original stack
					// for the native path.
					ItemStack generated = LootController.createLootItem(stack.m_41777_(), rarity, entity.m_217043_());
					if (validUpper(generated, rarity, grade))
						return generated;
				}
			}
		}
		int max = Math.min(progressionMax, BossEquipmentRules.maximum(entityId));
		LootRarity rarity = RarityRegistry.INSTANCE.getValue(new ResourceLocation("apotheosis",
				NATIVE[min + entity.m_217043_().m_188503_(max - min + 1)]));
		// An unregistered rarity leaves the stack unmodified.
		return rarity == null ? stack : LootController.createLootItem(stack, rarity, entity.m_217043_());
	}

	/**
	 * Accepts a non-empty item of the expected rarity whose affixes are all valid, with at least
	 * (stat, ability, sockets) of (2, 1, 4) for grade 0, (1, 1, 1) for grade 1 and (5, 5, 5) for
	 * grade 2.
	 */
	static boolean validUpper(ItemStack stack, LootRarity expected, int grade) {
		Map<DynamicHolder<? extends Affix>, AffixInstance> affixes = AffixHelper.getAffixes(stack);
		return !stack.m_41619_() && AffixHelper.getRarity(stack).get() == expected
				&& affixes.values().stream().allMatch(AffixInstance::isValid)
				&& affixes.keySet().stream().filter(holder -> holder.get().getType() == AffixType.STAT).count()
						>= (grade == 2 ? 5 : grade == 0 ? 2 : 1)
				&& affixes.keySet().stream().filter(holder -> holder.get().getType() == AffixType.ABILITY).count()
						>= (grade == 2 ? 5 : 1)
				&& SocketHelper.getSockets(stack) >= (grade == 2 ? 5 : grade == 0 ? 4 : 1);
	}
}
