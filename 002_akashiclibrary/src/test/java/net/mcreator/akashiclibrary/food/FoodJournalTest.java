package net.mcreator.akashiclibrary.food;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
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

	private static void eat(ServerPlayer player, Item item) {
		ItemStack stack = new ItemStack(item);
		MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, stack.m_41777_(), 32, ItemStack.f_41583_));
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
		assertEquals(before, LibraryStatsHelper.getAvailablePoints(player));
		eat(player, Items.f_42619_);
		assertEquals(before + 1, LibraryStatsHelper.getAvailablePoints(player));
	}
}
