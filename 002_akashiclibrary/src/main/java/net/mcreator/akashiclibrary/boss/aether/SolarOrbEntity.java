/*
 * A hovering orb tied to a boss by UUID and a synched side sign. bind records the boss and places
 * the orb at its orbit spot. Each server tick the orb finds the boss again, goes away if the boss
 * is missing or inactive, if the orb is over 300 ticks old, or if the next spot is unloaded or
 * blocked. Otherwise it sets its position directly and fires on its side's schedule when the
 * controller allows support fire. The overrides that zero velocity and ignore pushes keep that
 * position fixed.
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

/** <p>Light orb bound to a Sun Spirit boss: hovers beside it at ±2.6 and fires at the boss's target; cannot be pushed or moved.</p> */
public final class SolarOrbEntity extends PathfinderMob {
	/**
	 * The side sign picks the orbit offset and the firing phase; it starts at 1.
	 */
	private static final EntityDataAccessor<Integer> SIDE = SynchedEntityData.m_135353_(SolarOrbEntity.class, EntityDataSerializers.f_135028_);
	private UUID boss;

	public SolarOrbEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		m_20242_(true);
		f_21364_ = 0;
	}

	public static AttributeSupplier.Builder attributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40).m_22268_(Attributes.f_22279_, 0).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(SIDE, 1);
	}

	public void bind(Mob mob, int side) {
		this.boss = mob.m_20148_();
		f_19804_.m_135381_(SIDE, side);
		Vec3 at = orbit(mob);
		m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
	}

	public boolean belongs(Mob mob) {
		// Compares against the stored UUID, so an unbound orb belongs to no mob.
		return mob.m_20148_().equals(this.boss);
	}

	private Vec3 orbit(Mob mob) {
		// The local offset is 2.6 sideways per side, 2.8 up with a 0.12 bob over the tick count,
		// and 1.2 along z. It is turned by the boss's yaw and added to the boss's position.
		return mob.m_20182_().m_82549_(new Vec3(f_19804_.m_135370_(SIDE) * 2.6, 2.8 + 0.12 * Math.sin(f_19797_ * 0.12), 1.2).m_82524_((float) Math.toRadians(-mob.m_146908_())));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		m_20242_(true);
		m_20256_(Vec3.f_82478_);
		// Only the server side looks up the boss and fires.
		if (m_9236_().f_46443_) return;
		Entity e = boss == null ? null : ((ServerLevel) m_9236_()).m_8791_(boss);
		if (!(e instanceof Mob mob) || !SunSpiritController.active(mob) || f_19797_ > 300) {
			m_146870_();
			return;
		}
		Vec3 target = orbit(mob);
		// Moves the current box by the step to the new spot, so the collision test checks where
		// the orb is going.
		AABB hit = m_20191_().m_82383_(target.m_82546_(m_20182_()));
		if (!m_9236_().m_46805_(BlockPos.m_274446_(target)) || !m_9236_().m_45756_(this, hit)) {
			m_146870_();
			return;
		}
		m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);

		SunSpiritController controller = ((SunSpiritAccess) mob).akashic$sunController();
		LivingEntity enemy = mob.m_5448_();
		if (!controller.maySupportFire() || !SunSpiritController.enemy(mob, enemy)) return;
		// fires every 30 ticks after tick 18; the two sides are offset by 15 ticks
		if (f_19797_ < 18) return;
		// Example: a side below 0 fires at ticks 30, 60 and so on. Otherwise the offset of 15
		// gives ticks 45, 75 and so on, since tick 15 falls before the tick-18 gate.
		int offset = this.f_19804_.m_135370_(SIDE) < 0 ? 0 : 15;
		// Fires from 0.35 above the orb toward the center of the enemy's box, with a speed
		// argument of 3.4.
		if ((f_19797_ + offset) % 30 == 0) SunSpiritProjectile.fire(mob, m_20182_().m_82520_(0, 0.35, 0), enemy.m_20191_().m_82399_(), 0, 0, 3.4);
	}

	public void m_7023_(Vec3 velocity) {
		m_20256_(Vec3.f_82478_);
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public void m_5997_(double x, double y, double z) {
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	public boolean m_6785_(double radius) {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	protected void m_6668_(DamageSource source) {
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// The UUID is written only when set, and read back only when the key exists.
		if (boss != null) tag.m_128362_("Boss", boss);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128403_("Boss")) boss = tag.m_128342_("Boss");
	}
}
