/*
 * Sets tech and str to 50 and casts LibraryChefModeSpell twice through attemptInitiateCast, at
 * level 1 from a spellbook. Before the first cast the client's sneak key is set and one tick runs.
 * That cast has to open ChefScreen and mark the menu open while the mode stays off. The screen is
 * then closed, the key released and 20 ticks run before the second cast, which has to turn the
 * mode on.
 */
package net.mcreator.akashiclibrary.chef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.client.chef.ChefScreen;
import net.mcreator.akashiclibrary.spell.LibraryChefModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A battle chef (tech 50, str 50) casts the chef mode spell while sneaking (the sneak key held):
 * today's menu opens, as the HUD tells, and the mode stays off; standing, the next cast switches it
 * on.
 */
class SneakingCastMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "str", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aSneakingCastOpensTodaysMenuAndAStandingCastToggles() {
		ServerPlayer player = host.player();
		MagicData magic = MagicData.getPlayerMagicData(player);
		LibraryChefModeSpell spell = new LibraryChefModeSpell();
		// The key is set on the client, and the tick that follows lets the sneaking state reach
		// the server before the cast checks it.
		host.client().f_91066_.f_92090_.m_7249_(true);
		host.tick(1);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		// One tick lets the menu-open reply reach the client so that its screen can be checked.
		host.tick(1);
		assertInstanceOf(ChefScreen.class, host.client().f_91080_);
		assertTrue(ChefRuntime.state(player).menuOpen);
		assertFalse(ChefRuntime.active(player));

		host.client().m_91152_(null);
		host.client().f_91066_.f_92090_.m_7249_(false);
		// The second cast comes 20 ticks after the key is released, with no screen open.
		host.tick(20);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(ChefRuntime.active(player));
	}
}
