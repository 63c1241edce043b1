package net.mcreator.akashiclibrary.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the stats and ability points screen. It holds no slots: what the screen shows travels in
 * its state map, mirrored between screen and server by sendMenuStateUpdate.
 */
public class LibraryStatsGUIMenu extends AbstractContainerMenu implements AkashicLibraryModMenus.MenuAccessor {
	private final Map<String, Object> menuState = new HashMap<>();
	private final Map<Integer, Slot> customSlots = new HashMap<>();

	/**
	 * The buffer is not read.
	 */
	public LibraryStatsGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(AkashicLibraryModMenus.LIBRARY_STATS_GUI.get(), id);
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		return ItemStack.f_41583_;
	}

	@Override
	public Map<String, Object> getMenuState() {
		return menuState;
	}

	@Override
	public Map<Integer, Slot> getSlots() {
		return customSlots;
	}
}
