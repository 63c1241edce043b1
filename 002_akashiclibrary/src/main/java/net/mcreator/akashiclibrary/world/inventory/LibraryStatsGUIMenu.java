/*
 * Menu for the stats screen. Its state map doubles as the server's input channel. When the client
 * sends a "0:spend" entry holding a stat id, the overridden put asks LibraryStatsHelper to add a
 * point. Only if that succeeds does it send a fresh stats sync back to the same player. The player
 * is captured from the opening inventory, so each menu acts only for the player who opened it.
 * Every put is still stored, whether or not a point was spent.
 */
package net.mcreator.akashiclibrary.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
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
	/**
	 * Owner of the inventory the menu was opened with; the state map's put reads it to decide
	 * which player spends a point.
	 */
	private final Player player;
	/** On the server, a "+" arriving as "0:spend" spends one point on that stat and resyncs the stats. */
	private final Map<String, Object> menuState = new HashMap<>() {
		@Override
		public Object put(String key, Object value) {
			// All four tests must pass: the spend key, a server-side player (on the client this is
			// a client player, so nothing is spent), a String value, and addPoint returning true.
			// A refused point therefore sends no sync.
			if ("0:spend".equals(key) && player instanceof ServerPlayer sp && value instanceof String id && LibraryStatsHelper.addPoint(sp, id))
				PacketDistributor.sendToPlayer(sp, LibraryRequestStatsSyncPayload.createSync(sp));
			// Stores the value even when no point was spent, so the map always returns the
			// previous entry, as a plain HashMap would.
			return super.put(key, value);
		}
	};
	private final Map<Integer, Slot> customSlots = new HashMap<>();

	/**
	 * The buffer is not read.
	 */
	public LibraryStatsGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(AkashicLibraryModMenus.LIBRARY_STATS_GUI.get(), id);
		// Field initializers run before this line, so a put made before the constructor finishes
		// would see a null player; every later put sees the owner.
		this.player = inv.f_35978_;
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
