/*
 * Adds at most one vending coin to an eligible chest's loot. chest is called for each loot context
 * and returns either the coin or ItemStack.f_41583_.
 */
package net.mcreator.akashiclibrary.loot;

import net.mcreator.akashiclibrary.chest.ChestFirearmRules;
import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Vending coins found in chests: the tables that may hold firearms (ordinary chest tables, minus
 * the spawn bonus chest, vending and boss reward tables) hold one coin at COIN_CHANCE.
 */
public final class LibraryVendingCoinRewards {
	public static final double COIN_CHANCE = 0.1D;

	private LibraryVendingCoinRewards() {
	}

	/**
	 * The roll is drawn only for eligible tables.
	 */
	public static ItemStack chest(LootContext context) {
		ResourceLocation table = context.getQueriedLootTableId();
		// These checks come before the random draw, so ineligible tables use no randomness. An
		// absent VENDING_COIN registration turns chest coins off entirely.
		if (table == null || !ChestFirearmRules.eligible(table.toString()) || LibraryChestProgressionPolicy.isBossReward(table)
				|| !LibraryMerchantRegistry.VENDING_COIN.isPresent())
			return ItemStack.f_41583_;
		// One draw below 0.1 gives the coin, so about one eligible chest in ten holds one.
		return context.m_230907_().m_188500_() < COIN_CHANCE ? new ItemStack(LibraryMerchantRegistry.VENDING_COIN.get()) : ItemStack.f_41583_;
	}
}
