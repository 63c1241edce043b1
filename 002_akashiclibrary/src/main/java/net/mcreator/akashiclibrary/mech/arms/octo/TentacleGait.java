/*
 * Picks and animates wall grips for four tentacles around a moving body. Each tick() call advances
 * steps already in flight and builds rest targets from the yaw with targets(). It then re-aims
 * tentacles whose grip broke mid-step, rates how much each settled tentacle needs a new grip, and
 * releases at most two steps in priority order. best() searches the given faces for the cheapest
 * reachable point, and score() penalises crowding the other grips. tick() sets keep, before and
 * level before best() and the validity checks read them, so best() depends on tick() having run
 * first.
 */
package net.mcreator.akashiclibrary.mech.arms.octo;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Octopus-style gait for the four-tentacle mech. Each limb's target is a rest
 * point around the body. Every tick decides, per tentacle, whether it should
 * step to a newly chosen wall grip. Steps are interpolated so the visually
 * latched attachment never snaps or teleports.
 */
public final class TentacleGait {
  public static final int SLOTS = 4;

  /**
   * Diagonal partners: 0 with 3 and 1 with 2, matching pairOf; a step that is not forced may only
   * overlap with its partner's step.
   */
  private static final int[] PARTNER = { 3, 2, 1, 0 };
  /**
   * A grip closer than SEPARATION to another grip adds SEPARATION_WEIGHT times the squared
   * shortfall, e.g. grips 1.2 apart add 8 * 0.5² = 2.0.
   */
  private static final double SEPARATION_WEIGHT = 8.0;
  private static final double SEPARATION = 1.7;
  private static final double IDLE_GAIN = 0.5;
  /**
   * Added to reach to give keep, the distance from the previous body position beyond which a grip
   * no longer counts as held.
   */
  private static final double KEEP_SLACK = 0.68;
  /**
   * Inset from face edges used by clampInset, so grip points stay off the rim.
   */
  static final double EDGE = 0.12;

  /**
   * Start of the current step's arc, or null when the slot had no earlier grip.
   */
  private final Vec3[] from = new Vec3[SLOTS];
  private final Grip[] grips = new Grip[SLOTS];
  /**
   * 1 means settled; below 1 means mid-step, advanced by 1/duration each tick.
   */
  private final float[] phase = { 1, 1, 1, 1 };
  private final int[] duration = new int[SLOTS];
  /**
   * planted and lifted only flag events of the latest tick; tick() resets them first.
   */
  private final boolean[] planted = new boolean[SLOTS];
  private final boolean[] lifted = new boolean[SLOTS];
  /**
   * Pair of the latest step; steps from the other pair get a 0.25 bonus so the diagonal pairs tend
   * to alternate.
   */
  private int lastPair = -1;
  /**
   * Body position one tick earlier (body minus motion).
   */
  private Vec3 before = Vec3.f_82478_;
  private BlockGetter level;
  /**
   * Per-slot cache of the grip point, keyed by the identity of the Grip object and refreshed by
   * world() when grips[i] changes.
   */
  private final Grip[] worldOf = new Grip[SLOTS];
  private final Vec3[] world = new Vec3[SLOTS];
  private double keep;
  private int plants;
  private int steps;

  public Grip grip(int slot) {
    return grips[slot];
  }

  /**
   * Copies the array only; the Grip objects are shared.
   */
  public Grip[] grips() {
    return grips.clone();
  }

  /**
   * Eases from the old point to the grip with smoothstep and lifts along the face normal by
   * sin(πt)·0.22, e.g. t = 0.5 gives s = 0.5 and the full 0.22 lift.
   */
  public Vec3 displayPoint(int slot) {
    Grip grip = grips[slot];
    if (grip == null) return null;
    if (from[slot] == null || phase[slot] >= 1.0f) return grip.point();
    double t = phase[slot];
    double s = t * t * (3.0 - 2.0 * t);
    Vec3 normal = Vec3.m_82528_(grip.face().m_122436_());
    return from[slot].m_165921_(grip.point(), s).m_82549_(normal.m_82490_(Math.sin(Math.PI * t) * 0.22));
  }

  public float phase(int slot) {
    return phase[slot];
  }

  public boolean plantedNow(int slot) {
    return planted[slot];
  }

  public boolean liftedNow(int slot) {
    return lifted[slot];
  }

  public int plants() {
    return plants;
  }

  public int steps() {
    return steps;
  }

  public int stepping() {
    int n = 0;
    for (int i = 0; i < SLOTS; i++) if (grips[i] != null && phase[i] < 1) n++;
    return n;
  }

