/*
 * Runs a multipart flying boss whose server side advances a DevourerCombat against one encounter
 * target each tick. The resulting Frame moves the entity to the head segment, places the 24 parts
 * and is encoded into a synced tag. Clients decode that tag and blend it with the previous pose.
 * Head and laser hits sweep segments between the last frame and this one, and a per-attack victim
 * set lets each entity be hit at most once per attack. cancelEncounter() resets all encounter
 * state and is called on death, removal, load and target change.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.DevourerModelBounds;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabPull;
import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.mcreator.akashiclibrary.boss.support.BossTetherSource;
import net.mcreator.akashiclibrary.combat.ParryUnstaggerable;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class DevourerEntity extends Monster implements ParryUnstaggerable, BossTetherSource {
	/**
	 * Carries the encoded pose from server to client under the key "Pose".
	 */
	private static final EntityDataAccessor<CompoundTag> POSE = SynchedEntityData.m_135353_(DevourerEntity.class,
			EntityDataSerializers.f_135042_);
	private final DevourerPart[] parts = new DevourerPart[24];
	/**
	 * UUIDs already hit during the current attack serial.
	 */
	private final Set<UUID> victims = new HashSet<>();
	private final List<DevourerBolt> bolts = new ArrayList<>();
	private final ServerBossEvent bar = new ServerBossEvent(Component.m_237115_("entity.akashic_library.devourer"),
			BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
	private DevourerCombat combat;
	private DevourerChoreography.Frame pose, previousPose;
	private LivingEntity encounterTarget;
	/**
	 * serial holds the last seen attack serial, and -1 forces the victim set to clear on the next
	 * attack. epoch counts encounters. clientUpdated is the client tick of the last decoded pose.
	 */
	private int serial = -1, epoch, clientUpdated;

	public DevourerEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		m_20242_(true);
		this.f_19794_ = true;
		m_21530_();
		this.f_21364_ = 0;
		for (int i = 0; i < parts.length; i++)
			parts[i] = new DevourerPart(this, i);
		// Takes parts.length + 1 ids from the shared counter: one for the body and one for each
		// part, matching the id + i + 1 numbering in the id override below.
		m_20234_(f_19843_.getAndAdd(parts.length + 1) + 1);
		AttributeInstance crit = m_21051_(ALObjects.Attributes.CRIT_CHANCE.get());
		if (crit != null)
			crit.m_22100_(0);
	}

	public static AttributeSupplier.Builder attributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 600).m_22268_(Attributes.f_22281_, 28.72)
				.m_22268_(Attributes.f_22284_, 10).m_22268_(Attributes.f_22277_, 80).m_22268_(Attributes.f_22278_, 1);
	}

	@Override
	protected void m_8099_() {
		// Searches for a new player only while the current target fails valid(), so a valid target
		// is never replaced by this goal.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, false) {
			@Override
			public boolean m_8036_() {
				return !DevourerEntity.this.valid(DevourerEntity.this.m_5448_()) && super.m_8036_();
			}
		}.m_26146_(200));
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(POSE, new CompoundTag());
	}

	@Override
	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public DevourerPart[] getParts() {
		return parts;
	}

	@Override
	public void m_20234_(int id) {
		super.m_20234_(id);
		// The superclass constructor can call this override before the parts field is assigned, so
		// null is checked.
		if (parts != null)
			for (int i = 0; i < parts.length; i++)
				if (parts[i] != null)
					parts[i].m_20234_(id + i + 1);
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public void m_5997_(double x, double y, double z) {
	}

	@Override
	public void m_147240_(double force, double x, double z) {
	}

	@Override
	public void m_7023_(Vec3 input) {
		m_20256_(Vec3.f_82478_);
		this.f_19789_ = 0;
	}

	@Override
	public boolean m_6040_() {
		return true;
	}

	@Override
	public boolean m_142535_(float damage, float modifier, DamageSource source) {
		return false;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public boolean tetherActive() {
		return false;
	}

	@Override
	public boolean m_5830_() {
		return false;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		boolean hit = super.m_6469_(source, amount);
		// After a hit lands, an attacker that passes valid() becomes the target only if the
		// current target no longer passes valid().
		if (hit && !valid(m_5448_()))
			if (source.m_7639_() instanceof LivingEntity attacker && valid(attacker))
				m_6710_(attacker);
		return hit;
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
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public boolean fighting() {
		return combat != null && valid(m_5448_()) && encounterTarget == m_5448_() && m_6084_() && !m_21525_();
	}

	public int encounterEpoch() {
		return epoch;
	}

	public DevourerCombat combat() {
		return combat;
	}

	/**
	 * The server returns the pose unchanged. The client blends from the previous pose, but uses
	 * the current pose in full once the tick counter has moved past the tick of the last update.
	 * For example, an update at tick 100 rendered at partial 0.4 is a 40% blend, and at tick 101
	 * with no new update it is the current pose.
	 */
	public DevourerChoreography.Frame visual(float partial) {
		return pose == null ? null
				: m_9236_().f_46443_
						? DevourerSnapshot.interpolate(previousPose, pose, f_19797_ > clientUpdated ? 1 : partial)
						: pose;
	}

	public static DevourerMesh.V point(Vec3 p) {
		return DevourerMesh.v(p.f_82479_, p.f_82480_, p.f_82481_);
	}

	public static Vec3 vector(DevourerMesh.V p) {
		return new Vec3(p.x(), p.y(), p.z());
	}

	private boolean valid(LivingEntity target) {
		return target != null && target.m_6084_() && !target.m_213877_() && target.m_9236_() == m_9236_()
				&& !m_7307_(target) && target != this && m_20280_(target) < 12544
				&& (!(target instanceof Player player) || !player.m_7500_() && !player.m_5833_());
	}

	/**
	 * Narrower than valid(): it also excludes support entities, tether sources and targets under
	 * an active salt crab pull.
	 */
	public boolean attackable(LivingEntity target) {
		return valid(target) && !(target instanceof BossSupportEntity) && !(target instanceof BossTetherSource)
				&& !SaltCrabPull.active(target);
	}

	public void cancelEncounter() {
		// Iterates over a copy so that changes to the list while bolts are discarded cannot break
		// the loop.
		for (DevourerBolt bolt : List.copyOf(bolts))
			bolt.m_146870_();
		bolts.clear();
		victims.clear();
		combat = null;
		encounterTarget = null;
		serial = -1;
		// Raising the epoch lets holders of encounterEpoch() tell that the earlier encounter
		// ended.
		epoch++;
		this.m_20256_(Vec3.f_82478_);
		f_21344_.m_26573_();
		if (!m_9236_().f_46443_) {
			pose = idle();
			previousPose = null;
			publish();
			updateParts(pose);
		}
	}

	/**
	 * A fresh combat built at the current position and look direction supplies the resting frame.
	 */
	private DevourerChoreography.Frame idle() {
		return new DevourerCombat(point(m_20182_()), point(m_20154_())).frame();
	}

	@Override
	public void m_6667_(DamageSource source) {
		cancelEncounter();
		bar.m_7706_();
		super.m_6667_(source);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		cancelEncounter();
		bar.m_7706_();
		super.m_142687_(reason);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		this.m_20256_(Vec3.f_82478_);
		this.f_19789_ = 0;
		// Clients only reposition parts from the last decoded pose; all combat runs on the server.
		if (m_9236_().f_46443_) {
			if (pose != null)
				updateParts(pose);
			return;
		}
		if (!m_6084_())
			return;
		bar.m_142711_(Mth.m_14036_(m_21223_() / m_21233_(), 0, 1));
		if (!m_21525_() && valid(m_5448_())) {
			// A changed target ends the old encounter first, so bolts, victims and serial never
			// carry over to the new one.
			if (encounterTarget != m_5448_()) {
				cancelEncounter();
				encounterTarget = m_5448_();
				combat = new DevourerCombat(point(m_20182_()),
						point(encounterTarget.m_146892_().m_82546_(m_20182_())));
			}
			previousPose = pose;
			int beforeSerial = combat.attackSerial();
			DevourerCombat.Move beforeMove = combat.move();
			// Inputs are the target's position, a floor point below it, the health fraction and
			// the tick counter.
			DevourerChoreography.Frame next = combat.tick(point(encounterTarget.m_20182_()), laserFloor(encounterTarget),
					m_21223_() / m_21233_(), f_19797_);
			Vec3 nextHead = vector(next.body().get(0).center());
			// If the next head position fails loaded(), the boss drops both the encounter and its
			// target instead of moving there.
			if (!loaded(nextHead)) {
				cancelEncounter();
				m_6710_(null);
				return;
			}
			pose = next;
			m_146884_(nextHead);
			// Yaw comes from the head's forward vector through atan2(-x, z): forward (0, 0, 1)
			// gives 0° and forward (1, 0, 0) gives -90°.
			m_146922_((float) Math.toDegrees(
					Math.atan2(-next.body().get(0).basis().forward().x(), next.body().get(0).basis().forward().z())));
			this.f_20883_ = this.f_20885_ = m_146908_();
			// A new attack serial starts an empty victim set, so each attack can hit each entity
			// once.
			if (serial != combat.attackSerial()) {
				serial = combat.attackSerial();
				victims.clear();
			}
			updateParts(next);
			publish();
			if (beforeMove != combat.move())
				sound(combat.move() == DevourerCombat.Move.EXIT_TELL ? SoundEvents.f_11852_
						: combat.move() == DevourerCombat.Move.CHARGE ? SoundEvents.f_11894_ : SoundEvents.f_12230_,
						0.8F, 0.6F);
			if (next.headActive())
				headHit(previousPose, next);
			// The serial is read before the tick. If it is unchanged, the lasers belong to the
			// same attack and may sweep from their previous positions.
			if (m_6084_() && fighting())
				laserHits(previousPose, next, beforeSerial == combat.attackSerial());
			if (m_6084_() && fighting() && combat.burst())
				burst();
			bolts.removeIf(Entity::m_213877_);
			return;
		}
		if (combat != null)
			cancelEncounter();
		// Without a target, an idle pose is built and published once, so clients always have a
		// pose.
		if (pose == null) {
			pose = idle();
			publish();
			updateParts(pose);
		}
	}

	/**
	 * Requires a finite position at least 3 blocks inside both vertical limits of the level, and a
	 * block position that passes both level checks.
	 */
	private boolean loaded(Vec3 at) {
		return Double.isFinite(at.m_82556_()) && at.f_82480_ >= m_9236_().m_141937_() + 3
				&& at.f_82480_ < m_9236_().m_151558_() - 3 && m_9236_().m_46805_(BlockPos.m_274446_(at))
				&& m_9236_().m_6857_().m_61937_(BlockPos.m_274446_(at));
	}

	/**
	 * Scans the target's block and up to 8 blocks below it, and returns the first shape top at or
	 * below the target's y + 0.15. For a target standing at y 64.0 on block 63, block 64 is
	 * skipped and block 63 gives a floor of 64.0. If no block qualifies, the target's own position
	 * is used.
	 */
	private DevourerMesh.V laserFloor(LivingEntity target) {
		BlockPos base = target.m_20183_();
		for (int dy = 0; dy <= 8; dy++) {
			BlockPos pos = base.m_6625_(dy);
			if (!m_9236_().m_46805_(pos) || m_9236_().m_151570_(pos))
				continue;
			VoxelShape shape = m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos);
			if (shape.m_83281_())
				continue;
			double y = pos.m_123342_() + shape.m_83297_(Direction.Axis.Y);
			if (y <= target.m_20186_() + 0.15)
				return DevourerMesh.v(target.m_20185_(), y, target.m_20189_());
		}
		return point(target.m_20182_());
	}

	private void publish() {
		CompoundTag t = new CompoundTag();
		t.m_128382_("Pose", DevourerSnapshot.encode(pose));
		f_19804_.m_135381_(POSE, t);
	}
	@Override
	public void m_7350_(EntityDataAccessor<?> key) {
		super.m_7350_(key);
		if (key.equals(POSE) && m_9236_().f_46443_) {
			DevourerChoreography.Frame decoded = DevourerSnapshot
					.decode(f_19804_.m_135370_(POSE).m_128463_("Pose"));
			// A pose that fails to decode is ignored, and the last good pose stays in place.
			if (decoded != null) {
				previousPose = pose;
				pose = decoded;
				clientUpdated = f_19797_;
				updateParts(pose);
			}
		}
	}

	/**
	 * Expects frame.body() to hold a segment for each of the 24 parts, in part order.
	 */
	private void updateParts(DevourerChoreography.Frame frame) {
		if (parts == null)
			return;
		for (int i = 0; i < parts.length; i++)
			if (parts[i] != null)
				parts[i]
						.place(DevourerModelBounds.segment(frame.body().get(i), frame.phase(), frame.jaw()));
	}

	/**
	 * Grows the hitbox to cover every visible segment center with opacity above 0.01, each gate
	 * padded by 4, and each ray's full span, then pads the result by 4.
	 */
	public AABB visualBounds() {
		AABB box = m_20191_();
		if (pose != null) {
			for (DevourerChoreography.Segment s : pose.body())
				if (s.opacity() > 0.01)
					box = box.m_82367_(new AABB(vector(s.center()), vector(s.center())).m_82400_(0));
			for (DevourerChoreography.Gate g : pose.gates())
				box = box.m_82367_(new AABB(vector(g.at()), vector(g.at())).m_82400_(4));
			for (DevourerChoreography.Ray r : pose.rays())
				box = box.m_82367_(new AABB(vector(r.a()), vector(r.b())));
		}
		return box.m_82400_(4);
	}

	private void headHit(DevourerChoreography.Frame old, DevourerChoreography.Frame now) {
		DevourerChoreography.Segment s = now.body().get(0);
		// No head damage while the head center lies on the negative side of any clip.
		if (s.clips().stream().anyMatch(clip -> clip.distance(s.center()) < 0))
			return;
		Vec3 to = vector(s.center()), from = old != null && old.headActive() ? vector(old.body().get(0).center()) : to;
		// A head that moved more than 4 blocks is swept as a single point, so a jump cannot damage
		// everything along the gap.
		if (from.m_82554_(to) > 4)
			from = to;
		segmentHit(from, to, 1.25, 1, "charge");
	}

	private void laserHits(DevourerChoreography.Frame old, DevourerChoreography.Frame now,
			boolean sameAttack) {
		for (int i = 0; i < now.rays().size() && m_6084_(); i++) {
			DevourerChoreography.Ray r = now.rays().get(i);
			if (!r.active())
				continue;
			// A ray sweeps from its last position only within the same attack, when the old frame
			// has the same ray count and that ray was active. Otherwise it is tested in place.
			DevourerChoreography.Ray previous = sameAttack && old != null && old.rays().size() == now.rays().size()
					&& old.rays().get(i).active() ? old.rays().get(i) : r;
			double distance = Math.max(previous.a().sub(r.a()).length(), previous.b().sub(r.b()).length());
			// Samples every 0.25 blocks of the larger endpoint shift, within 1 to 32 steps. A
			// shift of 1.1 gives ceil(4.4) = 5 steps, so 6 sweeps because k runs through steps.
			int steps = Math.max(1, Math.min(32, (int) Math.ceil(distance / 0.25)));
			for (int k = 0; k <= steps; k++)
				segmentHit(vector(previous.a().lerp(r.a(), (double) k / steps)),
						vector(previous.b().lerp(r.b(), (double) k / steps)), 0.2, 0.65, "laser");
		}
	}

	private void segmentHit(Vec3 a, Vec3 b, double radius, double factor, String attack) {
		// The broad box is padded by the radius so entities touching the swept capsule are found.
		AABB broad = new AABB(a, b).m_82400_(radius);
		if (!SaltCrabPull.loaded(this, broad))
			return;
		for (LivingEntity t : m_9236_().m_6443_(LivingEntity.class, broad, this::attackable)) {
			if (victims.contains(t.m_20148_()))
				continue;
			AABB box = t.m_20191_().m_82400_(radius);
			// Hits when a lies inside the padded target box or the segment from a to b crosses it.
			if (!box.m_82390_(a) && box.m_82371_(a, b).isEmpty())
				continue;
			// The victim is recorded before damage is dealt, so a later sweep in the same attack
			// skips it even if the damage call fails.
			victims.add(t.m_20148_());
			DamageSource source = new DamageSource(m_269291_().m_269333_(this).m_269150_(), this, this, a);
			try (GuardContext.Scope scope = GuardContext.open(source)) {
			// With base attributes, the charge passes 28.72 and the laser passes 28.72 × 0.65 ≈
			// 18.67 to the config lookup.
			t.m_6469_(source, (float) LibraryMobCombatConfig.attack(this, attack, m_21133_(Attributes.f_22281_) * factor));
			}
			// Stops sweeping once the boss dies, for example from damage reflected during this
			// hit.
			if (!m_6084_())
				return;
		}
	}

	private void burst() {
		for (int i = 0; i < 12; i++) {
			// Twelve bolts spaced π/6 apart with a 0.15 rad offset: bolt 3 flies at π/2 + 0.15,
			// with horizontal speed 0.38 and upward speed 0.05.
			double a = i * Math.PI / 6 + 0.15;
			DevourerBolt bolt = LibraryContentEntityRegistry.DEVOURER_BOLT.get().m_20615_(m_9236_());
			if (bolt != null) {
				bolt.configure(this, m_20182_(), new Vec3(Math.cos(a) * 0.38, 0.05, Math.sin(a) * 0.38));
				// Only bolts the level accepted are tracked, so cancelEncounter() discards only
				// spawned bolts.
				if (m_9236_().m_7967_(bolt))
					bolts.add(bolt);
			}
		}
	}

	private void sound(SoundEvent event, float volume, float pitch) {
		m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), event, SoundSource.HOSTILE, volume, pitch);
	}
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Encounter state is not saved, so a loaded boss starts from an idle pose with no combat.
		cancelEncounter();
	}
}
