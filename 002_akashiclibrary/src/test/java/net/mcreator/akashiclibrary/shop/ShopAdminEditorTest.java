/*
 * Drives the market screen into admin mode by simulated clicks and checks that an edited buy price
 * reaches both the in-memory shop config and the saved file. The host starts once per class, so
 * the editor opens on the fixture's one-bone config.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.mcreator.akashiclibrary.client.shop.LibraryShopScreen;
import net.minecraft.client.gui.components.EditBox;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An operator's "관리" turns the market into the config editor; a listing edited there and saved
 * replaces the server's shop config and its file.
 */
class ShopAdminEditorTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = ShopFixture.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theEditorSavesAnEditedListing() throws Exception {
		LibraryShopScreen screen = ShopFixture.openMarket(host);
		// "관리", then the first row (the bone), a new buy price, "적용" and "저장".
		ShopFixture.click(screen, 480, 300, 420, 265);
		// The admin flag is read only after one host tick, so the switch into the editor is not
		// expected to finish inside the click.
		host.tick(1);
		assertTrue(ShopFixture.<Boolean>field(screen, "admin"));
		ShopFixture.click(screen, 480, 300, 100, 60);
		ShopFixture.<EditBox>field(screen, "buy").m_94144_("777");
		ShopFixture.click(screen, 480, 300, 320, 190);
		ShopFixture.click(screen, 480, 300, 320, 215);
		host.tick(1);
		// Both the live config copy and the file under the config directory must carry 777; the
		// file check is only a text search.
		assertEquals(777, LibraryShopConfig.copy().getAsJsonArray("listings").get(0).getAsJsonObject().get("buy").getAsLong());
		String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("akashic_library/shop.json"), StandardCharsets.UTF_8);
		assertTrue(saved.contains("777"));
	}
}
