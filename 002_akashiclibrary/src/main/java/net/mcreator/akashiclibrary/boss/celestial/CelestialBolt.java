/*
 * Server-side projectile that CelestialEntity fires. It flies in a straight line without gravity,
 * moves itself by its velocity each tick, and damages the first entity its owner counts as an
 * enemy. fire builds and launches the bolt. Each tick resizes the hitbox by kind and removes the
 * bolt if its owner is gone, has no AI or has no enemy target. It is also removed after 60 ticks,
 * or when the next step would leave loaded chunks or the world border; otherwise it tests for a
 * hit before advancing. Kind and plate are synced to clients, while damage exists only on the
 * server and in saved data.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

public final class CelestialBolt extends Projectile {
	/**
	 * Kind 1 is the bigger, faster bolt that uses the "relic" attack setting; any other kind uses
	 * the smaller hitbox, the lower speed and the "eclipse" setting.
	 */
	private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(CelestialBolt.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> PLATE = SynchedEntityData.m_135353_(CelestialBolt.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Set once in fire and kept across saves; only the server side of the tick reads it.
	 */
	private float damage;

	public CelestialBolt(EntityType<? extends CelestialBolt> type, Level level) {
		super(type, level);
		m_20242_(true);
	}

	public int kind() {
		return f_19804_.m_135370_(KIND);
	}

	public int plate() {
		return f_19804_.m_135370_(PLATE);
	}

	/**
	 * Velocity is the unit vector from `from` to `aim`, scaled per tick: 0.75 blocks for kind 1
	 * and 0.62 otherwise, so a kind 1 bolt covers about 45 blocks in its 60-tick life. Nothing is
	 * spawned if the entity type returns no instance.
	 */
	public static void fire(CelestialEntity owner, Vec3 from, Vec3 aim, int kind, int plate) {
		var bolt = LibraryContentEntityRegistry.CELESTIAL_BOLT.get().m_20615_(owner.m_9236_());
		if (bolt == null) {
			return;
		}
		bolt.m_5602_(owner);
		bolt.f_19804_.m_135381_(KIND, kind);
		bolt.f_19804_.m_135381_(PLATE, plate);
		bolt.damage = (float) LibraryMobCombatConfig.attack(owner, kind == 1 ? "relic" : "eclipse",
				EarlyBossDamageMath.raw(5, 6.8, false, false));
		bolt.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
		bolt.m_20256_(aim.m_82546_(from).m_82541_().m_82490_(kind == 1 ? 0.75 : 0.62));
		owner.m_9236_().m_7967_(bolt);
	}

	@Override
	protected void m_8097_() {
		f_19804_.m_135372_(KIND, 0);
		f_19804_.m_135372_(PLATE, 0);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128350_("Damage", damage);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		damage = tag.m_128457_("Damage");
	}

	// Resolves multipart hitboxes to the entity that owns them.
	private static Entity root(Entity entity) {
		return entity instanceof PartEntity<?> part ? part.getParent() : entity;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		Vec3 velocity = m_20184_();
		// The box is rebuilt every tick as a cube of half-width 0.35 for kind 1 and 0.15
		// otherwise, replacing whatever size the entity type gives.
		double radius = kind() == 1 ? .35 : .15;
		m_20011_(new AABB(m_20185_() - radius, m_20186_() - radius, m_20189_() - radius,
				m_20185_() + radius, m_20186_() + radius, m_20189_() + radius));
		if (!m_9236_().f_46443_) {
			// The bolt dies without a hit if the owner is not a living CelestialEntity with AI,
			// the owner has lost its enemy, the bolt is over 60 ticks old, or the next step would
			// enter an unloaded block or cross the world border.
			if (!(m_19749_() instanceof CelestialEntity owner) || !owner.m_6084_() || owner.m_21525_()
					|| !owner.enemy(owner.m_5448_()) || f_19797_ > 60
					|| !m_9236_().m_46805_(BlockPos.m_274446_(m_20182_().m_82549_(velocity)))
					|| !m_9236_().m_6857_().m_61935_(m_20191_().m_82369_(velocity))) {
				m_146870_();
				return;
			}
			// Part hitboxes are judged through their parent, so the boss's own parts fail enemy()
			// and are never struck.
			HitResult hit = ProjectileUtil.m_278158_(this, entity -> owner.enemy(root(entity)));
			// A cancelled impact event lets the bolt keep flying; a block hit also removes it, but
			// only entity hits deal damage.
			if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
				if (hit instanceof EntityHitResult entityHit)
					entityHit.m_82443_().m_6469_(m_269291_().m_269299_(this, owner), damage);
				m_146870_();
				return;
			}
		} else {
			// Clients only draw a particle here, then advance by the same velocity below so the
			// trail follows the server's path.
			m_9236_().m_7106_(ParticleTypes.f_123760_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
		}
		m_6034_(m_20185_() + velocity.f_82479_, m_20186_() + velocity.f_82480_, m_20189_() + velocity.f_82481_);
	}
}
