package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Retribution (the spell's onCast calls cast) spends every stack on the enemies in its beam. */
class OrbitRetributionTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void castSpendsTheStacksAndStrikesTheBeam() {
		ServerPlayer player = host.player();
		// Three stacks set directly under ParryHeart.STACKS, so no parries are needed.
		player.getPersistentData().m_128405_(ParryHeart.STACKS, 3);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The point 20 blocks out along the look direction from the eyes; the mob's feet go one
		// block below it so its body lies across the beam.
		Vec3 front = player.m_146892_().m_82549_(player.m_20154_().m_82490_(20.0D));
		target.m_7678_(front.f_82479_, front.f_82480_ - 1.0D, front.f_82481_, 0.0F, 0.0F);
		host.level().m_7967_(target);
		float health = target.m_21223_();

		assertTrue(OrbitRetribution.cast(player));

		assertEquals(0, ParryHeart.stacks(player));
		assertTrue(target.m_21223_() < health);
		// With every stack spent the ability is no longer ready.
		assertFalse(OrbitRetribution.ready(player));
	}
}
