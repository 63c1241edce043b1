/*
 * Runs a priest through guard and the Seraph prayer on one host, using a helper that sets attack
 * and use together. Guard is checked by a 4-damage hit from the skeleton ahead, which must leave
 * 18 of 20 health. With mana forced to 0, both keys must be refused with the hint. With 100 mana
 * the prayer starts and hurts the target. On the client, the local player moved off the anchor is
 * put back, its input is cleared and the HUD shows the prayer line.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.priest.PriestCombatRuntime;
import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A priest (spirit 100) in spirit mode holds the use key: the guard halves a frontal hit and the
 * snapshot tells the client it guards. Holding both keys without mana is refused with the hint;
 * with mana it starts the Seraph prayer, whose pulses strike the enemy ahead with beams, and the
 * client keeps the local player on the prayer anchor with its movement input cleared and shows
 * the prayer line on the HUD.
 */
class PriestSeraphTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 100);
		// The guarded hit leaves the priest on the spot the prayer anchors to.
		host.player().m_21051_(Attributes.f_22278_).m_22100_(1);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	/**
	 * Sets both keys in one call so the client sees them change in the same tick; each step
	 * releases both and waits before the next.
	 */
	private static void keys(boolean attack, boolean use) {
		host.client().f_91066_.f_92096_.m_7249_(attack);
		host.client().f_91066_.f_92095_.m_7249_(use);
	}

	/** The lines SpiritClient.hud writes on a frame. */
	private static List<String> hud() {
		return HudLines.drawn(host.client(), SpiritClient::hud);
	}

	@Test
	void guardHalvesAFrontalHitAndBothKeysPrayAsSeraph() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		SpiritRuntime.state(player).gear[0].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		assertTrue(SpiritClient.active());
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(target);

		keys(false, true);
		host.tick(4);
		assertTrue(PriestCombatRuntime.guarding(player));
		assertTrue(SpiritClient.guarding());
		player.m_6469_(player.m_269291_().m_269333_(target), 4F);
		// The 4-damage frontal hit is halved to 2, leaving 18 of 20.
		assertEquals(18F, player.m_21223_(), 1e-4);
		keys(false, false);
		// Releasing the keys for four ticks ends the guard before the prayer steps.
		host.tick(4);

		MagicData.getPlayerMagicData(player).setMana(0F);
		keys(true, true);
		// Four ticks with both keys held and no mana: the prayer does not start and the hint is on
		// the action bar.
		host.tick(4);
		assertFalse(PriestSeraphRuntime.active(player));
		assertEquals("세라핌: 유지할 마나가 부족합니다.", overlay().getString());
		keys(false, false);
		host.tick(4);

		MagicData.getPlayerMagicData(player).setMana(100F);
		keys(true, true);
		// Twelve ticks with mana let the prayer start and its pulses strike the skeleton 6 blocks
		// ahead.
		host.tick(12);
		assertTrue(PriestSeraphRuntime.active(player));
		assertTrue(target.m_21223_() < target.m_21233_());
		assertTrue(SpiritClient.praying(host.localPlayer()));
		// The client holds the local player on the anchor and clears its movement input.
		LocalPlayer local = host.localPlayer();
		// The local player is moved 3 blocks off the anchor on both axes and forward is held for a
		// tick; the client must set it back to 0.5, 0.5.
		local.m_6034_(3.5, 64, 3.5);
		host.client().f_91066_.f_92085_.m_7249_(true);
		host.tick(1);
		host.client().f_91066_.f_92085_.m_7249_(false);
		assertEquals(0.5, local.m_20185_(), 1e-6);
		assertEquals(0.5, local.m_20189_(), 1e-6);
		assertFalse(local.f_108618_.f_108568_);
		assertTrue(hud().contains("기도 중 · 이동 불가 · 마나 6/초 · 버튼을 놓으면 해제"));
		// Both keys are released at the end so no held input is left on the shared host.
		keys(false, false);
	}
}
