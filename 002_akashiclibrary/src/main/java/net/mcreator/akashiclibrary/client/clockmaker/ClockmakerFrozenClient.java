/*
 * Tracks mobs frozen by a time stop on the client, keyed by entity id, with an expiry computed
 * from the level time at receipt. Each receive replaces the whole set, and the map is cleared
 * whenever the client level object changes. frozen validates an entry against liveness, expiry and
 * UUID, dropping stale ones, and skipTick uses it to hold the mob at its recorded position and
 * rotation.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class ClockmakerFrozenClient {
	/**
	 * until is the level time at which the freeze ends.
	 */
	private record Entry(CompoundTag data, long until) {}

	private static ClientLevel level;
	private static final Map<Integer, Entry> FROZEN = new HashMap<>();

	private static void reset() {
		ClientLevel current = Minecraft.m_91087_().f_91073_;
		if (current == level)
			return;

		level = current;
		FROZEN.clear();
	}

	public static void receive(CompoundTag data) {
		reset();
		if (level == null || !data.m_128461_("Dimension").equals(level.m_46472_().m_135782_().toString()))
			return;

		// Each packet replaces the previous set; only entries with a UUID and positive Ticks are
		// kept. Ticks 40 at level time 1000 gives until 1040.
		FROZEN.clear();
		ListTag list = data.m_128437_("Frozen", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag tag = list.m_128728_(i);
			if (tag.m_128403_("UUID") && tag.m_128451_("Ticks") > 0)
				FROZEN.put(tag.m_128451_("Id"), new Entry(tag, level.m_46467_() + tag.m_128451_("Ticks")));
		}
	}

	public static boolean frozen(Entity entity) {
		reset();
		// Only living Mob instances in the cached level can be frozen.
		if (level == null || entity.m_9236_() != level || !(entity instanceof Mob mob) || !mob.m_6084_())
			return false;

		Entry entry = FROZEN.get(entity.m_19879_());
		if (entry == null)
			return false;
		// Expired entries or reused entity ids are dropped.
		if (level.m_46467_() >= entry.until || !entity.m_20148_().equals(entry.data.m_128342_("UUID"))) {
			FROZEN.remove(entity.m_19879_());
			return false;
		}
		return true;
	}

	// Pins a frozen mob to its recorded position and rotation instead of ticking it.
	public static boolean skipTick(Entity entity) {
		if (!frozen(entity))
			return false;

		Mob mob = (Mob) entity;
		// The entry is present because frozen just returned true for this id.
		CompoundTag data = FROZEN.get(entity.m_19879_()).data;
		mob.m_6034_(data.m_128459_("X"), data.m_128459_("Y"), data.m_128459_("Z"));
		mob.m_20256_(Vec3.f_82478_);
		mob.m_146922_(data.m_128457_("Yaw"));
		mob.m_146926_(data.m_128457_("Pitch"));
		mob.f_20883_ = mob.f_20884_ = data.m_128457_("Body");
		mob.f_20885_ = mob.f_20886_ = data.m_128457_("Head");
		mob.m_146867_();
		// These two counters still count down toward zero while frozen.
		if (mob.f_20916_ > 0)
			mob.f_20916_--;
		if (mob.f_19802_ > 0)
			mob.f_19802_--;
		// true tells the caller the normal tick was replaced.
		return true;
	}

	private ClockmakerFrozenClient() {}
}
