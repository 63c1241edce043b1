/*
 * Tests SteamMechRuntime.toggle as the on and off switch of the form. It covers the pilot's gun
 * carried in persistent data under EQUIPMENT in both directions, the form tracking its pilot each
 * tick, and the death handler ending the form. The reset stops the form and restores the tech
 * build because anotherBuildCannotTransform zeroes tech.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An engineer turns into the mech and back; the form keeps its gun, follows the pilot and ends on death. */
class SteamMechRuntimeTest {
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
		MechTestWorld.engineer(host.player());
	}

	@Test
	void anEngineerTransformsAndTurnsBack() {
		ServerPlayer p = host.player();
		MechTestWorld.engineer(p);
		// Saving a gun tag under EQUIPMENT before the toggle is what lets the new form load it
		// into slot 0.
		p.getPersistentData().m_128365_(SteamMechRuntime.EQUIPMENT, MechTestWorld.gun().m_41739_(new CompoundTag()));

		assertTrue(SteamMechRuntime.toggle(p));
		SteamMechEntity m = (SteamMechEntity) SteamMechRuntime.form(p);
		assertTrue(m.isTransformation());
		assertEquals(p.m_20148_(), m.m_21805_());
		assertEquals(1, m.tier());
		assertFalse(m.installedGun().m_41619_(), "the saved gun is back in slot 0");
		// The form must exist in the level within four blocks around the pilot's box.
		assertTrue(host.level().m_6443_(SteamMechEntity.class, p.m_20191_().m_82400_(4), e -> e == m).contains(m));

		// Moving the pilot three blocks along x and ticking once shows the form follows within one
		// tick.
		p.m_6021_(p.m_20185_() + 3, p.m_20186_(), p.m_20189_());
		host.tick(1);
		assertEquals(p.m_20185_(), m.m_20185_(), 1.0E-6, "the form is pinned to its pilot");

		assertTrue(SteamMechRuntime.toggle(p));
		assertFalse(SteamMechRuntime.transformed(p));
		assertTrue(m.m_213877_());
		// Turning back writes the gun from the form to the pilot's data, so the stored tag reads
		// back as a non-empty stack.
		assertFalse(ItemStack.m_41712_(p.getPersistentData().m_128469_(SteamMechRuntime.EQUIPMENT)).m_41619_(), "the gun is saved on the pilot");
	}

	@Test
	void anotherBuildCannotTransform() {
		ServerPlayer p = host.player();
		LibraryStatsHelper.setStatValue(p, "tech", 0);
		LibraryStatsHelper.setStatValue(p, "str", 100);
		assertFalse(SteamMechRuntime.toggle(p));
		assertNull(SteamMechRuntime.form(p));
		// Strength goes back to 0 so the tech share that reset restores is not diluted.
		LibraryStatsHelper.setStatValue(p, "str", 0);
	}

	@Test
	void deathEndsTheForm() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		// The death handler is called directly with a death event for the pilot.
		SteamMechRuntime.death(new LivingDeathEvent(p, host.level().m_269111_().m_269425_()));
		assertFalse(SteamMechRuntime.transformed(p));
		assertTrue(m.m_213877_());
	}
}
