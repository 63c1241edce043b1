/*
 * Runs the Devourer against the host's player in two tests that share one host. The first test
 * plays 400 ticks of the fight loop, noting when the charge move is active and how many
 * DevourerBolt entities exist at once. It then checks that the charge, the later attacks and a
 * full ring of bolts all land. The second test compares each of the 24 parts with the posed
 * segment centres, and checks that the head part moves between ticks.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Devourer's fight loop: it circles its target, dives through a gate and charges out of
 * another one, sweeps its lasers and sheds a ring of 12 bolts. Its 24 hitbox parts follow the
 * posed segments.
 */
class DevourerEntityTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		BossContent.register();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theFightLoopHitsItsTargetAndFiresItsBolts() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		// A tough target, so it lives through every attack of the loop.
		player.m_21051_(Attributes.f_22276_).m_22100_(5000);
		player.m_21153_(5000);
		DevourerEntity devourer = LibraryContentEntityRegistry.DEVOURER.get().m_20615_(host.level());
		devourer.m_7678_(12.5, 72, 0.5, 0, 0);
		host.level().m_7967_(devourer);
		devourer.m_6710_(player);

		// The peak number of bolts seen in any single tick.
		int maxBolts = 0;
		// The player's health on the first tick after the charge ends. It stays -1 until then, so
		// -1 means the charge never finished.
		float afterCharge = -1;
		boolean charged = false;
		for (int tick = 0; tick < 400; tick++) {
			host.tick(1);
			// charged turns true on the first CHARGE tick. afterCharge is written only once, on
			// the first later tick whose move is not CHARGE.
			if (devourer.combat() != null && devourer.combat().move() == DevourerCombat.Move.CHARGE)
				charged = true;
			else if (charged && afterCharge < 0)
				afterCharge = player.m_21223_();
			// The box spans 128 blocks on x and z and the height 0 to 128 around the origin, so
			// every bolt near the fight is counted. Keeping the maximum catches the full ring of
			// 12 before bolts expire.
			maxBolts = Math.max(maxBolts, host.level().m_6443_(DevourerBolt.class, new AABB(-64, 0, -64, 64, 128, 64), b -> true).size());
		}
		assertTrue(charged);
		assertTrue(afterCharge >= 0 && afterCharge < 5000, "the charge hits: " + afterCharge);
		// Health keeps falling after the charge. So an attack later in the loop lands too.
		assertTrue(player.m_21223_() < afterCharge, "the lasers or bolts hit as well");
		assertTrue(maxBolts >= 12, "bolts: " + maxBolts);
	}

	@Test
	void thePartsFollowThePosedSegments() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		DevourerEntity devourer = LibraryContentEntityRegistry.DEVOURER.get().m_20615_(host.level());
		devourer.m_7678_(-20.5, 70, 0.5, 0, 0);
		host.level().m_7967_(devourer);
		devourer.m_6710_(player);
		host.tick(5);
		// visual(1) gives the pose the part hitboxes are checked against, after 5 ticks of flight.
		DevourerChoreography.Frame pose = devourer.visual(1);
		assertNotNull(pose);
		assertEquals(24, devourer.getParts().length);
		for (int i = 0; i < 24; i++) {
			var center = DevourerEntity.vector(pose.body().get(i).center());
			// Each part box is grown by 1e-6 before the containment check, so a centre lying
			// exactly on a box face still counts as inside.
			assertTrue(devourer.getParts()[i].m_20191_().m_82400_(1e-6).m_82390_(center), "segment " + i);
		}
		// The head part leads: it stands where the head segment is, ahead of the second one.
		var head = devourer.getParts()[0].m_20191_().m_82399_();
		host.tick(1);
		// Over one tick, the head part's centre must move more than 0.1 blocks, so the head part
		// is updated every tick and does not stand still.
		assertTrue(devourer.getParts()[0].m_20191_().m_82399_().m_82554_(head) > 0.1);
		devourer.m_146870_();
	}
}
