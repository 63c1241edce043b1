/*
 * Tests both ways an altar boss ends. One summoned and left idle must not expire 10 ticks before
 * BossAltarLifetime.TICKS but must be removed at that mark. Its kind then reports COOLDOWN until
 * BossAltarState.COOLDOWN more ticks pass. One killed outright is removed and put on COOLDOWN on
 * the next tick. The two tests use altars 500 blocks apart, so their locks do not mix.
 */
package net.mcreator.akashiclibrary.boss.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An altar boss still alive 18000 ticks after its summoning is sent away (the combat timer calls
 * expireIfDue each tick), and its kind stays locked at that altar for the cooldown after; a boss
 * killed before then puts its kind on that cooldown at once.
 */
class BossAltarExpiryTest {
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
	private static final int BASE = -1000 * (1 + new Random().nextInt(20000));

	@Test
	void aBossExpiresAfterTheTimeLimitAndItsKindCoolsDown() {
		ServerPlayer player = host.player();
		// BASE is a negative multiple of 1000, from -1000 down to -20,000,000, so this class never
		// shares a spot with the menu test's positive range.
		player.m_7678_(BASE + 0.5, 64, 0.5, 0, 0);
		// The boss progress value 13 is written before the summon, and the activation right after
		// must return SUMMONED.
		player.getPersistentData().m_128405_(VendingBossProgress.KEY, 13);
		BlockPos pos = new BlockPos(BASE + 3, 64, 0);
		host.level().m_7731_(pos, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		assertEquals(BossAltarSummoning.Result.SUMMONED, BossAltarSummoning.activate(host.level(), pos, BossAltarKind.DEVOURER, player));
		// Only a mob that BossAltarSummoning reports as summoned is picked, so no other nearby mob
		// is taken for the boss.
		Mob boss = host.level().m_6443_(Mob.class, new AABB(pos).m_82400_(16), BossAltarSummoning::summoned).get(0);
		// Idle, so the long wait costs little.
		boss.m_21557_(true);

		// Ten ticks short of the limit, expireIfDue must return false; ten more ticks reach it and
		// the same call must remove the boss.
		host.tick((int) BossAltarLifetime.TICKS - 10);
		assertFalse(BossAltarSummoning.expireIfDue(boss));
		host.tick(10);
		assertTrue(BossAltarSummoning.expireIfDue(boss));
		assertTrue(boss.m_213877_());
		// The lock outlives the boss: right after expiry the same kind at the same altar reports
		// COOLDOWN.
		assertEquals(BossAltarSummoning.Result.COOLDOWN, BossAltarSummoning.conditions(host.level(), pos, BossAltarKind.DEVOURER, player));

		host.tick((int) BossAltarState.COOLDOWN);
		// A null result means no check blocks the summon once the full cooldown has passed.
		assertEquals(null, BossAltarSummoning.conditions(host.level(), pos, BossAltarKind.DEVOURER, player));
	}

	@Test
	void aKilledBossPutsItsKindOnCooldown() {
		ServerPlayer player = host.player();
		player.m_7678_(BASE + 500.5, 64, 0.5, 0, 0);
		player.getPersistentData().m_128405_(VendingBossProgress.KEY, 13);
		BlockPos pos = new BlockPos(BASE + 503, 64, 0);
		host.level().m_7731_(pos, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		assertEquals(BossAltarSummoning.Result.SUMMONED, BossAltarSummoning.activate(host.level(), pos, BossAltarKind.DEVOURER, player));
		Mob boss = host.level().m_6443_(Mob.class, new AABB(pos).m_82400_(16), BossAltarSummoning::summoned).get(0);
		boss.m_21557_(true);
		host.tick(1);
		// While the boss lives, the kind reports ACTIVE rather than COOLDOWN.
		assertEquals(BossAltarSummoning.Result.ACTIVE, BossAltarSummoning.conditions(host.level(), pos, BossAltarKind.DEVOURER, player));

		// Float.MAX_VALUE damage from the player kills the boss outright.
		boss.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
		host.tick(1);
		assertTrue(boss.m_213877_());
		assertEquals(BossAltarSummoning.Result.COOLDOWN, BossAltarSummoning.conditions(host.level(), pos, BossAltarKind.DEVOURER, player));
	}
}
