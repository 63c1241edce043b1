/*
 * Puts a wither skeleton 6 blocks from the player as the boss and summons its support nodes
 * through BossSupportController. The first test waits for a node's charge to begin, checks where
 * it aimed, and then checks that the player's lost health is a whole number of 6-point hits. The
 * second pauses the boss, runs 120 ticks with no damage and no projectiles, and then checks that
 * the nodes are gone within 2 ticks of the boss's removal.
 */
package net.mcreator.akashiclibrary.boss.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A boss's support nodes: a batch joins the boss, each node aims at the boss's target (a synced
 * 24-tick telegraph at a fixed point) and fires its volley; the nodes hold fire while the boss is
 * paused and leave with it.
 */
class BossSupportEntityTest {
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

	/**
	 * The boss stands 6 blocks along +z from the target at height 64, with yaw 180, and is given
	 * the target before it is returned.
	 */
	private static WitherSkeleton boss(ServerPlayer target) {
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, host.level());
		boss.m_7678_(target.m_20185_(), 64, target.m_20189_() + 6, 180, 0);
		host.level().m_7967_(boss);
		boss.m_6710_(target);
		return boss;
	}

	/**
	 * Only nodes within 48 blocks of the boss whose boss() is this very boss are counted, so nodes
	 * from another test's boss are left out.
	 */
	private static List<BossSupportEntity> nodes(WitherSkeleton boss) {
		return host.level().m_6443_(BossSupportEntity.class, boss.m_20191_().m_82400_(48), node -> node.boss() == boss);
	}

	@Test
	void aNodeTelegraphsItsAimAndItsVolleyHitsTheTarget() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		player.m_21153_(player.m_21233_());
		WitherSkeleton boss = boss(player);
		// summon(boss, 8) reports 2 nodes, and the level query must find exactly those 2.
		assertEquals(2, BossSupportController.summon(boss, 8));
		List<BossSupportEntity> nodes = nodes(boss);
		assertEquals(2, nodes.size());

		Vec3 aimed = null;
		// The loop gives up after 75 ticks. A non-negative charge() means a node's wind-up has
		// begun, and aimed() is read on that same tick.
		for (int tick = 0; tick < 75 && aimed == null; tick++) {
			host.tick(1);
			for (BossSupportEntity node : nodes)
				if (node.charge() >= 0)
					aimed = node.aimed();
		}
		// The aim is the target's centre when the wind-up began.
		assertEquals(player.m_20191_().m_82399_().f_82480_, aimed.f_82480_, 1e-6);
		host.tick(45);
		assertTrue(player.m_21223_() < player.m_21233_());
		// Six a hit, one hit a volley at most.
		assertEquals(0, (player.m_21233_() - player.m_21223_()) % 6, 1e-4);
		boss.m_146870_();
	}

	@Test
	void nodesHoldFireWhileTheBossIsPausedAndLeaveWithIt() {
		ServerPlayer player = host.player();
		// The player stands at x = 60.5, apart from the first test's position, so its nodes and
		// shots stay out of this check.
		player.m_7678_(60.5, 64, 0.5, 0, 0);
		player.m_21153_(player.m_21233_());
		WitherSkeleton boss = boss(player);
		BossSupportController.summon(boss, 8);
		// With the boss paused for 120 ticks, the player keeps full health and no
		// BossSupportProjectile exists within 40 blocks.
		boss.m_21557_(true);
		host.tick(120);
		assertEquals(player.m_21233_(), player.m_21223_());
		assertTrue(host.level().m_6443_(BossSupportProjectile.class, new AABB(player.m_20183_()).m_82400_(40), shot -> true).isEmpty());

		boss.m_146870_();
		host.tick(2);
		// Two ticks after the boss is removed, no node tied to it remains.
		assertTrue(nodes(boss).isEmpty());
	}
}
