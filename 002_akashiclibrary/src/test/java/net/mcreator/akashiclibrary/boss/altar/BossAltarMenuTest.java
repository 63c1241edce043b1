package net.mcreator.akashiclibrary.boss.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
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
 * the kind's ordinal) summons that boss when every check passes, and reports why not otherwise.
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

	private static BossAltarMenu openAltar(BlockPos pos) {
		ServerPlayer player = host.player();
		host.level().m_7731_(pos, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		host.level().m_8055_(pos).m_60664_(host.level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		return assertInstanceOf(BossAltarMenu.class, player.f_36096_);
	}

	@Test
	void theDevourerRowSummonsItAboveTheAltarAndThenReportsItActive() {
		ServerPlayer player = host.player();
		player.m_7678_(BASE + 0.5, 64, 0.5, 0, 0);
		player.getPersistentData().m_128405_(VendingBossProgress.KEY, 13);
		BlockPos pos = new BlockPos(BASE + 3, 64, 0);
		BossAltarMenu menu = openAltar(pos);

		assertTrue(menu.m_6366_(player, BossAltarKind.DEVOURER.ordinal()));
		var bosses = host.level().m_6443_(DevourerEntity.class, new AABB(pos).m_82400_(16), e -> true);
		assertEquals(1, bosses.size());
		assertEquals(72, bosses.get(0).m_20186_(), 1e-6);
		assertTrue(BossAltarSummoning.summoned(bosses.get(0)));

		// The same kind is now locked: a second click reports it instead of summoning again.
		BossAltarMenu again = openAltar(pos);
		again.m_6366_(player, BossAltarKind.DEVOURER.ordinal());
		assertEquals(BossAltarSummoning.Result.ACTIVE, again.status(BossAltarKind.DEVOURER));
		assertEquals(1, host.level().m_6443_(DevourerEntity.class, new AABB(pos).m_82400_(16), e -> true).size());
		bosses.get(0).m_146870_();
	}

	@Test
	void theCelestialIsRefusedOutsideTheAether() {
		ServerPlayer player = host.player();
		player.m_7678_(BASE + 40.5, 64, 0.5, 0, 0);
		BossAltarMenu menu = openAltar(new BlockPos(BASE + 42, 64, 0));
		menu.m_6366_(player, BossAltarKind.CELESTIAL.ordinal());
		assertEquals(BossAltarSummoning.Result.BIOME, menu.status(BossAltarKind.CELESTIAL));
		assertTrue(host.level().m_6443_(CelestialEntity.class, new AABB(player.m_20183_()).m_82400_(32), e -> true).isEmpty());
	}
}
