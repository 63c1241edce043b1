/*
 * Plays roulette end to end on one host, with a wheel block placed once at (2, 64, 2). open moves
 * the player beside the wheel, asks RouletteServer to open the screen and ticks once so that the
 * client shows a RouletteScreen. The first test clicks a bet and then the start button. Because
 * the pocket is random, it reads the screen's private result to work out the expected balance. The
 * second test sends a spin packet by hand with a stake one above the limit and expects no charge.
 * Both tests compare balances against a value taken just before, so gold left over from the other
 * test does not matter.
 */
package net.mcreator.akashiclibrary.casino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.client.casino.RouletteScreen;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Right-clicking a wheel opens the roulette screen; a bet placed on it is spun on the server and
 * paid by its multiplier; a stake outside 1 to 1,000,000 is refused.
 */
class RouletteServerTest {
	private static StandInHost host;
	/**
	 * Both tests open the same wheel, and open places the player two blocks south of it.
	 */
	private static final BlockPos WHEEL = new BlockPos(2, 64, 2);

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		host.level().m_7731_(WHEEL, new RouletteBlock().m_49966_(), 3);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static RouletteScreen open() {
		ServerPlayer player = host.player();
		player.m_6021_(2.5, 64, 4.5);
		RouletteServer.open(player, WHEEL);
		host.tick(1);
		return assertInstanceOf(RouletteScreen.class, host.client().f_91080_);
	}

	/** A left click at a point of the screen's 720 by 440 layout, scaled to the window as the screen does. */
	private static void click(RouletteScreen screen, int x, int y) {
		// The layout is scaled by the smaller of the width and height ratios and then centred. For
		// example, in a 1440 by 880 window the scale is 2 and left and top are 0, so layout point
		// (370, 226) lands at (741, 453). Adding 0.5 aims at the middle of a layout pixel.
		float scale = Math.min(screen.f_96543_ / 720F, screen.f_96544_ / 440F);
		int left = (int) ((screen.f_96543_ - 720 * scale) / 2), top = (int) ((screen.f_96544_ - 440 * scale) / 2);
		screen.m_6375_(left + (x + 0.5) * scale, top + (y + 0.5) * scale, 0);
	}

	@Test
	void aSpinOnRedTakesTheStakeAndPaysDoubleOnAWin() throws Exception {
		ServerPlayer player = host.player();
		LibraryShopEconomy.add(player, "gold", 1000);
		long before = LibraryShopEconomy.balance(player, "gold");
		RouletteScreen screen = open();
		// The red button (bet 38) and then "베팅 시작", with the default stake of 100.
		click(screen, 370, 226);
		click(screen, 570, 355);
		// One tick lets the spin request be handled and its result reach the screen before the
		// balance is read.
		host.tick(1);
		Field resultField = RouletteScreen.class.getDeclaredField("result");
		resultField.setAccessible(true);
		int result = resultField.getInt(screen);
		long after = LibraryShopEconomy.balance(player, "gold");
		// A winning red bet returns twice the stake, 200 on 100, for a net gain of 100; a loss
		// costs the full 100.
		assertEquals(before - 100 + (RouletteRules.wins(38, result) ? 200 : 0), after);
	}

	@Test
	void aStakeAboveTheLimitIsRefusedAndCostsNothing() throws Exception {
		ServerPlayer player = host.player();
		LibraryShopEconomy.add(player, "gold", 5_000_000);
		RouletteScreen screen = open();
		Field dataField = RouletteScreen.class.getDeclaredField("data");
		dataField.setAccessible(true);
		JsonObject request = new JsonObject();
		// The nonce is copied from the data the server sent to the open screen, so the hand-built
		// request carries the same nonce a real click would.
		request.add("nonce", ((JsonObject) dataField.get(screen)).get("nonce"));
		request.addProperty("stake", 1_000_001);
		// Bet 17 is a single pocket, so the only thing out of range in this request is the stake
		// of 1,000,001.
		request.addProperty("bet", 17);
		long before = LibraryShopEconomy.balance(player, "gold");
		PacketDistributor.sendToServer(new SlotPayload("roulette_spin", request.toString()));
		host.tick(2);
		assertEquals(before, LibraryShopEconomy.balance(player, "gold"));
		JsonObject reply = (JsonObject) dataField.get(screen);
		// A refusal leaves no result in the reply, and its message names the 1,000,000 limit.
		assertTrue(!reply.has("result") && reply.get("message").getAsString().contains("1,000,000"));
	}
}
