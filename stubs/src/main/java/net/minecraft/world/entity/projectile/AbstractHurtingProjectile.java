// Stand-in for Minecraft 1.20.1 in this project: a projectile pushed by its power each tick (fireballs, skulls).
package net.minecraft.world.entity.projectile;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
	public double f_36813_;
	public double f_36814_;
	public double f_36815_;

	protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
		super(type, level);
	}

	public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double x, double y, double z, Level level) {
		this(type, level);
		this.m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
		this.m_5602_(shooter);
		this.m_20256_(Vec3.f_82478_);
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length != 0.0D) {
			this.f_36813_ = x / length * 0.1D;
			this.f_36814_ = y / length * 0.1D;
			this.f_36815_ = z / length * 0.1D;
		}
	}

	/** Checks what it would hit, moves by its motion, then adds its power to the motion with drag. */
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
		// Drag is always 0.95 in this stub, while Minecraft uses 0.8 in water and discards the
		// projectile once its owner has been removed.
		this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95D));
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}
}
