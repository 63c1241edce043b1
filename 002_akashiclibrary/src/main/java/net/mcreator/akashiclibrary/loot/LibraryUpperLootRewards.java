/*
 * Rolls at most one upper-rarity Apotheosis item, either as an extra mob drop or as an extra chest
 * item. Both entry points work out a progression stage and whether the mob or chest lies in the
 * special dimension, then hand off to roll. roll gates on HIGH_TIER_STAGE, draws a grade from the
 * boss rates, builds the base list and generates the item. Every failed step returns
 * ItemStack.f_41583_, so mob adds a drop only when the result passes its check, and chest simply
 * returns the result.
 */
package net.mcreator.akashiclibrary.loot;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootController;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.integration.LibraryApotheosisModules;
import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

/**
 * Rare upper-rarity (artifact, heirloom, esoteric) equipment from high-tier kills and chests. The
 * chances are the boss_rewards.json upper rates: "highTierUpperBossPercent", or
 * "specialDimensionUpperBossPercent" in the special dimension. Items come from Apotheosis'
 * generator and must pass the same validation as upper boss gear.
 */
public final class LibraryUpperLootRewards {
	/**
	 * Only kills and chests at this stage or later can give upper loot.
	 */
	public static final int HIGH_TIER_STAGE = 12;
	/**
	 * Indexed by the grade from BossEquipmentRules.upper, so grades 0, 1 and 2 name rarities in
	 * the apotheotic_additions_reforged namespace. The order follows the order in which rates[0],
	 * rates[1] and rates[2] are passed.
	 */
	private static final String[] UPPER = { "artifact", "heirloom", "esoteric" };

	private LibraryUpperLootRewards() {
	}

	/**
	 * An ordinary mob's stage is capped by its killer's stage; without a player killer nothing
	 * drops.
	 */
	public static void mob(LivingDropsEvent event) {
		LivingEntity entity = event.getEntity();
		if (!LibraryApotheosisModules.adventureEnabled())
			return;
		ServerPlayer killer = VendingBossProgress.killer(event.getSource(), entity);
		if (killer == null)
			return;
		// The minimum keeps a low-stage player from pulling high-tier loot off a strong mob. A
		// stage-14 mob killed by a stage-10 player rolls at stage 10, which is below
		// HIGH_TIER_STAGE, so nothing drops.
		int stage = Math.min(RewardProgression.entityStage(entity), VendingBossProgress.stage(killer));
		// The dimension id, turned into a string, chooses between the high-tier and
		// special-dimension rate sets.
		ItemStack reward = roll(stage, BossEquipmentRules.specialDimension(entity.m_9236_().m_46472_().m_135782_().toString()),
				entity.m_217043_());
		if (!reward.m_41619_())
			event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), reward));
	}

	/**
	 * Boss reward tables give nothing extra. The stage is the looting player's.
	 */
	public static ItemStack chest(LootContext context) {
		ResourceLocation table = context.getQueriedLootTableId();
		// A missing table id, a disabled adventure module or a boss reward table returns before
		// any random draw is made.
		if (!LibraryApotheosisModules.adventureEnabled() || table == null || LibraryChestProgressionPolicy.isBossReward(table))
			return ItemStack.f_41583_;
		return roll(RewardProgression.chestStage(context),
				BossEquipmentRules.specialDimension(context.m_78952_().m_46472_().m_135782_().toString()), context.m_230907_());
	}

	/**
	 * The grade is drawn first, so the item scan runs only on a hit. The base is any registered
	 * item with an affix category that the stage allows and that is no boss material.
	 */
	private static ItemStack roll(int stage, boolean special, RandomSource random) {
		// Returning here, before the draw, means low-stage kills and chests take nothing from the
		// random source.
		if (stage < HIGH_TIER_STAGE)
			return ItemStack.f_41583_;
		double[] rates = LibraryBossRewards.upperBossRates(special);
		// The draw, scaled by 100, is matched against the three upper rates. A negative grade
		// means no upper rarity was hit.
		int grade = BossEquipmentRules.upper(random.m_188500_() * 100.0D, rates[0], rates[1], rates[2]);
		if (grade < 0)
			return ItemStack.f_41583_;
		LootRarity rarity = RarityRegistry.INSTANCE.getValue(new ResourceLocation("apotheotic_additions_reforged", UPPER[grade]));
		// An unregistered rarity id gives nothing; there is no fallback to a lower rarity.
		if (rarity == null)
			return ItemStack.f_41583_;
		// The whole item registry is scanned on every hit, so this runs only after the grade draw
		// has succeeded.
		List<ItemStack> bases = new ArrayList<>();
		for (Item item : BuiltInRegistries.f_257033_) {
			ItemStack stack = new ItemStack(item);
			if (!stack.m_41619_() && !LootCategory.forItem(stack).isNone() && RewardProgression.allowed(stack, stage)
					&& !BossMaterialCrafting.contains(BuiltInRegistries.f_257033_.m_7981_(item).toString()))
				bases.add(stack);
		}
		if (bases.isEmpty())
			return ItemStack.f_41583_;
		// One base is picked uniformly by index, and LootController builds the affixed item at the
		// drawn rarity with the same random source.
		ItemStack generated = LootController.createLootItem(bases.get(random.m_188503_(bases.size())).m_41777_(), rarity, random);
		// An item that fails the upper validation is discarded, not rerolled, so the real drop
		// rate can be lower than the configured one.
		return BossAffixRewards.validUpper(generated, rarity, grade) ? generated : ItemStack.f_41583_;
	}
}
