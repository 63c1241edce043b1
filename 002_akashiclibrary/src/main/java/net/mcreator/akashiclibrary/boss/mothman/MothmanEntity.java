/*
 * Runs the Mothman's fight each tick and keeps its model-part hitboxes posed. m_8119_ calls
 * tickBody, then always calls updateModelParts through the finally. While idle, tickBody flies to
 * a hover spot near the target and picks a move from MothmanCombat; otherwise it drives the
 * current move's flight and strikes. begin is the one place a move starts, and it resets victims
 * and dive, so each move hits a target once and a swoop never reuses an old spot. cycle and rest
 * carry the rotation and the cooldown between moves.
 */
package net.mcreator.akashiclibrary.boss.mothman;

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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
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
 * The Mothman, the altar's night flyer: it hovers over its target, rakes with its claws, beats a
 * gust from its wings, screeches around itself, dives at a locked spot, and releases mothlings
 * (support kind 7). Its hitboxes are the posed mesh's parts.
 */
public final class MothmanEntity extends AltarBossEntity {
	private final ModelBodyParts bodyParts = new ModelBodyParts(this,
			BossModelBounds.names(BossModelBounds.mothman(MothmanCombat.Move.IDLE, 0, 0, 0)));
	/**
	 * UUIDs already hurt by the current move; begin clears them.
	 */
	private final Set<UUID> victims = new HashSet<>();
	private int cycle;
	private long rest;
	/**
	 * Null until tick LOCK of a SWOOP, and cleared whenever a move begins.
	 */
	private Vec3 dive;

	public MothmanEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.mothman", BossEvent.BossBarColor.RED);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
		m_21530_();
		m_20242_(true);
		f_21364_ = 50;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 380.0).m_22268_(Attributes.f_22281_, 14.0).m_22268_(Attributes.f_22279_, .3)
				.m_22268_(Attributes.f_22280_, .6).m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 4).m_22268_(Attributes.f_22278_, 1);
	}

	public MothmanCombat.Move move() {
		return MothmanCombat.Move.values()[Math.floorMod(f_19804_.m_135370_(MOVE), MothmanCombat.Move.values().length)];
	}

	/** Flies straight toward the point, at most speed blocks a tick, stopping short of a wall. */
	private void fly(Vec3 goal, double speed) {
		Vec3 step = goal.m_82546_(m_20182_());
		// A remaining step this small is skipped before the length cap below is applied.
		if (step.m_82556_() < 1e-4)
			return;
		if (step.m_82553_() > speed)
			step = step.m_82541_().m_82490_(speed);
		// A blocked step is dropped whole rather than shortened, so the Mothman stalls at a wall.
		if (m_9236_().m_45756_(this, m_20191_().m_82383_(step)))
			m_6478_(MoverType.SELF, step);
	}

	private void begin(MothmanCombat.Move move) {
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		victims.clear();
		dive = null;
		f_21344_.m_26573_();
		if (move != MothmanCombat.Move.IDLE)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(MothmanCombat.Move move) {
		Vec3 at = m_20182_().m_82549_(front().m_82490_(move.ahead));
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			// The circle test sums the squares of f_82479_ and f_82481_ only. For SCREECH the
			// limit is 49, centred on the body because ahead is 0.
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			// Only a hurt call that returns true records the victim, so a refused hit can land on
			// a later tick of the window.
			if (target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage))) {
				victims.add(target.m_20148_());
				target.m_147240_(move == MothmanCombat.Move.GUST ? 1.2 : .5, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
			}
		}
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
		m_20334_(0, 0, 0);
		LivingEntity target = m_5448_();
		// Losing the target sends any move in progress back to IDLE; the IDLE check keeps START
		// from being reset every tick.
		if (m_21525_() || !valid(target)) {
			if (move() != MothmanCombat.Move.IDLE)
				begin(MothmanCombat.Move.IDLE);
			return;
		}
		MothmanCombat.Move move = move();
		int tick = (int) age(0);
		if (move == MothmanCombat.Move.IDLE) {
			face(target.m_20182_());
			// Hovers HOVER blocks above a spot 3 blocks short of the target.
			Vec3 away = m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
			// If the Mothman is 10 blocks east of the target, the spot is 3 blocks east of the
			// target and 2.5 up. When it is straight overhead, the flat offset is near zero, so
			// f_82478_ is used instead of normalizing it.
			Vec3 spot = target.m_20182_().m_82549_(away.m_82556_() < 1e-7 ? Vec3.f_82478_ : away.m_82541_().m_82490_(3)).m_82520_(0, MothmanCombat.HOVER, 0);
			// The idle flight speed is the attribute whose base value in attributes() is .6.
			fly(spot, m_21133_(Attributes.f_22280_));
			double distance = m_20270_(target);
			// It starts moves only within 16 blocks, so a SWOOP, chosen beyond 8, begins between 8
			// and 16 blocks.
			if (distance <= 16 && m_9236_().m_46467_() >= rest)
				begin(MothmanCombat.next(cycle++, distance));
			return;
		}
		// It faces the target until the strike opens and for at least 8 ticks: 12 for CLAW and
		// SWOOP, 16 for GUST, 10 for SCREECH and 8 for MOTHLINGS.
		if (tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == MothmanCombat.Move.SWOOP) {
			if (tick == MothmanCombat.LOCK)
				dive = target.m_20182_();
			if (dive != null && move.striking(tick))
				fly(dive, 0.9);
		} else if (move == MothmanCombat.Move.CLAW && tick < move.strikeFrom)
			fly(target.m_20182_().m_82549_(m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(1.5)).m_82520_(0, .5, 0), .4);
		if (move.striking(tick))
			strike(move);
		if (move == MothmanCombat.Move.MOTHLINGS && tick == MothmanCombat.SUMMON_TICK)
			BossSupportController.summon(this, 7);
		// Finishing a move returns to IDLE and sets rest, 10 ticks by default, before the next
		// move can start.
		if (tick >= move.duration) {
			begin(MothmanCombat.Move.IDLE);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 10);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("MothmanCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded Mothman restarts idle.
		cycle = Math.max(0, tag.m_128451_("MothmanCycle"));
		// 0 is IDLE's ordinal; dive is not saved.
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
		// bodyParts is null while the super constructor runs; the constructor calls this again
		// once bodyParts exists.
		if (bodyParts != null)
			bodyParts.ids(id);
	}

	private void updateModelParts() {
		bodyParts.update(BossModelBounds.mothman(move(), age(0), f_19797_, m_146908_()));
	}
}
