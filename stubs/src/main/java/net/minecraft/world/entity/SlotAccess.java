// Stand-in for Minecraft 1.20.1 in this project: read and write access to one numbered slot of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
	SlotAccess f_147290_ = new SlotAccess() {
		@Override
		public ItemStack m_142196_() {
			return ItemStack.f_41583_;
		}

		@Override
		public boolean m_142104_(ItemStack stack) {
			return false;
		}
	};

	ItemStack m_142196_();

	boolean m_142104_(ItemStack stack);

	static SlotAccess m_147292_(Container container, int slot) {
		return new SlotAccess() {
			@Override
			public ItemStack m_142196_() {
				return container.m_8020_(slot);
			}

			@Override
			public boolean m_142104_(ItemStack stack) {
				container.m_6836_(slot, stack);
				return true;
			}
		};
	}
}
