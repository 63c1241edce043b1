/*
 * Container menu with one mage weapon slot above the player's inventory and two synced integers:
 * whether the mage equipment is enabled, and its kind. On the server both values come from
 * MageEquipmentRuntime and are pushed into the data slots on each sync; the client reads them back
 * from those slots. While enabled, the weapon slot refuses insertion and removal. Button 0 toggles
 * the state, and closing the menu saves and then suspends the equipment.
 */
package net.mcreator.akashiclibrary.mage;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MageWeaponMenu extends AbstractContainerMenu {
	private final Player owner;
	private final DataSlot enabled = DataSlot.m_39401_();
	private final DataSlot kind = DataSlot.m_39401_();

	public MageWeaponMenu(int id, Inventory inventory, FriendlyByteBuf ignored) {
		// The buffer is unused; the client side gets its own one-slot container.
		this(id, inventory, new SimpleContainer(1));
	}

	public MageWeaponMenu(int id, Inventory inventory, SimpleContainer gear) {
		super((MenuType<?>) AkashicLibraryModMenus.MAGE_WEAPON.get(), id);
		owner = inventory.f_35978_;
		m_38897_(new Slot(gear, 0, 80, 31) {
			@Override
			public boolean m_5857_(ItemStack stack) {
				return !enabled() && MageEquipmentRuntime.accepts(stack);
			}

			@Override
			public boolean m_8010_(Player player) {
				return !enabled();
			}

			public int m_6641_() {
				return 1;
			}
		});
		// Slot indices: 0 is the weapon, 1–27 are the main inventory rows and 28–36 the hotbar;
		// the quick-move ranges depend on this layout.
		for (int row = 0; row < 3; row++)
			for (int column = 0; column < 9; column++)
				m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 114 + row * 18));
		for (int column = 0; column < 9; column++)
			m_38897_(new Slot(inventory, column, 8 + column * 18, 172));
		m_38895_(enabled);
		m_38895_(kind);
		// Runs the overridden sync once, so the data slots hold the runtime values from the start.
		m_38946_();
	}

	public boolean enabled() {
		// The server reads the runtime directly; only the client relies on the data slot.
		return owner instanceof ServerPlayer player ? MageEquipmentRuntime.active(player) : enabled.m_6501_() != 0;
	}

	public int kind() {
		return kind.m_6501_();
	}

	@Override
	public void m_38946_() {
		if (owner instanceof ServerPlayer player) {
			enabled.m_6422_(MageEquipmentRuntime.active(player) ? 1 : 0);
			kind.m_6422_(MageEquipmentRuntime.kind(player));
		}
		super.m_38946_();
	}

	public boolean m_6366_(Player player, int button) {
		// Only the owning server player with button 0 can toggle; the sync that follows writes the
		// new state into the data slots.
		if (player != owner || !(player instanceof ServerPlayer sp) || button != 0)
			return false;
		MageEquipmentRuntime.toggle(sp);
		m_38946_();
		return true;
	}

	public boolean m_6875_(Player player) {
		return player == owner && player.m_6084_();
	}

	public ItemStack m_7648_(Player player, int index) {
		if (player != owner || index < 0 || index >= f_38839_.size())
			return ItemStack.f_41583_;
		Slot source = f_38839_.get(index);
		if (!source.m_6657_() || !source.m_8010_(player))
			return ItemStack.f_41583_;
		ItemStack raw = source.m_7993_();
		ItemStack copy = raw.m_41777_();
		// The weapon moves into slots 1–36, filling from the hotbar end. Any other stack goes into
		// slot 0 only if that slot accepts it, so while enabled the weapon is never moved out or
		// replaced.
		if (index == 0) {
			if (!m_38903_(raw, 1, 37, true))
				return ItemStack.f_41583_;
		} else if (!f_38839_.get(0).m_5857_(raw) || !m_38903_(raw, 0, 1, false)) {
			return ItemStack.f_41583_;
		}
		if (raw.m_41619_())
			source.m_5852_(ItemStack.f_41583_);
		else
			source.m_6654_();
		source.m_142406_(player, raw);
		return copy;
	}

	@Override
	public void m_6877_(Player player) {
		super.m_6877_(player);
		if (player instanceof ServerPlayer sp) {
			MageEquipmentRuntime.save(sp);
			MageEquipmentRuntime.suspend(sp);
		}
	}
}
