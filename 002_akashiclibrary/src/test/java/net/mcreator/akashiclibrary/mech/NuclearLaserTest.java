/*
 * Covers the tier 3 and 4 weapons of the mech through its network payloads and direct calls. The
 * mining laser's contact depends on the gun bay opening, overdrive drains mana each second until
 * the form changes, and artillery charges, fires a shell and then ends tank mode. Each test
 * transforms again, and the form is stopped after it.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.network.LibraryMechDrillPayload;
import net.mcreator.akashiclibrary.network.LibraryMechModePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The nuclear tiers: the shoulder laser fires once its bay is open, the future tier's matter
 * overdrive runs on mana, and tank mode lobs a Nucleeper shell that bursts on what it hits.
 */
class NuclearLaserTest {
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
	void theMiningLaserFiresOnlyWithTheShoulderBayOpen() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 3);
		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		assertTrue(m.workMode());

		// No gun installed: the bay stays shut and the laser finds no contact.
		LibraryNetwork.sendToServer(new LibraryMechDrillPayload(true));
		host.tick(2);
		assertEquals(1, m.drillState());

		m.gunInventory.m_6836_(0, MechTestWorld.gun());
		// OPEN + 1 ticks give the bay one tick past its opening time before the drill is pressed
		// again.
		host.tick(ElectricMechWeaponBay.OPEN + 1);
		assertTrue(ElectricMechWeaponBay.ready(m.bayPhase()));
		LibraryNetwork.sendToServer(new LibraryMechDrillPayload(true));
		host.tick(3);
		assertEquals(2, m.drillState(), "the beam counts as drill contact");
		m.gunInventory.m_6836_(0, ItemStack.f_41583_);
	}

	@Test
	void overdriveRunsOnManaUntilTheFormChanges() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 4);
		// Mana regenerates on its own, so the drain is measured against a second without overdrive.
		MagicData.getPlayerMagicData(p).setMana(50.0F);
		host.tick(20);
		// idle is the mana after one second of regeneration alone, and the overdrive second starts
		// from the same 50, so idle minus the later mana is the drain. For example, idle 52 and 42
		// after overdrive give spent 10, matching MANA_PER_SECOND within 1.
		float idle = MagicData.getPlayerMagicData(p).getMana();
		MagicData.getPlayerMagicData(p).setMana(50.0F);
		assertTrue(FutureOverdrive.toggle(p));
		assertTrue(m.overdrive());
		host.tick(20);
		float spent = idle - MagicData.getPlayerMagicData(p).getMana();
		assertEquals(FutureOverdrive.MANA_PER_SECOND, spent, 1.0F, "ten mana a second");

		// Switching to submarine leaves the combat form; one tick later overdrive must be off.
		assertTrue(m.setSubmarine(p, true));
		host.tick(1);
		assertFalse(m.overdrive(), "leaving the combat form ends the overdrive");
	}

	@Test
	void tankModeLaunchesAShellThatHitsTheTarget() {
		ServerPlayer p = host.player();
		// Yaw and pitch of 0 give a level look, so mobAhead puts the target 8 blocks straight
		// ahead.
		p.m_146922_(0.0F);
		p.m_146926_(0.0F);
		SteamMechEntity m = MechTestWorld.transform(host, 3);
		assertTrue(NucleeperArtillery.eligible(p));
		assertFalse(m.requestArtillery(p), "no weapon, no power to fire");
		// The shell's power comes from the installed weapons, like the laser's.
		m.gunInventory.m_6836_(1, new ItemStack(Items.f_42425_));
		WitherSkeleton mob = MechTestWorld.mobAhead(host, 8.0);
		float before = mob.m_21223_();

		assertTrue(m.requestArtillery(p));
		assertTrue(m.artilleryCharging());
		assertFalse(m.requestArtillery(p), "one shell per charge");
		// The first 20 ticks finish the charge, 10 more let the shell reach the mob and burst, and
		// after 20 further ticks tank mode has ended.
		host.tick(20);
		assertFalse(m.artilleryCharging());
		host.tick(10);
		assertTrue(mob.m_21223_() < before, "the burst hurts the target");
		host.tick(20);
		assertFalse(m.tankMode());
	}
}
