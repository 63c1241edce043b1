/*
 * Builds the shop scene and input helpers the shop tests share. start boots a host, swaps in the
 * one-bone config, places the post with two blocks of each facility kind beside it and puts the
 * player two blocks away; openMarket right-clicks the post and presses the hub's general-store
 * button, ticking after each step so the client screen has changed before it is checked. click
 * turns panel coordinates into screen coordinates, and field reads private screen state by
 * reflection.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.client.shop.LibraryMerchantScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryShopScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

/**
 * Test set-up shared by the shop tests: a merchant post next to the player with the general
 * store's facilities (two barrels and two chests), a shop config of one bone listing, and the way
 * into the market through the hub.
 */
final class ShopFixture {
	static final BlockPos POST = new BlockPos(2, 64, 2);
	/** Bones, 4 a bundle, bought at 100 and sold at 60 gold before the market factor. */
	static final String CONFIG = "{\"listings\":[{\"item\":\"minecraft:bone\",\"currency\":\"gold\",\"buy\":100,\"sell\":60,"
			+ "\"count\":4,\"categories\":[\"uncategorized\"]}]}";

	private ShopFixture() {
	}

	static StandInHost start() {
		StandInHost host = StandInHost.start();
		// The config is replaced before any screen opens, so every market quote starts from the
		// bone listing.
		LibraryShopConfig.replace(CONFIG);
		host.level().m_7731_(POST, LibraryMerchantRegistry.POST.get().m_49966_(), 3);
		for (int i = 0; i < 2; i++) {
			// For i = 0 and 1 this fills (0, 64, 2) and (0, 64, 3) with one kind and (4, 64, 2)
			// and (4, 64, 3) with the other, the two of each the general store needs.
			host.level().m_7731_(POST.m_7918_(-2, 0, i), Blocks.f_50618_.m_49966_(), 3);
			host.level().m_7731_(POST.m_7918_(2, 0, i), Blocks.f_50087_.m_49966_(), 3);
		}
		host.player().m_6034_(2.5, 64, 4.5);
		return host;
	}

	/** Right-clicks the post, then presses the hub's open button for the general store. */
	static LibraryShopScreen openMarket(StandInHost host) {
		LibraryMerchantRegistry.POST.get().m_6227_(host.level().m_8055_(POST), host.level(), POST, host.player(),
				InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(POST), Direction.UP, POST, false));
		host.tick(1);
		click(assertInstanceOf(LibraryMerchantScreen.class, host.client().f_91080_), 410, 270, 200, 200);
		host.tick(1);
		return assertInstanceOf(LibraryShopScreen.class, host.client().f_91080_);
	}

	/** A left click at a point of a w×h panel, scaled and centred as the shop screens draw it. */
	static void click(Screen screen, int w, int h, int x, int y) {
		// Scale is the smaller fit ratio clamped to 0.1..1, and +0.5 aims at the pixel centre: on
		// a 488×308 screen a 480×300 panel gets scale 1 with left and top 4, so (100, 60) lands at
		// (104.5, 64.5).
		float scale = Math.max(0.1f, Math.min(1.0f, Math.min((screen.f_96543_ - 8.0f) / w, (screen.f_96544_ - 8.0f) / h)));
		float left = (screen.f_96543_ - w * scale) / 2.0f, top = (screen.f_96544_ - h * scale) / 2.0f;
		screen.m_6375_(left + (x + 0.5) * scale, top + (y + 0.5) * scale, 0);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only the runtime class's own fields, so a name declared in a
		// superclass throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** The first listing of the market view the screen shows (the bone). */
	static JsonObject quotedBone(LibraryShopScreen screen) throws ReflectiveOperationException {
		JsonObject data = field(screen, "data");
		return data.getAsJsonArray("listings").get(0).getAsJsonObject();
	}
}
