/*
 * Checks that build 22 is offered melee equipment by calling LibraryVending.begin directly instead
 * of opening the screen. The pool is chosen by writing the AkashicVendingPool tag on the player,
 * so the result depends only on the build and the pool.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A class added after the first sixteen (here the miner, id 22) still draws from the melee pool of
 * an equipment machine.
 */
class VendingLaterClassesTest {
	private static StandInHost host;
	private static final BlockPos ROOT = new BlockPos(2, 64, 2);

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		Block machine = LibraryMerchantRegistry.VENDING.get();
		// The same four-part machine facing north is placed at ROOT, the position begin is given.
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
	void aMinerGetsTheMeleeOffers() {
		ServerPlayer player = host.player();
		// Equal strength and luck make the miner build.
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		// Guards the premise: if strength 50 and luck 50 stop mapping to 22, the offer check below
		// no longer tests this build.
		assertEquals(22, LibraryBuildProtection.current(player));
		player.getPersistentData().m_128405_("AkashicVendingPool", VendingPoolRules.MELEE);
		JsonObject view = LibraryVending.begin(player, ROOT);
		assertEquals(22, view.get("profession").getAsInt());
		// The whole view serves as the failure message, showing profession and offers when the
		// list comes back empty.
		assertFalse(view.getAsJsonArray("offers").isEmpty(), view.toString());
	}
}
