/*
 * Checks AcupunctureDamage's per-needle share against the spell's own damage and power. It works
 * out the needle count the spell would fire itself, truncating (4 + level) × power, and requires
 * PROJECTILES needles at the per-needle share to add up to that count times the spell's damage. It
 * also checks that level 0 gives 0.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.redspace.ironsspellbooks.spells.blood.AcupunctureSpell;

import net.mcreator.akashiclibrary.spell.AcupunctureDamage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryAcupunctureCountMixin does to Iron's acupuncture spell (the stand-in weaves no
 * mixins): the count is fixed at 8, and the damage the spell returns is spread so that the 8
 * needles carry what the spell's own (4 + level) x power needles would have; a level below 1 deals
 * nothing.
 */
class LibraryAcupunctureCountMixinTest {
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
	void eightNeedlesCarryTheNativeVolley() {
		// The stand-in spell has no school, so the power is read for no caster (the base power).
		ServerPlayer caster = null;
		AcupunctureSpell spell = new AcupunctureSpell();
		int level = 4;
		float power = spell.getSpellPower(level, caster);
		float nativeDamage = spell.getDamage(level, caster);
		float perNeedle = AcupunctureDamage.perNeedle(nativeDamage, level, power);

		// The cast to int truncates, so a power of 1.3 at level 4 gives 8 × 1.3 = 10.4, which
		// becomes 10 needles.
		int nativeNeedles = (int) ((4 + level) * power);
		// The comparison is on totals, with a 1e-3 tolerance for float rounding in the division.
		assertEquals(nativeDamage * nativeNeedles, AcupunctureDamage.PROJECTILES * perNeedle, 1e-3);
		assertEquals(0F, AcupunctureDamage.perNeedle(nativeDamage, 0, power));
	}
}
