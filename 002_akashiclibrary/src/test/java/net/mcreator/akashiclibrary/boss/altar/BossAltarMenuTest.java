/*
 * Drives the altar menu from both sides. The first test opens the altar with the client's use key
 * and clicks the devourer's row on the screen. The boss must appear 8 blocks above the altar with
 * the screen closed, and a second menu click on that row must report ACTIVE and summon nothing.
 * The second test presses the celestial row on the server menu directly and expects the BIOME
 * refusal with no boss spawned. Positions are offset from a random BASE, so locks saved by earlier
 * runs do not get in the way.
 */
package net.mcreator.akashiclibrary.boss.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.client.boss.BossAltarScreen;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A right click on the boss altar opens its menu; a click on a kind's row (the menu button with
 * the kind's ordinal) summons that boss when every check passes, closing the screen, and reports
 * why not otherwise.
 */
class BossAltarMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		BossContent.register();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Altar locks are saved with the world, so each run uses a fresh spot far from earlier ones. */
	private static final int BASE = 1000 * (1 + new Random().nextInt(20000));

	/**
	 * Places the altar and uses it as a player would, with a hit at its centre on the top face,
	 * then asserts the opened container is a BossAltarMenu.
	 */
	private static BossAltarMenu openAltar(BlockPos pos) {
		ServerPlayer player = host.player();
		host.level().m_7731_(pos, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		host.level().m_8055_(pos).m_60664_(host.level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		return assertInstanceOf(BossAltarMenu.class, player.f_36096_);
	}

	@Test
	void theDevourerRowSummonsItAboveTheAltarAndThenReportsItActive() {
		ServerPlayer player = host.player();
		// Progress value 13 is written before the click, as in the expiry test.
		player.getPersistentData().m_128405_(VendingBossProgress.KEY, 13);
		BlockPos pos = new BlockPos(BASE + 3, 64, 0);
		host.level().m_7731_(pos, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		// The server puts the player two blocks from the altar, looking at it; a use-key click opens the screen.
		player.f_8906_.m_9774_(BASE + 3.5, 64, -1.5, 0F, (float) Math.toDegrees(Math.atan2(player.m_20192_() - 0.5, 2)));
		host.tick(1);
		// A single press of that key mapping's key, then one tick, has the client use the altar
		// and open the screen.
		KeyMapping.m_90835_(host.client().f_91066_.f_92095_.getKey());
		host.tick(1);
		BossAltarScreen screen = assertInstanceOf(BossAltarScreen.class, host.client().f_91080_);

		// The devourer's row (its button at 6, 20 + 21 × ordinal in the 300 × 234 image) summons it,
		// and the screen closes with the server's menu.
		int row = 20 + 21 * BossAltarKind.DEVOURER.ordinal();
		// The image is centred, so its left edge is (width - 300) / 2; adding 16 lands 10 pixels
		// into the button at x 6, and row + 9 lands inside the row, e.g. 29 below the image top
		// for ordinal 0.
		screen.m_6375_((screen.f_96543_ - 300) / 2 + 16, (screen.f_96544_ - 234) / 2 + row + 9, 0);
		host.tick(1);
		assertNull(host.client().f_91080_);
		// The local player's open container is back to its own inventory menu, so the server's
		// menu closed as well.
		assertSame(host.localPlayer().f_36095_, host.localPlayer().f_36096_);
		var bosses = host.level().m_6443_(DevourerEntity.class, new AABB(pos).m_82400_(16), e -> true);
		assertEquals(1, bosses.size());
		// Summoned 8 above the altar (it has moved for one tick since).
		assertEquals(72, bosses.get(0).m_20186_(), 0.5);
		assertTrue(BossAltarSummoning.summoned(bosses.get(0)));

		// The same kind is now locked: a second click reports it instead of summoning again.
		BossAltarMenu again = openAltar(pos);
		// The button id is the kind's ordinal, the same id the screen's row sends.
		again.m_6366_(player, BossAltarKind.DEVOURER.ordinal());
		assertEquals(BossAltarSummoning.Result.ACTIVE, again.status(BossAltarKind.DEVOURER));
		assertEquals(1, host.level().m_6443_(DevourerEntity.class, new AABB(pos).m_82400_(16), e -> true).size());
		// The boss is removed so it does not stay in the shared level during the other test.
		bosses.get(0).m_146870_();
	}

	@Test
	void theCelestialIsRefusedOutsideTheAether() {
		ServerPlayer player = host.player();
		// This altar sits 40 blocks along x from the devourer test's, apart from its lock.
		player.m_7678_(BASE + 40.5, 64, 0.5, 0, 0);
		BossAltarMenu menu = openAltar(new BlockPos(BASE + 42, 64, 0));
		menu.m_6366_(player, BossAltarKind.CELESTIAL.ordinal());
		assertEquals(BossAltarSummoning.Result.BIOME, menu.status(BossAltarKind.CELESTIAL));
		assertTrue(host.level().m_6443_(CelestialEntity.class, new AABB(player.m_20183_()).m_82400_(32), e -> true).isEmpty());
	}
}
