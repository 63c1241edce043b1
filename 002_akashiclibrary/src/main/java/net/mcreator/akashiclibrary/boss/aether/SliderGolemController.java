/*
 * Runs a boss golem's combat state machine on the server, one step per tick. With no valid target,
 * or when the golem is dormant, it idles. Otherwise it faces and walks toward the target, and on a
 * timer picks a move from SliderGolemRules using distance and a rising cycle counter. Timing,
 * travel progress, hit frames and wave radii all come from SliderGolemRules, keyed by the move and
 * its age, which is the ticks since start. After each state change, sync pushes Move, Start, Yaw
 * and Walking to the mob through SliderGolemAccess, and the victims set keeps one hit frame from
 * striking an entity twice.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SliderGolemController {
	private SliderGolemRules.Move move = SliderGolemRules.Move.IDLE;
	/**
	 * Game time when the current move began; age is now minus start.
	 */
	private long start;
	/**
	 * Earliest game time at which the idle state may pick a new move.
	 */
	private long next;
	private int cycle;
	private float yaw;
	private Vec3 from;
	private Vec3 to;
	/**
	 * Arc scale chosen by prepareTravel for the current LEAP.
	 */
	private double jumpHeight = 1.25;
	/**
	 * Entities already struck in the current hit frame or wave.
	 */
	private final Set<UUID> victims = new HashSet<>();
	private Vec3 previous;

	/**
	 * The entity must be non-null, in the mob's own level and pass the other two checks, and it
	 * must not be a Player for whom either of the two player checks holds.
	 */
	private static boolean target(Mob mob, LivingEntity t) {
		return t != null && t.m_6084_() && t.m_9236_() == mob.m_9236_() && !mob.m_7307_(t) && !(t instanceof Player p && (p.m_7500_() || p.m_5833_()));
	}

	public void tick(Mob mob) {
		if (!(mob.m_9236_() instanceof ServerLevel level)) return;
		long now = level.m_46467_();
		mob.m_21573_().m_26573_();
		mob.m_20256_(Vec3.f_82478_);
		SliderGolemAccess access = (SliderGolemAccess) mob;
		// A dormant golem resets to idle only once. A missing "Start" key also forces one write so
		// the tag is filled, and next is set 20 ticks ahead so waking gives a pause.
		if (!mob.m_6084_() || !access.akashic$sliderAwake() || mob.m_21525_()) {
			if (move != SliderGolemRules.Move.IDLE || !access.akashic$sliderState().m_128441_("Start")) {
				move = SliderGolemRules.Move.IDLE;
				start = now;
				next = now + 20;
				victims.clear();
				sync(mob, false);
			}
			return;
		}
		LivingEntity target = mob.m_5448_();
		// Losing the target keeps next unchanged, so a move can fire as soon as a target is valid
		// again.
		if (!target(mob, target)) {
			move = SliderGolemRules.Move.IDLE;
			start = now;
			sync(mob, false);
			return;
		}
		if (move == SliderGolemRules.Move.IDLE) {
			face(mob, target.m_20182_());
			double distance = mob.m_20182_().m_82554_(target.m_20182_());
			if (now >= next) {
				// The post-increment passes the current cycle value and then advances it for the
				// next choice.
				SliderGolemRules.Move chosen = SliderGolemRules.choose(distance, cycle++);
				// Travel moves need a usable path; if prepareTravel finds none the golem throws
				// instead.
				if (chosen == SliderGolemRules.Move.LEAP || chosen == SliderGolemRules.Move.RUSH)
					if (!prepareTravel(mob, target, chosen))
						chosen = SliderGolemRules.Move.THROW;
				change(mob, chosen);
			} else {
				boolean walking = false;
				// It walks only at 4 to 20 blocks, stepping 0.14 horizontally per tick (2.8 blocks
				// over 20 ticks); Walking is true only when the step succeeded.
				if (distance > 4.0 && distance < 20.0) {
					Vec3 step = target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(0.14);
					walking = groundMove(mob, mob.m_20182_().m_82549_(step));
				}
				sync(mob, walking);
			}
			return;
		}
		int age = (int) (now - start);
		// The throw keeps tracking the target until age 24, when the boulder leaves the hand.
		if (move == SliderGolemRules.Move.THROW && age <= 24) {
			face(mob, target.m_20182_());
			sync(mob, false);
		}
		// Outside that window the yaw stays fixed at the last faced direction, so travel and waves
		// keep their aim.
		mob.m_146922_(yaw);
		mob.f_20883_ = mob.f_20885_ = yaw;
		// Travel windows are ages 14 to 28 for RUSH and 14 to 32 for LEAP.
		if (move == SliderGolemRules.Move.RUSH && age >= 14 && age <= 28 || move == SliderGolemRules.Move.LEAP && age >= 14 && age <= 32) {
			Vec3 before = mob.m_20182_();
			Vec3 desired = from.m_165921_(to, SliderGolemRules.progress(move, age));
			if (move == SliderGolemRules.Move.LEAP)
				desired = desired.m_82520_(0, SliderGolemRules.jump(age) / 1.25 * jumpHeight, 0);
			// A blocked RUSH ends in RECOVER with the light sound; a blocked LEAP holds position
			// for that tick and continues.
			if (clearStep(mob, before, desired))
				mob.m_6034_(desired.f_82479_, desired.f_82480_, desired.f_82481_);
			else if (move == SliderGolemRules.Move.RUSH) {
				change(mob, SliderGolemRules.Move.RECOVER);
				sound(mob, false);
				return;
			}
			if (move == SliderGolemRules.Move.RUSH)
				rush(mob, before, mob.m_20182_());
		}
		if (move == SliderGolemRules.Move.THROW && age == 24) throwBoulder(mob, target);
		// A non-negative hit marks a hit frame, and clearing victims lets each frame strike again.
		// COMBO hits 0 and 1 are punches (0 is the left hand); later hits add a full-radius wave.
		int hit = SliderGolemRules.hit(move, age);
		if (hit >= 0) {
			victims.clear();
			if (move == SliderGolemRules.Move.COMBO && hit < 2) punch(mob, hit, age);
			else {
				impact(mob);
				if (move == SliderGolemRules.Move.COMBO) radial(mob, 0, SliderGolemRules.waveRadius(move), hit);
			}
		}
		// The shockwave band widens over 13 ticks. For SLAM with max 6.5 at age 26, radius is
		// 6.5*3/13 = 1.5 and the inner edge is 1.0, so each tick reaches only the newly covered
		// ring.
		if (move == SliderGolemRules.Move.SLAM && age >= 24 && age <= 36 || move == SliderGolemRules.Move.LEAP && age >= 32 && age <= 44) {
			int begin = move == SliderGolemRules.Move.SLAM ? 24 : 32;
			double max = SliderGolemRules.waveRadius(move);
			double radius = max * (age - begin + 1) / 13.0;
			radial(mob, Math.max(0, radius - max / 13.0), radius, 0);
		}
		// The rest before the next move comes from the config, defaulting to 14 ticks.
		if (age >= SliderGolemRules.duration(move)) {
			move = SliderGolemRules.Move.IDLE;
			start = now;
			next = now + LibraryMobCombatConfig.ticks(mob, "betweenRestTicks", 14);
			victims.clear();
			sync(mob, false);
		}
		previous = mob.m_20182_();
	}

	private void face(Mob mob, Vec3 target) {
		Vec3 d = target.m_82546_(mob.m_20182_());
		// atan2(-dx, dz) gives yaw 0 for a target toward +z and -90 degrees for one toward +x.
		yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
		mob.m_146922_(yaw);
		mob.f_20883_ = mob.f_20885_ = yaw;
	}

	/**
	 * Resets start and victims so the new move's ages and hit frames begin at zero; RECOVER gets
	 * no wind-up sound.
	 */
	private void change(Mob mob, SliderGolemRules.Move next) {
		move = next;
		start = mob.m_9236_().m_46467_();
		victims.clear();
		previous = mob.m_20182_();
		sync(mob, false);
		if (next != SliderGolemRules.Move.RECOVER)
			mob.m_9236_().m_5594_(null, mob.m_20183_(), SoundEvents.f_12057_, SoundSource.HOSTILE, 0.8F, 0.65F);
	}

	private void sync(Mob mob, boolean walking) {
		CompoundTag n = new CompoundTag();
		n.m_128405_("Move", move.ordinal());
		n.m_128356_("Start", start);
		n.m_128350_("Yaw", yaw);
		n.m_128379_("Walking", walking);
		((SliderGolemAccess) mob).akashic$sliderState(n);
	}

	/**
	 * Bounds of a 2.72 by 1.65 half-size footprint turned by the mob's yaw: at yaw 0 x is 2.72 and
	 * z is 1.65, at 90 degrees they swap; it spans 0.03 to 4.48 above the point.
	 */
	private static AABB hull(Mob mob, Vec3 at) {
		double a = Math.toRadians(mob.m_146908_()), c = Math.abs(Math.cos(a)), s = Math.abs(Math.sin(a));
		double x = c * 2.72 + s * 1.65, z = s * 2.72 + c * 1.65;
		return new AABB(at.f_82479_ - x, at.f_82480_ + 0.03, at.f_82481_ - z, at.f_82479_ + x, at.f_82480_ + 4.48, at.f_82481_ + z);
	}

	/**
	 * A point is usable only if all four level checks pass for the hull.
	 */
	private boolean position(Mob mob, Vec3 at) {
		AABB b = hull(mob, at);
		return mob.m_9236_().m_46832_(BlockPos.m_274561_(b.f_82288_, b.f_82289_, b.f_82290_), BlockPos.m_274561_(b.f_82291_, b.f_82292_, b.f_82293_)) && mob.m_9236_().m_6857_().m_61935_(b) && mob.m_9236_().m_45756_(mob, b) && !mob.m_9236_().m_46855_(b);
	}

	/**
	 * Tests the block 0.08 below the point against its UP face.
	 */
	private boolean supported(Mob mob, Vec3 at) {
		return mob.m_9236_().m_8055_(BlockPos.m_274561_(at.f_82479_, at.f_82480_ - 0.08, at.f_82481_)).m_60783_(mob.m_9236_(), BlockPos.m_274561_(at.f_82479_, at.f_82480_ - 0.08, at.f_82481_), net.minecraft.core.Direction.UP);
	}

	/**
	 * Samples at most 0.2 blocks apart, starting past the start point: a 1.0-block step checks 0.2
	 * through 1.0, and a zero-length step checks only the end.
	 */
	private boolean clearStep(Mob mob, Vec3 from, Vec3 to) {
		int count = Math.max(1, (int) Math.ceil(from.m_82554_(to) / 0.2));
		for (int i = 1; i <= count; i++)
			if (!position(mob, from.m_165921_(to, i / (double) count))) return false;
		return true;
	}

	private boolean groundMove(Mob mob, Vec3 at) {
		if (clearStep(mob, mob.m_20182_(), at) && supported(mob, at)) {
			mob.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
			return true;
		}
		return false;
	}

	/**
	 * Scans forward in 0.25-block steps up to travel(distance), keeping the last usable, supported
	 * point; under 1.25 blocks of travel fails. LEAP also tries heights 1.25, 0.9, 0.55 and 0.25
	 * and keeps the first whose whole arc over ages 14 to 32 passes position; support is not
	 * checked along the arc.
	 */
	private boolean prepareTravel(Mob mob, LivingEntity target, SliderGolemRules.Move chosen) {
		from = mob.m_20182_();
		Vec3 delta = target.m_20182_().m_82546_(from).m_82542_(1, 0, 1);
		double distance = delta.m_82553_();
		// A target straight above or below gives no horizontal direction.
		if (distance < 0.01) return false;
		Vec3 dir = delta.m_82541_();
		to = from;
		for (double d = 0.25; d <= SliderGolemRules.travel(distance); d += 0.25) {
			Vec3 candidate = from.m_82549_(dir.m_82490_(d));
			if (!position(mob, candidate) || !supported(mob, candidate)) break;
			to = candidate;
		}
		if (from.m_82554_(to) < 1.25) return false;
		if (chosen == SliderGolemRules.Move.LEAP)
			for (double height : new double[]{1.25, 0.9, 0.55, 0.25}) {
				boolean good = true;
				for (int age = 14; age <= 32; age++) {
					Vec3 p = from.m_165921_(to, SliderGolemRules.progress(chosen, age)).m_82520_(0, SliderGolemRules.jump(age) / 1.25 * height, 0);
					if (!position(mob, p)) {
						good = false;
						break;
					}
				}
				if (good) {
					jumpHeight = height;
					return true;
				}
			}
		return chosen != SliderGolemRules.Move.LEAP;
	}

	private Vec3 point(Mob mob, SliderGolemMesh.V p) {
		return mob.m_20182_().m_82520_(p.x(), p.y(), p.z());
	}

	private void throwBoulder(Mob mob, LivingEntity target) {
		if (mob.m_9236_() instanceof ServerLevel level) {
			// The boulder spawns at the held-boulder offset and is aimed 0.55 above the target's
			// position.
			SliderGolemMesh.V held = SliderGolemMotion.heldBoulder(SliderGolemState.snapshot(mob, 0));
			Vec3 from = mob.m_20182_().m_82520_(held.x(), held.y(), held.z());
			Vec3 aim = target.m_20182_().m_82520_(0, 0.55, 0);
			SliderBoulder rock = LibraryContentEntityRegistry.SLIDER_BOULDER.get().m_20615_(level);
			// Entity creation can yield null, in which case nothing is thrown.
			if (rock == null) return;
			float amount = (float) LibraryMobCombatConfig.attack(mob, "boulder", SliderGolemRules.damage(SliderGolemRules.Move.THROW, 0));
			rock.launch(mob, from, aim, amount);
			level.m_7967_(rock);
			level.m_5594_(null, mob.m_20183_(), SoundEvents.f_12057_, SoundSource.HOSTILE, 1.1F, 0.65F);
		}
	}

	private void punch(Mob mob, int hit, int age) {
		boolean left = hit == 0;
		// The hit box sweeps from the hand's position four ticks earlier to now, grown by 0.9.
		Vec3 a = point(mob, SliderGolemMotion.hand(left, new SliderGolemMotion.Snapshot(move, age - 4, mob.m_9236_().m_46467_() - 4, false, yaw)));
		Vec3 b = point(mob, SliderGolemMotion.hand(left, SliderGolemState.snapshot(mob, 0)));
		AABB area = new AABB(a, b).m_82400_(0.9);
		for (LivingEntity t : mob.m_9236_().m_6443_(LivingEntity.class, area, v -> v != mob && target(mob, v))) damage(mob, t, hit, b);
		sound(mob, false);
	}

	private void rush(Mob mob, Vec3 from, Vec3 to) {
		AABB area = new AABB(from.m_82520_(-1.25, 0, -1.25), from.m_82520_(1.25, 4.3, 1.25)).m_82367_(new AABB(to.m_82520_(-1.25, 0, -1.25), to.m_82520_(1.25, 4.3, 1.25)));
		for (LivingEntity t : mob.m_9236_().m_6443_(LivingEntity.class, area, v -> v != mob && target(mob, v))) damage(mob, t, 0, t.m_20191_().m_82399_());
	}

	private Vec3 impactPoint(Mob mob) {
		// 1.15 blocks ahead along yaw, using the same convention as face, and 0.1 up.
		return mob.m_20182_().m_82520_(-Math.sin(Math.toRadians(yaw)) * 1.15, 0.1, Math.cos(Math.toRadians(yaw)) * 1.15);
	}

	private void radial(Mob mob, double previousRadius, double radius, int hit) {
		Vec3 c = impactPoint(mob);
		AABB box = new AABB(c.m_82520_(-radius, -0.5, -radius), c.m_82520_(radius, 2.6, radius));
		for (LivingEntity t : mob.m_9236_().m_6443_(LivingEntity.class, box, v -> v != mob && target(mob, v))) {
			AABB b = t.m_20191_();
			// near is the horizontal distance from the centre to the target box's closest point,
			// and far the distance to its farthest corner; inRing compares these with the band.
			double x = Mth.m_14008_(c.f_82479_, b.f_82288_, b.f_82291_) - c.f_82479_, z = Mth.m_14008_(c.f_82481_, b.f_82290_, b.f_82293_) - c.f_82481_;
			double near = Math.hypot(x, z);
			double far = Math.hypot(Math.max(Math.abs(b.f_82288_ - c.f_82479_), Math.abs(b.f_82291_ - c.f_82479_)), Math.max(Math.abs(b.f_82290_ - c.f_82481_), Math.abs(b.f_82293_ - c.f_82481_)));
			if (SliderGolemRules.inRing(near, far, previousRadius, radius)) damage(mob, t, hit, c.m_82520_(0, 0.5, 0));
		}
	}

	private void damage(Mob mob, LivingEntity t, int hit, Vec3 contact) {
		// Only entities already damaged are skipped; a blocked line of sight doesn't record the
		// entity, so it can still be hit later in the same frame.
		if (victims.contains(t.m_20148_())) return;
		if (mob.m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(contact, t.m_20191_().m_82399_(), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, mob)).m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) return;
		victims.add(t.m_20148_());
		// The entity is recorded before the parry check, so a parried hit isn't retried in the
		// same frame.
		if (t instanceof ServerPlayer player && StandaloneParry.blockStatus(player, mob, mob, contact)) return;
		float amount = (float) LibraryMobCombatConfig.attack(mob, SliderGolemRules.damageKey(move, hit), SliderGolemRules.damage(move, hit));
		// Knockback applies only when the damage is accepted, pushing away from the golem: 0.45
		// for COMBO, 0.7 otherwise.
		if (t.m_6469_(mob.m_269291_().m_269333_(mob), amount))
			t.m_147240_(move == SliderGolemRules.Move.COMBO ? 0.45 : 0.7, mob.m_20185_() - t.m_20185_(), mob.m_20189_() - t.m_20189_());
	}

	private void sound(Mob mob, boolean heavy) {
		mob.m_9236_().m_5594_(null, mob.m_20183_(), heavy ? SoundEvents.f_11913_ : SoundEvents.f_12442_, SoundSource.HOSTILE, heavy ? 1.1F : 0.8F, heavy ? 0.6F : 0.7F);
	}

	private void impact(Mob mob) {
		sound(mob, true);
		if (mob.m_9236_() instanceof ServerLevel level) {
			Vec3 p = impactPoint(mob);
			// Spreads 38 debris particles about 2 blocks wide and 14 smaller ones at the impact
			// point.
			level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, SliderBoulderMaterial.debris()), p.f_82479_, p.f_82480_, p.f_82481_, 38, 2.0, 0.25, 2.0, 0.18);
			level.m_8767_(ParticleTypes.f_123796_, p.f_82479_, p.f_82480_ + 0.05, p.f_82481_, 14, 1.7, 0.10, 1.7, 0.06);
		}
	}
}
