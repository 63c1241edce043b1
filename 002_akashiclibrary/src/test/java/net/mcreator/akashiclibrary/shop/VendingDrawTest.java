/*
 * Exercises the equipment vending machine end to end: a four-part machine is placed facing north,
 * the player gets a strength-only build, and the machine is right-clicked to open its screen. The
 * first test pays for a draw and a reroll by clicking the screen, then reads the screen's view
 * data for the reroll count and the held prize. The second checks that every offer made to a
 * player with no boss kills is a stage-1 item. Both tests share one host, player and machine.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.client.shop.LibraryVendingScreen;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * At a complete equipment machine a draw from the player's profession pool costs 10,000 gold and
 * holds its prize; a reroll costs 2,000 more and counts against the three allowed. The candidates
 * come from /vending_progression.json (the stone sword is a stage-1 item there), and a player who
 * has beaten no boss is offered none of its later-stage items (the diamond sword is stage 4).
 */
class VendingDrawTest {
	private static StandInHost host;
	/**
	 * Root of the machine; LibraryVendingBlock.position maps it, the facing and a part index 0 to
	 * 3 to the place of each block.
	 */
	private static final BlockPos ROOT = new BlockPos(2, 64, 2);

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		Block machine = LibraryMerchantRegistry.VENDING.get();
		// Each part gets the same facing and its own PART value, so the four blocks form one
		// complete machine.
		for (int part = 0; part < 4; part++)
			host.level().m_7731_(LibraryVendingBlock.position(ROOT, Direction.NORTH, part), machine.m_49966_()
					.m_61124_(LibraryVendingBlock.FACING, Direction.NORTH).m_61124_(LibraryVendingBlock.PART, part), 3);
		host.player().m_6034_(2.5, 64, 5.5);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aDrawThenARerollEachChargeTheirPrice() throws Exception {
		ServerPlayer player = host.player();
		// All strength makes a juggernaut, whose pool takes melee weapons.
		LibraryStatsHelper.setStatValue(player, "str", 100);
		// Confirms the stat set-up yields build 1 before any gold is spent.
		assertEquals(1, LibraryBuildProtection.current(player));
		// Moves the balance to exactly 20,000 whatever it was, so the expected 10,000 and 8,000
		// follow from the prices alone.
		LibraryShopEconomy.add(player, "gold", 20_000 - LibraryShopEconomy.balance(player, "gold"));
		LibraryMerchantRegistry.VENDING.get().m_6227_(host.level().m_8055_(ROOT), host.level(), ROOT, player,
				InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ROOT), Direction.UP, ROOT, false));
		host.tick(1);
		LibraryVendingScreen screen = assertInstanceOf(LibraryVendingScreen.class, host.client().f_91080_);
		// The draw button, then Space to skip the reel, then "재추첨" on the right of the strip.
		ShopFixture.click(screen, 460, 372, 340, 245);
		host.tick(1);
		assertEquals(10_000, LibraryShopEconomy.balance(player, "gold"));
		// Key code 32 is Space; the reroll button is pressed only after the reel has been skipped.
		screen.m_7933_(32, 0, 0);
		ShopFixture.click(screen, 460, 372, 400, 245);
		host.tick(1);
		assertEquals(8_000, LibraryShopEconomy.balance(player, "gold"));
		JsonObject data = ShopFixture.field(screen, "data");
		// One reroll used of the three allowed, and the prize of the draw is still held.
		assertEquals(1, data.get("rerolls").getAsInt());
		assertTrue(data.get("pendingRewardExists").getAsBoolean());
	}

	@Test
	void aNewPlayerIsOfferedOnlyStageOneItems() throws Exception {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 100);
		LibraryMerchantRegistry.VENDING.get().m_6227_(host.level().m_8055_(ROOT), host.level(), ROOT, player,
				InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ROOT), Direction.UP, ROOT, false));
		host.tick(1);
		JsonObject data = ShopFixture.field(assertInstanceOf(LibraryVendingScreen.class, host.client().f_91080_), "data");
		assertEquals(1, data.get("unlockedStage").getAsInt());
		assertFalse(data.getAsJsonArray("offers").isEmpty());
		for (JsonElement offer : data.getAsJsonArray("offers"))
			assertEquals(1, VendingProgressionRules.requiredStage(offer.getAsString()), offer.getAsString());
	}
}
