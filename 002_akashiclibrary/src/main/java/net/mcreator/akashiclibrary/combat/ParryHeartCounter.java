/*
 * Runs one ordinary attack of the player on the attacker as a parry's counter. While the attack
 * runs, a thread-local flag marks the player, so attacking lets other code tell this attack from a
 * normal one. The flag also refuses any counter started while another is in progress on the same
 * thread.
 */
package net.mcreator.akashiclibrary.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The automatic counter of a Parry Heart parry: one ordinary attack of the player on the
 * attacker, made while the flag is up so that the attack mixin gives it full strength, keeps the
 * player's own attack charge and leaves out the sweep. Never at allies, the player's own pets or
 * the player, and never from inside another counter.
 */
public final class ParryHeartCounter {
	/**
	 * Holds the player whose counter is currently running on this thread, or nothing outside a
	 * counter.
	 */
	private static final ThreadLocal<Player> ATTACKING = new ThreadLocal<>();

	private ParryHeartCounter() {
	}

	public static boolean attacking(Player player) {
		return player != null && ATTACKING.get() == player;
	}

	public static boolean counter(ServerPlayer player, Entity attacker) {
		// Any value in ATTACKING refuses the counter, even one set for a different player, so a
		// counter can never start another. Allies by m_7307_, the player's own ownable pets and
		// the player are never targets.
		if (ATTACKING.get() != null || !ParryHeart.active(player) || !(attacker instanceof LivingEntity target)
				|| target == player || !target.m_6084_() || !player.m_6084_() || player.m_7307_(target)
				|| target instanceof OwnableEntity own && own.m_269323_() == player)
			return false;
		ATTACKING.set(player);
		// The finally clears the flag even if the attack throws. Without it every later counter on
		// this thread would be refused.
		try {
			player.m_5706_(target);
		} finally {
			ATTACKING.remove();
		}
		return true;
	}
}
