/*
 * Container menu pairing one gear slot with the player's inventory, whose lock and on/off state
 * follow AssassinRuntime. On the server, locked() and both data slots read the player's runtime
 * state, and the data slots are refreshed whenever m_38946_ runs. On the client, the synced busy
 * value decides locked(), so both sides refuse to change the gear slot while the runtime is busy.
 * Button 0 toggles the runtime.
 */
package net.mcreator.akashiclibrary.assassin;

import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AssassinMenu extends AbstractContainerMenu {
	private final Container equipment;
	private final Player owner;
	private final DataSlot enabled = DataSlot.m_39401_(), busy = DataSlot.m_39401_();

	/**
	 * The buffer is not read; the gear slot is backed by a new empty one-slot container.
	 */
	public AssassinMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(id, inventory, new SimpleContainer(1));
	}

	public AssassinMenu(int id, Inventory inventory, Container equipment) {
		super(AkashicLibraryModMenus.ASSASSIN.get(), id);
		this.equipment = equipment;
		owner = inventory.f_35978_;
		for (var gear = 0; gear < 1; gear++) {
			var index = gear;
			// Gear slot, menu index 0: it takes only stacks GamblerWeapons.accepts, answers 1 from
			// m_6641_, and both overridden checks refuse while locked().
			m_38897_(new Slot(equipment, index, 80, 40) {
				@Override
				public boolean m_5857_(ItemStack stack) {
					return !locked() && GamblerWeapons.accepts(stack);
				}

				@Override
				public boolean m_8010_(Player player) {
					return !locked();
				}

				public int m_6641_() {
					return 1;
				}
			});
		}
		// Menu indices 1 to 27 map to inventory slots 9 to 35, and indices 28 to 36 map to
		// inventory slots 0 to 8; m_7648_ relies on this layout.
		for (var row = 0; row < 3; row++) {
			for (var column = 0; column < 9; column++)
				m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 98 + row * 18));
		}
		for (var column = 0; column < 9; column++)
			m_38897_(new Slot(inventory, column, 8 + column * 18, 156));
		m_38895_(enabled);
		m_38895_(busy);
		m_38946_();
	}

	private boolean locked() {
		return owner instanceof ServerPlayer player ? AssassinRuntime.state(player).busy() : busy.m_6501_() != 0;
	}

	public boolean enabled() {
		return enabled.m_6501_() != 0;
	}

	@Override
	public void m_38946_() {
		if (owner instanceof ServerPlayer player) {
			enabled.m_6422_(AssassinRuntime.state(player).enabled ? 1 : 0);
			busy.m_6422_(AssassinRuntime.state(player).busy() ? 1 : 0);
		}
		super.m_38946_();
	}

	@Override
	public boolean m_6366_(Player player, int button) {
		// Only the owning server player may press, and only button 0 is handled; the data slots
		// are rewritten at once so they hold the toggled value.
		if (player != owner || !(player instanceof ServerPlayer server))
			return false;
		if (button != 0)
			return false;
		AssassinRuntime.toggle(server);
		m_38946_();
		return true;
	}

	@Override
	public boolean m_6875_(Player player) {
		return player == owner && player.m_6084_();
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		if (index < 0 || index >= f_38839_.size())
			return ItemStack.f_41583_;
		var slot = f_38839_.get(index);
		if (!slot.m_6657_() || !slot.m_8010_(player))
			return ItemStack.f_41583_;
		var stack = slot.m_7993_();
		var copy = stack.m_41777_();
		if (index < 1) {
			if (!m_38903_(stack, 1, 37, true))
				return ItemStack.f_41583_;
		} else {
			var target = 0;
			if (!f_38839_.get(target).m_5857_(stack)
					|| !m_38903_(stack, target, target + 1, false))
				return ItemStack.f_41583_;
		}
		if (stack.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		slot.m_142406_(player, stack);
		return copy;
	}
}
