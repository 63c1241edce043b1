package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A player's hit (the attack key) on a boss starts its combat clock and puts the player on its
 * roster (a hit on an ordinary mob starts nothing). When the limit has run out the boss is healed
 * to full and the attempt ends; in a new attempt, each later death of a roster member heals the boss 30% of its
 * maximum health.
 */
class BossTimeLimitTest {
	private static StandInHost host;
	/**
	 * A wither of its own type: the client draws a vanilla wither through the state that
	 * LibraryCrawlingWitherMixin adds, which the stand-in doesn't weave.
	 */
	private static final EntityType<WitherBoss> WITHER = Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("akashic_test", "wither"),
			EntityType.Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F).m_20712_("wither"));

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The attack key, with the player turned to the yaw by the server (the client's player follows). */
	private static void attack(float yaw) {
		host.player().f_8906_.m_9774_(0.5, 64, 0.5, yaw, 0F);
		KeyMapping.m_90835_(host.client().f_91066_.f_92096_.getKey());
		host.tick(1);
	}

	@Test
	void theClockResetsTheBossAndARosterDeathHealsIt() {
		ServerPlayer player = host.player();
		// Yaw -90 faces +x toward the mob at x 2.5, and yaw 0 faces +z toward the boss at z 3.0.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(2.5, 64, 0.5);
		host.level().m_7967_(mob);
		WitherBoss boss = new WitherBoss(WITHER, host.level());
		boss.m_6034_(0.5, 64, 3.0);
		host.level().m_7967_(boss);
		host.tick(1);

		attack(-90F);
		// The hit on an ordinary mob leaves no clock tag on it.
		assertFalse(mob.getPersistentData().m_128441_(BossCombatTimer.DATA));

		attack(0F);
		CompoundTag clock = boss.getPersistentData().m_128469_(BossCombatTimer.DATA);
		// The limit is 18000 ticks, 15 minutes; participants is keyed by the player's UUID string.
		assertEquals(18000L, clock.m_128454_("limit"));
		assertTrue(clock.m_128469_("participants").m_128441_(player.m_20148_().toString()));

		// Fifteen minutes of server time pass.
		clock.m_128356_("started", clock.m_128454_("started") - 18000L);
		// The boss is set to a quarter of its health so the heal on expiry can be seen.
		boss.m_21153_(boss.m_21233_() / 4);
		host.tick(1);
		assertEquals(boss.m_21233_(), boss.m_21223_());
		// After expiry the boss is back at full health and the tag is gone, so a later hit starts
		// a new attempt.
		assertFalse(boss.getPersistentData().m_128441_(BossCombatTimer.DATA));

		// Twenty ticks pass before the next attack.
		host.tick(20);
		// Back in reach: the first hit knocked the boss away.
		boss.m_6034_(0.5, 64, 3.0);
		// Its movement is zeroed too, so it doesn't drift back out of reach before the click.
		boss.m_20334_(0, 0, 0);
		attack(0F);
		assertTrue(boss.getPersistentData().m_128441_(BossCombatTimer.DATA));
		boss.m_21153_(boss.m_21233_() / 4);
		player.m_6469_(host.level().m_269111_().m_269333_(boss), 1000F);
		assertFalse(player.m_6084_());
		// A quarter of max health plus the 30% heal from the roster death: 0.25 + 0.30 = 0.55 of
		// maximum.
		assertEquals(boss.m_21233_() * 0.55F, boss.m_21223_(), 1e-3F);
	}
}
