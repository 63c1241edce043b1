/*
 * Keeps a saved, per-player death counter for the server and pushes each newly counted death to
 * bosses that carry timer state. confirmedDeath raises the counter, marks the data dirty, then
 * sweeps all entities in every level and re-checks those with timer state. Those checks compare
 * rosters against serial.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Durable per-player death serial consulted by every active boss's party roster.
 *
 * <p>A confirmed death raises the player's serial; rosters compare it with the value stored when
 * the player joined.</p>
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BossPartyDeaths extends SavedData {
	private final Map<UUID, Long> serials = new HashMap<>();
	/**
	 * A ServerPlayer instance is counted at most once, and the set is cleared when the server
	 * stops.
	 */
	private static final Set<ServerPlayer> RECORDED = Collections.newSetFromMap(new WeakHashMap<>());

	public static BossPartyDeaths get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(BossPartyDeaths::load, BossPartyDeaths::new, "akashic_boss_party_deaths");
	}

	public long serial(UUID player) {
		// An unknown player reads as 0, the same value stored for them on joining.
		return serials.getOrDefault(player, 0L);
	}

	public static BossPartyDeaths load(CompoundTag tag) {
		BossPartyDeaths result = new BossPartyDeaths();
		for (String key : tag.m_128431_()) {
			try {
				// Negative saved values are raised to zero, and keys that are not UUIDs are
				// dropped.
				result.serials.put(UUID.fromString(key), Math.max(0L, tag.m_128454_(key)));
			} catch (IllegalArgumentException ignored) {
			}
		}
		return result;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		serials.forEach((player, count) -> tag.m_128356_(player.toString(), count));
		return tag;
	}

	public static void confirmedDeath(ServerPlayer player) {
		// Fake, spectating and creative-state players are skipped, as are all deaths while the
		// timer is disabled.
		if (!(player instanceof FakePlayer) && !player.m_5833_() && !player.m_7500_() && BossCombatTimer.ENABLED.get() && RECORDED.add(player)) {
			BossPartyDeaths data = get(player.f_8924_);
			data.serials.merge(player.m_20148_(), 1L, Long::sum);
			data.m_77762_();
			for (ServerLevel level : player.f_8924_.m_129785_()) {
				for (Entity entity : level.m_8583_()) {
					if (entity instanceof LivingEntity boss && boss.getPersistentData().m_128441_("akashic_boss_combat_timer"))
						BossCombatTimer.checkPartyDeaths(boss);
				}
			}
		}
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		RECORDED.clear();
	}
}
