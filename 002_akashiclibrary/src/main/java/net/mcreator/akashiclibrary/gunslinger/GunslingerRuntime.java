/*
 * Keeps a server-side gun loadout for each player: slots 0 to 15 hold guns, and slot 16 parks
 * whatever sat in the carrier hotbar slot. While the mode is enabled, one gun is moved into that
 * hotbar slot and tagged with a random token, and later swaps find it again by that token. State
 * is cached per player and loaded from, and saved to, persistent data under KEY. The changing flag
 * holds back saves during multi-step moves. Forge events end the mode and hand out the loadout on
 * death, login, logout and clone, and sync pushes a snapshot to the client.
 */
package net.mcreator.akashiclibrary.gunslinger;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryFullBurstRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class GunslingerRuntime {
	public static final String KEY = "akashic_gunslinger_loadout_v1";
	public static final String TOKEN = "AkashicGunslingerHeld";
	/**
	 * Logout removes entries explicitly, and the weak keys let an unreferenced player's entry be
	 * collected.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

	public static final class State {
		/**
		 * Indexes 0 to 15 are gun slots; index 16 holds the item that was in the carrier hotbar
		 * slot when the mode was enabled.
		 */
		public final SimpleContainer slots = new SimpleContainer(17);
		final GunslingerReload[] reload = new GunslingerReload[16];
		public boolean enabled;
		boolean changing;
		/**
		 * A selected value of -1 means no gun is mounted; carrier is a hotbar index kept in the
		 * range 0 to 8.
		 */
		public int selected = -1, carrier;
		int syncTick;
		/**
		 * Matched against the TOKEN tag of the mounted stack; an empty token means nothing is
		 * mounted.
		 */
		String token = "";
		/**
		 * Game time before which select ignores input.
		 */
		long next;

		State(ServerPlayer player) {
			CompoundTag root = player.getPersistentData().m_128469_(KEY);
			for (int i = 0; i < 17; i++)
				slots.m_6836_(i, ItemStack.m_41712_(root.m_128469_("slot" + i)));
			selected = root.m_128441_("selected") ? root.m_128451_("selected") : -1;
			// Clamps the stored carrier into 0 to 8, so a stored 12 becomes 8.
			carrier = Math.max(0, Math.min(8, root.m_128451_("carrier")));
			token = root.m_128461_("token");
			for (int i = 0; i < 16; i++)
				reload[i] = new GunslingerReload();
			// The listener holds the player weakly so the container does not keep the player
			// alive.
			WeakReference<ServerPlayer> owner = new WeakReference<>(player);
			// Each slot change saves, unless changing is set; batch operations set changing and
			// save once at the end.
			slots.m_19164_(container -> {
				ServerPlayer target = owner.get();
				if (!changing && target != null)
					save(target, this);
			});
		}
	}

	public static boolean eligible(Player player) {
		return LibraryFullBurstRuntime.eligible(player);
	}

	public static boolean active(Player player) {
		return player instanceof ServerPlayer serverPlayer
				&& state(serverPlayer).enabled && eligible(player) && player.m_6084_() && !player.m_5833_();
	}

	public static State state(ServerPlayer player) {
		return STATES.computeIfAbsent(player, State::new);
	}

	public static boolean accepts(ItemStack stack) {
		return !stack.m_41619_() && stack.m_41613_() == 1 && IGun.getIGunOrNull(stack) != null;
	}

	private static void save(ServerPlayer player, State state) {
		CompoundTag root = new CompoundTag();
		for (int i = 0; i < 17; i++)
			root.m_128365_("slot" + i, state.slots.m_8020_(i).m_41739_(new CompoundTag()));
		root.m_128405_("selected", state.selected);
		root.m_128405_("carrier", state.carrier);
		root.m_128359_("token", state.token);
		player.getPersistentData().m_128365_(KEY, root);
	}

	private static void returnItem(ServerPlayer player, State state, ItemStack stack, int preferred) {
		if (stack.m_41619_())
			return;
		// The preferred slot is used only if it is a gun slot and empty. Otherwise the stack goes
		// to the first empty gun slot, then the inventory, and if both are full it is dropped.
		if (preferred >= 0 && preferred < 16 && state.slots.m_8020_(preferred).m_41619_())
			state.slots.m_6836_(preferred, stack);
		else {
			boolean placed = false;
			for (int i = 0; i < 16 && !placed; i++)
				if (state.slots.m_8020_(i).m_41619_()) {
					state.slots.m_6836_(i, stack);
					placed = true;
				}
			if (!placed && !player.m_150109_().m_36054_(stack))
				player.m_36176_(stack, false);
		}
	}

	private static void unmount(ServerPlayer player, State state) {
		// Searches the whole inventory because the player may have moved the tagged gun; only the
		// first match is stripped and returned.
		if (state.selected >= 0 && !state.token.isEmpty()) {
			for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
				ItemStack item = player.m_150109_().m_8020_(i);
				if (item.m_41782_() && state.token.equals(item.m_41783_().m_128461_(TOKEN))) {
					player.m_150109_().m_6836_(i, ItemStack.f_41583_);
					item.m_41783_().m_128473_(TOKEN);
					returnItem(player, state, item, state.selected);
					break;
				}
			}
		}
		// Cleared even when no tagged stack was found, so a missing gun does not leave a stale
		// mount.
		state.selected = -1;
		state.token = "";
	}

	public static void stop(ServerPlayer player) {
		State state = state(player);
		// The finally block resets the flag, saves and syncs once, even if a step throws.
		state.changing = true;
		try {
			IGunOperator.fromLivingEntity(player).cancelReload();
			for (GunslingerReload reload : state.reload)
				reload.cancel(player);
			unmount(player, state);
			state.enabled = false;
			player.getPersistentData().m_128379_("akashic_gunslinger_combat_active", false);
			ItemStack parked = state.slots.m_8020_(16);
			// The parked item returns only if the carrier slot is empty; otherwise it stays in
			// slot 16, and toggle refuses to enable until it is collected.
			if (!parked.m_41619_() && player.m_150109_().m_8020_(state.carrier).m_41619_()) {
				player.m_150109_().m_6836_(state.carrier, parked);
				state.slots.m_6836_(16, ItemStack.f_41583_);
			}
		} finally {
			state.changing = false;
			save(player, state);
			sync(player);
		}
	}

	public static void toggle(ServerPlayer player) {
		State state = state(player);
		if (state.enabled) {
			stop(player);
			return;
		}
		// Needs the plain inventory menu, meaning no other container is open.
		if (!eligible(player) || !player.m_6084_() || player.m_5833_() || player.f_36096_ != player.f_36095_)
			return;
		// Clears any leftover mount before enabling.
		stop(player);
		if (!state.slots.m_8020_(16).m_41619_()) {
			player.m_5661_(Component.m_237113_(
					"G \uc7a5\ucc29\ucc3d\uc758 \ubcf4\uad00 \uc544\uc774\ud15c\uc744 \uba3c\uc800 \ud68c\uc218\ud558\uc138\uc694."), true);
			return;
		}
		int first = -1;
		for (int i = 0; i < 16; i++)
			if (accepts(state.slots.m_8020_(i))) {
				first = i;
				break;
			}
		if (first < 0) {
			player.m_5661_(Component.m_237113_("G\ub85c \ucd1d\uc744 \uba3c\uc800 \uc7a5\ucc29\ud558\uc138\uc694."), true);
			return;
		}
		// The currently selected hotbar slot becomes the carrier, and its item is parked in slot
		// 16 before the slot is cleared.
		state.carrier = player.m_150109_().f_35977_;
		state.changing = true;
		state.slots.m_6836_(16, player.m_150109_().m_8020_(state.carrier));
		player.m_150109_().m_6836_(state.carrier, ItemStack.f_41583_);
		state.enabled = true;
		player.getPersistentData().m_128379_("akashic_gunslinger_combat_active", true);
		// Reset here because equip sets and clears the flag itself.
		state.changing = false;
		equip(player, state, first);
	}

	private static void equip(ServerPlayer player, State state, int slot) {
		state.changing = true;
		try {
			IGunOperator.fromLivingEntity(player).cancelReload();
			unmount(player, state);
			// Cancels that slot's background reload before its gun leaves the loadout.
			state.reload[slot].cancel(player);
			ItemStack weapon = state.slots.m_8020_(slot);
			state.slots.m_6836_(slot, ItemStack.f_41583_);
			state.selected = slot;
			// A fresh token for each equip, so an earlier copy of the tag cannot match in unmount.
			state.token = UUID.randomUUID().toString();
			weapon.m_41784_().m_128359_(TOKEN, state.token);
			// Forces the hotbar selection back to the carrier; tick stops the mode if the player
			// selects another slot.
			player.m_150109_().f_35977_ = state.carrier;
			player.m_150109_().m_6836_(state.carrier, weapon);
			// The supplier reads the carrier slot when called, not at this point.
			IGunOperator.fromLivingEntity(player).draw(() -> player.m_150109_().m_8020_(state.carrier));
		} finally {
			state.changing = false;
			save(player, state);
			sync(player);
		}
	}

	public static void select(ServerPlayer player, int button) {
		State state = state(player);
		long gameTime = player.m_9236_().m_46467_();
		if (!active(player) || player.f_36096_ != player.f_36095_ || player.m_6117_()
				|| gameTime < state.next)
			return;
		int current = state.selected;
		// The current index is treated as valid even though its slot is empty while its gun is in
		// hand.
		int next = GunslingerRules.choose(button, current, index -> index == current || accepts(state.slots.m_8020_(index)));
		if (next < 0 || next == current)
			return;
		// A three-tick cooldown: a switch at game time 100 blocks the next switch until 103.
		state.next = gameTime + 3;
		equip(player, state, next);
	}

	public static void open(ServerPlayer player) {
		// Also requires the stack returned by m_142621_ on the open menu to be empty.
		if (!eligible(player) || !player.m_6084_() || player.m_5833_() || player.f_36096_ != player.f_36095_
				|| !player.f_36096_.m_142621_().m_41619_())
			return;
		// Stopping first puts the mounted gun back into the container that the menu shows.
		stop(player);
		NetworkHooks.openScreen(player, new SimpleMenuProvider(
				(id, inventory, unused) -> new GunslingerMenu(id, inventory, state(player).slots),
				Component.m_237113_("\uac74\uc2ac\ub9c1\uac70 \ucd1d\uae30 \uc7a5\ucc29")), buf -> {});
	}

	public static void sync(ServerPlayer player) {
		State state = state(player);
		// Marks the inventory and both menus for resending and resends the selected hotbar index.
		player.m_150109_().m_6596_();
		player.f_36095_.m_38946_();
		player.f_36096_.m_38946_();
		player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(player.m_150109_().f_35977_));
		CompoundTag data = new CompoundTag();
		data.m_128362_("Player", player.m_20148_());
		data.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		data.m_128379_("Eligible", eligible(player));
		data.m_128379_("Enabled", state.enabled);
		data.m_128405_("Selected", state.selected);
		ListTag guns = new ListTag();
		for (int i = 0; i < 16; i++)
			guns.add((i == state.selected && state.enabled ? player.m_150109_().m_8020_(state.carrier) : state.slots.m_8020_(i))
					.m_41739_(new CompoundTag()));
		data.m_128365_("Guns", guns);
		int[] reloading = new int[16];
		// Busy reload flags are sent as 0 or 1 ints.
		for (int i = 0; i < 16; i++)
			reloading[i] = state.reload[i].busy() ? 1 : 0;
		data.m_128385_("Reloading", reloading);
		LibraryNetwork.sendToPlayer(player, new GunslingerState(data));
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;
		State state = state(player);
		// Becoming ineligible, dying, spectating, changing the hotbar slot or opening another menu
		// ends the mode.
		if (state.enabled && (!eligible(player) || !player.m_6084_() || player.m_5833_()
				|| player.m_150109_().f_35977_ != state.carrier || player.f_36096_ != player.f_36095_))
			stop(player);
		if (state.enabled) {
			// Only unmounted guns get background reload ticks; the state is saved every tick while
			// enabled.
			for (int i = 0; i < 16; i++)
				if (i != state.selected)
					state.reload[i].tick(player, state.slots.m_8020_(i));
			save(player, state);
		}
		// With one increment per tick, a full sync is sent every tenth tick.
		if (++state.syncTick % 10 == 0)
			sync(player);
	}

	@SubscribeEvent
	public static void opened(PlayerContainerEvent.Open event) {
		if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
			stop(player);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
			stop(player);
	}

	@SubscribeEvent
	public static void drops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_))
			return;
		State state = state(player);
		// Holds back a save for each removal; one save follows the loop.
		state.changing = true;
		for (int i = 0; i < 17; i++) {
			ItemStack item = state.slots.m_8016_(i);
			if (!item.m_41619_())
				event.getDrops().add(new ItemEntity(player.m_9236_(), player.m_20185_(),
						player.m_20186_(), player.m_20189_(), item));
		}
		state.changing = false;
		save(player, state);
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone event) {
		// Carries the KEY data from the original player over to the new player entity.
		if (event.getEntity() instanceof ServerPlayer player
				&& event.getOriginal().getPersistentData().m_128441_(KEY))
			player.getPersistentData().m_128365_(KEY,
					event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Persistent data may still record a mounted gun, and stop finds it by token and
			// returns it to the loadout.
			stop(player);
			sync(player);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Stops before dropping the cache so the mounted gun is saved back into the loadout.
			stop(player);
			STATES.remove(player);
		}
	}

	private GunslingerRuntime() {}
}
