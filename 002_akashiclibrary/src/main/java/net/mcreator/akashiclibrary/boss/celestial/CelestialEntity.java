/*
 * Multipart flying boss that runs a timed attack script on the server and syncs the current move,
 * its start tick and a telegraph tag so clients can pose the model. Each server tick ai() either
 * rests and drifts toward the target (action -1) or plays one of five moves keyed to the tick
 * count since begin(). Moves call step, blink, swipe, ring checks or CelestialBolt.fire on fixed
 * ticks. Moves are chosen round-robin, and below half health some choices queue a follow-up move.
 * Every hit goes through damage(), which allows one hit per target per hit set, needs line of
 * sight and lets players parry.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class CelestialEntity extends Monster {
	/**
	 * -1 means resting; 0 to 4 are the moves that ai() handles.
	 */
	private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(CelestialEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Game time at which the current action began; age() measures from it on both sides.
	 */
	private static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(CelestialEntity.class,
			EntityDataSerializers.f_244073_);
	private final ModelBodyParts parts = new ModelBodyParts(this, CelestialModel.PARTS);
	private final ServerBossEvent bar = new ServerBossEvent(Component.m_237115_("entity.akashic_library.veiled_celestial"),
			BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
	/**
	 * Telegraph for clients: either empty, or the X/Y/Z of a planned blink spot with Y raised by
	 * 1.1.
	 */
	private static final EntityDataAccessor<CompoundTag> TELL = SynchedEntityData.m_135353_(CelestialEntity.class,
			EntityDataSerializers.f_135042_);
	private Vec3 blinkTo;
	/**
	 * UUIDs already hit by the current swipe or core pulse; swipe clears it first, so a target is
	 * hit at most once per swipe.
	 */
	private final Set<UUID> victims = new HashSet<>();
	/**
	 * One hit set per shockwave ring of move 2, so each ring can strike a target once.
	 */
	private final List<Set<UUID>> waves = List.of(new HashSet<>(), new HashSet<>(), new HashSet<>());
	/**
	 * Follow-up moves that start as soon as the current move reaches its recovery point, skipping
	 * the rest period.
	 */
	private final ArrayDeque<Integer> queue = new ArrayDeque<>();
	/**
	 * Counts move choices; cycle % 5 picks the next move, and it is saved so the rotation survives
	 * reloads.
	 */
	private int cycle;
	/**
	 * Game time before which a resting boss will not start a move.
	 */
	private long next;
	/**
	 * origin is the position when the move began and anchors the root motion of moves 0 and 4;
	 * lock is the target position frozen for blinks.
	 */
	private Vec3 origin, lock;
	/**
	 * Yaw at move start, so move 0's lunge keeps its line even while face() turns the body.
	 */
	private float travelYaw;

	public CelestialEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		// Reserve a contiguous id block: one for the body, the rest for the hitbox parts.
		m_20234_(f_19843_.getAndAdd(parts.parts.length + 1) + 1);
		parts.ids(m_19879_());
		m_21530_();
		m_20242_(true);
		f_21364_ = 100;
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 59400).m_22268_(Attributes.f_22281_, 27.69947049288099)
				.m_22268_(Attributes.f_22277_, 48).m_22268_(Attributes.f_22279_, .22).m_22268_(Attributes.f_22284_, 4)
				.m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(ACTION, -1);
		f_19804_.m_135372_(START, 0L);
		f_19804_.m_135372_(TELL, new CompoundTag());
	}

	@Override
	protected void m_8099_() {
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	public CompoundTag tell() {
		return f_19804_.m_135370_(TELL);
	}

	public int action() {
		return f_19804_.m_135370_(ACTION);
	}

	/**
	 * Ticks since the action began, plus the partial tick for smooth rendering; clamped at zero in
	 * case the synced start is ahead of the local clock.
	 */
	public double age(float partial) {
		return Math.max(0, m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial);
	}

	public CelestialModel.Frame frame(float partial) {
		return new CelestialModel.Frame(action(), age(partial), m_146908_(), false);
	}

	/**
	 * Null fails the instanceof test, so callers can pass the current target directly. Besides the
	 * target, any player outside creative and spectator mode counts.
	 */
	public boolean enemy(Entity entity) {
		return entity instanceof LivingEntity living && living != this && living.m_6084_() && !m_7307_(living)
				&& (living == m_5448_()
						|| living instanceof Player player && !player.m_7500_() && !player.m_5833_());
	}

	@Override
	public boolean m_7327_(Entity entity) {
		return false;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public ModelBodyPart[] getParts() {
		// parts is still null if this runs during the superclass constructor, before field
		// initializers; m_20234_ has the same guard.
		return parts == null ? null : parts.parts;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public void m_20234_(int id) {
		super.m_20234_(id);
		if (parts != null)
			parts.ids(id);
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		bar.m_6543_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		bar.m_6539_(player);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		bar.m_7706_();
		super.m_142687_(reason);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	private Vec3 forward() {
		double angle = Math.toRadians(m_146908_());
		return new Vec3(-Math.sin(angle), 0, Math.cos(angle));
	}

	/**
	 * atan2(-dx, dz) gives the yaw that looks at the point; for a target due east (dx = 1, dz = 0)
	 * it is -90 degrees.
	 */
	private void face(Vec3 at) {
		var delta = at.m_82546_(m_20182_());
		m_146922_((float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)));
		f_20883_ = f_20885_ = m_146908_();
	}

	/**
	 * Resets all per-move state: synced action and start tick, telegraph, every hit set and the
	 * origin anchor. If the target is still an enemy, the boss turns to it and freezes its
	 * position in lock. The cue sound plays on every change, including the return to rest.
	 */
	private void begin(int move) {
		f_19804_.m_135381_(ACTION, move);
		f_19804_.m_135381_(START, m_9236_().m_46467_());
		f_19804_.m_135381_(TELL, new CompoundTag());
		victims.clear();
		waves.forEach(Set::clear);
		origin = m_20182_();
		if (enemy(m_5448_())) {
			face(m_5448_().m_20182_());
			lock = m_5448_().m_20182_();
		}
		travelYaw = m_146908_();
		m_5496_(SoundEvents.f_215774_, 1, .7f);
	}

	// True if the hitbox moved to the given position is loaded, inside the border and free of blocks and liquid.
	private boolean clear(Vec3 at) {
		var box = m_20191_().m_82383_(at.m_82546_(m_20182_()));
		return m_9236_().m_46832_(
				BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
				BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
				&& m_9236_().m_6857_().m_61935_(box) && m_9236_().m_45756_(this, box)
				&& !m_9236_().m_46855_(box);
	}

	// Moves toward the point in small increments, stopping before the first blocked one.
	private void step(Vec3 at) {
		var from = m_20182_();
		// Steps are at most 0.2 blocks: 0.5 blocks gives ceil(2.5) = 3 steps of about 0.167, and
		// zero distance still gives one step onto the same point.
		int count = Math.max(1, (int) Math.ceil(from.m_82554_(at) / .2));
		for (int i = 1; i <= count; i++) {
			var point = from.m_165921_(at, (double) i / count);
			if (!clear(point))
				return;
			m_6034_(point.f_82479_, point.f_82480_, point.f_82481_);
		}
	}

	/**
	 * side 1 or -1 sets the spot beside the line from boss to target at 2.7, 3.5 and then 4.5
	 * blocks, pulled 0.8 back toward the boss. Side 0 zeroes the sideways offset, so all three
	 * tries land 1.5 blocks short of the target.
	 */
	private void planBlink(int side) {
		blinkTo = null;
		f_19804_.m_135381_(TELL, new CompoundTag());
		var target = lock == null ? m_5448_().m_20182_() : lock;
		var toward = target.m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_();
		var cross = new Vec3(toward.f_82481_, 0, -toward.f_82479_);
		for (double radius : new double[] { 2.7, 3.5, 4.5 }) {
			var at = target.m_82546_(toward.m_82490_(side == 0 ? 1.5 : .8)).m_82549_(cross.m_82490_(side * radius));
			// The floor is found by a ray from 3 above to 5 below the candidate; a candidate with
			// no floor is skipped, and the first clear one wins. If none fit, blinkTo stays null
			// and the telegraph stays empty.
			var floor = m_9236_().m_45547_(new ClipContext(at.m_82520_(0, 3, 0), at.m_82520_(0, -5, 0),
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (floor.m_6662_() != HitResult.Type.MISS) {
				at = new Vec3(at.f_82479_, floor.m_82450_().f_82480_ + .08, at.f_82481_);
				if (clear(at)) {
					blinkTo = at;
					var tag = new CompoundTag();
					tag.m_128347_("X", at.f_82479_);
					tag.m_128347_("Y", at.f_82480_ + 1.1);
					tag.m_128347_("Z", at.f_82481_);
					f_19804_.m_135381_(TELL, tag);
					return;
				}
			}
		}
	}

	/**
	 * Rechecks the spot because the world may have changed during the 7-tick telegraph; the
	 * telegraph is cleared even when no teleport happens.
	 */
	private void blink() {
		if (blinkTo != null && clear(blinkTo)) {
			m_6034_(blinkTo.f_82479_, blinkTo.f_82480_, blinkTo.f_82481_);
			face(lock);
			m_5496_(SoundEvents.f_11852_, 1, .7f);
		}
		f_19804_.m_135381_(TELL, new CompoundTag());
	}

	/**
	 * Skips a victim already in seen, or one with a solid block between from and its box center.
	 * The UUID is recorded before the parry check, so a parried hit still uses up that target's
	 * one hit for this set. The raw figure from EarlyBossDamageMath goes through
	 * LibraryMobCombatConfig.attack under the given key.
	 */
	private void damage(LivingEntity victim, String key, double hp, Set<UUID> seen, Vec3 from) {
		if (seen.contains(victim.m_20148_()) || m_9236_().m_45547_(new ClipContext(from, victim.m_20191_().m_82399_(),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
				.m_6662_() != HitResult.Type.MISS)
			return;
		seen.add(victim.m_20148_());
		if (victim instanceof ServerPlayer player && StandaloneParry.blockStatus(player, this, this, from))
			return;
		victim.m_6469_(m_269291_().m_269333_(this), (float) LibraryMobCombatConfig.attack(this, key,
				EarlyBossDamageMath.raw(5, hp, false, false)));
	}

	/**
	 * Sweeps a box from where the hand was 5 ticks ago to where it is now, grown by 1.15, and
	 * checks line of sight from the current hand position.
	 */
	private void swipe(boolean right, String key) {
		victims.clear();
		int age = (int) age(0);
		var start = m_20182_().m_82549_(vec(CelestialModel.hand(right, new CelestialModel.Frame(action(), age - 5, m_146908_(), false))));
		var end = m_20182_().m_82549_(vec(CelestialModel.hand(right, frame(0))));
		for (var victim : m_9236_().m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(1.15), this::enemy))
			damage(victim, key, 6.8, victims, end);
		m_5496_(SoundEvents.f_12317_, 1, .65f);
	}

	private static Vec3 vec(CelestialModel.V point) {
		return new Vec3(point.x(), point.y(), point.z());
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Gravity and velocity are reset every tick, so the boss moves only through step and blink
		// setting its position directly.
		m_20242_(true);
		m_20256_(Vec3.f_82478_);
		if (!m_9236_().f_46443_ && m_6084_() && !m_21525_())
			ai();
		// Parts follow the model's bounds for the current frame on both sides.
		if (parts != null)
			parts.update(CelestialModel.bounds(frame(0)));
	}

	private void ai() {
		bar.m_142711_(m_21223_() / m_21233_());
		// Losing the target drops the move in progress and any queued follow-ups, then waits at
		// least 20 ticks before a new move.
		if (!enemy(m_5448_())) {
			if (action() >= 0)
				begin(-1);
			next = m_9236_().m_46467_() + 20;
			queue.clear();
			return;
		}
		int move = action();
		int tick = (int) age(0);
		long now = m_9236_().m_46467_();
		if (move < 0) {
			face(m_5448_().m_20182_());
			if (now >= next) {
				// Moves rotate 0 to 4; at or below half health, choosing 1 queues move 0 after it,
				// and choosing 2 queues move 3.
				int chosen = cycle++ % 5;
				if (m_21223_() <= m_21233_() * .5 && chosen == 1)
					queue.add(0);
				if (m_21223_() <= m_21233_() * .5 && chosen == 2)
					queue.add(3);
				begin(chosen);
			} else if (m_20270_(m_5448_()) > 5)
				step(m_20182_().m_82549_(m_5448_().m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(.15)));
			return;
		}
		if (move == 0) {
			// The lunge follows CelestialMotion's root z along travelYaw; the body tracks the
			// target only during ticks 0 to 11 and 28 to 34, with claw swipes at 23 and 45.
			if (tick < 12 || (tick >= 28 && tick < 35))
				face(m_5448_().m_20182_());
			var root = CelestialMotion.root(move, tick);
			var forward = new Vec3(-Math.sin(Math.toRadians(travelYaw)), 0, Math.cos(Math.toRadians(travelYaw)));
			step(origin.m_82549_(forward.m_82490_(root.z())));
			if (tick == 23)
				swipe(true, "claw");
			if (tick == 45)
				swipe(false, "claw");
		}
		if (move == 1) {
			// Blinks are planned at 7, 38 and 70 (one side, the other side, then straight in
			// front) and taken 7 ticks later; swipes fall at 25, 56 and 85.
			if (tick == 7 || tick == 38 || tick == 70) {
				lock = m_5448_().m_20182_();
				planBlink(tick == 7 ? 1 : tick == 38 ? -1 : 0);
			}
			if (tick == 14 || tick == 45 || tick == 77)
				blink();
			if (tick == 25 || tick == 85)
				swipe(true, "blink");
			if (tick == 56)
				swipe(false, "blink");
		}
		if (move == 2) {
			// Three expanding shockwave rings; each hits only the band between its previous and current radius.
			for (int wave = 0; wave < 3; wave++) {
				// Rings start at ticks 24, 39 and 54 and live for ages 0 to 20, reaching 0.4 + 20
				// × 0.43 = 9.0 blocks.
				int age = tick - new int[] { 24, 39, 54 }[wave];
				if (age < 0 || age > 20)
					continue;
				double radius = .4 + age * .43;
				double previous = Math.max(0, radius - .43);
				var center = m_20182_();
				for (var target : m_9236_().m_6443_(LivingEntity.class, new AABB(center, center).m_82377_(radius,
						2.3, radius), this::enemy)) {
					var box = target.m_20191_();
					// near is the horizontal distance to the closest point of the target's box and
					// far is the distance to its farthest corner. A hit needs the ring band to
					// overlap that span and the box bottom to be below center + 0.65.
					double near = Math.hypot(
							Mth.m_14008_(center.f_82479_, box.f_82288_, box.f_82291_) - center.f_82479_,
							Mth.m_14008_(center.f_82481_, box.f_82290_, box.f_82293_) - center.f_82481_);
					double far = Math.hypot(
							Math.max(Math.abs(box.f_82288_ - center.f_82479_), Math.abs(box.f_82291_ - center.f_82479_)),
							Math.max(Math.abs(box.f_82290_ - center.f_82481_), Math.abs(box.f_82293_ - center.f_82481_)));
					if (near <= radius && far >= previous && box.f_82289_ < center.f_82480_ + .65)
						damage(target, "resonance", 6.8, waves.get(wave), center.m_82520_(0, .2, 0));
				}
			}
		}
		if (move == 3 && (tick == 28 || tick == 40 || tick == 52)) {
			// Ticks 28, 40 and 52 give plates 0, 1 and 2; on the bolt, left plates are numbered 3
			// to 5.
			int plate = (tick - 28) / 12;
			for (String side : new String[] { "R", "L" }) {
				String piece = "wing_plate_" + side + plate;
				List<CelestialModel.Face> faces = CelestialModel
						.faces(new CelestialModel.Frame(move, tick - .01, m_146908_(), false));
				CelestialModel.Face face = faces.stream().filter(candidate -> candidate.piece().equals(piece))
						.findFirst().orElse(null);
				// Used when the model has no face for this plate: 3.5 above the feet.
				Vec3 from = m_20182_().m_82520_(0, 3.5, 0);
				if (face != null) {
					// Launch from the centroid of the wing plate's face.
					Vec3 sum = Vec3.f_82478_;
					for (CelestialModel.V point : face.points())
						sum = sum.m_82549_(vec(point));
					from = m_20182_().m_82549_(sum.m_82490_(1 / (double) face.points().size()));
				}
				CelestialBolt.fire(this, from, m_5448_().m_20191_().m_82399_(), 1,
						plate + (side.equals("L") ? 3 : 0));
			}
		}
		if (move == 4) {
			// Move 4 rises and falls by CelestialMotion's root y above origin.
			var root = CelestialMotion.root(move, tick);
			step(origin.m_82520_(0, root.y(), 0));
		}
		if (move == 4 && (tick == 32 || tick == 45 || tick == 58)) {
			int wave = (tick - 32) / 13;
			for (int i = 0; i < 8; i++) {
				// Eight bolts 45 degrees apart aim at points 5.5 out and 1.2 up; each wave turns
				// 22.5 degrees more, so wave 2 lines up with wave 0.
				double angle = i * Math.PI / 4 + wave * Math.PI / 8;
				Vec3 from = m_20182_().m_82520_(0, 3.5, 0);
				Vec3 at = m_20182_().m_82520_(Math.cos(angle) * 5.5, 1.2, Math.sin(angle) * 5.5);
				CelestialBolt.fire(this, from, at, 0, 0);
			}
			if (tick == 32) {
				// One pulse at tick 32 hits enemies within 1 block of the body's box.
				victims.clear();
				for (var target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(1), this::enemy))
					damage(target, "corePulse", 6.8, victims, m_20182_().m_82520_(0, 1.2, 0));
			}
		}
		// With a follow-up queued, the move ends at its recovery point plus 6 ticks and the next
		// move starts at once. Otherwise the move runs to duration - 1, and the boss rests for the
		// "betweenRestTicks" setting, with 14 passed to the lookup.
		if (tick >= (queue.isEmpty() ? CelestialMotion.duration(move) - 1 : CelestialMotion.recovery(move) + 6)) {
			if (!queue.isEmpty())
				begin(queue.removeFirst());
			else {
				begin(-1);
				next = now + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 14);
			}
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("CelestialCycle", cycle);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		cycle = tag.m_128451_("CelestialCycle");
		// Only the rotation counter is saved; on load the boss starts at rest with an empty queue,
		// so an interrupted move is not resumed.
		f_19804_.m_135381_(ACTION, -1);
		queue.clear();
	}
}
