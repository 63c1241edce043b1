/*
 * Reads a player's advancement bonus for one stat id as a count that callers add on top of
 * invested points.
 */
package net.mcreator.akashiclibrary.advancement;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Stat points earned from advancements, kept per stat id in the compound KEY of the player's
 * persistent data (kept across death by LibraryProgressPersistence). They count on top of the
 * invested points and are not taken from the ability point pool.
 */
public final class AdvancementRewards {
	public static final String KEY = "akashic_advancement_rewards_v1";

	private AdvancementRewards() {
	}

	/** 0 for a missing player, stat or entry; never negative. */
	public static int stat(Player player, String statId) {
		if (player == null || statId == null)
			return 0;
		CompoundTag rewards = player.getPersistentData().m_128469_(KEY);
		// Math.max turns a stored -3 into 0, so a bad tag can never pull a stat below its invested
		// points.
		return Math.max(0, rewards.m_128451_(statId));
	}
}
