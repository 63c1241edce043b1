/*
 * Walks a bard through the gear screen and the melody picker by clicking at screen coordinates,
 * then checks that the server stored melody 1. It then turns the mode on and holds attack, and two
 * hits on the player check the cut. While the melody plays, 10 damage is cut to 8, taking 20
 * health down to 12. After the key is let go, 5 lands in full, leaving 7.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.spirit.BardMelodyScreen;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritScreen;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A bard (spirit 50, dex 50) picks "저항" through the gear screen's melody button and the melody
 * picker (SpiritRequest 4), which returns to the gear screen. With the mode on, holding the attack
 * key plays the melody on the bard: the HUD shows it and a hit is cut by 20%; once the key is let
 * go the melody ends and the next hit lands in full.
 */
class BardMelodyTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Left-clicks at screen coordinates, then waits two ticks so the resulting request reaches the
	 * server and any screen change comes back to the client.
	 */
	private static void click(Screen screen, int x, int y) {
		screen.m_6375_(x, y, 0);
		host.tick(2);
	}

	/** The lines SpiritClient.hud writes on a frame. */
	private static List<String> hud() {
		return HudLines.drawn(host.client(), SpiritClient::hud);
	}

	@Test
	void thePickedMelodyShieldsTheBardOnlyWhilePlaying() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		SpiritRuntime.state(player).gear[1].m_6836_(0, new ItemStack(Items.f_42425_));
		// Request 2 has the server open the gear screen on the client.
		PacketDistributor.sendToServer(new SpiritRequest(2, 0));
		host.tick(2);
		// The gear panel is 176 by 187 and centred, so clicks are given as offsets from its
		// top-left corner.
		Screen gear = assertInstanceOf(SpiritScreen.class, host.client().f_91080_);
		// "선율 선택", right of the ON/OFF button.
		click(gear, (gear.f_96543_ - 176) / 2 + 120, (gear.f_96544_ - 187) / 2 + 76);
		Screen picker = assertInstanceOf(BardMelodyScreen.class, host.client().f_91080_);
		// The second of the three buttons: "저항".
		click(picker, picker.f_96543_ / 2, picker.f_96544_ / 2 - 14 + 11);
		// Melody 1 is the second of the picker's three buttons; picking it also returns the client
		// to the gear screen, which is closed here.
		assertEquals(1, SpiritRuntime.state(player).melody);
		assertInstanceOf(SpiritScreen.class, host.client().f_91080_).m_7379_();

		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		assertTrue(SpiritClient.active());
		WitherSkeleton attacker = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The skeleton stands 30 blocks away and serves only as the source of the test's hits.
		attacker.m_6034_(0.5, 64, -30.5);
		host.level().m_7967_(attacker);
		host.client().f_91066_.f_92096_.m_7249_(true);
		// Six ticks of held attack start the melody on the bard before the first hit.
		host.tick(6);
		assertTrue(hud().contains("연주 효과: 저항"));
		player.m_6469_(player.m_269291_().m_269333_(attacker), 10F);
		// 20 health less 10 cut by 20% (8 damage) leaves 12.
		assertEquals(12F, player.m_21223_(), 1e-4);

		host.client().f_91066_.f_92096_.m_7249_(false);
		// Twelve ticks after the key is released, the melody has ended.
		host.tick(12);
		player.f_19802_ = 0;
		player.m_6469_(player.m_269291_().m_269333_(attacker), 5F);
		// 12 less the full 5 leaves 7, so nothing is cut once the melody is over.
		assertEquals(7F, player.m_21223_(), 1e-4);
	}
}
