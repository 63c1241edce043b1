/*
 * Moves a support node's shot along the velocity set once in configure and checks each server tick
 * for a hit on an enemy of the node's boss. Damage comes from the boss's attack config, or 6 when
 * no boss is known, and is saved with the entity. The shared Volley set records who was struck,
 * and enemy consults it so the volley's other shots pass through them. On the client the shot only
 * leaves a particle trail; the kind is synced there through entity data.
 */
package net.mcreator.akashiclibrary.boss.support;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
 * A support node's shot. It flies straight at the point fixed when the node began aiming, offset
 * sideways by its lane (-1, 0 or 1, 1.6 blocks apart at the aim point). The shots of one volley
 * share a Volley, so a target takes at most one hit from each volley.
 */
public final class BossSupportProjectile extends Projectile {
	private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(BossSupportProjectile.class, EntityDataSerializers.f_135028_);
	private static final double SPEED = 0.7D, LANE = 1.6D, FALLBACK_DAMAGE = 6.0D;
	private static final int LIFE = 60;

	/** The hits of one volley. */
	public static final class Volley {
		private final Set<UUID> hit = new HashSet<>();
	}

	private BossSupportEntity node;
	/**
	 * A fresh Volley by default, so a shot that was never configured still has a set to check.
	 */
	private Volley volley = new Volley();
	private float damage;

	public BossSupportProjectile(EntityType<? extends BossSupportProjectile> type, Level level) {
		super(type, level);
		m_20242_(true);
	}

	/**
	 * Must run before the shot ticks on the server: without a node, the first server tick discards
	 * it.
	 */
	public void configure(BossSupportEntity node, Vec3 aim, int lane, Volley volley) {
		this.node = node;
		this.volley = volley;
		m_5602_(node);
		f_19804_.m_135381_(KIND, node.kind());
		Mob boss = node.boss();
		damage = (float) (boss == null ? FALLBACK_DAMAGE : LibraryMobCombatConfig.attack(boss, "support", FALLBACK_DAMAGE));
		Vec3 from = node.muzzle();
		Vec3 forward = aim.m_82546_(from);
		// side is forward turned 90° in the horizontal plane. For an aim 10 blocks toward +x,
		// forward is (10, 0, 0) and side is (0, 0, 10), so lane 1 moves the goal 1.6 blocks toward
		// +z.
		Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
		// An aim straight above or below gives a near-zero side, so the lane offset is dropped and
		// all lanes meet at the aim.
		Vec3 goal = side.m_82556_() < 1e-6 ? aim : aim.m_82549_(side.m_82541_().m_82490_(lane * LANE));
		m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
		// The velocity's length is SPEED, 0.7 blocks per tick, so a shot covers about 42 blocks
		// before LIFE ends it.
		m_20256_(goal.m_82546_(from).m_82541_().m_82490_(SPEED));
	}

	public int kind() {
		return f_19804_.m_135370_(KIND);
	}

	private boolean enemy(Entity entity) {
		// A part of a multipart entity is judged by its parent, so the part counts as its owner.
		Entity root = entity instanceof PartEntity<?> part ? part.getParent() : entity;
		Mob boss = node == null ? null : node.boss();
		// Excludes the boss itself, other support nodes, the boss's allies and anything this
		// volley already struck.
		return root instanceof LivingEntity living && living.m_6084_() && boss != null && root != boss && !(root instanceof BossSupportEntity)
				&& !boss.m_7307_(root) && !volley.hit.contains(root.m_20148_());
	}

	@Override
	protected void m_8097_() {
		f_19804_.m_135372_(KIND, 0);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		Vec3 velocity = m_20184_();
		if (!m_9236_().f_46443_) {
			// A shot ends with its node, when its boss stops fighting, or after its flight time.
			if (node == null || node.m_213877_() || !BossSupportController.active(node.boss()) || f_19797_ > LIFE) {
				m_146870_();
				return;
			}
			// enemy is the filter deciding which entities this tick's hit test may return.
			HitResult hit = ProjectileUtil.m_278158_(this, this::enemy);
			// A miss, or an impact the Forge event cancels, lets the shot fly on. Any other hit
			// ends it, including a block hit, which deals no damage.
			if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
				if (hit instanceof EntityHitResult entityHit) {
					Entity victim = entityHit.m_82443_() instanceof PartEntity<?> part ? part.getParent() : entityHit.m_82443_();
					// The victim is recorded before damage is dealt, so the volley's other shots
					// skip it even if this damage is refused.
					volley.hit.add(victim.m_20148_());
					// The damage source names this shot and the node's boss.
					victim.m_6469_(m_269291_().m_269299_(this, node.boss()), damage);
				}
				m_146870_();
				return;
			}
		} else
			m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
		// The position advances by the velocity read at the top of the tick, on both sides, after
		// the server's checks or the client's particle.
		m_6034_(m_20185_() + velocity.f_82479_, m_20186_() + velocity.f_82480_, m_20189_() + velocity.f_82481_);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Only damage is saved. node is not saved, so a reloaded shot has no node and is discarded
		// on its first server tick.
		tag.m_128350_("Damage", damage);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		damage = tag.m_128457_("Damage");
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
