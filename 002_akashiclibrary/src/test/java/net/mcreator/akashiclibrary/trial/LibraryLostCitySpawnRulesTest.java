/*
 * Tests the Lost City rules in a second ServerLevel keyed lostcities:lostcity, which runs on the
 * host's server, and uses the host's own level as the outside case. The spawn tests build a
 * FinalizeSpawn event by hand and hand it straight to LibraryLostCitySpawnRules.finalizeSpawn. The
 * health test gives LibraryLostCityHealth a fresh mob. The site test puts a site into the city's
 * trial state, adds a tagged boss, discards it and ticks the level.
 */
package net.mcreator.akashiclibrary.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * In the Lost City natural spawns are cancelled while spawner spawns pass, a monster living there
 * has 45 times its base health, and a site whose boss is discarded is free to spawn another.
 */
class LibraryLostCitySpawnRulesTest {
	private static StandInHost host;
	/**
	 * Created once and shared by every test, so state stored for this level stays there between
	 * tests.
	 */
	private static ServerLevel city;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		city = new ServerLevel(host.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("lostcities", "lostcity")));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Builds a wither skeleton and an event at the same spot, 8.5, 64, 8.5, using that block's
	 * difficulty and null for the remaining three arguments. It runs the handler directly and
	 * returns the event so callers can read its flags.
	 */
	private static MobSpawnEvent.FinalizeSpawn finalize(ServerLevel level, MobSpawnType reason) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, level);
		mob.m_7678_(8.5, 64, 8.5, 0.0F, 0.0F);
		MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, 8.5, 64, 8.5, level.m_6436_(new BlockPos(8, 64, 8)),
				reason, null, null, null);
		LibraryLostCitySpawnRules.finalizeSpawn(event);
		return event;
	}

	@Test
	void naturalSpawnsAreCancelledOnlyInTheCity() {
		MobSpawnEvent.FinalizeSpawn inCity = finalize(city, MobSpawnType.NATURAL);
		// The handler must set both flags; setting only one of them fails.
		assertTrue(inCity.isSpawnCancelled() && inCity.isCanceled());
		// The same natural spawn in the host's own level is the control and must stay uncancelled.
		assertFalse(finalize(host.level(), MobSpawnType.NATURAL).isSpawnCancelled());
	}

	@Test
	void spawnerSpawnsPassInTheCity() {
		assertFalse(finalize(city, MobSpawnType.SPAWNER).isSpawnCancelled());
	}

	@Test
	void aCityMonsterHasFortyFiveTimesItsBaseHealth() {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, city);
		// Reads the base max-health value before apply runs; a base of 20, for example, must
		// become 900.
		double base = mob.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22115_();
		assertTrue(LibraryLostCityHealth.apply(mob, 1.0));
		assertEquals(base * 45.0, mob.m_21233_(), 1.0e-6);
	}

	@Test
	void aDiscardedBossFreesItsSite() {
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, city);
		boss.m_7678_(24.5, 64, 24.5, 0.0F, 0.0F);
		LibraryLostCityTrials.Site site = new LibraryLostCityTrials.Site();
		// The packed long of the block position is both the site's map key and the value of the
		// boss tag below.
		site.pos = new BlockPos(8, 64, 8).m_121878_();
		site.boss = boss.m_20148_().toString();
		LibraryLostCityTrials.State.get(city).sites.put(site.pos, site);
		// The tag the trials give the boss they spawn for a site.
		boss.getPersistentData().m_128356_("akashic_city_boss", site.pos);
		// The boss must really join the level, or its removal could not be seen.
		assertTrue(city.m_7967_(boss));
		// Removed without dying, as a peaceful world does to monsters; then the city ticks.
		boss.m_146870_();
		city.m_8793_(() -> true);
		// The site's boss UUID string must have been reset to empty.
		assertEquals("", site.boss);
	}
}
