/*
 * Sends payloads through LibraryNetwork as the client would, ticking twice after each so the
 * server has handled it. The payloads switch the mech to work mode, then press and release the
 * drill. drillState is above zero while the drill is held and back to 0 after release, and the mob
 * placed 2.0 ahead loses health. The second test checks the weapon-slot rules of
 * SteamMechDrillCombat on plain stacks, with no world state.
 */
package net.mcreator.akashiclibrary.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechDrillCombat;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Holding attack in work mode spins the drill arm, which strikes what the pilot aims at with the installed weapon. */
class LibraryMechDrillPayloadTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		SteamMechRuntime.stop(host.player());
		host.stop();
	}

	@Test
	void theDrillStrikesTheAimedMobWithTheWeaponDamage() {
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		// Slot 1 takes the melee weapon the drill strikes with; slot 0 is for the gun.
		m.gunInventory.m_6836_(1, new ItemStack(Items.f_42425_));
		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		WitherSkeleton mob = MechTestWorld.mobAhead(host, 2.0);
		// Health is read after the mob is placed and before the drill starts, so any drop comes
		// from the drill.
		float before = mob.m_21223_();

		LibraryNetwork.sendToServer(new LibraryMechDrillPayload(true));
		host.tick(2);

		assertTrue(m.drillState() > 0, "the drill runs");
		assertTrue(mob.m_21223_() < before, "the aimed mob is struck");

		LibraryNetwork.sendToServer(new LibraryMechDrillPayload(false));
		host.tick(2);
		assertEquals(0, m.drillState());
	}

	@Test
	void theWeaponSlotTakesMeleeWeaponsOnly() {
		ItemStack sword = new ItemStack(Items.f_42425_);
		assertTrue(SteamMechDrillCombat.accepts(sword));
		// The accepted weapon yields damage above 1.
		assertTrue(SteamMechDrillCombat.damage(sword) > 1.0F);
		assertFalse(SteamMechDrillCombat.accepts(MechTestWorld.gun()), "a gun goes in slot 0");
		assertFalse(SteamMechDrillCombat.accepts(new ItemStack(Items.f_42500_)));
		// A refused item contributes exactly 0 damage.
		assertEquals(0.0F, SteamMechDrillCombat.damage(new ItemStack(Items.f_42500_)));
	}
}
