// Stand-in for Minecraft 1.20.1 in this project: a container holding its stacks in a list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.StackedContentsCompatible;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike vanilla, this stub cannot remove listeners, merge items in, or save and load its stacks
 * as a list tag.
 */
public class SimpleContainer implements Container, StackedContentsCompatible {
	private final int size;
	private final NonNullList<ItemStack> items;
	private List<ContainerListener> listeners;

	public SimpleContainer(int size) {
		this.size = size;
		this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
	}

	public SimpleContainer(ItemStack... items) {
		this.size = items.length;
		this.items = NonNullList.m_122780_(items.length, ItemStack.f_41583_);
		for (int i = 0; i < items.length; i++)
			this.items.set(i, items[i]);
	}

	public void m_19164_(ContainerListener listener) {
		if (listeners == null)
			listeners = new ArrayList<>();
		listeners.add(listener);
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		if (slot < 0 || slot >= items.size() || items.get(slot).m_41619_() || amount <= 0)
			return ItemStack.f_41583_;
		ItemStack taken = items.get(slot).m_41620_(amount);
		if (!taken.m_41619_())
			this.m_6596_();
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		ItemStack stack = items.get(slot);
		if (stack.m_41619_())
			return ItemStack.f_41583_;
		items.set(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		items.set(slot, stack);
		if (!stack.m_41619_() && stack.m_41613_() > this.m_6893_())
			stack.m_41764_(this.m_6893_());
		this.m_6596_();
	}

	@Override
	public int m_6643_() {
		return size;
	}

	@Override
	public boolean m_7983_() {
		for (ItemStack stack : items)
			if (!stack.m_41619_())
				return false;
		return true;
	}

	@Override
	public void m_6596_() {
		if (listeners != null)
			for (ContainerListener listener : List.copyOf(listeners))
				listener.m_5757_(this);
	}

	@Override
	public boolean m_6542_(Player player) {
		return true;
	}

	@Override
	public void m_6211_() {
		items.clear();
		this.m_6596_();
	}

	@Override
	public void m_5809_(StackedContents contents) {
		for (ItemStack stack : items)
			contents.m_36466_(stack);
	}

	@Override
	public String toString() {
		// Vanilla lists only the non-empty stacks; here empty ones are listed too.
		return items.toString();
	}
}
