/*
 * Checks that the food journal grants an ability point only on the fifth distinct food. Eating is
 * simulated through the client's use key, as a player would do it. The shared host keeps one
 * player across calls, so point counts are compared against a value read at the start rather than
 * against zero.
 */
package net.mcreator.akashiclibrary.food;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every fifth distinct food a player finishes eating adds an ability point; eating a food again, or
 * finishing something that is not food, adds nothing.
 */
class FoodJournalTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The item in the server player's hand (the host sends it to the client), used with the use key held until eaten. */
	private static void eat(ServerPlayer player, Item item) {
		// The stack goes into the server player's main hand; the host sends it on to the client
		// before the key is pressed.
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
		KeyMapping use = host.client().f_91066_.f_92095_;
		// The press is registered on the key itself as well as set as down, so the client treats
		// it as a real press.
		KeyMapping.m_90835_(use.getKey());
		use.m_7249_(true);
		// 33 ticks of holding is enough to finish eating; release then ends the press so the next
		// call starts fresh.
		host.tick(33);
		use.m_7249_(false);
	}

	@Test
	void fiveDistinctFoodsGiveOnePoint() {
		ServerPlayer player = host.player();
		int before = LibraryStatsHelper.getAvailablePoints(player);
		eat(player, Items.f_42518_);
		eat(player, Items.f_42575_);
		eat(player, Items.f_42579_);
		eat(player, Items.f_42591_);
		eat(player, Items.f_42518_);
		eat(player, Items.f_42500_);
		// Six items were eaten. One repeats the first, and one adds no count, since the seventh is
		// what reaches five, so no point has been granted yet.
		assertEquals(before, LibraryStatsHelper.getAvailablePoints(player));
		eat(player, Items.f_42619_);
		assertEquals(before + 1, LibraryStatsHelper.getAvailablePoints(player));
	}
}
