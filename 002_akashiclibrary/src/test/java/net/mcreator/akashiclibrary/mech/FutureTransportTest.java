/*
 * Checks boarding of the future-tier craft in helicopter mode. The pilot's mech is transformed at
 * tier 4 and switched to helicopter, then other players are spawned and put through
 * FutureBoarding, whose target lookup and board call decide the seats that FutureTransport
 * reports. The stop after each test matters because MechTestWorld.transform clears the pilot's
 * saved data only when no form is running.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A friend looking at the future helicopter boards it and rides in a seat; the open cabin is not sealed. */
class FutureTransportTest {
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
	void land() {
		SteamMechRuntime.stop(host.player());
	}

	@Test
	void aFriendBoardsTheHelicopterAndTakesASeat() {
		ServerPlayer pilot = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 4);
		pilot.m_146922_(0.0F);
		assertTrue(m.setHelicopter(pilot, true));
		assertTrue(FutureTransport.active(m));
		assertFalse(FutureTransport.canBoard(m, pilot), "the owner flies, never rides");

		ServerPlayer friend = new ServerPlayer(host.server(), host.level(), new GameProfile(UUID.randomUUID(), "Friend"));
		// The friend stands four blocks on the craft's negative z side with yaw 0, which faces
		// positive z, so the craft lies straight along its line of sight.
		friend.m_7678_(m.m_20185_(), m.m_20186_(), m.m_20189_() - 4.0, 0.0F, 0.0F);
		host.level().m_7967_(friend);
		assertSame(m, FutureBoarding.target(friend), "the craft is under the friend's crosshair");

		assertTrue(FutureBoarding.board(friend, m.m_19879_()));
		assertSame(m, FutureTransport.riding(friend));
		assertSame(m, FutureTransport.cameraForm(friend));
		assertFalse(FutureTransport.sealed(m), "the helicopter cabin is open");
		host.tick(1);
		// After one tick the rider has been moved onto the seat position; only x and z are
		// compared, so the seat's height is not checked.
		Vec3 seat = FutureTransport.seat(m, friend);
		assertEquals(seat.f_82479_, friend.m_20185_(), 1.0E-6);
		assertEquals(seat.f_82481_, friend.m_20189_(), 1.0E-6);
		assertTrue(m.m_20191_().m_82362_() > 10.0, "the rotor box covers the craft");
	}

	@Test
	void theWrongIdOrAFullCabinRefusesBoarding() {
		ServerPlayer pilot = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 4);
		assertTrue(m.setHelicopter(pilot, true));
		ServerPlayer late = new ServerPlayer(host.server(), host.level(), new GameProfile(UUID.randomUUID(), "Late"));
		late.m_7678_(m.m_20185_(), m.m_20186_(), m.m_20189_() - 4.0, 0.0F, 0.0F);
		host.level().m_7967_(late);
		// An id a thousand past the craft's is expected to match no entity, so board refuses and
		// the player stays unseated.
		assertFalse(FutureBoarding.board(late, m.m_19879_() + 1000));
		assertNull(FutureTransport.riding(late));
		// Riders are mounted directly instead of through board until the passenger list reaches
		// CAPACITY, so canBoard is tested against a full cabin alone.
		while (m.m_20197_().size() < FutureTransport.CAPACITY) {
			ServerPlayer rider = new ServerPlayer(host.server(), host.level(), new GameProfile(UUID.randomUUID(), "Rider"));
			host.level().m_7967_(rider);
			assertTrue(rider.m_20329_(m));
		}
		assertFalse(FutureTransport.canBoard(m, late), "four seats only");
	}
}
