/*
 * Keeps, for each client player, the tick on that player's own counter at which the guard pose
 * ends. start sets that tick, attackStarted clears it, and progress reads it and drops it once it
 * has passed.
 */
package net.mcreator.akashiclibrary.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

/**
 * The raised-guard pose of a player who pressed the parry key. It lasts POSE_TICKS of the
 * player's own age, and ends at once when a Better Combat attack animation starts for that player,
 * so the swing is never drawn from inside the guard.
 */
public final class ParrySkeletalAnimation {
	public static final int POSE_TICKS = 10;
	/**
	 * Weak keys let a player entity that is no longer referenced fall out of the map.
	 */
	private static final Map<AbstractClientPlayer, Integer> UNTIL = new WeakHashMap<>();

	private ParrySkeletalAnimation() {
	}

	public static void start(AbstractClientPlayer player) {
		UNTIL.put(player, player.f_19797_ + POSE_TICKS);
	}

	public static void attackStarted(AbstractClientPlayer player) {
		UNTIL.remove(player);
	}

	/** How far into the pose the player is, 0 to 1, or -1 when not posing. */
	public static float progress(AbstractClientPlayer player, float partialTick) {
		Integer until = UNTIL.get(player);
		if (until == null)
			return -1.0F;
		// Example: a pose started at tick 100 ends at 110; at tick 104 with partialTick 0.5, left
		// is 5.5 and progress is 1 - 5.5/10 = 0.45.
		float left = until - (player.f_19797_ + partialTick);
		if (left <= 0.0F) {
			UNTIL.remove(player);
			return -1.0F;
		}
		return 1.0F - left / POSE_TICKS;
	}
}
