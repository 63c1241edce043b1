/*
 * Tests the astro mode through a direct spell cast and two input payloads. The constellation
 * request with no stars must show its refusal notice on the client overlay and leave mana exactly
 * as it was. The lance request must then cost mana and hurt a mob six blocks ahead. The notice
 * text is read by reflection from the client Gui's private overlayMessage field.
 */
package net.mcreator.akashiclibrary.astro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryAstroModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the astro build, the astro spell turns astro combat on; a left click (AstroInputPayload 1)
 * throws a star lance for 6 mana that hurts the mob in front. A right click (constellation) with
 * no stars yet is refused with its notice and costs nothing.
 */
class AstroLanceTest {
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
	 * Reflection is needed because overlayMessage is private; the field is read from the client's
	 * Gui each call, so the last notice shown is returned.
	 */
	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	@Test
	void aLeftClickThrowsALanceAtTheMobInFront() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// 100 mana covers the lance's 6, so a refusal can only come from the missing stars.
		magic.setMana(100);
		assertTrue(new LibraryAstroModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(AstroRuntime.active(player));
		// The balance after the cast is the baseline for both mana checks below.
		float mana = magic.getMana();

		PacketDistributor.sendToServer(new AstroInputPayload(AstroInput.CONSTELLATION));
		host.tick(1);
		assertEquals("성좌 개방에는 별이 필요합니다.", overlay().getString());
		// Exact equality: the refused constellation must take nothing at all.
		assertEquals(mana, magic.getMana());

		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// z 6.5 against the player's 0.5 puts the mob 6 blocks straight ahead.
		mob.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(mob);
		PacketDistributor.sendToServer(new AstroInputPayload(AstroInput.LANCE));
		host.tick(10);
		// The lance cost 6 (regeneration gives back less than one over these ticks).
		assertTrue(magic.getMana() < mana - 5);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
