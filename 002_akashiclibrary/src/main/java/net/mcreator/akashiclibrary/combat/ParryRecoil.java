/*
 * Pushes a living attacker that lies within REACH of the player away from the player after a
 * parry. The DamageSource overload resolves the attacker through GuardDamageRules.origin and
 * delegates. Dead entities, the player and anything beyond REACH are left in place.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** A parry throws a nearby attacker back, away from the player. Distant shooters are not moved. */
public final class ParryRecoil {
	public static final double STRENGTH = 0.8D;
	public static final double REACH = 6.0D;

	private ParryRecoil() {
	}

	public static void apply(ServerPlayer player, DamageSource source) {
		apply(player, GuardDamageRules.origin(source));
	}

	public static void apply(ServerPlayer player, Entity attacker) {
		// m_20280_ is compared against REACH squared (36), so anything more than 6 blocks away is
		// skipped.
		if (!(attacker instanceof LivingEntity living) || attacker == player || !living.m_6084_()
				|| living.m_20280_(player) > REACH * REACH)
			return;
		// knockback pushes away from the given direction, so the player-minus-attacker offset
		// sends the attacker back.
		double dx = player.m_20185_() - living.m_20185_();
		double dz = player.m_20189_() - living.m_20189_();
		// When both stand on the same horizontal spot the offset has no direction, so the negated
		// look is used in its place.
		if (dx * dx + dz * dz < 1.0E-8) {
			dx = -player.m_20154_().f_82479_;
			dz = -player.m_20154_().f_82481_;
		}
		living.m_147240_(STRENGTH, dx, dz);
		living.f_19864_ = true;
	}
}
