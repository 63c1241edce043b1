/*
 * Runs the Chupacabra's fight on the server and keeps its hurtbox parts posed on both sides. On
 * each live server tick, tickBody reads the synced scene and walks or waits while prowling. During
 * an attack it faces the target, drives the pounce leap, strikes in the window and raises the howl
 * summon. When the attack ends it returns to PROWL with a rest delay. The scene index and its
 * start are synced data, so clients pose the parts from the same values. victims, cycle, rest and
 * leap are server-side state that begin resets per attack, and every tick ends by placing the
 * parts.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.altar.AltarBossEntity;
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
 * The Chupacabra, the altar's blood-drinking beast: bites (draining health), rakes with its
 * forelegs, pounces on a distant target and howls up bloodthorn nests (support kind 4). Its
 * hurtboxes are ChupacabraPart entities placed from the posed mesh each tick.
 */
public final class ChupacabraEntity extends AltarBossEntity {
	/**
	 * Cleared at the start of each live server tick and set again only while walking toward a
	 * target beyond 14 blocks; it picks the gait over the idle sway in the pose.
	 */
	private static final EntityDataAccessor<Boolean> MOVING = SynchedEntityData.m_135353_(ChupacabraEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * One part per PARTS entry, in the same order, so updateModelParts can index parts by
	 * PARTS.indexOf.
	 */
	private final ChupacabraPart[] parts = ChupacabraHurtboxes.PARTS.stream().map(p -> new ChupacabraPart(this)).toArray(ChupacabraPart[]::new);
	/**
	 * Targets already hit by the current attack; begin clears it, so each attack hits each target
	 * at most once.
	 */
	private final Set<UUID> victims = new HashSet<>();
	private int cycle;
	/**
	 * World time before which the next attack may not begin.
	 */
	private long rest;
	/**
	 * The spot a POUNCE leaps toward; set on tick LOCK and null otherwise.
	 */
	private Vec3 leap;

	public ChupacabraEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.chupacabra", BossEvent.BossBarColor.RED);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(parts.length + 1) + 1);
		m_21530_();
		f_21364_ = 45;
	}

