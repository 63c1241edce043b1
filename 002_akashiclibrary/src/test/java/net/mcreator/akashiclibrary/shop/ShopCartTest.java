/*
 * Sells a stack through the cart screen opened from the market and checks the gold gained against
 * the price the market quoted. Ten bones are placed before the market opens and the quote is read
 * from the screen's own data, so the expected amount follows whatever market factor applies.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.client.shop.LibraryShopCartScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryShopScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cart sells the stacks put into it at the quoted sell price, floor(sell × items / bundle),
 * and takes exactly those stacks.
 */
class ShopCartTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = ShopFixture.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theCartSellsItsStacksAtTheQuote() throws Exception {
		ServerPlayer player = host.player();
		// The next tick sends the new stack to the client, whose inventory the cart shows.
		player.m_150109_().f_35974_.set(3, new ItemStack(Items.f_42500_, 10));
		host.tick(1);
		long before = LibraryShopEconomy.balance(player, "gold");
		LibraryShopScreen market = ShopFixture.openMarket(host);
		JsonObject bone = ShopFixture.quotedBone(market);
		// "판매함", then slot 3 of the grid (column 3 of the first row), then "일괄 판매".
		ShopFixture.click(market, 480, 300, 320, 205);
		LibraryShopCartScreen cart = assertInstanceOf(LibraryShopCartScreen.class, host.client().f_91080_);
		// The x is 12 + 3 × 24 + 10 = 94 on the 420×250 cart panel: a grid of 24-wide cells
		// starting at 12, clicked 10 into column 3; y 50 is the first row.
		ShopFixture.click(cart, 420, 250, 12 + 3 * 24 + 10, 50);
		ShopFixture.click(cart, 420, 250, 300, 155);
		host.tick(1);
		// Multiplying before dividing floors once: a quoted sell of 60 for a 4-bone bundle gives
		// 60 × 10 / 4 = 150 for ten bones.
		assertEquals(before + bone.get("sell").getAsLong() * 10 / 4, LibraryShopEconomy.balance(player, "gold"));
		assertTrue(player.m_150109_().f_35974_.get(3).m_41619_());
		assertEquals("일괄 판매 완료", ShopFixture.<String>field(cart, "message"));
	}
}
