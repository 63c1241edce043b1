/*
 * Turns a confirmed parry into its Parry Heart rewards. Plain guards return at once. The origin
 * falls back to the event's damage source when none is given, then a stack and a counter are
 * requested as the flags allow. Both calls check that Parry Heart is active themselves, so this
 * class never checks the buff.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * What a player gains from a parry: a Parry Heart stack and the Parry Heart counter on the
 * attacker (both only while Parry Heart is ON).
 */
public final class ParryRecovery {
	private ParryRecovery() {
	}

	/**
	 * @param parried a real parry (not a plain guard)
	 * @param stack   the parry may add a Parry Heart stack
	 * @param counter the parry may answer with the Parry Heart counter
	 */
	public static void onGuard(ServerPlayer player, LivingAttackEvent event, boolean parried, boolean stack,
			boolean counter, DamageSource source) {
		onGuard(player, event, parried, stack, counter, GuardDamageRules.origin(source));
	}

	/** A null origin falls back to the origin of the event's own damage. */
	public static void onGuard(ServerPlayer player, LivingAttackEvent event, boolean parried, boolean stack,
			boolean counter, Entity origin) {
		// A guard that was not a parry gets no stack and no counter.
		if (!parried)
			return;
		// The event may be null when the caller has no damage event, and then a null origin stays
		// null.
		if (origin == null && event != null)
			origin = GuardDamageRules.origin(event.getSource());
		if (stack)
			ParryHeart.parried(player);
		// Without an origin there is no one to counter, but the stack above is still granted.
		if (counter && origin != null)
			ParryHeartCounter.counter(player, origin);
	}
}
