/*
 * Tests the chef's class-mode spell directly through the spell API, without a spellbook screen. A
 * fresh player fails the spell's cast check with the requirement text and the cast attempt returns
 * false; once the stats are set the same attempt succeeds and turns ChefRuntime on, and another
 * attempt a second later turns it off.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.chef.ChefRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The path every class-mode spell shares (here the chef's): the spell's own check refuses a player
 * without the class build with the requirement text; with the build, each cast flips the class
 * runtime on and off.
 */
class ClassModeSpellTest {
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
	void theCastTogglesTheClassRuntimeOnlyForItsBuild() {
		ServerPlayer player = host.player();
		MagicData magic = MagicData.getPlayerMagicData(player);
		LibraryChefModeSpell spell = new LibraryChefModeSpell();

		// Spell level 1 from a spellbook; no stats are set yet, so the build check must fail.
		CastResult refused = spell.canBeCastedBy(1, CastSource.SPELLBOOK, magic, player);
		assertFalse(refused.isSuccess());
		assertEquals("배틀셰프 · 총 투자 100 이상 / TECH·STR 각각 35% 이상", refused.message.getString());
		assertFalse(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertFalse(ChefRuntime.active(player));

		// Tech 50 and strength 50 of 100 is the chef build (tech with strength).
		LibraryStatsHelper.setStatValue(player, "tech", 50);
		LibraryStatsHelper.setStatValue(player, "str", 50);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(ChefRuntime.active(player));

		// Past the one-second cooldown the next cast switches it off again.
		host.tick(20);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertFalse(ChefRuntime.active(player));
	}
}
