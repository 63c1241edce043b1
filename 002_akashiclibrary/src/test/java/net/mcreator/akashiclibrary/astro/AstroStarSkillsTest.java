/*
 * Runs the star economy through real key presses. Holding attack throws lances until enough stars
 * are earned, both keys together ask for the meteor, and the use key alone spends the stars on the
 * constellation. The state from AstroRuntime.state is read directly between steps to follow the
 * star count. The mob's health shows that each skill landed.
 */
package net.mcreator.akashiclibrary.astro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.spell.LibraryAstroModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Gui;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Lance hits earn stars; with the use key (constellation) the stars are spent on a burst around
 * the mob in front; with both keys held (meteor) six stars call a meteor that lands 16 ticks later.
 * A meteor asked for with fewer than six stars is refused with its notice and keeps the stars.
 */
class AstroStarSkillsTest {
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
	 * Reads the private overlayMessage of the client's Gui and returns its text, the last notice
	 * shown.
	 */
	private static String overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return String.valueOf(((net.minecraft.network.chat.Component) field.get(host.client().f_91065_)).getString());
	}

	/** Holds attack (lances) until the player has at least the stars asked for, then lets go. */
	private static void lancesUntil(AstroRuntime.State state, int stars) {
		Options keys = host.client().f_91066_;
		keys.f_92096_.m_7249_(true);
		// The 200-tick cap ends the loop if lances never earn the stars; the assertion after it
		// then fails instead of the test running on.
		for (int i = 0; i < 200 && state.stars < stars; i++)
			host.tick(1);
		keys.f_92096_.m_7249_(false);
		// The ticks after release let a lance still in flight land, so the count may end above the
		// goal.
		host.tick(3);
		assertTrue(state.stars >= stars);
	}

	@Test
	void starsFeedTheConstellationAndTheMeteor() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(1000);
		assertTrue(new LibraryAstroModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Health of 5000 keeps the mob alive through every lance and both star skills.
		mob.m_21051_(Attributes.f_22276_).m_22100_(5000);
		mob.m_21153_(5000);
		// It stands its ground: the stand-in runs no AI that would bring a knocked-back mob back.
		mob.m_21051_(Attributes.f_22278_).m_22100_(1);
		mob.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(mob);
		host.tick(2);
		AstroRuntime.State state = AstroRuntime.state(player);
		Options keys = host.client().f_91066_;

		// Two stars are fewer than the meteor's six, so the next both-key press must be refused.
		lancesUntil(state, 2);
		int earned = state.stars;
		keys.f_92096_.m_7249_(true);
		keys.f_92095_.m_7249_(true);
		host.tick(2);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		host.tick(2);
		assertEquals("낙성에는 별 6개가 필요합니다.", overlay());
		// The refusal keeps every star, whatever number the lances actually earned.
		assertEquals(earned, state.stars);

		host.tick(20);
		float before = mob.m_21223_();
		keys.f_92095_.m_7249_(true);
		host.tick(4);
		keys.f_92095_.m_7249_(false);
		// The constellation spends all stars at once, down to 0, not a fixed number.
		assertEquals(0, state.stars);
		assertTrue(mob.m_21223_() < before);

		host.tick(40);
		lancesUntil(state, 6);
		host.tick(20);
		before = mob.m_21223_();
		keys.f_92096_.m_7249_(true);
		keys.f_92095_.m_7249_(true);
		host.tick(2);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		// The meteor takes the stars as soon as it is called, while its damage is checked only 20
		// ticks later, past the 16 it needs to land.
		assertEquals(0, state.stars);
		host.tick(20);
		assertTrue(mob.m_21223_() < before);
	}
}
