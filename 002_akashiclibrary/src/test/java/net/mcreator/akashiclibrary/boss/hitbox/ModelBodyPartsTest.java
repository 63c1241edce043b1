/*
 * Builds ModelBodyParts on a plain wither skeleton and feeds it box lists from
 * CelestialModel.bounds or from a ModelHitboxes.Builder. It then checks where each part lands and
 * whether it is shown. A part's box is its joint's bounds plus the entity position, and any name
 * missing from a pose hides that part. The last test traces ModelHitboxes.transform on a single
 * point, to pin down the order of pitch, yaw and offset.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.celestial.CelestialModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A boss's body parts (ModelBodyParts fed by its posed mesh, here the Veiled Celestial's) sit on
 * the mesh: each part box is the bounds of its joint's posed faces, offset by the boss's position,
 * and moves as the pose and the yaw change.
 */
class ModelBodyPartsTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Finds the first box with the given name and throws NoSuchElementException if none matches,
	 * so a renamed joint fails loudly.
	 */
	private static ModelHitboxes.Box box(List<ModelHitboxes.Box> boxes, String name) {
		return boxes.stream().filter(b -> b.name().equals(name)).findFirst().orElseThrow();
	}

	@Test
	void partsFollowThePosedMesh() {
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, host.level());
		boss.m_6034_(10, 64, -5);
		// The parts follow the order of CelestialModel.PARTS, so indexOf gives the slot for
		// hand_L.
		ModelBodyParts parts = new ModelBodyParts(boss, CelestialModel.PARTS);
		int hand = CelestialModel.PARTS.indexOf("hand_L");

		List<ModelHitboxes.Box> rest = CelestialModel.bounds(new CelestialModel.Frame(0, 0, 0, false));
		parts.update(rest);
		ModelHitboxes.Box restHand = box(rest, "hand_L");
		AABB placed = parts.parts[hand].m_20191_();
		// With the boss placed at (10, 64, -5), the part's minimum x is 10 plus the rest box's
		// minX. Its top is 64 plus the rest box's maxY.
		assertEquals(10 + restHand.minX(), placed.f_82288_, 1e-9);
		assertEquals(64 + restHand.maxY(), placed.f_82292_, 1e-9);
		assertTrue(parts.parts[hand].m_6087_());

		// Mid-claws the arms are raised, so the hand's box moves with them.
		parts.update(CelestialModel.bounds(new CelestialModel.Frame(0, 30, 0, false)));
		// Frame(0, 30, 0, false) is the mid-claws pose. The hand's centre height must shift by
		// more than 0.1 from the rest pose.
		assertTrue(Math.abs(parts.parts[hand].m_20191_().m_82399_().f_82480_ - placed.m_82399_().f_82480_) > 0.1);

		// A yaw of 90 carries the left hand from the +x side over to +z.
		parts.update(CelestialModel.bounds(new CelestialModel.Frame(0, 0, 90, false)));
		AABB turned = parts.parts[hand].m_20191_();
		// The hand's x offset from the boss at rest equals its z offset after the turn. For
		// example, a rest centre x of 11.2 is an offset of 1.2, so the turned centre z must be -5
		// + 1.2 = -3.8.
		assertEquals(placed.m_82399_().f_82479_ - 10, turned.m_82399_().f_82481_ + 5, 1e-6);
	}

	@Test
	void aPartMissingFromThePoseIsHiddenAndAnUnknownNameThrows() {
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, host.level());
		ModelBodyParts parts = new ModelBodyParts(boss, List.of("head", "tail"));
		var builder = new ModelHitboxes.Builder();
		builder.add("head", 0, 1, 0);
		builder.add("head", 1, 2, 1);
		// The builder widens the head's bounds to cover both points, (0, 1, 0) to (1, 2, 1). The
		// tail gets no box at all.
		parts.update(builder.boxes());
		assertTrue(parts.parts[0].m_6087_());
		// The tail had no box in this pose, so its part is hidden rather than left at an old
		// position.
		assertFalse(parts.parts[1].m_6087_());

		var stray = new ModelHitboxes.Builder();
		stray.add("wing", 0, 0, 0);
		// A box named for a joint that the parts were not built with makes update throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> parts.update(stray.boxes()));
	}

	@Test
	void transformPitchesBeforeItYaws() {
		// Pitching first takes (0, 0, 1) to (0, -1, 0), which the yaw then leaves alone; yawing
		// first would have given (1, 0, 0). The move (1, 2, 3) comes last.
		ModelHitboxes.V p = ModelHitboxes.transform(new ModelHitboxes.V(0, 0, 1), 1, 2, 3, 90, 90, 0);
		assertEquals(1, p.x(), 1e-9);
		assertEquals(1, p.y(), 1e-9);
		assertEquals(3, p.z(), 1e-9);
	}
}