	public static AttributeSupplier.Builder attributes() {
		// The 0.32 entry is the attribute tickBody reads as walking speed.
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 320.0).m_22268_(Attributes.f_22281_, 14.0).m_22268_(Attributes.f_22279_, .32)
				.m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 6).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(MOVING, false);
	}

	public ChupacabraChoreography.Scene scene() {
		// floorMod maps any stored index onto a scene, so the 0 written on load reads as PROWL.
		return ChupacabraChoreography.Scene.values()[Math.floorMod(f_19804_.m_135370_(MOVE), ChupacabraChoreography.Scene.values().length)];
	}

	public boolean moving() {
		return f_19804_.m_135370_(MOVING);
	}

	/**
	 * Starts a scene: it syncs the index and the world time it began, which later age reads
	 * measure from, and clears the per-attack state. Only attacks play a sound, PROWL does not.
	 */
	private void begin(ChupacabraChoreography.Scene move) {
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		victims.clear();
		leap = null;
		f_21344_.m_26573_();
		if (move != ChupacabraChoreography.Scene.PROWL)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(ChupacabraChoreography.Scene move) {
		Vec3 at = m_20182_().m_82549_(front().m_82490_(move.ahead));
		// The query box is ±radius across and ±3 tall around the strike centre; the loop then
		// keeps only targets inside the horizontal circle.
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			float damage = (float) LibraryMobCombatConfig.attack(this, move.key, move.damage);
			// A target is recorded only when the hurt call reports success, so one that took no
			// damage may be tried again on a later tick of the window.
			if (target.m_6469_(m_269291_().m_269333_(this), damage)) {
				victims.add(target.m_20148_());
				if (move == ChupacabraChoreography.Scene.BITE)
					m_5634_(damage * 0.25F);
				// Knockback strength is 0.8 for a pounce and 0.4 otherwise, with the direction
				// given from the target toward the Chupacabra.
				target.m_147240_(move == ChupacabraChoreography.Scene.POUNCE ? .8 : .4, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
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
		// On clients and for a dead body only the base tick runs; all fight logic below is
		// server-side.
		if (m_9236_().f_46443_ || !m_6084_())
			return;
		bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
		f_19804_.m_135381_(MOVING, false);
		LivingEntity target = m_5448_();
		// When the first check holds or the target fails valid, the fight drops back to PROWL and
		// the body stands still.
		if (m_21525_() || !valid(target)) {
			f_21344_.m_26573_();
			if (scene() != ChupacabraChoreography.Scene.PROWL)
				begin(ChupacabraChoreography.Scene.PROWL);
			return;
		}
		ChupacabraChoreography.Scene move = scene();
		// Ticks since the current scene began.
		int tick = (int) age(0);
		if (move == ChupacabraChoreography.Scene.PROWL) {
			face(target.m_20182_());
			double distance = m_20270_(target);
			// Beyond 14 blocks it only closes in. Closer than that, once rest has passed, it picks
			// the next attack, so any target between 5 and 14 blocks away draws a POUNCE.
			if (distance > 14) {
				f_19804_.m_135381_(MOVING, true);
				walk(target, m_21133_(Attributes.f_22279_));
				return;
			}
			if (m_9236_().m_46467_() >= rest)
				begin(ChupacabraChoreography.next(cycle++, distance));
			return;
		}
		// It keeps turning to the target until the strike starts, and for at least 8 ticks; HOWL,
		// with -1 bounds, faces for 8.
		if (tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == ChupacabraChoreography.Scene.POUNCE) {
			// The spot is taken once, on tick 12, so a target that moves after that can sidestep
			// the leap.
			if (tick == ChupacabraChoreography.LOCK)
				leap = target.m_20182_();
			if (leap != null && move.striking(tick)) {
				// Leaps along the ground toward the locked spot, stopping at a wall.
				Vec3 delta = leap.m_82546_(m_20182_()).m_82542_(1, 0, 1);
				// At most 0.9 blocks a tick: a spot 4 blocks off takes four full steps and a last
				// 0.4 step, well inside the window of ticks 12 to 22.
				Vec3 step = delta.m_82553_() > ChupacabraChoreography.POUNCE_SPEED ? delta.m_82541_().m_82490_(ChupacabraChoreography.POUNCE_SPEED) : delta;
				// The step runs only if the shifted bounding box is free, so a blocked step is
				// skipped, not shortened.
				if (m_9236_().m_45756_(this, m_20191_().m_82383_(step)))
					m_6478_(MoverType.SELF, step);
			}
		}
		if (move.striking(tick))
			strike(move);
		if (move == ChupacabraChoreography.Scene.HOWL && tick == ChupacabraChoreography.HOWL_TICK)
			BossSupportController.summon(this, 4);
		// The rest delay comes from the config key, 10 ticks by default, counted from the attack's
		// end.
		if (tick >= move.duration) {
			begin(ChupacabraChoreography.Scene.PROWL);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 10);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("ChupacabraCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded Chupacabra restarts idle.
		cycle = Math.max(0, tag.m_128451_("ChupacabraCycle"));
		f_19804_.m_135381_(MOVE, 0);
		f_19804_.m_135381_(START, -1L);
	}

	@Override
	public ChupacabraPart[] getParts() {
		// Reached before parts is assigned while the super constructor runs.
		return parts;
	}

	@Override
	public void m_20234_(int id) {
		super.m_20234_(id);
		// Part ids run consecutively after the body's; parts is still null during the super constructor.
		if (parts != null)
			for (int i = 0; i < parts.length; i++)
				parts[i].m_20234_(id + i + 1);
	}

	private void updateModelParts() {
		ChupacabraChoreography.Scene scene = scene();
		boolean still = scene == ChupacabraChoreography.Scene.PROWL && !moving();
		// While prowling, the pose runs off the entity's own tick count, so the sway and gait keep
		// moving across scene starts; attacks use ticks into the scene. The frame is always built
		// from the scene age.
		double age = scene == ChupacabraChoreography.Scene.PROWL ? f_19797_ : age(0);
		for (ChupacabraHurtboxes.Box box : ChupacabraHurtboxes.posed(scene, age, still, ChupacabraChoreography.frame(scene, age(0), m_146908_())))
			parts[ChupacabraHurtboxes.PARTS.indexOf(box.part())].place(box);
	}
}
