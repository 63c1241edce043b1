// Stand-in for Minecraft 1.20.1 in this project: a thrown projectile that flies by its motion, falls and hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		super(type, level);
	}

	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
		this(type, level);
		this.m_6034_(x, y, z);
	}

	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
		this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
		this.m_5602_(shooter);
	}

	/** Moves by the motion after checking what it would hit; drag 0.99 and gravity per tick. */
	@Override
	public void m_8119_() {
		super.m_8119_();
		HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
		if (hit.m_6662_() != HitResult.Type.MISS && !net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, hit))
			this.m_6532_(hit);
		if (this.m_213877_())
			return;
		Vec3 motion = this.m_20184_();
		this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
		// Drag stays 0.99 in water here, while Minecraft uses 0.8 there.
		motion = motion.m_82490_(0.99D);
		if (!this.m_20068_())
			motion = motion.m_82492_(0.0D, this.m_7139_(), 0.0D);
		this.m_20256_(motion);
	}

	protected float m_7139_() {
		return 0.03F;
	}
}
