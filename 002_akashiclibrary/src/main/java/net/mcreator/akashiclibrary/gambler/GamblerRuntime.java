/*
 * Runs the gambler's card combat on the server. Each player gets a State in a weak map, built
 * lazily from persistent data by state and dropped on logout and clone. Its one-slot container
 * holds the weapon and saves and syncs on every change. toggle, armFan and shoot change combat and
 * stop ends it; the tick, dimension, death and logout handlers call stop when combat can no longer
 * continue. Each change ends with save then sync, which sends a GamblerStatePayload with a rising
 * sequence to the player and to anyone within 64 blocks.
 */
package net.mcreator.akashiclibrary.gambler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

/**
 * Gambler card combat: one melee weapon in the G menu, and while the mode is on each left click
 * throws the held card (five in a fan once the card spell has armed it) at the weapon's cadence.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class GamblerRuntime {
	/** Persistent-data keys of the weapon and of the held card; both survive death. */
	public static final String WEAPON_KEY = "akashic_library_gambler_weapon", DRAW_KEY = "akashic_library_gambler_draw";
	/** Yaw offsets of the five fan cards, in degrees. */
	private static final float[] FAN = {-20F, -10F, 0F, 10F, 20F};
	/**
	 * Weak keys let a player entity that no event removed be garbage-collected. state rebuilds an
	 * entry on the next lookup.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
	/** Shared by all players, so every snapshot carries a larger number than the one before. */
	private static long sequence;

	private GamblerRuntime() {
	}

	/**
	 * Mutable per-player combat state. Only the equipment slot and the held card are persisted;
	 * the rest resets whenever the state is rebuilt.
	 */
	public static final class State {
		public final SimpleContainer equipment = new SimpleContainer(1);
		public boolean enabled, fanReady;
		public int heldCard;
		/**
		 * shotTime starts at -100, so clients see no recent throw. nextShot and nextToggle start
		 * at 0, so the first throw and toggle are never delayed.
		 */
		public long shotTime = -100L, nextShot, nextToggle;
		/** Cards thrown and not yet gone. */
		private final List<CardProjectile> cards = new ArrayList<>();

		/** True while a thrown card is still flying; the weapon slot is locked then. */
		public boolean busy() {
			// Cards that are already removed are pruned on each call, so the list never keeps dead
			// cards.
			cards.removeIf(CardProjectile::m_213877_);
			return !cards.isEmpty();
		}
	}

	public static State state(ServerPlayer player) {
		State found = STATES.get(player);
		if (found != null) return found;
		found = new State();
		// Registered before the listener is added, since save and sync look the state up again.
		STATES.put(player, found);
		CompoundTag data = player.getPersistentData();
		// A missing weapon key reads as an empty compound, which gives an empty slot.
		found.equipment.m_6836_(0, ItemStack.m_41712_(data.m_128469_(WEAPON_KEY)));
		// A stored value that PlayingCard.valid rejects is replaced by a fresh draw. That draw is
		// written only at the next save.
		found.heldCard = PlayingCard.valid(data.m_128451_(DRAW_KEY)) ? data.m_128451_(DRAW_KEY) : PlayingCard.draw(player.m_217043_());
		// The listener fires on every slot change, including changes made through the menu. The
		// weapon is saved at once, and watchers learn the new interval and availability.
		found.equipment.m_19164_(container -> {
			save(player);
			sync(player);
		});
		return found;
	}

	public static boolean active(Player player) {
		// Non-server players are never active. Besides the enabled flag, eligibility, being alive
		// and not spectating are rechecked on every call.
		return player instanceof ServerPlayer server && state(server).enabled && GamblerRules.eligible(player) && player.m_6084_() && !player.m_5833_();
	}

	private static boolean available(ServerPlayer player) {
		// A stored weapon keeps the menu available after eligibility is lost, so the weapon can
		// still be taken out.
		return GamblerRules.eligible(player) || !state(player).equipment.m_7983_();
	}

	private static void save(ServerPlayer player) {
		State state = state(player);
		// The whole slot is written as a fresh tag, replacing what was stored.
		player.getPersistentData().m_128365_(WEAPON_KEY, state.equipment.m_8020_(0).m_41739_(new CompoundTag()));
		player.getPersistentData().m_128405_(DRAW_KEY, state.heldCard);
	}

	/**
	 * Opens the weapon menu when no other container is open. A player who is no longer a gambler
	 * may still open it while a weapon is stored, to take it out.
	 */
	public static void open(ServerPlayer player) {
		// The check against f_36095_ means the menu opens only when no other container menu is
		// open.
		if (player.f_36096_ != player.f_36095_ || !available(player)) return;
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, owner) -> new GamblerMenu(id, inventory, state(player).equipment),
				Component.m_237113_("갬블러 · 무기 장착")));
	}

	/** Turns card combat on or off; a 6-tick debounce applies to every attempt. */
	public static boolean toggle(ServerPlayer player) {
		State state = state(player);
		long now = player.m_9236_().m_46467_();
		// Attempts that fail these checks do not start the 6-tick wait. An attempt without a
		// weapon does start it, because nextToggle is set before the weapon check.
		if (now < state.nextToggle || !GamblerRules.eligible(player) || !player.m_6084_() || player.m_5833_()) return false;
		state.nextToggle = now + 6L;
		if (state.enabled) {
			stop(player);
			return true;
		}
		// Only enabling needs a weapon that GamblerWeapons accepts; disabling always goes through
		// stop.
		if (!GamblerWeapons.accepts(state.equipment.m_8020_(0))) {
			player.m_5661_(Component.m_237113_("G 메뉴에 근접 무기를 장착하세요."), true);
			return false;
		}
		state.enabled = true;
		sync(player);
		return true;
	}

	/** Arms the next throw as a five-card fan. Only while card combat is on. */
	public static boolean armFan(ServerPlayer player) {
		// An already armed fan is not armed again, so repeated casts return false until a throw
		// spends it.
		if (!active(player) || state(player).fanReady) return false;
		state(player).fanReady = true;
		sync(player);
		return true;
	}

	/** Ends card combat; cards still flying are removed, so the weapon slot unlocks at once. */
	public static void stop(ServerPlayer player) {
		State state = state(player);
		state.enabled = state.fanReady = false;
		// Cards are discarded before the list is cleared, so none keeps flying after combat ends.
		for (CardProjectile card : state.cards) card.m_146870_();
		state.cards.clear();
		save(player);
		sync(player);
	}

	/**
	 * Throws the held card from the stored weapon: damage and speed are the weapon's as if held,
	 * and the next throw waits GamblerWeapons.interval(speed) ticks. A new card is drawn after
	 * each throw.
	 */
	public static void shoot(ServerPlayer player) {
		// No throw is made while any menu other than the inventory is open.
		if (!active(player) || player.f_36096_ != player.f_36095_) return;
		State state = state(player);
		long now = player.m_9236_().m_46467_();
		ItemStack weapon = state.equipment.m_8020_(0);
		// nextShot sets the cadence. A throw at tick 100 with interval 12 blocks the next throw
		// until tick 112.
		if (now < state.nextShot || !GamblerWeapons.accepts(weapon)) return;
		double damage = GamblerWeapons.attribute(player, weapon, Attributes.f_22281_);
		double speed = GamblerWeapons.attribute(player, weapon, Attributes.f_22283_);
		int interval = GamblerWeapons.interval(speed);
		// An interval of Integer.MAX_VALUE means no throw at this speed. The held card and
		// cooldown are then left as they were.
		if (interval == Integer.MAX_VALUE) return;
		// All cards of one throw share this volley.
		CardProjectile.Volley volley = new CardProjectile.Volley();
		// A single card keeps the velocity its constructor gives; only fan cards are re-aimed.
		int count = state.fanReady ? FAN.length : 1;
		for (int i = 0; i < count; i++) {
			// The held card leads; fan cards after it are fresh draws.
			int card = i == 0 ? state.heldCard : PlayingCard.draw(player.m_217043_());
			CardProjectile projectile = new CardProjectile(player, weapon, damage, speed, card, volley);
			if (count > 1) {
				// Each fan card takes the player's pitch, and yaw plus its FAN offset, scaled to
				// CardProjectile.SPEED. The five cards cover 40° centred on the aim.
				projectile.m_20256_(Vec3.m_82498_(player.m_146909_(), player.m_146908_() + FAN[i]).m_82490_(CardProjectile.SPEED));
				projectile.orientToVelocity();
			}
			player.m_9236_().m_7967_(projectile);
			// Tracked so that busy and stop can find it.
			state.cards.add(projectile);
		}
		// The fan is spent and a new card is drawn whether one card or five were thrown.
		state.fanReady = false;
		state.heldCard = PlayingCard.draw(player.m_217043_());
		state.shotTime = now;
		state.nextShot = now + interval;
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.6F, 1.6F);
		save(player);
		sync(player);
	}

	/** Sends the state to the player and to players within 64 blocks of them. */
	private static void sync(ServerPlayer player) {
		State state = state(player);
		double speed = GamblerWeapons.attribute(player, state.equipment.m_8020_(0), Attributes.f_22283_);
		// Without an accepted weapon the payload carries a 20-tick interval. The speed is still
		// read but not used then.
		int interval = GamblerWeapons.accepts(state.equipment.m_8020_(0)) ? GamblerWeapons.interval(speed) : 20;
		// sequence is incremented before use, so the first payload ever sent carries 1.
		GamblerStatePayload payload = new GamblerStatePayload(player.m_9236_().m_46472_().m_135782_(), player.m_19879_(), player.m_20148_(), ++sequence,
				active(player), state.heldCard, state.shotTime, interval, available(player), state.fanReady);
		for (ServerPlayer viewer : player.m_284548_().m_6907_())
			if (viewer == player || viewer.m_20280_(player) < 4096.0D) LibraryNetwork.sendToPlayer(viewer, payload);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Acts once per tick, at the end phase, for server players only.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
		State state = state(player);
		// Losing eligibility, dying or entering spectator mode turns card combat off on the next
		// tick.
		if (state.enabled && !active(player)) {
			stop(player);
			return;
		}
		// Every 20 ticks a sync goes out even if nothing changed, so players who walk into range
		// catch up.
		if (player.f_19797_ % 20 == 0) sync(player);
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		// The first state lookup here builds the State from the saved keys before it is sent.
		if (event.getEntity() instanceof ServerPlayer player) sync(player);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// stop saves before the entry is dropped, so the weapon and card survive the logout.
			stop(player);
			STATES.remove(player);
		}
	}

	/** The keys are copied with the other progress keys; the new entity reloads from them. */
	@SubscribeEvent
	public static void clone(PlayerEvent.Clone event) {
		// Both entities are dropped, so the next lookup for the new entity rebuilds from the
		// copied keys instead of reusing the old State.
		STATES.remove(event.getOriginal());
		STATES.remove(event.getEntity());
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// A dimension change ends combat and removes the cards still flying.
		if (event.getEntity() instanceof ServerPlayer player) stop(player);
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) stop(player);
	}

	/** Plain attacks are refused while cards replace them; a card's own hit still passes. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void attack(AttackEntityEvent event) {
		// GamblerAttackContext.hitting lets a card's own attack through. Every other attack by an
		// active gambler is cancelled at the highest priority.
		if (active(event.getEntity()) && !GamblerAttackContext.hitting(event.getEntity())) event.setCanceled(true);
	}
}
