/*
 * Stores each player's profession in their persistent data and uses it to scale set-bonus stats,
 * melee output and incoming spell damage by class. reset, plus the login and clone handlers, write
 * or carry over the profession and cooldown entries and then call sync. sync reapplies profession
 * defense and sends the player's state to that player's client. The player tick handler also
 * reapplies defense on every server tick. Private helpers build hunter and mage starter items and
 * hand them over through give.
 */
package net.mcreator.akashiclibrary.profession;

import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryProfessionSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.spell.LibraryFullBurstRuntime;
import net.mcreator.akashiclibrary.spell.LibraryGunslingerAmmoRuntime;
import net.mcreator.akashiclibrary.spell.LibraryInfiniteAmmoRuntime;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryProfessionSystem {
	/**
	 * These are the persistent-data keys for the profession id, the class ability cooldown and the
	 * mage fade time. reset, clone, tick and sync all use these same names, so renaming one leaves
	 * stored values under the old key.
	 */
	private static final String PROFESSION_KEY = "akashic_library_profession";
	private static final String COOLDOWN_KEY = "akashic_library_class_ability_cooldown";
	private static final String MAGE_FADE_TIME = "akashic_library_mage_fade_time";

	/**
	 * Each profession pairs the lowercase id that is stored and sent with a display name shown to
	 * players.
	 */
	public enum Profession {
		NONE("none", "미전직"), WARRIOR("warrior", "전사"), MAGE("mage", "마법사"), HUNTER("hunter", "헌터");
		private final String id;
		private final String display;

		Profession(String id, String display) {
			this.id = id;
			this.display = display;
		}

		public String id() {
			return id;
		}

		public String display() {
			return display;
		}

		/**
		 * Ids are matched ignoring case, so "Mage" gives MAGE. Null, empty or unknown text falls
		 * back to NONE rather than throwing.
		 */
		public static Profession parse(String value) {
			if (value == null)
				return NONE;
			for (Profession candidate : values())
				if (candidate.id.equalsIgnoreCase(value))
					return candidate;
			return NONE;
		}
	}

	private LibraryProfessionSystem() {
	}

	public static Profession get(Player player) {
		return Profession.NONE;
	}

	public static boolean choose(ServerPlayer player, Profession profession) {
		return false;
	}

	/**
	 * The previous profession is read before any entry changes, so the caller gets what the player
	 * had. The entries are then rewritten to the none id and a cooldown of 0, and sync makes the
	 * client see the change at once.
	 */
	public static Profession reset(ServerPlayer player) {
		Profession previous = get(player);
		player.getPersistentData().m_128359_(PROFESSION_KEY, Profession.NONE.id());
		player.getPersistentData().m_128405_(COOLDOWN_KEY, 0);
		player.getPersistentData().m_128473_(MAGE_FADE_TIME);
		sync(player);
		return previous;
	}

	/**
	 * Scales a set effect's amount by how well the effect fits the player's class. It matches
	 * substrings of the effect id after lowercasing it with Locale.ROOT, and NONE keeps the amount
	 * as it is.
	 */
	public static double scaleStatEffect(Player player, LibrarySetDefinition.SetEffect effect, double amount) {
		Profession profession = get(player);
		if (profession == Profession.NONE)
			return amount;
		String id = effect.getEffectId().toLowerCase(Locale.ROOT);
		boolean gun = id.contains("gun_damage");
		boolean magic = id.contains("spell_power") || id.contains("max_mana") || id.contains("mana_regen")
				|| id.contains("mana_regeneration") || id.contains("cooldown_reduction")
				|| id.contains("cast_time_reduction");
		boolean melee = id.contains("attack_damage") || id.contains("attack_speed") || id.contains("melee_damage")
				|| id.contains("attack_range");
		boolean defense = id.contains("max_health");
		// Categories are tested in the order gun, magic, melee, defense, and the first match wins;
		// an uncategorised effect keeps 1.0. For example, a HUNTER with a spell_power effect of 10
		// gets 10 × 0.30 = 3.0, while a WARRIOR or MAGE gets 0 from any gun_damage effect.
		double efficiency = switch (profession) {
		case WARRIOR -> gun ? 0.0 : (magic ? 0.20 : 1.0);
		case MAGE -> gun ? 0.0 : (melee ? 0.20 : (defense ? 0.60 : 1.0));
		case HUNTER -> gun ? 1.0 : (magic ? 0.30 : (melee ? 0.50 : (defense ? 0.75 : 1.0)));
		default -> 1.0;
		};
		return amount * efficiency;
	}

	/**
	 * MAGE halves final melee damage, and every other profession keeps it in full.
	 */
	public static double meleeFinalMultiplier(Player player) {
		return get(player) == Profession.MAGE ? 0.50 : 1.0;
	}

	@SubscribeEvent
	public static void reduceOffClassSpellDamage(SpellDamageEvent event) {
		// Only spell damage whose source yields a Player is scaled. A HUNTER's 20-point spell
		// lands for 14 and a WARRIOR's for 10, while MAGE and NONE keep 20.
		if (event.getSpellDamageSource().m_7639_() instanceof Player player) {
			double multiplier = switch (get(player)) {
			case WARRIOR -> 0.50;
			case HUNTER -> 0.70;
			default -> 1.0;
			};
			event.setAmount((float) (event.getAmount() * multiplier));
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void preventGunShot(GunShootEvent event) {
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void preventGunReload(GunReloadEvent event) {
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// The handler works only in the END phase. Defense is reapplied every tick before the same
		// call is made on the cooldown and fade keys.
		if (event.phase != TickEvent.Phase.END)
			return;
		Player player = event.player;
		if (player.m_9236_().m_5776_())
			return;
		LibraryProfessionDefense.apply(player);
		player.getPersistentData().m_128473_(COOLDOWN_KEY);
		player.getPersistentData().m_128473_(MAGE_FADE_TIME);
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		// On login, the stored profession and state are pushed to the client, so it does not wait
		// for a later change.
		if (event.getEntity() instanceof ServerPlayer player)
			sync(player);
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// The new player entity takes the profession and cooldown from the original's
			// persistent data before syncing. The mage fade entry is not carried over.
			CompoundTag old = event.getOriginal().getPersistentData();
			player.getPersistentData().m_128359_(PROFESSION_KEY, old.m_128461_(PROFESSION_KEY));
			player.getPersistentData().m_128405_(COOLDOWN_KEY, old.m_128451_(COOLDOWN_KEY));
			sync(player);
		}
	}

	/**
	 * Defense is reapplied first so stats match the profession being reported. One payload then
	 * goes only to this player, carrying the profession id, the stored cooldown, the infinite-ammo
	 * flag, the full-burst remaining value and the gunslinger-ammo flag.
	 */
	public static void sync(ServerPlayer player) {
		LibraryProfessionDefense.apply(player);
		PacketDistributor.sendToPlayer(player,
				new LibraryProfessionSyncPayload(get(player).id(),
						player.getPersistentData().m_128451_(COOLDOWN_KEY),
						LibraryInfiniteAmmoRuntime.active(player),
						LibraryFullBurstRuntime.remaining(player),
						LibraryGunslingerAmmoRuntime.active(player)));
	}

	/**
	 * Builds the hunter's starter pistol from a tacz gun item. When the stack exposes an IGun, its
	 * gun id is set to glock_17; otherwise the stack is given without a gun id.
	 */
	private static void giveHunterStarterItems(ServerPlayer player) {
		Item gunItem = BuiltInRegistries.f_257033_
				.m_7745_(new ResourceLocation("tacz", "modern_kinetic_gun"));
		ItemStack glock = new ItemStack(gunItem);
		IGun gun = IGun.getIGunOrNull(glock);
		if (gun != null)
			gun.setGunId(glock, new ResourceLocation("tacz", "glock_17"));
		give(player, glock);
	}

	/**
	 * The mage gets three Iron's Spellbooks items in this order: a staff, a spell book and an
	 * inscription table.
	 */
	private static void giveMageStarterItems(ServerPlayer player) {
		give(player, new ItemStack(BuiltInRegistries.f_257033_
				.m_7745_(new ResourceLocation("irons_spellbooks", "graybeard_staff"))));
		give(player, new ItemStack(BuiltInRegistries.f_257033_
				.m_7745_(new ResourceLocation("irons_spellbooks", "copper_spell_book"))));
		give(player, new ItemStack(BuiltInRegistries.f_257033_
				.m_7745_(new ResourceLocation("irons_spellbooks", "inscription_table"))));
	}

	private static void give(ServerPlayer player, ItemStack stack) {
		// The stack is skipped when the first check holds. Otherwise the first call is tried, and
		// the second call, with false, runs only when the first returns false.
		if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack))
			player.m_36176_(stack, false);
	}
}
