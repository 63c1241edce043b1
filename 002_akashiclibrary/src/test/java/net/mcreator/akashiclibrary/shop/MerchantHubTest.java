/*
 * Checks, on a host started once for the class and stopped after it, that going through the
 * fixture's hub leaves the player in the general store's market with a live trading session.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Right-clicking a merchant post opens the hub listing every shop type; the open button of the
 * general store, which the barrels and chests around the post unlock, turns the hub into that
 * merchant's market and starts a trading session.
 */
class MerchantHubTest {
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
	void theHubOfAnUnlockedPostOpensItsMarket() {
		ShopFixture.openMarket(host);
		// Merchant type 0 is the general store whose facilities the fixture places; canTrade shows
		// a session exists, not merely that a screen opened.
		assertEquals(0, LibraryMerchantSystem.merchantType(host.player()));
		assertTrue(LibraryMerchantSystem.canTrade(host.player()));
	}
}
