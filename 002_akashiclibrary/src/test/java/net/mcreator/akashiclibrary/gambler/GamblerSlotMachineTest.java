/*
 * Checks the slot machine buffs through GamblerSlotMachine.damage and criticalBonus. A real cast
 * spins random reels, so its test only checks that some buff appeared. apply with fixed reels
 * checks exact payouts, and calling it again shows that each spin replaces the earlier buffs
 * rather than adding to them.
 */
package net.mcreator.akashiclibrary.gambler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.spell.LibrarySlotMachineSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Casting the slot machine gives a buff that card damage and critical damage read; the reels
 * decide which and how strong, and a new spin replaces the last one's buffs.
 */
class GamblerSlotMachineTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "luk", 100);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aCastLeavesABuffThatDamageOrCriticalBonusReads() {
		ServerPlayer player = host.player();
		new LibrarySlotMachineSpell().onCast(host.level(), 1, player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		// Either a damage multiplier above 1 or a crit bonus above 0, because which buff appears
		// depends on the random reels.
		assertTrue(GamblerSlotMachine.damage(player) > 1 || GamblerSlotMachine.criticalBonus(player) > 0);
	}

	@Test
	void threeSevensPayTheMostAndANewSpinReplacesTheBuffs() {
		ServerPlayer player = host.player();
		GamblerSlotMachine.apply(player, new int[] {0, 0, 0});
		// Reels {0, 0, 0} give the largest values asserted here: damage x2.0 and crit +1.0.
		assertEquals(2.0, GamblerSlotMachine.damage(player), 1e-9);
		assertEquals(1.0, GamblerSlotMachine.criticalBonus(player), 1e-9);
		GamblerSlotMachine.apply(player, new int[] {2, 2, 5});
		// After reels {2, 2, 5}, the crit bonus from the previous spin is gone and only x1.25
		// damage remains.
		assertEquals(1.25, GamblerSlotMachine.damage(player), 1e-9);
		assertEquals(0.0, GamblerSlotMachine.criticalBonus(player), 1e-9);
		GamblerSlotMachine.apply(player, new int[] {1, 2, 3});
		// Damage falls back to the neutral 1.0 while crit becomes 0.25, showing that both buffs
		// are replaced on every spin.
		assertEquals(1.0, GamblerSlotMachine.damage(player), 1e-9);
		assertEquals(0.25, GamblerSlotMachine.criticalBonus(player), 1e-9);
	}
}
