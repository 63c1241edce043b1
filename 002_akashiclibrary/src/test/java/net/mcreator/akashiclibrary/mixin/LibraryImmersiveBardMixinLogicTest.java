/*
 * Opens the bard gear screen through a SpiritRequest, clicks its music button, and compares the
 * items that BardMusicClient.keyboardItems reports while the melodies screen is open and after it
 * closes. Immersive Melodies is put into the mod list through a system property before the host
 * starts, so its lute item can be looked up in the item registry. Spirit and dexterity are set to
 * 50 before any request is sent.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import immersive_melodies.client.gui.ImmersiveMelodiesScreen;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.spirit.BardMusicClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritScreen;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The items Immersive Melodies' keyboard play (Client.playNote) sees through
 * LibraryImmersiveBardKeyboardMixin: while the bard edits music on his stored lute (gear screen's
 * music button), the keys play that lute, held or not; once the melodies screen is closed they
 * see the player's own hands again.
 */
class LibraryImmersiveBardMixinLogicTest {
	private static StandInHost host;
	private static Item lute;

	@BeforeAll
	static void start() {
		// The property is set before start so that the host starts with immersive_melodies in its
		// mod list.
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

	/**
	 * Reduces the reported stacks to their items, so the result can be compared with a plain list
	 * using equals.
	 */
	private static List<Item> keyboard(LocalPlayer player) {
		List<Item> items = new ArrayList<>();
		for (ItemStack stack : BardMusicClient.keyboardItems(player, true))
			items.add(stack.m_41720_());
		return items;
	}

	@Test
	void theKeyboardPlaysTheStoredLuteWhileEditing() {
		LocalPlayer local = host.localPlayer();
		// The request is sent from the client side, and two ticks let the server answer and the
		// client open the gear screen.
		PacketDistributor.sendToServer(new SpiritRequest(2, 0));
		host.tick(2);
		// assertInstanceOf checks the open screen and also returns it, so its width and height can
		// place the click.
		Screen gear = assertInstanceOf(SpiritScreen.class, host.client().f_91080_);
		// "음악 선택 · 재생", above the panel.
		gear.m_6375_((gear.f_96543_ - 176) / 2 + 88, Math.max(2, (gear.f_96544_ - 187) / 2 - 24) + 10, 0);
		// The click lands 88 pixels in from the left edge of the centred 176-wide panel, and 10
		// pixels into the row that sits 24 above the panel's top, a value clamped to at least 2;
		// two ticks then let the click open the melodies screen.
		host.tick(2);
		assertInstanceOf(ImmersiveMelodiesScreen.class, host.client().f_91080_);
		// With the melodies screen open only the stored lute is reported, even though the player
		// is not holding it.
		assertEquals(List.of(lute), keyboard(local));

		host.client().m_91152_(null);
		host.tick(2);
		// Once the screen is cleared the lute no longer appears among the keyboard items.
		assertFalse(keyboard(local).contains(lute));
	}
}
