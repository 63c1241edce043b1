/*
 * Calls the hooks that the archer mixins hand their work to, without any weaving, using a
 * WovenArrow. The piercing test shows that ArcherPiercing.hit runs the native hit callback once
 * per target and keeps the arrow's motion. The ammo test shows that ArcherAmmo changes nothing for
 * a player outside archer mode.
 */
package net.mcreator.akashiclibrary.archer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The logic the archer mixins hand their hooks to (the stand-in weaves no mixins): the arrow
 * mixins' entity hit goes through ArcherPiercing.hit and their canHitEntity through alreadyHit;
 * the ammo mixins (release, SpellBow findAmmo) and the draw-speed mixin go through ArcherAmmo.
 */
class ArcherArrowHooksTest {
	/**
	 * One host per class. Neither test here changes persistent player state.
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

	@Test
	void aPiercingArrowHitsEachTargetOnceAndFliesOn() {
		WovenArrow arrow = new WovenArrow(host.level());
		arrow.akashic$setPiercing(true);
		// The motion (0, 0, 2) is kept so it can be compared with the arrow's motion after the
		// hit.
		Vec3 motion = new Vec3(0, 0, 2);
		arrow.m_20256_(motion);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		AtomicInteger hits = new AtomicInteger();

		// The callback counts native hits and zeroes the motion. After hit returns, the motion
		// must again equal (0, 0, 2), and the target must be recorded as already hit.
		ArcherPiercing.hit(arrow, new EntityHitResult(target), () -> {
			hits.incrementAndGet();
			// The native hit would bounce the arrow back; the piercing hook restores its course.
			arrow.m_20256_(Vec3.f_82478_);
		});
		assertEquals(motion, arrow.m_20184_());
		assertTrue(ArcherPiercing.alreadyHit(arrow, target));

		// A second hit on the same target must skip the callback, so the count stays at 1.
		ArcherPiercing.hit(arrow, new EntityHitResult(target), hits::incrementAndGet);
		assertEquals(1, hits.get());
	}

	@Test
	void outsideArcherModeTheAmmoHooksChangeNothing() {
		ItemStack none = ItemStack.f_41583_;
		ItemStack held = new ItemStack(Items.f_42411_);
		// Without archer mode, ammo is not enabled for a held bow. projectile must return the very
		// instance it was given, which assertSame checks.
		assertFalse(ArcherAmmo.enabled(host.player(), held));
		assertSame(none, ArcherAmmo.projectile(host.player(), held, none));
	}
}
