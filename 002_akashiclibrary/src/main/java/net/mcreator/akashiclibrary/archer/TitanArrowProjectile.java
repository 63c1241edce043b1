package net.mcreator.akashiclibrary.archer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowStatEffects;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowWeaponOrigin;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

/**
 * Server-driven ray that only deals damage while its owner still qualifies as
 * an archer. Swept tests avoid missing targets between ticks.
 */
public final class TitanArrowProjectile extends Projectile {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_,
			"akashic_library");
	public static final RegistryObject<EntityType<TitanArrowProjectile>> TYPE = REGISTRY.register("titan_arrow",
			() -> EntityType.Builder
					.<TitanArrowProjectile>m_20704_(TitanArrowProjectile::new, MobCategory.MISC)
					.m_20699_(1.6F, 1.6F).m_20702_(12).m_20717_(1).m_20716_()
					.m_20712_("akashic_library:titan_arrow"));

	/**
	 * The tip sits this many blocks ahead of the position along the motion.
	 */
	public static final double LENGTH = 6.0;
	/** Half-width of the hit and culling box around the shaft. */
	public static final double RADIUS = 0.8;
	/**
	 * In blocks per tick; covering RANGE 24 takes 134 ticks (24 / 0.18 ≈ 133.3), well under
	 * MAX_AGE.
	 */
	public static final double SPEED = 0.18;
	public static final double RANGE = 24.0;
	public static final double MULTIPLIER = 1.5;
	/**
	 * INTERVAL is the minimum number of ticks between strikes on one target, and MAX_HITS caps the
	 * strikes on each target.
	 */
	public static final int INTERVAL = 4;
	public static final int MAX_HITS = 40;
	public static final int MAX_AGE = 400;

	/**
	 * last starts at -INTERVAL, so a first strike at tick 0 passes the interval test (0 − (−4) =
	 * 4).
	 */
	private static final class Hits {
		int attempts;
		int last = -INTERVAL;
	}

	/**
	 * Damage for these types is not scaled by speed, and they never roll the native critical.
	 */
	private static final Set<String> FLAT_DAMAGE = Set.of(
			"too_many_bows:astral_arrow",
			"too_many_bows:spectral_arrow",
			"too_many_bows:sonic_boom_projectile",
			"cataclysm:phantom_arrow");

	// Server-side state only; not saved or synced.
	private final Map<UUID, Hits> victims = new HashMap<>();
	private float directDamage;
	private boolean nativeCritical;
	/**
	 * Sum of the motion length over all ticks, checked against RANGE.
	 */
	private double traveled;

	public TitanArrowProjectile(EntityType<? extends TitanArrowProjectile> type, Level world) {
		super(type, world);
		m_20242_(true);
	}

	/**
	 * Spawns 0.35 blocks ahead of the source along its normalized motion and moves at SPEED in the
	 * same direction. Damage is fixed here from the source arrow.
	 */
	public TitanArrowProjectile(ServerPlayer player, AbstractArrow source) {
		this(TYPE.get(), player.m_9236_());
		m_5602_(player);
		directDamage = directDamage(source);
		nativeCritical = source.m_36792_() && !flatDamage(source);
		LibraryBowWeaponOrigin.copy(source, this);
		Vec3 direction = source.m_20184_().m_82541_();
		m_146884_(source.m_20182_().m_82549_(direction.m_82490_(0.35)));
		m_20256_(direction.m_82490_(SPEED));
		orient();
		this.f_19859_ = m_146908_();
		this.f_19860_ = m_146909_();
	}

	private static boolean flatDamage(AbstractArrow source) {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(source.m_6095_());
		return source instanceof ArcherFlatDamage
				|| id != null && FLAT_DAMAGE.contains(id.toString());
	}

	/**
	 * Extracts the arrow's direct damage before the random critical bonus is
	 * added.
	 */
	public static float directDamage(AbstractArrow source) {
		if (source instanceof ArcherFlatDamage nativeDamage)
			return nativeDamage.akashic$directArrowDamage();

		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(source.m_6095_());
		// Example: base 2.0 at speed 3.0 gives ceil(6.0) = 6. The rainfall arrow always uses speed
		// 1.0, and flat types keep the base unscaled.
		double speed = id != null && id.toString().equals("celestisynth:rainfall_arrow") ? 1.0
				: source.m_20184_().m_82553_();
		double base = flatDamage(source) ? source.m_36789_() : Math.ceil(source.m_36789_() * speed);
		// NaN or infinite values yield 0; all others are clamped to [0, Integer.MAX_VALUE] before
		// the float cast.
		return Double.isFinite(base) ? (float) Math.max(0, Math.min(Integer.MAX_VALUE, base)) : 0.0F;
	}

	public float directDamage() {
		return directDamage;
	}

	public int hits(Entity target) {
		Hits state = victims.get(target.m_20148_());
		// Returns the strikes attempted, or 0 for a target never struck.
		return state == null ? 0 : state.attempts;
	}

	/** Front end of the shaft, LENGTH blocks ahead along the motion. */
	public Vec3 tip() {
		return m_20182_().m_82549_(m_20184_().m_82541_().m_82490_(LENGTH));
	}

	public void orient() {
		Vec3 motion = m_20184_();
		// Near-zero motion keeps the current rotation. Otherwise yaw is atan2 of the negated first
		// component over the third, and pitch is the negated elevation angle. Example: motion (0,
		// 1, 0) gives pitch −90.
		if (motion.m_82556_() < 1.0E-8)
			return;
		m_146922_((float) Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_)));
		m_146926_((float) -Math.toDegrees(Math.atan2(motion.f_82480_, motion.m_165924_())));
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public AABB m_6921_() {
		// Moving along one axis, this box is 6 + 1.6 = 7.6 long and 1.6 wide.
		return new AABB(m_20182_(), tip()).m_82400_(RADIUS);
	}

	/**
	 * The target box is grown by RADIUS to account for shaft thickness. A hit counts if either
	 * endpoint lies inside it or the segment clips it.
	 */
	public static boolean overlaps(AABB box, Vec3 tail, Vec3 tip) {
		AABB expanded = box.m_82400_(RADIUS);
		return expanded.m_82390_(tail) || expanded.m_82390_(tip) || expanded.m_82371_(tail, tip).isPresent();
	}

	/**
	 * True only when a block-collider clip between the points misses; fluids are ignored.
	 */
	private boolean visible(Vec3 from, Vec3 to) {
		return m_9236_().m_45547_(
						new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
				.m_6662_() == HitResult.Type.MISS;
	}

	@Override
	public void m_8119_() {
		if (m_213877_())
			return;
		super.m_8119_();
		orient();
		// The client only moves by its motion, with no collision checks and no damage.
		if (m_9236_().m_5776_()) {
			m_146884_(m_20182_().m_82549_(m_20184_()));
			return;
		}

		// The projectile is discarded before dealing damage if an owner check fails
		// (ArcherRules.eligible among them), if it is older than MAX_AGE, if RANGE is used up, if
		// m_46805_ fails at its position, or if it has no motion.
		if (!(m_19749_() instanceof ServerPlayer player) || !player.m_6084_()
				|| player.m_5833_() || player.m_9236_() != m_9236_() || !ArcherRules.eligible(player)
				|| f_19797_ > MAX_AGE || traveled >= RANGE || !m_9236_().m_46805_(m_20183_())
				|| m_20184_().m_82556_() < 1.0E-8) {
			m_146870_();
			return;
		}

		Vec3 tail = m_20182_();
		Vec3 front = tip();
		Vec3 nextTail = tail.m_82549_(m_20184_());
		Vec3 nextFront = front.m_82549_(m_20184_());
		// The sweep runs from this tick's tail to next tick's tip, so targets between ticks are
		// still tested. It is cut short at the first block collider.
		BlockHitResult wall = m_9236_()
				.m_45547_(new ClipContext(tail, nextFront, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		Vec3 end = wall.m_6662_() == HitResult.Type.MISS ? nextFront : wall.m_82450_();
		AABB region = new AABB(tail, end).m_82400_(RADIUS);

		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, region,
				candidate -> CardProjectile.canTarget(player, candidate))) {
			if (!overlaps(target.m_20191_(), tail, end))
				continue;
			Vec3 center = target.m_20191_().m_82399_();
			Vec3 axis = end.m_82546_(tail);
			// The target centre is projected onto the swept segment and the result clamped to [0,
			// 1]. Line of sight is then tested from that nearest shaft point, so targets walled
			// off from the shaft are skipped.
			double fraction = axis.m_82556_() == 0 ? 0
					: Math.max(0, Math.min(1, center.m_82546_(tail).m_82526_(axis) / axis.m_82556_()));
			if (!visible(tail.m_82549_(axis.m_82490_(fraction)), center))
				continue;
			strike(player, target);
		}
		// The full motion is added even when a wall cut the sweep short; a wall hit or a spent
		// range removes the projectile afterwards.
		traveled += m_20184_().m_82553_();
		m_146884_(nextTail);
		if (wall.m_6662_() != HitResult.Type.MISS || traveled >= RANGE)
			m_146870_();
	}

	private void strike(ServerPlayer owner, LivingEntity target) {
		Hits count = victims.get(target.m_20148_());
		if (count == null) {
			// Once 1024 targets are tracked, new targets are ignored.
			if (victims.size() >= 1024)
				return;
			count = new Hits();
			victims.put(target.m_20148_(), count);
		}
		// Example: after a strike at tick 10, the next strike on that target is allowed from tick
		// 14, and none come after 40 attempts.
		if (count.attempts >= MAX_HITS || f_19797_ - count.last < INTERVAL)
			return;

		count.attempts++;
		count.last = f_19797_;
		float damage = directDamage;
		if (nativeCritical && damage > 0.0F)
			damage += f_19796_.m_188503_((int) Math.min(Integer.MAX_VALUE, (damage / 2.0F + 2.0F)));

		DamageSource source = LibraryBowStatEffects.mark(new DamageSource(m_9236_().m_9598_()
				.m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268739_), this, owner), this);
		// f_19802_ is zeroed so repeated strikes are not blocked, then restored to the larger of
		// the old and new values. Motion and f_19812_ are put back afterwards, undoing any
		// velocity change from the hit.
		int immunity = target.f_19802_;
		Vec3 motion = target.m_20184_();
		boolean impulse = target.f_19812_;
		target.f_19802_ = 0;
		boolean hurt;
		try {
			// Example: damage 6 becomes 9.0 after MULTIPLIER, clamped to Float.MAX_VALUE.
			hurt = target.m_6469_(source, (float) Math.min(Float.MAX_VALUE, damage * MULTIPLIER));
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
			target.m_20256_(motion);
			target.f_19812_ = impulse;
		}

		if (hurt && m_9236_() instanceof ServerLevel world) {
			// Particles appear on attempts 1, 5, 9 and so on, and the sound plays on attempts 1,
			// 11, 21 and so on, but only on strikes that hurt.
			if (count.attempts % 4 == 1)
				world.m_8767_(new DustParticleOptions(new Vector3f(1.0F, 0.77F, 0.2F), 1.0F),
						target.m_20191_().m_82399_().f_82479_, target.m_20191_().m_82399_().f_82480_,
						target.m_20191_().m_82399_().f_82481_, 4, 0.2, 0.25, 0.2, 0.0);
			if (count.attempts % 10 == 1)
				world.m_5594_(null, target.m_20183_(), SoundEvents.f_11685_, SoundSource.PLAYERS, 0.3F,
						0.7F);
		}
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
	}

	public boolean m_142391_() {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
