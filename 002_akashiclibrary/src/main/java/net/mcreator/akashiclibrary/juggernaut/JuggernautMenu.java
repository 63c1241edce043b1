/*
 * Container menu for the Juggernaut screen. Slot 0 takes one accepted weapon, and only while the
 * owner is eligible; slot 1 takes no items placed by hand; slots 2–28 are the main inventory rows
 * and 29–37 the hotbar. Shift-click moves items from the two storage slots into the inventory and
 * from the inventory only into slot 0.
 */
package net.mcreator.akashiclibrary.juggernaut;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class JuggernautMenu extends AbstractContainerMenu {
	private final Player owner;

	public JuggernautMenu(int id, Inventory inv, FriendlyByteBuf b) {
		this(id, inv, new SimpleContainer(2));
	}

	public JuggernautMenu(int id, Inventory inv, SimpleContainer storage) {
		super(AkashicLibraryModMenus.JUGGERNAUT.get(), id);
		owner = inv.f_35978_;
		m_38897_(new Slot(storage, 0, 44, 39) {
			@Override
			public boolean m_5857_(ItemStack s) {
				return JuggernautRuntime.eligible(owner) && JuggernautWeapons.accepts(s);
			}

			@Override
			public int m_6641_() {
				return 1;
			}
		});
		m_38897_(new Slot(storage, 1, 134, 39) {
			@Override
			public boolean m_5857_(ItemStack s) {
				return false;
			}
		});
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				m_38897_(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 112 + row * 18));
		for (int col = 0; col < 9; col++)
			m_38897_(new Slot(inv, col, 8 + col * 18, 170));
	}

	@Override
	public boolean m_6875_(Player p) {
		// Only the player who opened the menu, while alive, may keep using it.
		return p == owner && p.m_6084_();
	}

	@Override
	public ItemStack m_7648_(Player p, int i) {
		if (!m_6875_(p) || i < 0 || i >= f_38839_.size())
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(i);
		if (!slot.m_6657_())
			return ItemStack.f_41583_;
		ItemStack item = slot.m_7993_(), copy = item.m_41777_();
		// Items from slot 0 or 1 fill the inventory from the end; inventory items go only to slot
		// 0, and only if its placement check accepts them.
		if (i < 2) {
			if (!m_38903_(item, 2, f_38839_.size(), true))
				return ItemStack.f_41583_;
		} else if (!f_38839_.get(0).m_5857_(item) || !m_38903_(item, 0, 1, false))
			return ItemStack.f_41583_;
		if (item.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		slot.m_142406_(p, item);
		// Returns the pre-move copy, as the container API expects for a quick move.
		return copy;
	}
}
