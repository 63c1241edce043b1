/*
 * Each test transforms the pilot, enables one mech mode and holds a client key mapping for a tick
 * or two. The client sends the held keys and the server's next tick applies them. The jetpack
 * tests differ only in mana, 100 against 0, and check vertical velocity, mana spent and the flight
 * flag. After each test the mech is stopped and velocity is zeroed, so thrust from one test does
 * not carry into the next.
 */
package net.mcreator.akashiclibrary.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pilot's movement keys drive the jetpack (on mana) and the submarine. */
class LibraryMechInputPayloadTest {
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
		ServerPlayer p = host.player();
		SteamMechRuntime.stop(p);
		p.m_20256_(Vec3.f_82478_);
	}

	/**
	 * Holds or lets go of the jump key: once the client sees its pilot's mech it sends the held
	 * keys every tick, which the server's next tick reads.
	 */
	private static void jump(boolean down) {
		host.client().f_91066_.f_92089_.m_7249_(down);
	}

	@Test
	void jumpThrustsTheJetpackAndBurnsMana() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		// setJetpack reports success with true, and the tests stop at once if the mode did not
		// engage.
		assertTrue(m.setJetpack(p, true));
		MagicData.getPlayerMagicData(p).setMana(100.0F);

		jump(true);
		host.tick(2);
		jump(false);

		assertTrue(p.m_20184_().f_82480_ > 0.0, "thrust lifts the pilot");
		assertTrue(MagicData.getPlayerMagicData(p).getMana() < 100.0F);
		assertTrue(p.m_150110_().f_35936_, "flight is granted while thrusting");
	}

	@Test
	void withoutManaTheJetpackStaysCold() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		assertTrue(m.setJetpack(p, true));
		MagicData.getPlayerMagicData(p).setMana(0.0F);

		jump(true);
		host.tick(2);
		jump(false);

		// With no mana, vertical velocity stays exactly 0 and flight is not granted.
		assertEquals(0.0, p.m_20184_().f_82480_, 1.0E-9);
		assertFalse(p.m_150110_().f_35936_);
	}

	@Test
	void theSubmarineSteersByTheKeys() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		assertTrue(m.setSubmarine(p, true));
		// Yaw 0 fixes the direction, so forward must increase z.
		p.m_146922_(0.0F);
		double z = p.m_20189_();

		host.client().f_91066_.f_92085_.m_7249_(true);
		host.tick(1);
		host.client().f_91066_.f_92085_.m_7249_(false);
		// The living-travel hook hands the tick to the submarine.
		assertTrue(SteamMechRuntime.submarineTravel(p, Vec3.f_82478_));
		assertTrue(p.m_20189_() > z, "forward at yaw 0 is +z");
	}
}
