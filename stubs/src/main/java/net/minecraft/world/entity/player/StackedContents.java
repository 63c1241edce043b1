// Stand-in for Minecraft 1.20.1 in this project: counts of the items offered to recipe matching.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class StackedContents {
	private final Map<Item, Integer> contents = new LinkedHashMap<>();

	public void m_36466_(ItemStack stack) {
		if (!stack.m_41619_())
			contents.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
	}
}
