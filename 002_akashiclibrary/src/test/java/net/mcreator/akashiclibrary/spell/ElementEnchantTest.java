/*
 * Casts the element enchant spells straight on an enchanter build and measures mana after timed
 * ticks to check each state's upkeep. Mana regeneration is zeroed first, so every drop comes from
 * upkeep alone.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The fire enchant spell turns the fire element on for an enchanter, which then costs 5 mana a
 * second; the dual spell replaces it with both elements at 25 a second, and running out of mana
 * turns it off.
 */
class ElementEnchantTest {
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
	void theEnchantSpellsSwitchElementsThatDrainManaUntilItRunsOut() {
		ServerPlayer player = host.player();
		// Dexterity and intelligence 50 each: the enchanter build.
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		// No natural regeneration, so only the upkeep moves the mana.
		player.m_21051_(AttributeRegistry.MANA_REGEN.get()).m_22100_(0);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// Starting at 100 keeps the expected values simple: 100 − 5 = 95 after one second of fire,
		// then 95 − 25 = 70 after one second of both.
		magic.setMana(100F);

		new LibraryEnchantSpell(true).castSpell(1, host.level(), player, CastSource.SPELLBOOK, magic);
		assertEquals(1, LibraryEnchantRuntime.active(player));
		host.tick(20);
		assertEquals(95F, magic.getMana(), 1e-3);

		new LibraryEnchantSpell(true, true).castSpell(1, host.level(), player, CastSource.SPELLBOOK, magic);
		// The active value goes from 1 for fire alone to 3 once the dual spell replaces it.
		assertEquals(3, LibraryEnchantRuntime.active(player));
		host.tick(20);
		assertEquals(70F, magic.getMana(), 1e-3);

		// With 1 mana left, a single tick must switch the element off; the check accepts any mana
		// up to 1, whether or not that tick charged upkeep.
		magic.setMana(1F);
		host.tick(1);
		assertEquals(0, LibraryEnchantRuntime.active(player));
		assertTrue(magic.getMana() <= 1F);
	}
}
