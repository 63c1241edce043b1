/*
 * Defines the shard as a plain item with uncommon rarity and a fixed one-line tooltip; no stack
 * size is set, so it keeps the default.
 */
package net.mcreator.akashiclibrary.enhancement.recycling;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The enhancement shard: one is spent on each smithing level (EnhancementPreview), and recycled
 * vending equipment crushes into them. Only untagged shards count at the smith.
 */
public final class EnhancementShardItem extends Item {
	public EnhancementShardItem() {
		// Only the rarity is set, so the name shows in the rarity colour and nothing else about
		// the item changes.
		super(new Item.Properties().m_41497_(Rarity.UNCOMMON));
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// The line is the same for every stack, level and flag. It is a literal component, so no
		// language file is consulted.
		tooltip.add(Component.m_237113_("대장간 강화 1회당 1개 소모"));
	}
}
