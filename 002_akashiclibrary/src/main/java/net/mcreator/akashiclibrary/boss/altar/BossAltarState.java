/*
 * Per-level saved data that tracks boss encounters by boss UUID, in insertion order. start records
 * an active encounter whose deadline comes from BossAltarLifetime. finish, or an expired deadline
 * seen by blocked, turns it into an inactive cooldown that lasts COOLDOWN ticks. blocked also
 * drops cooldowns that have ended and reports ACTIVE or COOLDOWN for encounters of the same kind
 * nearby. Each change marks the data dirty, so it is saved under akashic_biome_altars.
 */
package net.mcreator.akashiclibrary.boss.altar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class BossAltarState extends SavedData {
	public static final long COOLDOWN = 6000L;
	public static final double LOCK_RADIUS = 128.0D;

	public record Encounter(UUID boss, BlockPos origin, String kind, boolean active, long until) {
	}

	private final Map<UUID, Encounter> encounters = new LinkedHashMap<>();

	public static BossAltarState get(ServerLevel level) {
		return level.m_8895_().m_164861_(BossAltarState::load, BossAltarState::new, "akashic_biome_altars");
	}

	public static BossAltarState load(CompoundTag tag) {
		BossAltarState state = new BossAltarState();
		// Type 10 selects a list of compound tags. Entries without a Boss UUID are skipped.
		ListTag list = tag.m_128437_("Encounters", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag entry = list.m_128728_(i);
			if (entry.m_128403_("Boss")) {
				UUID boss = entry.m_128342_("Boss");
				state.encounters.put(boss, new Encounter(boss, BlockPos.m_122022_(entry.m_128454_("Origin")), entry.m_128461_("Kind"), entry.m_128471_("Active"), entry.m_128454_("Until")));
			}
		}
		return state;
	}

	public BossAltarSummoning.Result blocked(BlockPos pos, BossAltarKind kind, long now) {
		for (Map.Entry<UUID, Encounter> entry : encounters.entrySet()) {
			var e = entry.getValue();
			// An expired active encounter starts its cooldown from its deadline, not from now. For
			// example, a deadline of 18000 checked at 20000 gives a cooldown until 24000. An until
			// of 0 never expires this way.
			if (e.active && e.until > 0L && now >= e.until) {
				entry.setValue(new Encounter(e.boss, e.origin, e.kind, false, e.until + COOLDOWN));
				m_77762_();
			}
		}
		// Inactive encounters are removed once their cooldown end is at or before now.
		if (encounters.values().removeIf(entry -> !entry.active && entry.until <= now))
			m_77762_();

		boolean cooling = false;
		for (Encounter entry : encounters.values()) {
			// The squared horizontal distance is compared with 128² = 16384. An offset of (100,
			// 80) gives 16400, which is not locked. A nearby active encounter wins over any
			// cooldown.
			if (entry.kind.equals(kind.id) && horizontalDistance(pos, entry.origin) <= LOCK_RADIUS * LOCK_RADIUS) {
				if (entry.active)
					return BossAltarSummoning.Result.ACTIVE;
				cooling = true;
			}
		}
		return cooling ? BossAltarSummoning.Result.COOLDOWN : null;
	}

	private static double horizontalDistance(BlockPos a, BlockPos b) {
		double x = (double) a.m_123341_() - b.m_123341_();
		double z = (double) a.m_123343_() - b.m_123343_();
		return x * x + z * z;
	}

	public void start(UUID boss, BlockPos origin, BossAltarKind kind, long now) {
		encounters.put(boss, new Encounter(boss, origin.m_7949_(), kind.id, true, BossAltarLifetime.deadline(now)));
		m_77762_();
	}

	/**
	 * Only an active encounter is changed. Calling this again, or for an unknown boss, does
	 * nothing.
	 */
	public void finish(UUID boss, long now) {
		Encounter entry = encounters.get(boss);
		if (entry != null && entry.active) {
			encounters.put(boss, new Encounter(boss, entry.origin, entry.kind, false, now + COOLDOWN));
			m_77762_();
		}
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		var list = new ListTag();
		for (Encounter entry : encounters.values()) {
			var item = new CompoundTag();
			item.m_128362_("Boss", entry.boss);
			// The origin is stored as a packed long and read back with BlockPos.m_122022_ in load.
			item.m_128356_("Origin", entry.origin.m_121878_());
			item.m_128359_("Kind", entry.kind);
			item.m_128379_("Active", entry.active);
			item.m_128356_("Until", entry.until);
			list.add(item);
		}
		tag.m_128365_("Encounters", list);
		return tag;
	}
}
