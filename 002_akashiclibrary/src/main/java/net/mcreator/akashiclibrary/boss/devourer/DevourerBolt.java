/*
 * Moves a Devourer bolt one step per tick and decides on the server when it ends. configure must
 * run before the first tick: it binds the owner, records the owner's encounter epoch and fixes the
 * damage. On each server tick the bolt is discarded if its owner is missing, dead or in a new
 * encounter, if it is past LIFE ticks, or if its next position is not loaded. Otherwise it
 * ray-tests its path, damages an entity it hits and disappears on any hit. Clients only leave a
 * particle trail and advance by the same velocity.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

/**
 * A bolt of the Devourer's ring burst. It flies straight for at most 100 ticks, hits only what its
 * owner may attack, and is dropped as soon as the owner's encounter ends (its epoch changes).
 */
public final class DevourerBolt extends Projectile {
	private static final int LIFE = 100;
	/**
	 * Set only by configure; a bolt never given an owner, such as one recreated from saved data,
	 * is discarded on its first server tick.
	 */
	private DevourerEntity owner;
	private int epoch;
	private float damage;

	public DevourerBolt(EntityType<? extends DevourerBolt> type, Level level) {
		super(type, level);
		m_20242_(true);
	}

	public void configure(DevourerEntity owner, Vec3 pos, Vec3 velocity) {
		this.owner = owner;
		this.epoch = owner.encounterEpoch();
		m_5602_(owner);
		// A bolt hits for 35% of the Devourer's attack, scaled like its other attacks by the config.
		damage = (float) LibraryMobCombatConfig.attack(owner, "bolt", owner.m_21133_(Attributes.f_22281_) * 0.35);
		m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		m_20256_(velocity);
	}

	private boolean target(Entity entity) {
		// A hit on a multipart piece is judged by its parent, so striking a hurtbox counts as
		// striking the body it belongs to.
		Entity root = entity instanceof PartEntity<?> part ? part.getParent() : entity;
		return root instanceof LivingEntity living && owner.attackable(living);
	}

	@Override
	protected void m_8097_() {}

	@Override
	public void m_8119_() {
		super.m_8119_();
		Vec3 velocity = m_20184_();
		if (!m_9236_().f_46443_) {
			// These checks come before the hit test, so a bolt whose owner has died or whose fight
			// has reset never lands.
			if (owner == null || !owner.m_6084_() || owner.encounterEpoch() != epoch || f_19797_ > LIFE
					|| !m_9236_().m_46805_(BlockPos.m_274446_(m_20182_().m_82549_(velocity)))) {
				m_146870_();
				return;
			}
			HitResult hit = ProjectileUtil.m_278158_(this, this::target);
			// Impact runs only when the Forge event does not cancel it; any hit removes the bolt,
			// but only entity hits deal damage.
			if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
				if (hit instanceof EntityHitResult entityHit)
					entityHit.m_82443_().m_6469_(m_269291_().m_269299_(this, owner), damage);
				m_146870_();
				return;
			}
		} else
			m_9236_().m_7106_(ParticleTypes.f_123760_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
		// The position advances by the velocity directly each tick.
		m_6034_(m_20185_() + velocity.f_82479_, m_20186_() + velocity.f_82480_, m_20189_() + velocity.f_82481_);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
