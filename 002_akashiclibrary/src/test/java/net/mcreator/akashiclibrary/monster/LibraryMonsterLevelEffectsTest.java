/*
 * Deletes monster_levels.json and clears the cached config before the server starts, so the
 * defaults are what load. It then calls the join handler directly for a mob placed at x 2200.5 and
 * compares health before and after. At level 20 with +10% a level, health gains 20 × 10% = 200%,
 * so the maximum becomes base × 3.
 */
package net.mcreator.akashiclibrary.monster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A monster joining far from the origin is levelled by monster_levels.json: with the defaults
 * (safe radius 300, 100 blocks a level, +10% health a level) one at x = 2200 is level 20 and has
 * three times its base health.
 */
class LibraryMonsterLevelEffectsTest {
	private static StandInHost host;

	@BeforeAll
	static void start() throws Exception {
		Files.deleteIfExists(LibraryMonsterLevelConfig.getFile());
		LibraryMonsterLevelConfig.clearCache();
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aFarMonsterGetsItsLevelsHealth() {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_7678_(2200.5, 64, 0.5, 0.0F, 0.0F);
		// The base maximum is read before the handler runs, so the comparison is against the
		// unlevelled value.
		double base = mob.m_21233_();

		LibraryMonsterLevelEffects.onEntityJoin(new EntityJoinLevelEvent(mob, host.level()));

		assertEquals(base * 3.0, mob.m_21233_(), 1.0e-6);
		// Current health is raised to the new maximum, not left at the old one.
		assertEquals(mob.m_21233_(), mob.m_21223_(), 1.0e-3);
	}
}