  /**
   * Counters, lastPair and duration are left untouched.
   */
  public void clear() {
    for (int i = 0; i < SLOTS; i++) {
      grips[i] = null;
      from[i] = null;
      phase[i] = 1;
      planted[i] = lifted[i] = false;
    }
  }

  /**
   * Less slack at higher speed, e.g. 0.5 per tick gives 0.18, and anything below 0.38 per tick
   * gives the cap of 0.3.
   */
  public static double overshoot(double maxMotionPerTick) {
    return Mth.m_14008_(KEEP_SLACK - maxMotionPerTick, 0.0, 0.3);
  }

  public void tick(BlockGetter level, List<Grips.Face> faces, Vec3 body, float yaw, Vec3 motion,
      double reach, double overshoot, double floor) {
    double limit = reach + overshoot;
    double speed = motion.m_82553_();
    keep = reach + KEEP_SLACK;
    before = body.m_82546_(motion);
    this.level = level;
    Arrays.fill(worldOf, null);

    // Roughly the ticks needed to travel one unit, e.g. speed 0.25 gives 4, clamped to 2..7; a
    // near-still body uses 7.
    int stepTicks = speed < 0.02 ? 7 : Mth.m_14045_(Math.round((float) (1 / speed)), 2, 7);
    // Where the body will be when a step started now lands.
    Vec3 ahead = body.m_82549_(motion.m_82490_(stepTicks));

    for (int i = 0; i < SLOTS; i++) {
      planted[i] = lifted[i] = false;
      if (grips[i] == null || phase[i] >= 1) continue;
      phase[i] = Math.min(1.0f, phase[i] + 1.0f / Math.max(1, duration[i]));
      // planted is raised only on the tick a step completes.
      if (phase[i] >= 1.0f) {
        planted[i] = true;
        plants++;
      }
    }

    Vec3[] target = targets(body, yaw, reach, floor);

    boolean any = false;
    for (Grip g : grips) any |= g != null;
    // With no grips at all, every slot is placed at once with no animation, searching from the
    // current body for both positions.
    if (!any) {
      for (int i = 0; i < SLOTS; i++) {
        grips[i] = best(faces, body, body, target[i], limit, i);
        phase[i] = 1;
      }
      return;
    }

    boolean[] ok = new boolean[SLOTS];
    int plantedOk = 0;
    for (int i = 0; i < SLOTS; i++) {
      // Held means the face still passes Grips.valid and the point is within keep of the previous
      // body position.
      ok[i] = grips[i] != null && Grips.valid(level, grips[i], body, keep)
          && world(i).m_82554_(before) <= keep;
      if (ok[i] && phase[i] >= 1.0f) plantedOk++;

      // A tentacle whose target broke mid-step re-aims from where it is currently drawn, so the
      // arc never jumps; it takes at least two ticks.
      if (grips[i] != null && !ok[i] && phase[i] < 1.0f) {
        Vec3 visible = displayPoint(i);
        grips[i] = best(faces, body, ahead, target[i], limit, i);
        if (grips[i] == null) phase[i] = 1;
        else {
          from[i] = visible;
          phase[i] = 0;
          duration[i] = Math.max(2, stepTicks);
        }
      }
    }

    Vec3 dir = speed < 0.02 ? null : motion.m_82490_(1.0 / speed);
    double stride = Math.min(1.2, 0.35 * reach);
    double[] need = new double[SLOTS];
    Grip[] next = new Grip[SLOTS];
    // need ranks candidates: 1000 forced (missing or broken grip), 100 about to overstretch,
    // otherwise the lag behind the target when moving or the score gain when idle. Slots mid-step
    // or just planted are skipped.
    for (int i = 0; i < SLOTS; i++) {
      need[i] = Double.NEGATIVE_INFINITY;
      if (phase[i] < 1.0f || planted[i]) continue;
      if (grips[i] == null || !ok[i]) {
        next[i] = best(faces, body, ahead, target[i], limit, i);
        // Forced even with no candidate when an old grip exists, so the broken grip gets released.
        if (next[i] != null || grips[i] != null) need[i] = 1000.0;
        continue;
      }

      Vec3 aim = dir == null ? target[i] : target[i].m_82549_(dir.m_82490_(stride));
      if (dir != null) {
        // If the grip will be past keep one tick after the step lands, step early when a candidate
        // gains at least 0.2 along the motion.
        if (world(i).m_82554_(body.m_82549_(motion.m_82490_(stepTicks + 1))) > keep) {
          Grip cand = best(faces, body, ahead, aim, limit, i);
          if (cand != null && cand.point().m_82546_(world(i)).m_82526_(dir) > 0.2) {
            next[i] = cand;
            need[i] = 100.0;
            continue;
          }
        }

        // How far the grip trails its target along the motion beyond one stride, e.g. 1.5 behind
        // with stride 0.7 gives 0.8.
        double behind = -world(i).m_82546_(target[i]).m_82526_(dir) - stride;
        if (behind <= 0) continue;
        Grip cand = best(faces, body, ahead, aim, limit, i);
        if (cand == null || cand.point().m_82546_(world(i)).m_82526_(dir) < 0.5) continue;
        next[i] = cand;
        need[i] = behind;
      } else {
        Grip cand = best(faces, body, ahead, aim, limit, i);
        if (cand == null) continue;
        // When idle, only a score improvement of at least 0.5 is worth a step.
        double gain = score(world(i), aim, i) - score(cand.point(), aim, i);
        if (gain < 0.5) continue;
        next[i] = cand;
        need[i] = gain;
      }
    }

    int active = stepping();
    // Two rounds at most, and only while fewer than two tentacles are mid-step.
    for (int round = 0; round < 2 && active < 2; round++) {
      int pick = -1;
      double bestNeed = 0;
      for (int i = 0; i < SLOTS; i++) {
        if (need[i] == Double.NEGATIVE_INFINITY) continue;
        boolean forced = need[i] >= 1000.0;
        if (!forced) {
          // An unforced step needs at least three held, settled grips, so two remain planted while
          // it lifts.
          if (plantedOk - 1 < 2) continue;
          int other = otherStepper(i);
          if (other >= 0 && other != PARTNER[i]) continue;
        }
        double n = need[i] + (pairOf(i) != lastPair ? 0.25 : 0.0);
        if (pick < 0 || n > bestNeed) {
          pick = i;
          bestNeed = n;
        }
      }
      if (pick < 0) break;

      boolean wasPlanted = ok[pick];
      // With no previous grip, from stays null and displayPoint shows the new grip directly.
      from[pick] = grips[pick] == null ? null : grips[pick].point();
      grips[pick] = next[pick];
      need[pick] = Double.NEGATIVE_INFINITY;
      if (grips[pick] == null) phase[pick] = 1;
      else {
        phase[pick] = 0;
        duration[pick] = stepTicks;
        lifted[pick] = true;
        steps++;
        lastPair = pairOf(pick);
        if (wasPlanted) plantedOk--;
        active++;

        // On a fast first step the partner gets a tiny need so the second round can move the
        // diagonal together; dir is non-null here since speed exceeds 0.35.
        int partner = PARTNER[pick];
        if (speed > 0.35 && active == 1 && ok[partner] && phase[partner] >= 1.0f
            && !planted[partner] && need[partner] == Double.NEGATIVE_INFINITY) {
          Grip cand = best(faces, body, ahead, target[partner].m_82549_(dir.m_82490_(stride)),
              limit, partner);
          if (cand != null && cand.point().m_82546_(world(partner)).m_82526_(dir) > 0.2) {
            next[partner] = cand;
            need[partner] = 0.01;
          }
        }
      }
    }
  }

