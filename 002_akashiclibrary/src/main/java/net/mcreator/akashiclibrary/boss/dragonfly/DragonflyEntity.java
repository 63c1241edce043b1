/*
 * Runs the Azure Predator's fight on the server each tick as a small state machine. In IDLE it
 * hovers beside the target until the rest time passes; then begin starts a move whose tick is
 * counted from START, and fight drives flying, facing and strikes by that tick until duration ends
 * it. Pitch and bank are derived from the motion and written to synced data. After every tick, on
 * client and server alike, the hitbox parts are reposed from the synced move, age, yaw, pitch and
 * bank.
 */
package net.mcreator.akashiclibrary.boss.dragonfly;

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
import net.minecraft.util.Mth;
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
 * The Azure Predator, the altar's giant dragonfly: it hovers near its target, bites, darts through
 * it along a locked line, spins its wings as blades and drops spore pods (support kind 2). Its pitch
 * and bank follow its flight, and its hitboxes are the posed mesh's parts.
 */
public final class DragonflyEntity extends AltarBossEntity {
	/**
	 * Synced so that parts posed on the client use the same tilt the server computed.
	 */
	private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.m_135353_(DragonflyEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> BANK = SynchedEntityData.m_135353_(DragonflyEntity.class, EntityDataSerializers.f_135029_);

	/**
	 * Part names are taken from a pose built for IDLE at age 0.
	 */
	private final ModelBodyParts bodyParts = new ModelBodyParts(this,
			BossModelBounds.names(BossModelBounds.dragonfly(DragonflyCombat.Move.IDLE, 0, 0, 0, 0, 0)));
	/**
	 * UUIDs already hit during the current move; begin clears it.
	 */
	private final Set<UUID> victims = new HashSet<>();
	private int cycle;
	/**
	 * Game time before which IDLE will not start another move.
	 */
	private long rest;
	/**
	 * The locked DART end point; it is null until tick LOCK and reset by begin.
	 */
	private Vec3 dive;

	public DragonflyEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.azure_predator", BossEvent.BossBarColor.BLUE);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
		m_21530_();
		m_20242_(true);
		f_21364_ = 40;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 260.0).m_22268_(Attributes.f_22281_, 13.0).m_22268_(Attributes.f_22279_, .35)
				.m_22268_(Attributes.f_22280_, .8).m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 4).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(PITCH, 0F);
		f_19804_.m_135372_(BANK, 0F);
	}

	public DragonflyCombat.Move move() {
		// floorMod keeps any synced number inside the enum, so an out-of-range value still maps to
		// a move.
		return DragonflyCombat.Move.values()[Math.floorMod(f_19804_.m_135370_(MOVE), DragonflyCombat.Move.values().length)];
	}

	public float pitch() {
		return f_19804_.m_135370_(PITCH);
	}

	public float bank() {
		return f_19804_.m_135370_(BANK);
	}

	/** Flies straight toward the point, at most speed blocks a tick, stopping short of a wall. */
	private void fly(Vec3 goal, double speed) {
		// step is the full offset to the goal; offsets under 0.01 blocks (squared length 1e-4) are
		// ignored.
		Vec3 step = goal.m_82546_(m_20182_());
		if (step.m_82556_() < 1e-4)
			return;
		// A longer step is cut to speed: a goal 3 blocks away at speed 0.8 moves the boss 0.8 this
		// tick.
		if (step.m_82553_() > speed)
			step = step.m_82541_().m_82490_(speed);
		// The move and the pitch update happen only when the check on the bounding box shifted by
		// step passes; otherwise the boss stays put this tick.
		if (m_9236_().m_45756_(this, m_20191_().m_82383_(step))) {
			// A rise of 0.5 gives pitch -22.5, nose up; a drop of 1 gives 45, which is capped at
			// 40.
			m_6478_(MoverType.SELF, step);
			// Climbing tips the nose up, diving tips it down, up to 40 degrees.
			f_19804_.m_135381_(PITCH, (float) Math.max(-40, Math.min(40, -step.f_82480_ * 45)));
		}
	}

	private void begin(DragonflyCombat.Move move) {
		// MOVE and START together give both sides the move and its tick count, so both are set
		// before anything reads age.
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		// Clearing victims lets the new move hit every target again, and clearing dive makes a
		// later DART wait for its own lock.
		victims.clear();
		dive = null;
		f_21344_.m_26573_();
		if (move != DragonflyCombat.Move.IDLE)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(DragonflyCombat.Move move) {
		// The circle is centred move.ahead blocks along front(); for BLADES ahead is 0, so the
		// circle is centred on the boss.
		Vec3 at = m_20182_().m_82549_(front().m_82490_(move.ahead));
		// The box is only a prefilter, reaching 3 blocks up and down; the horizontal circle test
		// below decides, and height is not tested further.
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			// A target 2.5 blocks off in x and 0 in z lies outside BITE's radius of 2 and is
			// skipped.
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			// A target joins victims only when the call returns true, so one that took no damage
			// is tried again on later ticks while the window lasts.
			if (target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage))) {
				victims.add(target.m_20148_());
				// Knockback strength is 0.5, given the offset from the target to the boss.
				target.m_147240_(.5, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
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
		// The superclass tick runs first; the fight runs only on the server and not for a dead
		// boss.
		super.m_8119_();
		if (m_9236_().f_46443_ || !m_6084_())
			return;
		// The boss bar shows health over max health, clamped to 0..1.
		bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
		m_20334_(0, 0, 0);
		// Yaw before the fight, so the bank can follow how far this tick turned.
		float yaw = m_146908_();
		// Pitch decays by a fifth each tick and only fly raises it again, so a boss that stops
		// climbing levels out: 40, 32, 25.6 and so on.
		f_19804_.m_135381_(PITCH, f_19804_.m_135370_(PITCH) * 0.8F);
		// The bank update sits in finally so it still runs when fight throws.
		try {
			fight();
		} finally {
			// Turning banks the body into the turn, up to 45 degrees, easing back when it flies straight.
			float turn = Mth.m_14177_(m_146908_() - yaw);
			// During BLADES the yaw gains 36 per tick, so the bank becomes 0.7 times its old value
			// plus 54 and stays pinned at 45.
			f_19804_.m_135381_(BANK, Math.max(-45, Math.min(45, bank() * 0.7F + turn * 1.5F)));
		}
	}

	private void fight() {
		LivingEntity target = m_5448_();
		// With no usable target, any running move is cut back to IDLE.
		if (m_21525_() || !valid(target)) {
			if (move() != DragonflyCombat.Move.IDLE)
				begin(DragonflyCombat.Move.IDLE);
			return;
		}
		DragonflyCombat.Move move = move();
		// age(0) truncated to whole ticks; every window and lock below is compared against this
		// value.
		int tick = (int) age(0);
		if (move == DragonflyCombat.Move.IDLE) {
			face(target.m_20182_());
			// Hovers HOVER blocks up, 4 blocks from the target.
			Vec3 away = m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
			// Directly above the target the offset has no direction, so the zero vector is used
			// and the spot is straight above it: the target plus (0, 1.5, 0).
			Vec3 spot = target.m_20182_().m_82549_(away.m_82556_() < 1e-7 ? Vec3.f_82478_ : away.m_82541_().m_82490_(4)).m_82520_(0, DragonflyCombat.HOVER, 0);
			fly(spot, m_21133_(Attributes.f_22280_));
			double distance = m_20270_(target);
			// Attacks start only within 18 blocks and after rest. cycle advances on every start,
			// DART included, so a DART from range still uses up a cycle slot.
			if (distance <= 18 && m_9236_().m_46467_() >= rest)
				begin(DragonflyCombat.next(cycle++, distance));
			return;
		}
		// Facing lasts through the wind-up, until the later of the strike start and tick 8. BLADES
		// never turns to face, since its spin sets the yaw.
		if (move != DragonflyCombat.Move.BLADES && tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == DragonflyCombat.Move.DART) {
			// The line runs through the target and 4 blocks past it.
			if (tick == DragonflyCombat.LOCK)
				dive = target.m_20182_().m_82549_(target.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(4)).m_82520_(0, .5, 0);
			// LOCK and DART's strikeFrom are both 8, so the boss locks and starts flying on the
			// same tick. It covers at most 1.2 blocks a tick through tick 18, up to 13.2 blocks in
			// all.
			if (dive != null && move.striking(tick))
				fly(dive, DragonflyCombat.DART_SPEED);
		} else if (move == DragonflyCombat.Move.BITE && tick < move.strikeFrom)
			fly(target.m_20182_().m_82549_(m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(1.4)).m_82520_(0, .3, 0), .5);
		if (move == DragonflyCombat.Move.BLADES && move.striking(tick))
			// Spins a full turn every 10 ticks while the blades cut.
			m_146922_(m_146908_() + 36);
		// Every move's strikes go through strike; IDLE has already returned above, and SPORES
		// never strikes.
		if (move.striking(tick))
			strike(move);
		// It settles to the ground to lay its spore pods, which stand on the floor.
		if (move == DragonflyCombat.Move.SPORES && tick < DragonflyCombat.SPORE_TICK)
			fly(new Vec3(m_20185_(), target.m_20186_(), m_20189_()), .4);
		if (move == DragonflyCombat.Move.SPORES && tick == DragonflyCombat.SPORE_TICK)
			BossSupportController.summon(this, 2);
		// Ending sets IDLE and the rest time; the default gap of 8 ticks may be changed by config.
		if (tick >= move.duration) {
			begin(DragonflyCombat.Move.IDLE);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 8);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("DragonflyCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded Azure Predator restarts idle.
		cycle = Math.max(0, tag.m_128451_("DragonflyCycle"));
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
		// Skipped while the super constructor assigns an id before bodyParts exists; the
		// constructor's own call then gives the parts their ids.
		if (bodyParts != null)
			bodyParts.ids(id);
	}

	private void updateModelParts() {
		// The pose is built only from synced values, so the client poses the same parts as the
		// server.
		bodyParts.update(BossModelBounds.dragonfly(move(), age(0), f_19797_, m_146908_(), pitch(), bank()));
	}
}
