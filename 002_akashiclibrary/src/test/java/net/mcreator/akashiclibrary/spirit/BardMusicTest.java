/*
 * Starts the host with the melodies mod reported as loaded, then drives a bard from the gear
 * screen's music button to the melodies screen. Both sides must hold the lute, and renewals from
 * the open screen must keep the edit alive past its first window. Setting the playing flag on the
 * edit's stacks and calling BardMusic.changed must make both server and client report playing.
 * Closing the screen must end the edit. Last, with dex at 0 the same request opens nothing and the
 * newest chat line carries the hint.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import immersive_melodies.client.gui.ImmersiveMelodiesScreen;

import net.mcreator.akashiclibrary.client.spirit.BardMusicClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritScreen;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With Immersive Melodies present, a bard (spirit 50, dex 50) presses the gear screen's music
 * button (SpiritRequest 5): the server keeps a lute in the bard's state and the client opens the
 * melodies screen on it, renewing the edit (SpiritRequest 6) while it stays open. A song started
 * there (the melodies mod's action handler, as LibraryImmersiveBardActionsMixin redirects it)
 * plays on the stored lute, which every client then plays without anyone holding it; closing the
 * screen ends the edit (SpiritRequest 7). A priest asking for music is refused with the hint.
 */
class BardMusicTest {
	private static StandInHost host;
	/**
	 * The lute item, looked up once the host is up and compared against the stored stacks on both
	 * sides.
	 */
	private static Item lute;

	@BeforeAll
	static void start() {
		// Set before start so the host's mod list includes the melodies mod when it boots.
		System.setProperty(ModList.PROPERTY, "immersive_melodies");
		host = StandInHost.start();
		lute = ForgeRegistries.ITEMS.getValue(new ResourceLocation("immersive_melodies:lute"));
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@SuppressWarnings("unchecked")
	private static List<Component> chat() throws ReflectiveOperationException {
		Field field = ChatComponent.class.getDeclaredField("messages");
		field.setAccessible(true);
		return (List<Component>) field.get(host.client().f_91065_.m_93076_());
	}

	@Test
	void theMusicButtonOpensTheMelodiesOnAStoredLuteThatPlaysUnheld() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new SpiritRequest(2, 0));
		host.tick(2);
		Screen gear = assertInstanceOf(SpiritScreen.class, host.client().f_91080_);
		// "음악 선택 · 재생", above the panel.
		gear.m_6375_((gear.f_96543_ - 176) / 2 + 88, Math.max(2, (gear.f_96544_ - 187) / 2 - 24) + 10, 0);
		// Two ticks for request 5 to reach the server and the melodies screen to open on the
		// client.
		host.tick(2);
		assertInstanceOf(ImmersiveMelodiesScreen.class, host.client().f_91080_);
		assertEquals(lute, SpiritRuntime.state(player).music.m_41720_());
		assertEquals(lute, BardMusicClient.selected().m_41720_());
		// Past the first 100-tick edit window, kept open by the client's renewals.
		host.tick(140);
		// 140 ticks is past the 100-tick window, so the edit is alive only because the open screen
		// keeps renewing it.
		assertTrue(BardMusic.editing(player));

		// Sets the playing flag on every stack of the edit, then BardMusic.changed passes the
		// change to the server, which sends it on to the client within two ticks.
		for (ItemStack stack : BardMusic.editHands(player))
			stack.m_41784_().m_128379_("playing", true);
		BardMusic.changed(player);
		host.tick(2);
		assertTrue(BardMusic.playing(player));
		// The client plays the lute for the local player even though no hand holds it.
		assertTrue(BardMusicClient.virtualPlaying(host.localPlayer()));

		// Closing the screen ends the edit within two ticks, as the next assert checks.
		host.client().m_91152_(null);
		host.tick(2);
		assertFalse(BardMusic.editing(player));

		// With dex at 0 the same music request is refused: no screen opens and the hint is the
		// newest chat line.
		LibraryStatsHelper.setStatValue(player, "dex", 0);
		PacketDistributor.sendToServer(new SpiritRequest(5, 0));
		host.tick(2);
		assertNull(host.client().f_91080_);
		List<Component> chat = chat();
		assertEquals("음유시인 음악 재생에는 Immersive Melodies가 필요합니다.", chat.get(chat.size() - 1).getString());
	}
}
