/*
 * Keeps a support mob stationed beside a queen Mob and fires light bolts at her enemy. bind stores
 * the queen's UUID, her synced id and a side, then places the mob at the offset. Each server pass
 * of m_8119_ finds the queen by UUID, checks her state and the space at the target spot, and moves
 * straight there instead of using velocity. It then faces the queen's enemy and fires on a cadence
 * staggered by side. The UUID is saved under "Queen" so the link survives a save and load.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Server-authoritative support anchored to the queen. */
public final class ValkyrieCrossbow extends PathfinderMob {
	/**
	 * bind writes the queen's m_19879_ into OWNER, which starts at -1. SIDE starts at 1, and its
	 * sign picks the mirror side and the firing phase.
	 */
	private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(ValkyrieCrossbow.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> SIDE = SynchedEntityData.m_135353_(ValkyrieCrossbow.class, EntityDataSerializers.f_135028_);
	/**
	 * Stays null until bind or a load that finds "Queen". While null, the next server pass of
	 * m_8119_ calls m_146870_.
	 */
	private UUID ownerUuid;

	public ValkyrieCrossbow(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		m_20242_(true);
		f_21364_ = 0;
	}

	public static AttributeSupplier.Builder attributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22279_, 0.0D);
	}

	@Override protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(OWNER, -1);
		f_19804_.m_135372_(SIDE, 1);
	}

	/**
	 * SIDE must be written before offset runs, because offset reads SIDE to choose the lateral
	 * direction.
	 */
	public void bind(Mob queen, int side) {
		ownerUuid = queen.m_20148_();
		f_19804_.m_135381_(OWNER, queen.m_19879_());
		f_19804_.m_135381_(SIDE, side);
		Vec3 start = offset(queen);
		m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
	}

	/**
	 * Returns false while unbound, since equals(null) is false.
	 */
	public boolean belongs(Mob queen) { return queen.m_20148_().equals(ownerUuid); }

	/**
	 * Rotates a local offset of side*1.65 across and 1.6 along by the queen's yaw, with a height
	 * of 1.9 plus a 0.1 bob whose phase depends on side. For example, yaw 0 and side 1 give x
	 * +1.65 and z +1.6, and side -1 moves x to -1.65.
	 */
	private Vec3 offset(Mob queen) {
		double yaw = Math.toRadians(queen.m_146908_());
		double side = f_19804_.m_135370_(SIDE);
		return queen.m_20182_().m_82520_(Math.cos(yaw) * side * 1.65 - Math.sin(yaw) * 1.6, 1.9 + 0.1 * Math.sin(f_19797_ * 0.12 + side),
				Math.sin(yaw) * side * 1.65 + Math.cos(yaw) * 1.6);
	}

	@Override public void m_8119_() {
		super.m_8119_();
		m_20242_(true);
		m_20256_(Vec3.f_82478_);
		// Everything below runs only on the server, which is what makes the ServerLevel cast
		// valid.
		if (m_9236_().f_46443_) return;
		Entity owner = ownerUuid == null ? null : ((ServerLevel) m_9236_()).m_8791_(ownerUuid);
		if (!(owner instanceof Mob queen) || !ValkyrieQueenController.active(queen) || f_19797_ > 300) { m_146870_(); return; }
		Vec3 target = offset(queen);
		// Shifting the current box by the displacement to the target gives the box the mob would
		// occupy at the target.
		AABB probe = m_20191_().m_82383_(target.m_82546_(m_20182_()));
		// Only follow the queen into loaded, unobstructed space
		if (!m_9236_().m_46805_(BlockPos.m_274446_(target)) || !m_9236_().m_45756_(this, probe)) { m_146870_(); return; }
		m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
		LivingEntity enemy = queen.m_5448_();
		// When the enemy check fails, the mob keeps following but does not aim or fire.
		if (!ValkyrieQueenController.enemy(queen, enemy)) return;
		Vec3 aim = enemy.m_20191_().m_82399_();
		Vec3 d = aim.m_82546_(m_20182_());
		// Yaw is atan2(-dx, dz) in degrees. An enemy straight along +z gives 0, and one along +x
		// gives -90. Pitch is the negated elevation angle.
		m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
		f_20883_ = f_20885_ = m_146908_();
		m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, d.m_165924_())));
		// Fires only once f_19797_ is at least 20. A negative side fires at 30, 60 and so on, and
		// a positive side at 45, 75 and so on, so two crossbows on opposite sides alternate every
		// 15.
		if (f_19797_ >= 20 && (f_19797_ + (f_19804_.m_135370_(SIDE) < 0 ? 0 : 15)) % 30 == 0)
			ValkyrieLightBolt.fire(queen, m_20182_().m_82520_(0, 0.25, 0), aim, "crossbowBolt", ValkyrieQueenRules.SUPPORT);
	}

	/**
	 * These overrides return false or do nothing, so pushes and motion input have no effect.
	 * m_7023_ also zeroes velocity.
	 */
	protected void m_6668_(DamageSource source) {}
	@Override public boolean m_6094_() { return false; }
	@Override public void m_5997_(double x, double y, double z) {}
	@Override public boolean m_5829_() { return false; }
	public boolean m_6785_(double distance) { return false; }
	public void m_7023_(Vec3 movement) { m_20256_(Vec3.f_82478_); }
	protected boolean m_6125_() { return false; }
	@Override public boolean m_142391_() { return false; }

	@Override public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		if (ownerUuid != null) tag.m_128362_("Queen", ownerUuid);
	}

	@Override public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128403_("Queen")) ownerUuid = tag.m_128342_("Queen");
	}
}
