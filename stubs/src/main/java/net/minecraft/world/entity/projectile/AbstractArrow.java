// Stand-in for Minecraft 1.20.1 in this project: an arrow (base damage, crit, pierce, pickup) that flies, falls and hurts what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
	public boolean f_36703_;
	public int f_36706_;
	public Pickup f_36705_ = Pickup.DISALLOWED;
	private double baseDamage = 2.0D;
	private boolean critArrow;
	private boolean noPhysics;
	private byte pierceLevel;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
		this(type, level);
		this.m_6034_(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
		this.m_5602_(shooter);
		if (shooter instanceof net.minecraft.world.entity.player.Player)
			this.f_36705_ = Pickup.ALLOWED;
	}

	public double m_36789_() {
		return baseDamage;
	}

	public void m_36781_(double damage) {
		this.baseDamage = damage;
	}

	public boolean m_36792_() {
		return critArrow;
	}

	public byte m_36796_() {
		return pierceLevel;
	}

	public void m_36767_(byte level) {
		this.pierceLevel = level;
	}

	public boolean m_36797_() {
		return noPhysics;
	}

	protected abstract ItemStack m_7941_();

	/** Whether the player may pick this arrow up (by the pickup rule), adding its item to the inventory. */
	protected boolean m_142470_(net.minecraft.world.entity.player.Player player) {
		return switch (f_36705_) {
		case ALLOWED -> player.m_150109_().m_36054_(this.m_7941_());
		case CREATIVE_ONLY -> player.m_7500_();
		default -> false;
		};
	}

	/** Flies by its motion (drag 0.99, gravity 0.05) until it hits something; stuck arrows stay put. */
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (f_36706_ > 0)
			f_36706_--;
		// Minecraft also counts a stuck arrow's time in the ground and despawns it, and lets it
		// fall again once its block is gone; this stub only stops here.
		if (f_36703_)
			return;
		if (!noPhysics) {
			HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
			if (hit.m_6662_() != HitResult.Type.MISS) {
				ProjectileImpactEvent impact = new ProjectileImpactEvent(this, hit);
				// Cancelled, or let through the entity it met (SKIP_ENTITY): no hit this tick.
				if (!MinecraftForge.EVENT_BUS.post(impact) && !(hit.m_6662_() == HitResult.Type.ENTITY
						&& impact.getImpactResult() == ProjectileImpactEvent.ImpactResult.SKIP_ENTITY))
					this.m_6532_(hit);
			}
			if (this.m_213877_() || f_36703_)
				return;
		}
		Vec3 motion = this.m_20184_();
		this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
		// Drag stays 0.99 even in water here, while Minecraft slows an arrow in water by its water
		// inertia of 0.6.
		motion = motion.m_82490_(0.99D);
		if (!this.m_20068_() && !noPhysics)
			motion = motion.m_82492_(0.0D, 0.05D, 0.0D);
		this.m_20256_(motion);
	}

	/** Hurts the entity by base damage times speed (plus a crit bonus), then goes away unless it still pierces. */
	@Override
	protected void m_5790_(EntityHitResult result) {
		Entity target = result.m_82443_();
		double speed = this.m_20184_().m_82553_();
		int damage = (int) Math.ceil(Math.max(0.0D, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
		if (critArrow)
			damage = (int) Math.min((long) this.f_19796_.m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
		Entity owner = this.m_19749_();
		DamageSource source = new DamageSource(this.m_9236_().m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_)
				.m_246971_(DamageTypes.f_268739_), this, owner == null ? this : owner);
		if (target.m_6469_(source, (float) damage)) {
			if (owner instanceof LivingEntity living)
				living.m_21335_(target);
			// Here the pierce level counts down per hit, while Minecraft keeps it fixed, remembers
			// the entities it has pierced, skips them and stops after level plus one.
			if (pierceLevel <= 0)
				this.m_146870_();
			else
				pierceLevel--;
		} else {
			this.m_20256_(this.m_20184_().m_82490_(-0.1D));
		}
	}

	@Override
	protected void m_8060_(BlockHitResult result) {
		this.m_146884_(result.m_82450_());
		this.m_20256_(Vec3.f_82478_);
		// In Minecraft, striking a block also clears the crit flag and sets the pierce level to 0;
		// here both stay as they were.
		this.f_36703_ = true;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("inGround", f_36703_);
		tag.m_128347_("damage", baseDamage);
		tag.m_128379_("crit", critArrow);
		tag.m_128344_("PierceLevel", pierceLevel);
		tag.m_128344_("pickup", (byte) f_36705_.ordinal());
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.f_36703_ = tag.m_128471_("inGround");
		if (tag.m_128425_("damage", 99))
			this.baseDamage = tag.m_128459_("damage");
		this.critArrow = tag.m_128471_("crit");
		this.pierceLevel = tag.m_128445_("PierceLevel");
		this.f_36705_ = Pickup.values()[Math.floorMod(tag.m_128445_("pickup"), Pickup.values().length)];
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