  /**
   * Callers must ensure grips[i] is non-null.
   */
  private Vec3 world(int i) {
    if (worldOf[i] != grips[i]) {
      worldOf[i] = grips[i];
      world[i] = grips[i].point();
    }
    return world[i];
  }

  /**
   * Returns the lowest-index other slot that is mid-step, or -1.
   */
  private int otherStepper(int self) {
    for (int i = 0; i < SLOTS; i++) {
      if (i != self && grips[i] != null && phase[i] < 1.0f) return i;
    }
    return -1;
  }

  private static int pairOf(int slot) {
    return slot == 0 || slot == 3 ? 0 : 1;
  }

  /**
   * Slots 0 and 1 sit ahead and raised by rise, 2 and 3 behind and lowered; even slots take the +l
   * side. E.g. reach 4 gives rho 2.0 and rise 1.4. A NaN floor disables the floor clamp.
   */
  public static Vec3[] targets(Vec3 body, float yaw, double reach, double floor) {
    float r = yaw * (float) (Math.PI / 180.0);
    Vec3 fwd = new Vec3(-Mth.m_14031_(r), 0, Mth.m_14089_(r));
    Vec3 left = new Vec3(Mth.m_14089_(r), 0, Mth.m_14031_(r));
    double rho = Mth.m_14008_(0.5 * reach, 1.1, 2.8);
    double rise = 0.35 * reach;
    Vec3[] out = new Vec3[SLOTS];
    for (int i = 0; i < SLOTS; i++) {
      int f = i < 2 ? 1 : -1;
      int l = (i & 1) == 0 ? 1 : -1;
      Vec3 t = body.m_82549_(fwd.m_82490_(f).m_82549_(left.m_82490_(l)).m_82541_().m_82490_(rho))
          .m_82520_(0, f * rise, 0);
      out[i] = Double.isNaN(floor) || t.f_82480_ >= floor ? t : new Vec3(t.f_82479_, floor, t.f_82481_);
    }
    return out;
  }

