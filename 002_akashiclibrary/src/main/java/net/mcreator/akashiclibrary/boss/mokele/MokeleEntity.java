/*
 * Runs the Mokele's fight each tick and keeps its model-part hitboxes posed. m_8119_ calls
 * tickBody, and then always calls updateModelParts through the finally, so the parts are posed
 * from the synced move, START and MOVING even after an early return. While idle, tickBody walks or
 * picks a move from MokeleCombat; otherwise it steps through the current move's timing. begin is
 * the only place a move starts. It resets START and victims, so strike hits each target at most
 * once per move. cycle and rest carry the attack rotation and the cooldown from one move to the
 * next.
 */
package net.mcreator.akashiclibrary.boss.mokele;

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
 * The Mokele-mbembe, the altar's river sauropod: stomps, neck lashes and tail sweeps up close, a
 * charge from afar, and below half health it calls seed clusters (support kind 6). Its hitboxes are
 * the posed mesh's parts.
 */
public final class MokeleEntity extends AltarBossEntity {
	private static final EntityDataAccessor<Boolean> MOVING = SynchedEntityData.m_135353_(MokeleEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * The part names come from a rest pose with the IDLE move and zeros, so the part list is
	 * settled when the field is built.
	 */
	private final ModelBodyParts bodyParts = new ModelBodyParts(this,
			BossModelBounds.names(BossModelBounds.mokele(MokeleCombat.Move.IDLE, 0, 0, 0, false, false)));
	/**
	 * UUIDs already damaged by the current move; begin clears them.
	 */
	private final Set<UUID> victims = new HashSet<>();
	/**
	 * Index into MokeleCombat's rotation. It goes up on every move started from idle, charges
	 * included, and it is saved with the entity.
	 */
	private int cycle;
	/**
	 * Game time before which an idle Mokele starts no new move.
	 */
	private long rest;

	public MokeleEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.mokele_mbembe", BossEvent.BossBarColor.GREEN);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
		m_21530_();
		f_21364_ = 60;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 520.0).m_22268_(Attributes.f_22281_, 18.0).m_22268_(Attributes.f_22279_, .24)
				.m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 8).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(MOVING, false);
	}

	public MokeleCombat.Move move() {
		// floorMod stops an out-of-range synced ordinal from indexing past the array: with six
		// moves, 7 maps to STOMP.
		return MokeleCombat.Move.values()[Math.floorMod(f_19804_.m_135370_(MOVE), MokeleCombat.Move.values().length)];
	}

	public boolean moving() {
		return f_19804_.m_135370_(MOVING);
	}

	private void begin(MokeleCombat.Move move) {
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		victims.clear();
		f_21344_.m_26573_();
		// Only real attacks play the sound; going back to idle is silent.
		if (move != MokeleCombat.Move.IDLE)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(MokeleCombat.Move move) {
		Vec3 at = m_20182_().m_82549_(front().m_82490_(move.ahead));
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			// The circle test sums the squares of f_82479_ and f_82481_ only. With STOMP's radius
			// of 4.5 the limit is 20.25, so a target 4 blocks to the side of the centre is hit.
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			// A target joins victims only when the hurt call returns true, so one that refused
			// damage can be hit again on a later tick of the window. The damage is read through
			// LibraryMobCombatConfig with the move's key and its default value.
			if (target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage))) {
				victims.add(target.m_20148_());
				target.m_147240_(move == MokeleCombat.Move.STOMP ? .8 : .5, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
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
		// MOVING is cleared every tick and set again only while walking, so the synced flag
		// describes this tick alone.
		f_19804_.m_135381_(MOVING, false);
		LivingEntity target = m_5448_();
		if (m_21525_() || !valid(target)) {
			f_21344_.m_26573_();
			// Losing the target cancels any move in progress. The IDLE check keeps START from
			// being reset every tick.
			if (move() != MokeleCombat.Move.IDLE)
				begin(MokeleCombat.Move.IDLE);
			return;
		}
		MokeleCombat.Move move = move();
		int tick = (int) age(0);
		if (move == MokeleCombat.Move.IDLE) {
			face(target.m_20182_());
			double distance = m_20270_(target);
			// Beyond 20 blocks it walks instead of attacking, so a CHARGE, chosen beyond 7, only
			// starts between 7 and 20 blocks.
			if (distance > 20) {
				f_19804_.m_135381_(MOVING, true);
				walk(target, m_21133_(Attributes.f_22279_));
				return;
			}
			if (m_9236_().m_46467_() >= rest)
				begin(MokeleCombat.next(cycle++, m_21223_() / m_21233_(), distance));
			return;
		}
		// It keeps turning to the target until the strike opens, and for at least 8 ticks; CALL,
		// which has no window, turns for 8.
		if (tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == MokeleCombat.Move.CHARGE && move.striking(tick)) {
			Vec3 step = front().m_82490_(MokeleCombat.CHARGE_SPEED);
			// The step is taken only when the m_45756_ check on the shifted box passes. Over ticks
			// 10 to 32 that is at most 23 steps of 0.55, or 12.65 blocks. The strike below uses
			// the position after the step.
			if (m_9236_().m_45756_(this, m_20191_().m_82383_(step)))
				m_6478_(MoverType.SELF, step);
		}
		if (move.striking(tick))
			strike(move);
		if (move == MokeleCombat.Move.CALL && tick == MokeleCombat.CALL_TICK)
			BossSupportController.summon(this, 6);
		// Finishing a move returns to IDLE and sets rest, 10 ticks by default, before the next
		// move can start.
		if (tick >= move.duration) {
			begin(MokeleCombat.Move.IDLE);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 10);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("MokeleCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded Mokele restarts idle.
		cycle = Math.max(0, tag.m_128451_("MokeleCycle"));
		// 0 is IDLE's ordinal.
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
		// Passes the same six inputs, in the same order, as the rest pose that gave the part
		// names.
		bodyParts.update(BossModelBounds.mokele(move(), age(0), f_19797_, m_146908_(), moving(), m_20069_()));
	}
}
