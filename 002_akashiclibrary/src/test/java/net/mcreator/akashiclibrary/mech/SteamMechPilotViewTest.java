/*
 * Verifies the client side of a tier-1 form with a pistol installed. After two ticks the client
 * world holds a copy of the mech under the server's entity id, SteamMechRuntime.form on the local
 * player returns that same copy, and the HUD lines and SteamMechGunView reflect the mounted gun.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An engineer transformed into the steam mech with a pistol in its gun slot: once the host has
 * tracked the mech to the client, the client finds its pilot's mech there, presents the mounted
 * pistol and shows the mech's HUD (MechModelTest draws its arms).
 */
class SteamMechPilotViewTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		// The form is stopped before the host, since no per-test reset runs in this class.
		SteamMechRuntime.stop(host.player());
		host.stop();
	}

	private static List<String> hud() {
		// Reads the HUD text lines drawn for the client.
		return HudLines.drawn(host.client());
	}

	@Test
	void thePilotSeesHisMechsArmsAndHud() {
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		m.gunInventory.m_6836_(0, MechTestWorld.gun());
		host.tick(2);

		Entity copy = host.client().f_91073_.m_6815_(m.m_19879_());
		assertInstanceOf(SteamMechEntity.class, copy);
		assertSame(copy, SteamMechRuntime.form(host.localPlayer()));
		List<String> hud = hud();
		// The failure message prints every drawn line.
		assertTrue(hud.stream().anyMatch(line -> line.startsWith("STEAM 변신 | 전투·장착 총")), hud.toString());
		// The mounted pistol is presented in the hand, with TaCZ's own HUD for its rounds.
		assertTrue(ItemStack.m_41728_(MechTestWorld.gun(), SteamMechGunView.presentedGun()));
		assertTrue(SteamMechGunView.nativeHud());
	}
}