  private Grip best(List<Grips.Face> faces, Vec3 worldBody, Vec3 worldAhead, Vec3 worldAim,
      double limit, int slot) {
    double k2 = keep * keep, l2 = limit * limit;
    Grip out = null;
    double bestScore = Double.MAX_VALUE;
    Vec3 body = worldBody, ahead = worldAhead, aim = worldAim, before = this.before;
    for (Grips.Face f : faces) {
      AABB r = f.rect();
      Direction d = f.dir();
      // Coordinate of the face plane on its outward side.
      double plane = d.m_122421_() == Direction.AxisDirection.POSITIVE ? r.m_82374_(d.m_122434_())
          : r.m_82340_(d.m_122434_());
      // Skips faces whose outward side is not toward the body by more than 0.05.
      if ((body.m_82507_(d.m_122434_()) - plane) * d.m_122421_().m_122540_() <= 0.05) continue;

      // The face's closest point to the body; if even that is out of limit, the face is
      // unreachable.
      Vec3 foot = nearest(body, r);
      if (foot.m_82557_(body) > l2) continue;
      // The aim is clamped onto the inset face, then pulled toward the foot if it lies beyond
      // limit.
      Vec3 p = clampTo(aim, r);
      if (p.m_82557_(body) > l2) p = pullIn(foot, p, body, limit);
      // The point must also be reachable from the ahead position and still from the current body.
      if (p.m_82557_(ahead) > l2) {
        Vec3 footAhead = nearest(ahead, r);
        if (footAhead.m_82557_(ahead) > l2) continue;
        p = pullIn(footAhead, p, ahead, limit);
        if (p.m_82557_(body) > l2) continue;
      }
      // Within keep of the previous position, so the grip is not judged overstretched right away.
      if (p.m_82557_(before) > k2) continue;

      double s = score(p, worldAim, slot);
      // Visibility is checked last, only for points that would improve the score.
      if (s >= bestScore || !Grips.visible(level, body, p, d)) continue;
      bestScore = s;
      out = new Grip(p, f.block(), d);
    }
    return out;
  }

  private double score(Vec3 p, Vec3 aim, int slot) {
    double s = p.m_82557_(aim);
    for (int j = 0; j < SLOTS; j++) {
      if (j == slot || grips[j] == null) continue;
      double gap = Math.max(0, SEPARATION - p.m_82554_(world(j)));
      s += SEPARATION_WEIGHT * gap * gap;
    }
    return s;
  }

  /**
   * Solves |o + t·d| = limit for the larger root t, clamped to [0, 1] and scaled by 0.999 to stay
   * just inside; returns the foot when the segment is degenerate or never reaches limit.
   */
  private static Vec3 pullIn(Vec3 foot, Vec3 p, Vec3 body, double limit) {
    Vec3 d = p.m_82546_(foot), o = foot.m_82546_(body);
    double a = d.m_82556_();
    double b = 2 * o.m_82526_(d);
    double c = o.m_82556_() - limit * limit;
    double disc = b * b - 4 * a * c;
    if (a < 1e-9 || disc < 0) return foot;
    double t = Mth.m_14008_((-b + Math.sqrt(disc)) / (2 * a), 0, 1) * 0.999;
    return foot.m_82549_(d.m_82490_(t));
  }

  private static Vec3 nearest(Vec3 p, AABB r) {
    return new Vec3(Mth.m_14008_(p.f_82479_, r.f_82288_, r.f_82291_),
        Mth.m_14008_(p.f_82480_, r.f_82289_, r.f_82292_),
        Mth.m_14008_(p.f_82481_, r.f_82290_, r.f_82293_));
  }

  static Vec3 clampTo(Vec3 p, AABB r) {
    return new Vec3(clampInset(p.f_82479_, r.f_82288_, r.f_82291_),
        clampInset(p.f_82480_, r.f_82289_, r.f_82292_),
        clampInset(p.f_82481_, r.f_82290_, r.f_82293_));
  }

  private static double clampInset(double v, double lo, double hi) {
    // The inset is at most half the extent, so a face narrower than 0.24 clamps to its centre.
    double inset = Math.min(EDGE, (hi - lo) / 2);
    return Mth.m_14008_(v, lo + inset, hi - inset);
  }
}
