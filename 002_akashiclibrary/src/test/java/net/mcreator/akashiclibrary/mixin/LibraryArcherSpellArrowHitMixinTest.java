/*
 * Checks that ArcherPiercing.keepFlying answers true for a piercing WovenArrow only while
 * ArcherPiercing.hit is running the callback it is given, and false for a plain arrow.
 * removalSkipped builds a fresh wither skeleton target in the host's level and passes hit a
 * callback that records keepFlying's answer. The host is started once for the class and stopped
 * after all tests, so the test shares one level.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.mcreator.akashiclibrary.archer.WovenArrow;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryArcherSpellArrowHitMixin asks of ArcherPiercing (the stand-in weaves no mixins): the
 * spell arrow's removal attempt made inside a piercing arrow's own entity hit is skipped, so the
 * arrow flies on; the same attempt on an arrow that does not pierce goes ahead.
 */
class LibraryArcherSpellArrowHitMixinTest {
	/**
	 * Shared by every test in the class; set in start and never replaced.
	 */
	private static StandInHost host;


	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The spell arrow's hit as the mixin wraps it; whether its removal attempt inside is skipped. */
	private static List<Boolean> removalSkipped(WovenArrow arrow) {
		List<Boolean> skipped = new ArrayList<>();
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The callback runs inside hit, so keepFlying is asked while the hit is in progress; if
		// hit never ran it, the list would stay empty and get(0) would throw.
		ArcherPiercing.hit(arrow, new EntityHitResult(target), () -> skipped.add(ArcherPiercing.keepFlying(arrow)));
		return skipped;
	}

	@Test
	void aPiercingSpellArrowSurvivesItsOwnHit() {
		WovenArrow piercing = new WovenArrow(host.level());
		piercing.akashic$setPiercing(true);
		assertTrue(removalSkipped(piercing).get(0));
		// Asked again after hit has returned, the same piercing arrow is no longer kept flying, so
		// the skip holds only within the hit.
		assertFalse(ArcherPiercing.keepFlying(piercing));

		WovenArrow plain = new WovenArrow(host.level());
		assertFalse(removalSkipped(plain).get(0));
	}
}
