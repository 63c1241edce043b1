/*
 * Builds a 17-slot gun storage screen for one owning player, laid out above that player's 36
 * inventory slots. Slots 0-15 take only guns accepted by GunslingerRuntime, one per gun id, and
 * button 0 hands off to GunslingerRuntime.toggle.
 */
package net.mcreator.akashiclibrary.gunslinger;

import com.tacz.guns.api.item.IGun;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class GunslingerMenu extends AbstractContainerMenu {
	private final Player owner;

	public GunslingerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
		// Starts from an empty 17-slot container; the buffer is not read.
		this(id, inv, new SimpleContainer(17));
	}

	public GunslingerMenu(int id, Inventory inv, SimpleContainer storage) {
		super(AkashicLibraryModMenus.GUNSLINGER.get(), id);
		owner = inv.f_35978_;
		// Slots 0-15 hold the guns in four columns; slot 16 is the escrow slot and takes no items
		for (int i = 0; i < 17; i++) {
			final int slot = i;
			// Column is i / 4 and row is i % 4, so slot 5 sits at x 32 + 44 = 76, y 35 + 20 = 55,
			// while slot 16 is fixed at 222, 42.
			m_38897_(new Slot(storage, i, i == 16 ? 222 : 32 + i / 4 * 44, i == 16 ? 42 : 35 + i % 4 * 20) {
				@Override
				public boolean m_5857_(ItemStack item) {
					// accepts runs first, so the gun id is read only from an accepted stack; in
					// the lookup, non-gun slots map to null and never match.
					return slot < 16 && GunslingerRuntime.accepts(item)
							&& GunslingerRules.unique(IGun.getIGunOrNull(item).getGunId(item).toString(), slot, s -> {
								ItemStack stack = storage.m_8020_(s);
								IGun gun = IGun.getIGunOrNull(stack);
								return gun == null ? null : gun.getGunId(stack).toString();
							});
				}

				public int m_6641_() {
					return 1;
				}
			});
		}
		for (int y = 0; y < 3; y++)
			for (int x = 0; x < 9; x++)
				m_38897_(new Slot(inv, 9 + y * 9 + x, 47 + x * 18, 151 + y * 18));
		for (int x = 0; x < 9; x++)
			m_38897_(new Slot(inv, x, 47 + x * 18, 209));
	}

	public boolean m_6875_(Player player) {
		return player == owner && player.m_6084_();
	}

	public boolean m_6366_(Player player, int id) {
		if (player != owner || id != 0 || !(player instanceof ServerPlayer sp))
			return false;
		sp.m_6915_();
		GunslingerRuntime.toggle(sp);
		return true;
	}

	public ItemStack m_7648_(Player player, int index) {
		if (index < 0 || index >= f_38839_.size())
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_())
			return ItemStack.f_41583_;
		ItemStack item = slot.m_7993_();
		ItemStack before = item.m_41777_();
		// Storage items move into the player slots, filled from the end; player items go only to
		// slots 0-15, because the end bound 16 is exclusive, and only if accepted.
		if (index < 17) {
			if (!m_38903_(item, 17, f_38839_.size(), true))
				return ItemStack.f_41583_;
		} else if (!GunslingerRuntime.accepts(item) || !m_38903_(item, 0, 16, false))
			return ItemStack.f_41583_;
		if (item.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		slot.m_142406_(player, item);
		return before;
	}
}
