/*
 * Keeps, for each player, a compound tag under KEY whose keys are item ids of finished foods, each
 * set to true. The use-finish event feeds record, which checks that the item is food for that
 * player, reduces the stack to its plain item, and adds the id only once. entries counts the keys,
 * and rewardPoints divides that count by PER_POINT. The food, canonical and meal helpers are
 * public for other callers.
 */
package net.mcreator.akashiclibrary.food;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The food journal records every distinct food a player finishes eating, by the item id of its
 * canonical serving, under akashic_food_journal_v1 (kept across death by
 * LibraryProgressPersistence). Every PER_POINT distinct foods give one ability point, which
 * LibraryStatsHelper adds to the available points.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FoodJournal {
	public static final String KEY = "akashic_food_journal_v1";
	public static final int PER_POINT = 5;

	private FoodJournal() {
	}

	/** Whether the stack is food for this player, as the item itself answers. */
	public static boolean food(ItemStack stack, ServerPlayer player) {
		return !stack.m_41619_() && stack.m_41720_().getFoodProperties(stack, player) != null;
	}

	/**
	 * The serving the journal records and the chef cooks with: one plain item of the same kind,
	 * without count or tag, or empty for an empty stack.
	 */
	public static ItemStack canonical(ItemStack stack) {
		// Count and tag are dropped, so two stacks of the same item with different data are one
		// serving.
		return stack.m_41619_() ? ItemStack.f_41583_ : new ItemStack(stack.m_41720_());
	}

	/**
	 * A prepared meal is food served in something: a bowl food, or food that leaves a container
	 * (bowl, bottle) behind.
	 */
	public static boolean meal(ItemStack stack) {
		// Null is passed as the entity, so the item answers without a specific eater.
		if (stack.m_41619_() || stack.m_41720_().getFoodProperties(stack, null) == null)
			return false;
		return stack.m_41720_() instanceof BowlFoodItem || !stack.m_41720_().getCraftingRemainingItem(stack).m_41619_();
	}

	/** Number of distinct foods recorded. */
	public static int entries(Player player) {
		// A missing KEY reads as a new empty compound, so a player who has eaten nothing has 0
		// entries.
		return player.getPersistentData().m_128469_(KEY).m_128431_().size();
	}

	public static int rewardPoints(Player player) {
		// Uses integer division: 12 foods give 12 / 5 = 2 points, and the 13th and 14th add
		// nothing until the 15th.
		return entries(player) / PER_POINT;
	}

	/**
	 * Records the food; true when it was new to the journal.
	 */
	public static boolean record(ServerPlayer player, ItemStack stack) {
		if (!food(stack, player))
			return false;
		// The id comes from the canonical item, so stacks differing only in tag or count record
		// once.
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(canonical(stack).m_41720_());
		if (id == null)
			return false;
		CompoundTag journal = player.getPersistentData().m_128469_(KEY);
		// A food already recorded returns false and leaves the journal unchanged.
		if (journal.m_128441_(id.toString()))
			return false;
		journal.m_128379_(id.toString(), true);
		// The put is needed for the first food, because the compound read above is a detached
		// empty one when KEY did not yet exist.
		player.getPersistentData().m_128365_(KEY, journal);
		return true;
	}

	@SubscribeEvent
	public static void eaten(LivingEntityUseItemEvent.Finish event) {
		// Fires for every finished use, not only food. record filters out items without food
		// properties.
		if (event.getEntity() instanceof ServerPlayer player)
			record(player, event.getItem());
	}
}
