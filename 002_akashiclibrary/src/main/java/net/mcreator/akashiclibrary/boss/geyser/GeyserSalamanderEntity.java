/*
 * Runs the Geyser Salamander's fight on the server each tick. In IDLE it walks toward a far target
 * or, once rest has passed, picks the next move; each running move then faces, locks, strikes and
 * summons by its tick until duration sends it back to IDLE. MOVE, START and INDEX are synced.
 * After every tick, on both sides, the hitbox parts are reposed from those values together with
 * the anticipation GeyserPattern derives from the age.
 */
package net.mcreator.akashiclibrary.boss.geyser;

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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Geyser Salamander, the altar's hot-spring lizard: bites and tail whips up close, sprays
 * steam ahead, sets off an eruption under a distant target and opens hot springs (support kind 1).
 * Its hitboxes are the posed mesh's parts.
 */
public final class GeyserSalamanderEntity extends AltarBossEntity {
	/**
	 * Counts the moves started; synced so the client can pick the tail whip's side from its
	 * parity.
	 */
	private static final EntityDataAccessor<Integer> INDEX = SynchedEntityData.m_135353_(GeyserSalamanderEntity.class, EntityDataSerializers.f_135028_);

	private final ModelBodyParts bodyParts = new ModelBodyParts(this,
			BossModelBounds.names(BossModelBounds.geyser(GeyserPattern.Move.IDLE, 0, 0, 0, 0, 0)));
	private final Set<UUID> victims = new HashSet<>();
	private int cycle;
	private long rest;
	/**
	 * The target's position locked on ERUPTION's LOCK tick; begin clears it.
	 */
	private Vec3 eruption;
	/**
	 * Set when the last move picked was an ERUPTION, so that past 6 blocks the next pick walks in
	 * instead of erupting again.
	 */
	private boolean erupted;

	public GeyserSalamanderEntity(EntityType<? extends Monster> type, Level world) {
		super(type, world, "entity.akashic_library.geyser_salamander", BossEvent.BossBarColor.YELLOW);
		// Reserve consecutive entity ids for the body parts.
		m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
		m_21530_();
		f_21364_ = 45;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 300.0).m_22268_(Attributes.f_22281_, 15.0).m_22268_(Attributes.f_22279_, .27)
				.m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 6).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(INDEX, 0);
	}

	public GeyserPattern.Move move() {
		return GeyserPattern.Move.values()[Math.floorMod(f_19804_.m_135370_(MOVE), GeyserPattern.Move.values().length)];
	}

	/** How many moves came before this one; the tail whip alternates its side by it. */
	public int index() {
		return f_19804_.m_135370_(INDEX);
	}

	private void begin(GeyserPattern.Move move) {
		f_19804_.m_135381_(MOVE, move.ordinal());
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		victims.clear();
		eruption = null;
		f_21344_.m_26573_();
		if (move != GeyserPattern.Move.IDLE)
			m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
	}

	private void strike(GeyserPattern.Move move, Vec3 at) {
		// The box is only a prefilter, 3 blocks up and down; the horizontal circle test decides,
		// and victims keeps each target to one landed hit per move.
		for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82377_(move.radius, 3, move.radius), this::enemy)) {
			Vec3 delta = target.m_20182_().m_82546_(at);
			// With ERUPTION's radius of 2.2, a target at offset (1.5, 0, 1.5), about 2.12 away, is
			// hit.
			if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > move.radius * move.radius || victims.contains(target.m_20148_()))
				continue;
			if (target.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, move.key, move.damage))) {
				victims.add(target.m_20148_());
				if (move == GeyserPattern.Move.ERUPTION)
					// The eruption throws its victims upward.
					target.m_20256_(target.m_20184_().m_82520_(0, 0.9, 0));
				else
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
		super.m_8119_();
		// The fight logic runs only on the server and not once the salamander is dead.
		if (m_9236_().f_46443_ || !m_6084_())
			return;
		bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
		LivingEntity target = m_5448_();
		// Without a usable target it stops and drops back to IDLE.
		if (m_21525_() || !valid(target)) {
			f_21344_.m_26573_();
			if (move() != GeyserPattern.Move.IDLE)
				begin(GeyserPattern.Move.IDLE);
			return;
		}
		GeyserPattern.Move move = move();
		int tick = (int) age(0);
		if (move == GeyserPattern.Move.IDLE) {
			face(target.m_20182_());
			double distance = m_20270_(target);
			// After an eruption it closes in on foot rather than erupting again.
			if (distance > 16 || distance > 6 && erupted) {
				// Walks at the attribute speed and skips the attack pick this tick.
				walk(target, m_21133_(Attributes.f_22279_));
				return;
			}
			// Between 6 and 16 blocks with erupted false, next returns ERUPTION; within 6 blocks
			// it returns the close cycle. Only non-eruption picks advance cycle, so an eruption
			// never skips a close attack, while INDEX rises on every pick.
			if (m_9236_().m_46467_() >= rest) {
				GeyserPattern.Move next = GeyserPattern.next(cycle, distance);
				erupted = next == GeyserPattern.Move.ERUPTION;
				if (!erupted)
					cycle++;
				f_19804_.m_135381_(INDEX, index() + 1);
				begin(next);
			}
			return;
		}
		// Faces the target through the wind-up, until the later of strikeFrom and tick 8.
		if (tick < Math.max(move.strikeFrom, 8))
			face(target.m_20182_());
		if (move == GeyserPattern.Move.ERUPTION && tick == GeyserPattern.LOCK)
			eruption = target.m_20182_();
		if (move.striking(tick))
			strike(move, move == GeyserPattern.Move.ERUPTION ? eruption : m_20182_().m_82549_(front().m_82490_(move.ahead)));
		if (move == GeyserPattern.Move.SPRINGS && tick == GeyserPattern.SPRING_TICK)
			BossSupportController.summon(this, 1);
		// The default rest is 10 ticks, which config can change.
		if (tick >= move.duration) {
			begin(GeyserPattern.Move.IDLE);
			rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 10);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("GeyserCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Only the cycle is saved; a loaded salamander restarts idle.
		cycle = Math.max(0, tag.m_128451_("GeyserCycle"));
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
		// Age is read twice, once for the pose and once for anticipation, and both reads come from
		// the same synced START.
		bodyParts.update(BossModelBounds.geyser(move(), (float) age(0), f_19797_, GeyserPattern.anticipation(move(), (float) age(0)), index(), m_146908_()));
	}
}
