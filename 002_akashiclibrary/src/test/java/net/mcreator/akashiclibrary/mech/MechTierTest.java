/*
 * Checks tier selection against the module inventory, and the chest-bay timing, starting each test
 * from MechTestWorld.transform and stopping the form afterwards. selectTier is the gate: it
 * refuses while a needed module slot is empty, and the form falls back on the next tick when a
 * module is removed.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tiers unlock by the modules in the mech; from tier 2 the chest bay must open before the gun is ready. */
class MechTierTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@AfterEach
	void reset() {
		SteamMechRuntime.stop(host.player());
	}

	@Test
	void modulesUnlockTiersAndLosingOneDropsToTierOne() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		assertFalse(m.selectTier(p, 4), "no modules, no future tier");
		assertEquals(1, m.tier());

		m.moduleInventory.m_6836_(0, MechTestWorld.module(0));
		m.moduleInventory.m_6836_(1, MechTestWorld.module(1));
		// Slots 0 and 1 are enough for tier 3, but tier 4 also needs slot 2.
		assertFalse(m.selectTier(p, 4), "the diamond is still missing");
		assertTrue(m.selectTier(p, 3));
		assertTrue(m.nuclearTier());
		m.moduleInventory.m_6836_(2, MechTestWorld.module(2));
		assertTrue(m.selectTier(p, 4));
		assertTrue(m.futureTier());
		// The chosen tier is persisted on the player under the same key that freshPilot clears.
		assertEquals(4, p.getPersistentData().m_128451_("akashic_mech_selected_tier"));

		m.moduleInventory.m_6836_(1, ItemStack.f_41583_);
		host.tick(1);
		assertEquals(1, m.tier(), "a missing module drops the form to tier 1");
	}

	@Test
	void theChestBayOpensBeforeTheGunIsReady() {
		SteamMechEntity m = MechTestWorld.transform(host, 2);
		m.gunInventory.m_6836_(0, MechTestWorld.gun());
		assertFalse(m.gunReady());
		// Ticking one short of OPEN and then one more pins readiness to exactly OPEN ticks after
		// the gun goes in.
		host.tick(ElectricMechWeaponBay.OPEN - 1);
		assertFalse(m.gunReady(), "the bay is still opening");
		host.tick(1);
		assertTrue(m.gunReady());
		assertTrue(ElectricMechCannon.visible(m.bayPhase()));
		assertTrue(ElectricMechWeaponBay.doorStored(m.bayPhase()));
	}
}
