/*
 * Filters, in place, the stacks a loot table produced when the queried table id looks like a
 * Chiikawa task table. doApply runs three removals in order: blocked armour, then magic filtering
 * against the loot context, then the chest progression policy when the context supplies what it
 * needs. The list passed in is the one returned, and for any other table it comes back untouched.
 */
package net.mcreator.akashiclibrary.integration.chiikawa;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Global loot modifier (type akashic_library:chiikawa_task_rewards) for the Chiikawa mod's task
 * reward tables: a task reward must not hand out what chests may not, so banned armour, magic
 * above the player's boss stage and the stacks the chest progression policy blocks are removed.
 * Other tables pass unchanged.
 */
public final class ChiikawaTaskRewards extends LootModifier {
	/**
	 * The codec reads no fields and always builds the modifier with an empty condition array.
	 */
	public static final Codec<ChiikawaTaskRewards> CODEC = Codec.unit(() -> new ChiikawaTaskRewards(new LootItemCondition[0]));

	public ChiikawaTaskRewards(LootItemCondition[] conditions) {
		super(conditions);
	}

	public static boolean taskTable(ResourceLocation table) {
		// Example: a table at chiikawa:rewards/task_daily matches because its path contains task;
		// another namespace, or a path without task, does not.
		return table != null && table.m_135827_().equals("chiikawa") && table.m_135815_().contains("task");
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
		if (!taskTable(context.getQueriedLootTableId()))
			return loot;
		loot.removeIf(LibraryBlockedArmor::blocked);
		RewardProgression.filterChestMagic(loot, context);
		// When the context returns null here, the progression policy cannot be asked, so only its
		// removal is skipped and the first two still apply.
		if (context.m_78952_() != null)
			loot.removeIf(stack -> LibraryChestProgressionPolicy.blocked(stack, context.m_78952_()));
		return loot;
	}

	@Override
	public Codec<? extends IGlobalLootModifier> codec() {
		return CODEC;
	}
}
