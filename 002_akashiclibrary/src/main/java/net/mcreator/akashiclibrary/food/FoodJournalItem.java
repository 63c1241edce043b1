/*
 * Shows, on the server only, a chat line with the journal's food count, the bonus points from
 * FoodJournal and the foods still needed for the next point.
 */
package net.mcreator.akashiclibrary.food;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Using the journal shows how many foods it holds, the ability points they give and how many more
 * foods the next point needs.
 */
public class FoodJournalItem extends Item {
	public FoodJournalItem() {
		super(new Item.Properties().m_41487_(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		if (player instanceof ServerPlayer p) {
			int entries = FoodJournal.entries(p);
			// The count still needed is PER_POINT minus entries mod PER_POINT. With 7 entries it
			// reads 3, and with 10 it reads 5, never 0. The false flag sends the line to chat
			// rather than the action bar.
			p.m_5661_(Component.m_237113_("음식 일지: " + entries + "종 기록 · 보너스 AP " + FoodJournal.rewardPoints(p)
					+ " · 다음 AP까지 " + (FoodJournal.PER_POINT - entries % FoodJournal.PER_POINT) + "종"), false);
		}
		return InteractionResultHolder.m_19090_(player.m_21120_(hand));
	}
}
