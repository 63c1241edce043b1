package net.mcreator.akashiclibrary.boss.salt;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.altar.AltarBossEntity;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.boss.support.BossSupportController;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Salt Crab, the altar's shore boss: pinches and slams up close, grabs a target at range with
 * its claw and drags it in (the pull that other bosses and support nodes respect), burrows under a
 * distant target and bursts out beneath it, and raises salt sentries (support kind 0). Burrowed, it
 * has no hitboxes and takes no damage.
 */
public final class SaltCrabEntity extends AltarBossEntity {
	private static final EntityDataAccessor<Float> SPEED = SynchedEntityData.m_135353_(SaltCrabEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> ACCEL = SynchedEntityData.m_135353_(SaltCrabEntity.class, EntityDataSerializers.f_135029_);

	private final ModelBodyParts bodyParts = new ModelBodyParts(this,
			BossModelBounds.names(BossModelBounds.salt(null, 0, 0, 0, 0, false)));
	private final Set<UUID> victims = new HashSet<>();
	private int cycle;
	private long rest;
	private UUID caught;

	public SaltCrabEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.salt_crab", BossEvent.BossBarColor.WHITE);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
		m_21530_();
		f_21364_ = 45;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 340.0).m_22268_(Attributes.f_22281_, 15.0).m_22268_(Attributes.f_22279_, .26)
				.m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 12).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(SPEED, 0F);
		f_19804_.m_135372_(ACCEL, 0F);
	}

	public SaltCrabCombat.Move move() {
		return SaltCrabCombat.Move.values()[Math.floorMod(f_19804_.m_135370_(MOVE), SaltCrabCombat.Move.values().length)];
	}

	/** Blocks walked on the last tick, and the change from the tick before: they drive the walking pose. */
	public float speed() {
		return f_19804_.m_135370_(SPEED);
	}

	public float acceleration() {
		return f_19804_.m_135370_(ACCEL);
	}

	public boolean burrowed() {
		return SaltCrabCombat.burrowed(move(), age(0));
	}

	@Override
	public boolean m_6673_(DamageSource source) {
		return burrowed() || super.m_6673_(source);
	}

	private void begin(SaltCrabCombat.Move move) {
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		victims.clear();
		caught = null;
		f_21344_.m_26573_();
		if (move != SaltCrabCombat.Move.IDLE)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(SaltCrabCombat.Move move) {
		Vec3 at = m_20182_().m_82549_(front().m_82490_(move.ahead));
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			if (target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage))) {
				victims.add(target.m_20148_());
				target.m_147240_(move == SaltCrabCombat.Move.BURROW ? .9 : .5, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
			}
		}
	}

	/** The claw's reach: the first enemy along the grab line is caught, hurt and marked as pulled. */
	private void grab(SaltCrabCombat.Move move) {
		Vec3 from = m_20182_().m_82549_(front().m_82490_(1.5)).m_82520_(0, 1.2, 0), to = m_20182_().m_82549_(front().m_82490_(SaltCrabCombat.GRAB_REACH)).m_82520_(0, 1.2, 0);
		if (caught != null)
			return;
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1.5), this::enemy))
			if (target.m_20191_().m_82400_(move.radius / 2).m_82371_(from, to).isPresent() || target.m_20191_().m_82400_(move.radius / 2).m_82390_(to)) {
				caught = target.m_20148_();
				target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage));
				SaltCrabPull.start(target, SaltCrabCombat.PULL_TICKS);
				return;
			}
	}

	/** Drags the caught target toward a spot 2.2 blocks ahead, at most 0.45 blocks a tick. */
	private void pull() {
		if (caught == null || !(((ServerLevel) m_9236_()).m_8791_(caught) instanceof LivingEntity target) || !valid(target))
			return;
		Vec3 stop = m_20182_().m_82549_(front().m_82490_(2.2));
		Vec3 delta = stop.m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
		if (delta.m_82553_() < .15)
			return;
		Vec3 step = delta.m_82541_().m_82490_(Math.min(.45, delta.m_82553_()));
		if (!m_9236_().m_45756_(target, target.m_20191_().m_82383_(step)))
			return;
		Vec3 at = target.m_20182_().m_82549_(step);
		// A player's position is driven by their client, so players are moved through their connection.
		if (target instanceof ServerPlayer player)
			player.f_8906_.m_9774_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), player.m_146909_());
		else
			target.m_6478_(MoverType.SELF, step);
		target.m_20256_(Vec3.f_82478_);
		target.f_19789_ = 0;
	}

	@Override
	public void m_8119_() {
		// Parts follow the synced pose on both sides, even when tickBody returns early.
		try {
			tickBody();
		} finally {
			updateModelParts();
		}
	}

	private void tickBody() {
		super.m_8119_();
		if (m_9236_().f_46443_ || !m_6084_())
			return;
		bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
		double x = m_20185_(), z = m_20189_();
		try {
			fight();
		} finally {
			float walked = (float) Math.sqrt((m_20185_() - x) * (m_20185_() - x) + (m_20189_() - z) * (m_20189_() - z));
			f_19804_.m_135381_(ACCEL, walked - speed());
			f_19804_.m_135381_(SPEED, walked);
		}
	}

	private void fight() {
		LivingEntity target = m_5448_();
		if (m_21525_() || !valid(target)) {
			f_21344_.m_26573_();
			if (move() != SaltCrabCombat.Move.IDLE)
				begin(SaltCrabCombat.Move.IDLE);
			return;
		}
		SaltCrabCombat.Move move = move();
		int tick = (int) age(0);
		if (move == SaltCrabCombat.Move.IDLE) {
			face(target.m_20182_());
			double distance = m_20270_(target);
			if (distance > 16) {
				walk(target, m_21133_(Attributes.f_22279_));
				return;
			}
			if (m_9236_().m_46467_() >= rest)
				begin(SaltCrabCombat.next(cycle++, distance));
			return;
		}
		if (tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == SaltCrabCombat.Move.BURROW && burrowed()) {
			// Tunnels toward the target's feet at 0.5 blocks a tick.
			Vec3 delta = target.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1);
			if (delta.m_82553_() > .3)
				m_6478_(MoverType.SELF, delta.m_82541_().m_82490_(Math.min(.5, delta.m_82553_())));
		}
		if (move == SaltCrabCombat.Move.CLAW_PULL) {
			if (move.striking(tick))
				grab(move);
			else if (tick > move.strikeTo && tick <= SaltCrabCombat.PULL_END)
				pull();
		} else if (move.striking(tick))
			strike(move);
		if (move == SaltCrabCombat.Move.SENTRIES && tick == SaltCrabCombat.SENTRY_TICK)
			BossSupportController.summon(this, 0);
		if (tick >= move.duration) {
			begin(SaltCrabCombat.Move.IDLE);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 10);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("SaltCrabCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded crab restarts idle.
		cycle = Math.max(0, tag.m_128451_("SaltCrabCycle"));
		f_19804_.m_135381_(MOVE, 0);
		f_19804_.m_135381_(START, -1L);
	}

	@Override
	public ModelBodyPart[] getParts() {
		// Reached before bodyParts is assigned while the super constructor runs.
		return bodyParts == null ? null : bodyParts.parts;
	}

	@Override
	public void m_20234_(int id) {
		super.m_20234_(id);
		if (bodyParts != null)
			bodyParts.ids(id);
	}

	private void updateModelParts() {
		bodyParts.update(BossModelBounds.salt(SaltCrabCombat.frame(move(), age(0)), f_19797_, speed(), acceleration(), m_146908_(), burrowed()));
	}
}
