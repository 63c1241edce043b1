/*
 * Runs a menu with four one-item equipment slots above the player's main inventory and hotbar. Its
 * two data slots carry the owner's enabled flag and busy flag from the server runtime state to the
 * client. The equipment slots refuse placing and taking while that state is busy. Button 0 toggles
 * the runtime for the owner. Shift-clicks move stacks between the two groups.
 */
package net.mcreator.akashiclibrary.fixer;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FixerEquipmentMenu extends AbstractContainerMenu {
	private final Player owner;
	private final SimpleContainer[] equipment;
	/**
	 * The client has no ServerPlayer, so it reads enabled and busy from these two synced slots.
	 */
	private final DataSlot enabled = DataSlot.m_39401_();
	private final DataSlot busy = DataSlot.m_39401_();

	/**
	 * The network buffer is not read. The client starts with four empty one-item containers, and
	 * their real contents arrive through menu sync.
	 */
	public FixerEquipmentMenu(int id, Inventory inv, FriendlyByteBuf buf) {
		this(id, inv, empty());
	}

	private static SimpleContainer[] empty() {
		SimpleContainer[] result = new SimpleContainer[4];
		for (int i = 0; i < result.length; i++)
			result[i] = new SimpleContainer(1);
		return result;
	}

	/**
	 * Expects at least four containers. Menu indices 0-3 are equipment, 4-30 are the main
	 * inventory and 31-39 are the hotbar.
	 */
	public FixerEquipmentMenu(int id, Inventory inv, SimpleContainer[] equipment) {
		super(AkashicLibraryModMenus.FIXER_EQUIPMENT.get(), id);
		this.owner = inv.f_35978_;
		this.equipment = equipment;
		for (int i = 0; i < 4; i++) {
			// Copies the loop index so the slot's overrides can use it to ask FixerLoadout which
			// item fits that slot.
			int at = i;
			m_38897_(new Slot(equipment[i], 0, 30 + i * 73, 42) {
				@Override
				public boolean m_5857_(ItemStack stack) {
					return !locked() && FixerLoadout.accepts(at, stack);
				}

				@Override
				public boolean m_8010_(Player p) {
					return !locked();
				}

				@Override
				public int m_6641_() {
					return 1;
				}
			});
		}
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				m_38897_(new Slot(inv, 9 + row * 9 + col, 71 + col * 18, 146 + row * 18));
		for (int col = 0; col < 9; col++)
			m_38897_(new Slot(inv, col, 71 + col * 18, 204));
		m_38895_(enabled);
		m_38895_(busy);
		// Calls the overridden broadcast, which writes the runtime flags into the data slots
		// before the super call sends them.
		m_38946_();
	}

	public boolean locked() {
		// On the server the busy flag comes from the runtime itself, so it is current even between
		// broadcasts.
		if (owner instanceof ServerPlayer p) {
			FixerRuntime.State s = FixerRuntime.state(p);
			return s.busy();
		}
		return busy.m_6501_() != 0;
	}

	public boolean enabled() {
		return enabled.m_6501_() != 0;
	}

	@Override
	public void m_38946_() {
		if (owner instanceof ServerPlayer p) {
			FixerRuntime.State s = FixerRuntime.state(p);
			enabled.m_6422_(s.enabled ? 1 : 0);
			busy.m_6422_(s.busy() ? 1 : 0);
		}
		super.m_38946_();
	}

	@Override
	public boolean m_6366_(Player p, int button) {
		// Reacts only to button 0 from the owner on the server. It toggles the runtime, then
		// broadcasts again so the client sees the new flags straight away.
		if (p == owner && button == 0 && p instanceof ServerPlayer sp) {
			FixerRuntime.toggle(sp);
			m_38946_();
			return true;
		}
		return false;
	}

	@Override
	public boolean m_6875_(Player p) {
		return p == owner && p.m_6084_();
	}

	@Override
	public ItemStack m_7648_(Player p, int index) {
		if (index < 0 || index >= f_38839_.size())
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_() || !slot.m_8010_(p))
			return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		// A stack from the inventory goes to the first equipment slot, in order 0 to 3, that
		// accepts it and takes it. A stack from an equipment slot goes back into slots 4 and up,
		// filling from the end, so the hotbar is tried first.
		if (index >= 4) {
			boolean moved = false;
			for (int i = 0; i < 4; i++)
				if (f_38839_.get(i).m_5857_(stack) && m_38903_(stack, i, i + 1, false)) {
					moved = true;
					break;
				}
			if (!moved)
				return ItemStack.f_41583_;
		} else if (!m_38903_(stack, 4, f_38839_.size(), true)) {
			return ItemStack.f_41583_;
		}
		if (stack.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		slot.m_142406_(p, stack);
		return copy;
	}
}
