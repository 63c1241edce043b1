/*
 * Places the parry sparks and sends them through ServerLevel so nearby players see them. The
 * DamageSource overload fills a missing contact point from the source position, then resolves the
 * attacker via GuardDamageRules.origin. The entity overload picks the burst point and spawns two
 * particle kinds. point pulls any far position in to a spot close to the player's chest.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The sparks of a parry, sent to everyone in range. They burst at the contact point; without one,
 * halfway between the player's chest and the attacker, or just in front of the player.
 */
public final class ParryImpact {
	private ParryImpact() {
	}

	public static void emit(ServerPlayer player, DamageSource source, Vec3 contact) {
		// A contact point passed in is kept, and only a missing one is derived from the source
		// position.
		if (contact == null && source != null && source.m_7270_() != null)
			contact = point(player, source.m_7270_());
		emit(player, GuardDamageRules.origin(source), contact);
	}

	public static void emit(ServerPlayer player, Entity attacker, Vec3 contact) {
		if (!(player.m_9236_() instanceof ServerLevel level))
			return;
		// Fallback order: the given contact, then a point toward the attacker's box centre, then
		// 0.8 blocks ahead of the eyes along the look.
		Vec3 at = contact != null ? contact
				: attacker != null && attacker != player ? point(player, attacker.m_20191_().m_82399_())
				: player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.8D));
		level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_, 12, 0.15D, 0.15D, 0.15D, 0.35D);
		level.m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
	}

	/**
	 * The chest is taken at 0.6 of m_20206_ above the position. A source 10 blocks away gives
	 * min(0.9, 5) = 0.9 blocks out, and one 1 block away gives 0.5.
	 */
	private static Vec3 point(ServerPlayer player, Vec3 from) {
		Vec3 chest = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.6D, 0.0D);
		Vec3 toward = from.m_82546_(chest);
		double length = toward.m_82553_();
		// At most 0.9 blocks out from the chest, so a far shooter's sparks stay at the player.
		return length < 1.0E-6 ? chest : chest.m_82549_(toward.m_82490_(Math.min(0.9D, length / 2.0D) / length));
	}
}
