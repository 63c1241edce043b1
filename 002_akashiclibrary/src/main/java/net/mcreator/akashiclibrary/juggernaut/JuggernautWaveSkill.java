/*
 * Runs a heavy sword-wave cast for players in juggernaut combat mode. request checks guards,
 * cooldown and mana, spends the mana, stores the next-ready tick under READY and records a Cast
 * keyed by the player's UUID, then broadcasts a start state. The server tick handler fires the
 * heavy wave once per cast and later drops the cast, cancelling it early if the player, level,
 * held stack or held token changes. launched and ended only build and broadcast phase 2 and 3
 * states for a given wave UUID, while cancel and server stop clear pending casts.
 */
package net.mcreator.akashiclibrary.juggernaut;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.mcreator.akashiclibrary.spell.LibrarySwordWaveRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class JuggernautWaveSkill {
	/**
	 * Persistent-data key for the tick at which the wave may next be used; request writes now +
	 * 60.
	 */
	public static final String READY = "akashic_juggernaut_wave_ready";
	/**
	 * Pending casts by player UUID, so busy is just a presence check; entries leave on cancel, on
	 * a failed validity check, or 20 ticks after the start.
	 */
	private static final Map<UUID, Cast> CASTS = new HashMap<>();

	/**
	 * Snapshot taken at request time so the tick handler can detect any change before the wave
	 * fires.
	 */
	private static final class Cast {
		final ServerPlayer player;
		final ServerLevel level;
		final ItemStack weapon;
		final String token;
		final long start;
		final float damage;
		boolean launched;

		Cast(ServerPlayer player, float damage) {
			this.player = player;
			level = player.m_284548_();
			weapon = player.m_21205_();
			// request only builds a Cast after validPlayer passes, and its marked check requires
			// this token to be non-empty.
			token = weapon.m_41783_().m_128461_("AkashicJuggernautHeld");
			start = level.m_46467_();
			this.damage = damage;
		}

		/**
		 * The weapon is compared by identity, so switching to any other stack, even an equal copy,
		 * cancels the cast; the held token must also be unchanged.
		 */
		boolean valid() {
			return validPlayer(player)
					&& player.m_9236_() == level
					&& player.m_21205_() == weapon
					&& token.equals(weapon.m_41783_().m_128461_("AkashicJuggernautHeld"));
		}
	}

	/**
	 * Shared gate for starting and continuing a cast: besides the player-state checks it needs an
	 * active juggernaut level above zero, active juggernaut runtime and a marked held weapon.
	 */
	private static boolean validPlayer(ServerPlayer player) {
		return player.m_6084_()
				&& !player.m_213877_()
				&& !player.m_5833_()
				&& !player.m_5803_()
				&& !player.m_6117_()
				&& player.f_8906_.m_6198_()
				&& player.f_36096_ == player.f_36095_
				&& LibraryJuggernautRuntime.activeLevel(player) > 0
				&& JuggernautRuntime.active(player)
				&& JuggernautWeapons.marked(player.m_21205_());
	}

	public static boolean busy(ServerPlayer player) {
		return CASTS.containsKey(player.m_20148_());
	}

	public static long ready(ServerPlayer player) {
		return player.getPersistentData().m_128454_(READY);
	}

	// phase: 1 start, 2 launched, 3 ended, 4 cancelled, 5 rejected
	private static CompoundTag effect(ServerPlayer player, int phase) {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Player", player.m_20148_());
		tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		tag.m_128405_("WaveFx", phase);
		tag.m_128356_("WaveReady", ready(player));
		return tag;
	}

	/**
	 * The same state goes to the caster and to every player tracking them, so all of them see the
	 * effect.
	 */
	private static void broadcast(ServerPlayer player, CompoundTag tag) {
		JuggernautState state = new JuggernautState(tag);
		LibraryNetwork.sendToPlayer(player, state);
		LibraryNetwork.sendToTracking(player, state);
	}

	/**
	 * Rejections go only to the requester, never to trackers; a null message sends the phase 5
	 * state with no text.
	 */
	private static void reject(ServerPlayer player, String message) {
		LibraryNetwork.sendToPlayer(player, new JuggernautState(effect(player, 5)));
		if (message != null)
			player.m_5661_(Component.m_237113_(message), true);
	}

	public static void request(ServerPlayer player) {
		if (JuggernautGuard.holding(player) || JuggernautSlamSkill.busy(player)) {
			reject(player, null);
			return;
		}
		if (!validPlayer(player)) {
			reject(player, "저거너트 전투 모드에서 사용하세요.");
			return;
		}
		// Guard conflicts and cooldown reject silently; only the mode and mana checks show a
		// message.
		long now = player.m_9236_().m_46467_();
		if (busy(player) || JuggernautWaveRules.remaining(now, ready(player)) > 0) {
			reject(player, null);
			return;
		}
		// Damage is double the sword-wave damage and the mana cost is derived from that doubled
		// value, e.g. a base of 5 gives damage 10 and costs manaCost(10).
		float damage = (float) (LibrarySwordWaveRuntime.damage(player) * 2.0);
		float cost = LibrarySwordWaveRuntime.manaCost(damage);
		MagicData magic = MagicData.getPlayerMagicData(player);
		float mana = magic.getMana();
		// NaN, infinite or non-positive damage is rejected here with the same message as too
		// little mana.
		if (!Float.isFinite(damage) || damage <= 0.0F || !Float.isFinite(cost)
				|| !Float.isFinite(mana) || mana < cost) {
			reject(player, "파쇄 검기 · 마나 부족");
			return;
		}
		// The cooldown is set before the cast runs and stays even if the cast is cancelled, e.g.
		// now 1000 gives ready 1060.
		player.getPersistentData().m_128356_(READY, now + 60L);
		// The "akashic_sword_wave" entry is removed only when it equals 1.
		if (player.getPersistentData().m_128451_("akashic_sword_wave") == 1)
			player.getPersistentData().m_128473_("akashic_sword_wave");
		magic.setMana(mana - cost);
		// Syncs mana after spending so the client sees the new value.
		PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
		// cancelPending is only called when the bettercombat mod is loaded.
		if (ModList.get().isLoaded("bettercombat"))
			JuggernautGroundCombat.cancelPending(player);
		// The busy check above ensures no earlier cast is overwritten here.
		CASTS.put(player.m_20148_(), new Cast(player, damage));
		player.m_36334_();
		CompoundTag tag = effect(player, 1);
		tag.m_128356_("WaveStart", now);
		broadcast(player, tag);
	}

	public static void launched(ServerPlayer player, UUID wave, Vec3 origin, Vec3 direction) {
		CompoundTag tag = effect(player, 2);
		tag.m_128362_("Wave", wave);
		tag.m_128356_("WaveStart", player.m_9236_().m_46467_());
		tag.m_128347_("X", origin.f_82479_);
		tag.m_128347_("Y", origin.f_82480_);
		tag.m_128347_("Z", origin.f_82481_);
		tag.m_128347_("DX", direction.f_82479_);
		tag.m_128347_("DY", direction.f_82480_);
		tag.m_128347_("DZ", direction.f_82481_);
		broadcast(player, tag);
	}

	public static void ended(ServerPlayer player, UUID wave) {
		CompoundTag tag = effect(player, 3);
		tag.m_128362_("Wave", wave);
		broadcast(player, tag);
	}

	/**
	 * Broadcasts phase 4 only when a cast was actually pending, so repeated calls send nothing.
	 */
	public static void cancel(ServerPlayer player) {
		if (CASTS.remove(player.m_20148_()) != null)
			broadcast(player, effect(player, 4));
	}

	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) {
		// Handling only the END phase runs the loop once per server tick.
		if (event.phase != TickEvent.Phase.END)
			return;
		Iterator<Cast> iterator = CASTS.values().iterator();
		while (iterator.hasNext()) {
			Cast cast = iterator.next();
			if (!cast.valid()) {
				broadcast(cast.player, effect(cast.player, 4));
				// Removal goes through the iterator because the map is being iterated.
				iterator.remove();
				continue;
			}
			// the wave fires 10 ticks into the cast; the cast is dropped after 20
			long elapsed = cast.level.m_46467_() - cast.start;
			// The launched flag keeps launchHeavy to one call per cast; with start 1000 it fires
			// on the first tick at or after 1010 and the cast is dropped at or after 1020.
			if (!cast.launched && elapsed >= 10L) {
				cast.launched = true;
				LibrarySwordWaveRuntime.launchHeavy(cast.player, cast.damage);
			}
			if (elapsed >= 20L)
				iterator.remove();
		}
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		// The map is static, so it is cleared to keep casts from carrying over into a later server
		// run in the same process.
		CASTS.clear();
	}

	private JuggernautWaveSkill() {
	}
}
