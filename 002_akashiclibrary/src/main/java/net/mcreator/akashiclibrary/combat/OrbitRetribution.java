/*
 * Fires a box-shaped beam from the player's eyes and damages every qualifying living entity inside
 * it. The damage shot is fixed from the current stack count before ParryHeart.spend clears the
 * stacks. Candidates first come from an enlarged axis-aligned box. A predicate then measures each
 * one's centre along the look and along two perpendicular axes, widening every limit by half the
 * target's larger box extent. Hits are dealt nearest first, after which particles are spread along
 * the beam and a sound plays.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Retribution: spends every Parry Heart stack on one blue laser, 8 x 8 blocks across and 64 long
 * from the eyes along the look. It passes through terrain without breaking it and strikes each
 * enemy in it once, nearest first, with RetributionDamage's shot (stack multiplier, forced crit
 * at 10). The caster, allies and the caster's pets are spared. Usable with Parry Heart OFF.
 */
public final class OrbitRetribution {
	public static final double RANGE = 64.0D;
	public static final double HALF_WIDTH = 4.0D;

	private OrbitRetribution() {
	}

	public static boolean ready(Player player) {
		return player != null && ParryHeart.stacks(player) >= 1;
	}

	/**
	 * Returns false, without spending anything, when there are no stacks, when player.m_6084_()
	 * fails or when the player is not in a ServerLevel.
	 */
	public static boolean cast(ServerPlayer player) {
		if (!ready(player) || !player.m_6084_() || !(player.m_9236_() instanceof ServerLevel level))
			return false;
		// The shot is taken before the stacks are spent, so the multiplier still sees them.
		int stacks = ParryHeart.stacks(player);
		RetributionDamage.Shot shot = RetributionDamage.snapshot(player, stacks);
		ParryHeart.spend(player);
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 end = eye.m_82549_(look.m_82490_(RANGE));
		// Two axes across the beam; a beam pointing straight up or down uses world X as its side.
		Vec3 side = look.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
		side = side.m_82556_() < 1.0E-8 ? new Vec3(1.0D, 0.0D, 0.0D) : side.m_82541_();
		// Crossing side with look gives the third axis, so look, side and up form an orthonormal
		// frame for the checks below.
		Vec3 up = side.m_82537_(look).m_82541_();
		// The box is only a coarse prefilter, grown by 2 blocks beyond the half width. The exact
		// beam test is the predicate.
		AABB area = new AABB(eye, end).m_82400_(HALF_WIDTH + 2.0D);
		final Vec3 right = side;
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, target -> {
			if (target == player || !target.m_6084_() || player.m_7307_(target)
					|| target instanceof OwnableEntity own && own.m_269323_() == player)
				return false;
			Vec3 offset = target.m_20191_().m_82399_().m_82546_(eye);
			double along = offset.m_82526_(look);
			// Half the larger box extent lets a large entity whose centre lies just outside the
			// beam still count. With extents 1 and 3 the reach is 1.5.
			double reach = Math.max(target.m_20191_().m_82362_(), target.m_20191_().m_82376_()) / 2.0D;
			// A target counts when its centre lies from -reach to RANGE + reach along the look,
			// and within HALF_WIDTH + reach on both cross axes.
			return along >= -reach && along <= RANGE + reach
					&& Math.abs(offset.m_82526_(right)) <= HALF_WIDTH + reach
					&& Math.abs(offset.m_82526_(up)) <= HALF_WIDTH + reach;
		});
		// Sorts ascending by m_20280_ against the player, which gives the nearest-first order in
		// which the hits land.
		targets.sort(Comparator.comparingDouble(target -> target.m_20280_(player)));
		// player.m_6084_() is checked again before each hit, so the loop stops damaging once it
		// fails partway through.
		for (LivingEntity target : targets)
			if (player.m_6084_())
				RetributionDamage.hit(player, target, shot);
		// 33 particle points run from the eye to the far end inclusive, one every 2 blocks (64 /
		// 32).
		for (int i = 0; i <= 32; i++) {
			Vec3 at = eye.m_82549_(look.m_82490_(RANGE * i / 32.0D));
			level.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 6, 1.2D, 1.2D, 1.2D, 0.0D);
		}
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.2F, 0.6F);
		return true;
	}
}
