/*
 * Builds a procedural attack pose for each weapon form from keyframe tables. sample finds the two
 * keys around the clamped progress, eases between them with a smoothstep, and fills a
 * FixerChoreography.Pose with torso, leg, knee and grip values. Grips are turned into torso-local
 * tools before FixerRig solves the arms. Several forms then replace the solved frame with
 * hand-built arms: hammer sweep, blade draw, sword curve, dagger strike and wrist-held grips.
 * Entry blends re-enter sample, or mookFrame, at an anchor time inside the active window, so the
 * recursion stops after one step.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerMotionDraft {
  /**
   * One keyframe. time is normalized progress, chest holds pitch, yaw and roll, lead and rear are
   * leg offsets, and knee and back are the two knee bends. A null main or off tool means that hand
   * has no tool on this key.
   */
  private record Key(float time, FixerRig.Tool main, FixerRig.Tool off, Vec3f chest,
                     Vec3f lead, Vec3f rear, float knee, float back) {
  }

  /**
   * Indexed by form number. Slots 6 and 9 are never filled, so supports returns false for them.
   * Each table must start at 0, end at 1 and rise strictly, because sample divides by the gap
   * between adjacent key times.
   */
  private static final Key[][] MOVES = new Key[10][];
  /** Distance between the two hands on the hammer shaft. */
  public static final float HAMMER_GRIP_SPAN = 6.4F;
  /**
   * Used instead of MOVES[2] when variant is 1. At every key the main and off grips are mirror
   * images in x.
   */
  private static final Key[] RANGA_CLAWS = {
      rest(0.00D, false),
      k(0.12D, h(-8D, 6D, -12D), h(8D, 6D, -12D), 0.18D, 0D, 0D, 0.25D, 0.40D),
      k(0.22D, h(-8D, 5D, -13D), h(8D, 5D, -13D), 0.25D, 0D, 0D, 0.50D, 0.55D),
      k(0.3571428571D, h(-7D, 5D, -18D), h(7D, 5D, -18D), 0.42D, 0D, 0D, 1.05D, 0.70D),
      k(0.49D, h(-7D, 5D, -18D), h(7D, 5D, -18D), 0.42D, 0D, 0D, 0.90D, 0.65D),
      k(0.68D, h(-8D, 8D, -12D), h(8D, 8D, -12D), 0.24D, 0D, 0D, 0.55D, 0.40D),
      k(0.76D, h(-8D, 9D, -12D), h(8D, 9D, -12D), 0.16D, 0D, 0D, 0.30D, 0.30D), rest(1D, false)
  };
  /**
   * Used instead of MOVES[0] when variant is 1. It holds the same key values in reverse order, so
   * the motion runs backward.
   */
  private static final Key[] DURANDAL_RETURN = {
      rest(0.00D, false),
      k(0.16D, h(-3D, -5D, -8D), h(8D, 12D, 0D), -0.08D, 0.38D, 0.04D, 0.42D, 0.22D),
      k(0.28D, h(-3D, -5D, -8D), h(8D, 12D, 0D), -0.08D, 0.38D, 0.04D, 0.42D, 0.22D),
      k(0.48D, h(-6D, 3D, -12D), h(8D, 12D, 0D), 0.02D, 0.18D, 0.02D, 0.52D, 0.35D),
      k(0.70D, h(-8D, 10D, -8D), h(8D, 12D, 0D), 0.12D, -0.28D, -0.03D, 0.24D, 0.30D),
      k(0.74D, h(-8D, 10D, -8D), h(8D, 12D, 0D), 0.12D, -0.28D, -0.03D, 0.24D, 0.30D), rest(1D, false)
  };

  static {
    MOVES[1] = new Key[] {
        rest(0.00D, false),
        k(0.10D, h(-10D, 10D, -1D), h(8D, -6D, 1D), -0.10D, 0D, 0D, 0.18D, 0.20D),
        k(0.16D, h(-10D, 10D, -1D), h(8D, -6D, 1D), -0.10D, 0D, 0D, 0.18D, 0.20D),
        k(0.22D, h(-10D, 10D, -1D), h(7D, -5D, -7D), 0.06D, -0.05D, -0.02D, 0.35D, 0.25D),
        k(0.30D, h(-9D, 7D, 2D), h(6D, 4D, -13D), 0.25D, -0.12D, -0.03D, 0.65D, 0.45D),
        k(0.38D, h(-11D, 0D, 7D), h(5D, 11D, -11D), 0.25D, -0.20D, -0.06D, 0.55D, 0.32D),
        k(0.44D, h(-12D, -1D, 7D), h(8D, 10D, -5D), 0.12D, -0.25D, -0.06D, 0.55D, 0.32D),
        k(0.50D, h(-12D, -1D, -6D), h(8D, 10D, -5D), 0.18D, 0.12D, 0.02D, 0.60D, 0.40D),
        k(0.60D, h(-1D, 3D, -11D), h(9D, 10D, -5D), 0.25D, 0.28D, 0.10D, 0.65D, 0.45D),
        k(0.76D, h(3D, 11D, -11D), h(9D, 10D, -4D), 0.18D, 0.35D, 0.10D, 0.55D, 0.32D),
        k(0.80D, h(3D, 11D, -11D), h(9D, 10D, -4D), 0.18D, 0.35D, 0.10D, 0.55D, 0.32D), rest(1D, false)
    };
    MOVES[2] = new Key[] {
        rest(0.00D, false),
        k(0.12D, h(-9D, 4D, -9D), h(12D, 13D, -6.5D), 0.38D, -0.45D, -0.10D, 0.35D, 0.70D),
        k(0.22D, h(-8D, 4D, -11D), h(12D, 13D, -6.5D), 0.52D, -0.50D, -0.12D, 0.75D, 0.85D),
        k(0.3571428571D, h(0D, 6D, -12D), h(12D, 13D, -6.5D), 0.62D, 0.25D, 0.08D, 1.10D, 0.90D),
        k(0.58D, h(5D, 9D, -11D), h(12D, 13D, -6.5D), 0.52D, 0.50D, 0.12D, 0.90D, 0.80D),
        k(0.72D, h(6D, 10D, -10D), h(12D, 13D, -6.5D), 0.32D, 0.35D, 0.08D, 0.50D, 0.55D), rest(1D, false)
    };
    // Two-handed table: every off tool is null, and the chest yaw swings from 0.87 to -1.75.
    MOVES[3] = new Key[] {
        rest(0.00D, true),
        k(0.14D, h(0D, 6D, -11D), null, 0.08D, 0.87D, 0D, 0.25D, 0.22D),
        k(0.26D, h(0D, 6D, -11D), null, 0.12D, 0.55D, 0D, 0.38D, 0.30D),
        k(0.40D, h(0D, 6D, -11D), null, 0.16D, -0.60D, 0D, 0.55D, 0.38D),
        k(0.62D, h(0D, 6D, -11D), null, 0.12D, -1.55D, 0D, 0.55D, 0.32D),
        k(0.76D, h(0D, 6D, -11D), null, 0.08D, -1.75D, 0D, 0.38D, 0.25D),
        rest(1D, true)
    };
    MOVES[4] = new Key[] {
        rest(0.00D, true),
        k(0.23D, w(-3D, 7D, -5D, 0D, 0D, -1D), null, 0.10D, -0.40D, -0.03D, 0.35D, 0.30D),
        k(0.39D, w(-1D, 6D, -8D, 0D, 0D, -1D), null, 0.32D, -0.35D, -0.03D, 1.05D, 0.55D),
        k(0.60D, w(-1D, 6D, -8D, 0D, 0D, -1D), null, 0.25D, -0.35D, -0.03D, 0.85D, 0.45D),
        rest(1D, true)
    };
    // The two grips stay 5.4 apart along x, which is the blade length mookFrame uses at zero draw.
    MOVES[5] = new Key[] {
        rest(0.00D, false),
        k(0.14D, w(0D, 7D, -9D, 1D, 0D, 0D), w(5.4D, 7D, -9D, 1D, 0D, 0D), 0.12D, -0.40D, 0D, 0.22D, 0.25D),
        k(0.74D, w(0D, 7D, -9D, 1D, 0D, 0D), w(5.4D, 7D, -9D, 1D, 0D, 0D), 0.12D, -0.40D, 0D, 0.22D, 0.25D),
        rest(1D, false)
    };
    MOVES[0] = new Key[] {
        rest(0.00D, false),
        k(0.16D, h(-8D, 10D, -8D), h(8D, 12D, 0D), 0.12D, -0.28D, -0.03D, 0.24D, 0.30D),
        k(0.32D, h(-8D, 10D, -8D), h(8D, 12D, 0D), 0.12D, -0.28D, -0.03D, 0.24D, 0.30D),
        k(0.50D, h(-6D, 3D, -12D), h(8D, 12D, 0D), 0.02D, 0.18D, 0.02D, 0.52D, 0.35D),
        k(0.70D, h(-3D, -5D, -8D), h(8D, 12D, 0D), -0.08D, 0.38D, 0.04D, 0.42D, 0.22D),
        k(0.74D, h(-3D, -5D, -8D), h(8D, 12D, 0D), -0.08D, 0.38D, 0.04D, 0.42D, 0.22D), rest(1D, false)
    };
    MOVES[7] = new Key[] {
        rest(0.00D, false),
        k(0.30D, w(-9D, -1D, -9D, -0.65D, -0.72D, -0.24D), w(9D, -1D, -9D, 0.65D, -0.72D, -0.24D), -0.10D, 0D, 0D, 0.25D, 0.25D),
        k(0.50D, w(-2.8D, 3D, -9.5D, 0.66D, 0.20D, -0.73D), w(2.8D, 3D, -9D, -0.66D, 0.20D, -0.73D), 0.25D, 0D, 0D, 0.80D, 0.48D),
        k(0.59D, w(1D, 6D, -10D, 0.75D, 0.45D, -0.50D), w(-1D, 6D, -5.5D, -0.75D, 0.45D, -0.50D), 0.30D, 0D, 0D, 0.75D, 0.43D),
        k(0.72D, w(4D, 9D, -8D, 0.80D, 0.50D, -0.30D), w(-4D, 9D, -6D, -0.80D, 0.50D, -0.30D), 0.28D, 0D, 0D, 0.65D, 0.40D),
        rest(1D, false)
    };
    // Starts and ends on wheelsRest, with the main hand further forward. sample later rebuilds
    // this table's main rotation with wheelsCuttingPlane.
    MOVES[8] = new Key[] {
        wheelsRest(0.00D),
        k(0.13D, w(-10D, 5D, -9D, -0.16D, -0.97D, 0.18D), h(8D, 10D, 1D), -0.06D, -0.18D, -0.05D, 0.18D, 0.20D),
        k(0.27D, w(-9D, -3D, 5D, 0D, 0.65D, 0.76D), h(8D, 10D, 1D), -0.18D, -0.25D, -0.10D, 0.25D, 0.25D),
        k(0.40D, w(-9D, -3D, 5D, 0D, 0.65D, 0.76D), h(8D, 10D, 1D), -0.18D, -0.25D, -0.10D, 0.25D, 0.25D),
        k(0.455D, w(-8D, -5D, 0D, 0D, -0.30D, 0.95D), h(8D, 10D, 1D), -0.15D, -0.22D, -0.08D, 0.27D, 0.27D),
        k(0.50D, w(-8D, -6D, -5D, 0D, -1D, 0D), h(8D, 10D, 1D), -0.12D, -0.20D, -0.07D, 0.28D, 0.28D),
        k(0.5833D, w(-6D, 3D, -10D, 0D, 0.10D, -0.99D), h(9D, 9D, 1D), 0.38D, 0.20D, 0.04D, 0.90D, 0.60D),
        k(0.76D, w(-5D, 10D, -10D, 0D, 0.80D, -0.60D), h(9D, 10D, 0D), 0.43D, 0.28D, 0.08D, 0.75D, 0.55D),
        wheelsRest(1D)
    };
  }

  private static Vec3f v(double x, double y, double z) {
    return new Vec3f((float) x, (float) y, (float) z);
  }

  /** Tool at the given position whose +Y axis points along the given direction. */
  private static FixerRig.Tool w(double x, double y, double z, double dx, double dy, double dz) {
    // rotationTo gives the shortest-arc turn, which fixes the roll about the axis. The direction
    // need not be unit length because it is normalized here.
    return new FixerRig.Tool(
        new Vector3f((float) x, (float) y, (float) z),
        new Quaternionf().rotationTo(
            new Vector3f(0F, 1F, 0F), new Vector3f((float) dx, (float) dy, (float) dz).normalize()));
  }

  /** Tool at the given position with its axis pointing straight up. */
  private static FixerRig.Tool h(double x, double y, double z) {
    return w(x, y, z, 0D, 1D, 0D);
  }

  private static Key k(double t, FixerRig.Tool main, FixerRig.Tool off,
      double pitch, double yaw, double roll, double stride, double knee) {
    // Legs and back knee are derived from stride and knee. Stride 0.5 gives lead (-0.5, -0.10,
    // -0.12) and rear (0.29, 0.10, 0.12), and knee 0.5 gives a back knee of 0.20.
    return new Key((float) t, main, off, v(pitch, yaw, roll),
        v(-stride, -0.10D, -0.12D),
        v(stride * 0.58D, 0.10D, 0.12D),
        (float) knee, (float) (knee * 0.40D));
  }

  private static Key rest(double t, boolean twoHanded) {
    // Neutral key: zero chest, stride and knee, with upright tools at (-6, 12, 0) and (6, 12, 0).
    // Passing true leaves the off tool null.
    return k(t, h(-6D, 12D, 0D), twoHanded ? null : h(6D, 12D, 0D), 0D, 0D, 0D, 0D, 0D);
  }

  private static Key wheelsRest(double t) {
    // Like rest, but the main hand starts at (-8, 12, -4).
    return k(t, h(-8D, 12D, -4D), h(6D, 12D, 0D), 0D, 0D, 0D, 0D, 0D);
  }

  public static boolean supports(int form) {
    // False for negative forms, for forms of 10 or more, and for the empty slots 6 and 9.
    return form >= 0 && form < MOVES.length && MOVES[form] != null;
  }

  private static float smooth(float value) {
    // Clamped smoothstep: 0.25 gives 0.0625 × 2.5 = 0.15625 and 0.5 gives 0.5, and anything
    // outside [0, 1] saturates.
    value = Math.max(0F, Math.min(1F, value));
    return value * value * (3F - 2F * value);
  }

  public static float wheelsRearReach(float progress) {
    // Rises over progress 0.13 to 0.27 and falls over 0.40 to 0.50. At 0.20 the pull is
    // smooth(0.5) = 0.5 and the grip is 1, so the result is 0.5.
    float pull = smooth((progress - 0.13F) / 0.14F);
    float grip = 1F - smooth((progress - 0.40F) / 0.10F);
    return pull * grip;
  }

  public static float zelkovaRearReach(float progress, boolean off) {
    // The off hand reaches over 0 to 0.10 and releases over 0.16 to 0.26. The main hand reaches
    // over 0.28 to 0.44 and releases over 0.44 to 0.54.
    if (off) {
      return smooth(progress / 0.10F) * (1F - smooth((progress - 0.16F) / 0.10F));
    }
    return smooth((progress - 0.28F) / 0.16F) * (1F - smooth((progress - 0.44F) / 0.10F));
  }

  /** Tool held at the wrist with a fixed grip; the off hand also fixes the edge roll. */
  public static FixerRig.Tool zelkovaHeldTool(FixerRig.Arm arm, boolean off) {
    // The two shaft directions differ only in the sign of x, so the hands hold mirrored grips.
    Vector3f shaft = (off ? new Vector3f(0.08629F, 0.9244F, 0.3715F)
        : new Vector3f(-0.08629F, 0.9244F, 0.3715F)).normalize();
    Quaternionf reverse = new Quaternionf().rotationTo(new Vector3f(0F, 1F, 0F), shaft);
    if (off) {
      // Edge axis with the shaft component removed.
      Vector3f baked = new Vector3f(-0.9017F, -0.08612F, 0.4237F);
      baked.sub(new Vector3f(shaft).mul(baked.dot(shaft))).normalize();
      // The columns are edge, shaft and their cross product, an orthonormal right-handed basis as
      // setFromNormalized needs. This replaces the shortest-arc turn, so the off tool's roll is
      // fixed rather than arbitrary.
      reverse.setFromNormalized(new Matrix3f().setColumn(0, baked)
          .setColumn(1, shaft).setColumn(2, new Vector3f(baked).cross(shaft)));
    }
    // The grip is applied after the upper-arm rotation and the elbow bend about X, so the tool
    // follows the forearm. The position is a copy of the wrist.
    return new FixerRig.Tool(new Vector3f(arm.wrist()),
        new Quaternionf(arm.upper()).rotateX(-arm.bend()).mul(reverse));
  }

  public static FixerRig.Tool rangaHeldTool(FixerRig.Arm arm, boolean off) {
    // Same as the three-argument form with claw mode off.
    return rangaHeldTool(arm, off, false);
  }

  /** Outside claw mode the right dagger gets a fixed diagonal grip. */
  public static FixerRig.Tool rangaHeldTool(FixerRig.Arm arm, boolean off, boolean claws) {
    // Forearm orientation: upper rotation followed by the elbow bend about X.
    Quaternionf q = new Quaternionf(arm.upper()).rotateX(-arm.bend());
    if (!claws && !off) {
      Vector3f y = new Vector3f(-0.70710677F, 0.70710677F, 0F);
      Vector3f x = new Vector3f(0.70710677F, 0.70710677F, 0F);
      // Here x = (1,1,0)/√2, y = (-1,1,0)/√2 and x × y = (0,0,1), so this basis is a +45° turn
      // about Z.
      q.mul(new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x)
          .setColumn(1, y).setColumn(2, new Vector3f(x).cross(y))));
    }
    return new FixerRig.Tool(new Vector3f(arm.wrist()), q);
  }

  /** Outside claw mode the right hand is turned back by 45 degrees about Z. */
  public static Quaternionf rangaHandRotation(FixerRig.Tool tool, boolean off, boolean claws) {
    Quaternionf q = new Quaternionf(tool.rotation());
    // Works on a copy of the tool rotation. For a tool from rangaHeldTool with the same flags,
    // this cancels the +45° basis and gives back the forearm orientation.
    if (!claws && !off) q.rotateZ(-0.7853982F);
    return q;
  }

  /**
   * Hand-built right arm for the non-claw dagger strike. Yaw degrees go 55 to 50 over 0.12 to
   * 0.22, then to -10 at 0.357, to -55 at 0.58 and to -60 at 0.72. Before 0.12 the yaw holds at
   * 55.
   */
  private static FixerRig.Arm rangaDaggerArm(FixerChoreography.Pose pose, float t) {
    // Right-arm yaw around the vertical through the dagger strike.
    float angle = t < 0.22F ? lerpAngle(55F, 50F, smooth((t - 0.12F) / .10F))
        : t < 0.35714287F ? lerpAngle(50F, -10F, smooth((t - .22F) / 0.13714287F))
        : t < 0.58F ? lerpAngle(-10F, -55F, smooth((t - 0.35714287F) / 0.22285712F))
        : lerpAngle(-55F, -60F, smooth((t - 0.58F) / 0.14F));
    // The yaw is applied in world space and then pitched by -60° about X. Multiplying by the
    // inverse torso makes it chest-relative, so pose.torso must already be final.
    Quaternionf world = new Quaternionf().rotationY(angle).rotateX(-1.0471976F);
    Quaternionf q = FixerChoreography.quaternion(pose.torso).invert().mul(world);
    // Ease in from rest into the hold, then back out.
    float gate = smooth(t / 0.12F) * (1F - smooth((t - 0.76F) / .24F));
    // Slerping from identity scales the whole turn by gate: 0 leaves the arm at rest and 1 gives
    // the full hold.
    q = new Quaternionf().slerp(q, gate);
    // The bend reaches 30° when gate is 1.
    float bend = 0.5235988F * gate;
    // After 0.76 a roll about Z rises and falls back to 0, peaking at 0.5 rad at t = 0.88 where
    // the sine is 1.
    if (t > .76F) q = new Quaternionf().rotationZ(0.5F * (float) Math.sin(Math.PI * (t - .76F) / .24F)).mul(q);
    Vector3f shoulder = new Vector3f(-6F, 2F, -0.9F * gate);
    // An upper segment of 4 along the rotated +Y, then a forearm of 6 after the bend. Every
    // hand-built arm in this class uses this chain.
    Vector3f wrist = q.transform(new Vector3f(0F, 4F, 0F)).add(shoulder)
        .add(new Quaternionf(q).rotateX(-bend).transform(new Vector3f(0F, 6F, 0F)));
    return new FixerRig.Arm(q, bend, wrist, shoulder);
  }

  private static float lerpAngle(float a, float b, float blend) {
    // Blends in degrees and returns radians: lerpAngle(50, -10, 0.5) is 20°, about 0.349 rad.
    return (a + (b - a) * blend) * 3.1415927F / 180F;
  }

  /** Blends an arm from rest toward the target arm. */
  private static FixerRig.Arm zelkovaEntryArm(FixerRig.Arm active, float blend, boolean off) {
    // Blend 0 gives the rest arm: no rotation, no bend, shoulder at (±6, 2, 0) and wrist 10 above
    // it. Blend 1 takes the active rotation, bend and shoulder, and the wrist is recomputed from
    // them.
    Quaternionf q = new Quaternionf().slerp(active.upper(), blend);
    float bend = active.bend() * blend;
    Vector3f shoulder = new Vector3f(off ? 6F : -6F, 2F, 0F).lerp(active.shoulder(), blend);
    Vector3f wrist = q.transform(new Vector3f(0F, 4F, 0F)).add(shoulder)
        .add(new Quaternionf(q).rotateX(-bend).transform(new Vector3f(0F, 6F, 0F)));
    return new FixerRig.Arm(q, bend, wrist, shoulder);
  }

  private static FixerRig.Arm rangaEntryArm(FixerRig.Arm active, float blend, boolean off,
      boolean clawTransition) {
    FixerRig.Arm arm = zelkovaEntryArm(active, blend, off);
    // Without the transition the result is exactly zelkovaEntryArm.
    if (!clawTransition) return arm;
    // Mirrored sideways lift that peaks halfway through the blend.
    float lift = 0.5F * (float) Math.sin(Math.PI * blend);
    // The lift is applied before the upper rotation, in the arm's parent frame, with opposite
    // signs per side. It is 0 at blend 0 and 1 and 0.5 rad at blend 0.5, so both ends match the
    // unlifted arm.
    Quaternionf q = new Quaternionf().rotationZ(off ? -lift : lift).mul(arm.upper());
    Vector3f wrist = q.transform(new Vector3f(0F, 4F, 0F)).add(arm.shoulder())
        .add(new Quaternionf(q).rotateX(-arm.bend()).transform(new Vector3f(0F, 6F, 0F)));
    return new FixerRig.Arm(q, arm.bend(), wrist, arm.shoulder());
  }

  public static boolean weaponVisible(int form, float progress) {
    // Fixed per-form windows, inclusive at the start and exclusive at the end. Form 1 is visible
    // while either hand's window from the four-argument overload is open.
    if (form == 4) return progress >= 0.12F && progress < 0.72F;
    if (form == 7) return progress >= 0.16F && progress < 0.74F;
    if (form == 0) return progress >= 0.16F && progress < 0.74F;
    if (form == 5) return progress >= 0.14F && progress < 0.74F;
    if (form == 3) return progress >= 0.14F && progress < 0.76F;
    if (form == 1) return weaponVisible(form, progress, false) || weaponVisible(form, progress, true);
    if (form == 2) return progress >= 0.12F && progress < 0.76F;
    // Other forms, such as 8, show the weapon only once attackWeight reaches 0.98, and form 8 also
    // waits for progress 0.34.
    return FixerChoreography.attackWeight(progress) >= 0.98F && (form != 8 || progress >= 0.34F);
  }

  public static boolean weaponVisible(int form, float progress, boolean off) {
    return weaponVisible(form, progress, off, 0);
  }

  public static boolean weaponVisible(int form, float progress, boolean off, int variant) {
    // FixerRebuiltMotion wins for any form it supports. Forms 2 and 1 are handled before the
    // fallback, so the two-argument call cannot loop back here.
    if (FixerRebuiltMotion.supports(form)) return FixerRebuiltMotion.weaponVisible(form, progress, off, variant);
    // The main dagger always uses the window, while the off hand is shown only in variant 1.
    if (form == 2) return (!off || variant == 1) && progress >= 0.12F && progress < 0.76F;
    if (form == 1) return off ? progress >= 0.10F && progress < 0.40F
        : progress >= 0.44F && progress < 0.80F;
    return weaponVisible(form, progress);
  }

  private static FixerRig.Tool mix(FixerRig.Tool a, FixerRig.Tool b, float t) {
    // A null tool on either side gives null, which keeps a hand without a tool empty.
    if (a == null || b == null) return null;
    Vector3f axisA = a.rotation().transform(new Vector3f(0F, 1F, 0F));
    Vector3f axisB = b.rotation().transform(new Vector3f(0F, 1F, 0F));
    // Only the +Y axis is blended, and the rotation is rebuilt as a shortest arc from +Y, so roll
    // about the axis is lost. Positions blend linearly.
    Vector3f axis = axisA.lerp(axisB, t).normalize();
    return new FixerRig.Tool(new Vector3f(a.position()).lerp(b.position(), t),
        new Quaternionf().rotationTo(new Vector3f(0F, 1F, 0F), axis));
  }

  /** Returns null when either key has no tool for this hand. */
  private static FixerRig.Tool mixGrip(Key a, Key b, boolean off, float t) {
    FixerRig.Tool x = off ? a.off : a.main;
    FixerRig.Tool y = off ? b.off : b.main;
    FixerRig.Tool result = mix(x, y, t);
    if (result == null) return null;
    // On the segment leaving the time-0 key the rotation is the next key's full rotation. On the
    // segment into the time-1 key it stays the previous key's. This keeps the authored roll there,
    // while the position is still blended.
    if (a.time == 0F) return new FixerRig.Tool(result.position(), new Quaternionf(y.rotation()));
    if (b.time == 1F) return new FixerRig.Tool(result.position(), new Quaternionf(x.rotation()));
    return result;
  }

  private static Vec3f mix(Vec3f a, Vec3f b, float t) {
    // Delegates vector blending to FixerChoreography.linear.
    return FixerChoreography.linear(a, b, t);
  }

  private static FixerRig.Tool wheelsCuttingPlane(FixerRig.Tool tool) {
    // Keeps the tool axis and rebuilds the other two axes against -X. For an upright tool, x =
    // (0,0,1) and z = (-1,0,0). The axis must not lie along X, or the cross product is zero.
    Vector3f y = tool.rotation().transform(new Vector3f(0F, 1F, 0F)).normalize();
    Vector3f x = new Vector3f(y).cross(new Vector3f(-1F, 0F, 0F)).normalize();
    Vector3f z = new Vector3f(x).cross(y).normalize();
    Quaternionf rotation = new Quaternionf().setFromNormalized(
        new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
    return new FixerRig.Tool(tool.position(), rotation);
  }

  private static FixerRig.Tool local(FixerRig.Tool world, Quaternionf bodyInverse) {
    if (world == null) return null;
    // Rotates the position about the pivot (0, 12, 0) rather than the origin, and prepends the
    // inverse torso to the rotation. A null tool passes through as null.
    Vector3f position = bodyInverse.transform(
        new Vector3f(world.position()).sub(0F, 12F, 0F)).add(0F, 12F, 0F);
    return new FixerRig.Tool(position, new Quaternionf(bodyInverse).mul(world.rotation()));
  }

  public static float hammerSweep(float t) {
    // Returns radians. The angle is -90° until 0.14, -65° at 0.26, 0° at 0.40, 80° at 0.62 and 90°
    // from 0.76 on, with each step eased by smooth.
    return t < 0.26F ? lerpAngle(-90F, -65F, smooth((t - .14F) / .12F))
        : t < 0.4F ? lerpAngle(-65F, 0F, smooth((t - .26F) / .14F))
            : t < 0.62F ? lerpAngle(0F, 80F, smooth((t - .4F) / .22F))
                : lerpAngle(80F, 90F, smooth((t - .62F) / .14F));
  }

  /** The hammer shaft sweeps through the horizontal plane; outside the swing the arms blend from rest. */
  private static FixerRig.Frame hammerFrame(FixerChoreography.Pose pose, float t) {
    if (t < .14F || t > .76F) {
      // The anchors are the window edges, so sample(3, anchor) lands in the swing branch and the
      // recursion stops. The arms blend from rest toward that edge frame, and the tools keep the
      // edge rotations at the blended wrists.
      float anchor = t < .14F ? 0.14F : 0.76F;
      float blend = t < .14F ? smooth(t / .14F) : 1F - smooth((t - .76F) / .24F);
      FixerRig.Frame sw = sample(3, anchor).rig;
      FixerRig.Arm right = zelkovaEntryArm(sw.right(), blend, false);
      FixerRig.Arm left = zelkovaEntryArm(sw.left(), blend, true);
      return new FixerRig.Frame(new FixerRig.Tool(right.wrist(), sw.main().rotation()),
          new FixerRig.Tool(left.wrist(), sw.off().rotation()), right, left, true);
    }
    float angle = hammerSweep(t);
    // At angle 0 the shaft points along -Z and the strike along +X, and at -90° the shaft points
    // along -X. Because strike × shaft = +Y, the three columns form a right-handed basis.
    Vector3f shaft = new Vector3f((float) Math.sin(angle), 0F, -(float) Math.cos(angle));
    Vector3f strike = new Vector3f((float) Math.cos(angle), 0F, (float) Math.sin(angle));
    Quaternionf world = new Quaternionf().setFromNormalized(new Matrix3f()
        .setColumn(0, strike).setColumn(1, shaft).setColumn(2, new Vector3f(0F, 1F, 0F)));
    // Uses pose.torso, so the torso must be set before this runs.
    Quaternionf body = FixerChoreography.quaternion(pose.torso).invert();
    Quaternionf local = new Quaternionf(body).mul(world);
    Vector3f axis = local.transform(new Vector3f(0F, 1F, 0F));
    // The grip sits off-centre along x by half the span times the shaft's local x component. No
    // off tool is passed.
    FixerRig.Tool main = new FixerRig.Tool(new Vector3f(axis.x * HAMMER_GRIP_SPAN * .5F, 6F, -11.2F), local);
    return FixerRig.solveFrame(3, t, main, null, body);
  }

  public static float mookDraw(float progress) {
    if (FixerRebuiltMotion.supports(5)) return FixerRebuiltMotion.shallowDraw(progress);
    // The fallback curve rises over 0.14 to 0.29, holds 0.12 until 0.56, and falls back to 0 by
    // 0.70.
    return 0.12F * smooth((progress - .14F) / .15F) * (1F - smooth((progress - .56F) / .14F));
  }

  public static float mookBladeLimit(float progress) {
    // At draw 0 this is 5.4 / 16 = 0.3375. At draw 0.12 it is 8.496 / 16 = 0.531.
    return (5.4F + 25.8F * mookDraw(progress)) / 16F;
  }

  private static FixerRig.Frame mookFrame(float t) {
    // The anchors lie inside the window, so the recursive call takes the draw branch once and
    // stops. The arms blend in with the sideways claw lift.
    if (t < .14F || t > .74F) {
      float anchor = t < .14F ? 0.14F : 0.74F;
      float blend = t < .14F ? smooth(t / .14F) : 1F - smooth((t - .74F) / .26F);
      FixerRig.Frame base = mookFrame(anchor);
      FixerRig.Arm right = rangaEntryArm(base.right(), blend, false, true);
      FixerRig.Arm left = rangaEntryArm(base.left(), blend, true, true);
      return new FixerRig.Frame(new FixerRig.Tool(right.wrist(), base.main().rotation()),
          new FixerRig.Tool(left.wrist(), base.off().rotation()), right, left, false);
    }
    float draw = mookDraw(t);
    // At draw 0 the blade is 5.4 long and centred at (1.5, 7.4, -9). The sine term raises the
    // centre mid-draw.
    float blade = 5.4F + 25.8F * draw;
    float centerX = 1.5F - 0.5F * draw;
    float centerY = 7.4F - 2.4F * draw + 2.4F * (float) Math.sin(Math.PI * draw);
    float centerZ = -9F + 4.0F * draw;
    // The blade stays level, turned 30° from X toward +Z.
    Vector3f axis = new Vector3f(.8660254F, 0F, .5F);
    Vector3f halfBlade = new Vector3f(axis).mul(blade / 2F);
    // The right hand targets the near end, centre minus half blade, and the left the far end. At
    // draw 0 these are (-0.838, 7.4, -10.35) and (3.838, 7.4, -7.65), so the hands spread as the
    // blade grows.
    FixerRig.Arm right = FixerRig.solve(new Vector3f(-6F, 2F, -1.2F - 0.2F * draw),
        new Vector3f(centerX, centerY, centerZ).sub(halfBlade), new Vector3f(0F, 1F, 0F));
    FixerRig.Arm left = FixerRig.solve(new Vector3f(6F, 2F, -1.2F + 1.5F * draw),
        new Vector3f(centerX, centerY, centerZ).add(halfBlade),
        new Vector3f(1F, 0.6F, 0.8F));
    Vector3f x = new Vector3f(0F, -1F, 0F);
    // The basis has x pointing down and y along the blade. Both tools use it, the left as a
    // separate copy.
    Quaternionf hold = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x)
        .setColumn(1, axis).setColumn(2, new Vector3f(x).cross(axis)));
    return new FixerRig.Frame(new FixerRig.Tool(right.wrist(), hold),
        new FixerRig.Tool(left.wrist(), new Quaternionf(hold)), right, left, false);
  }

  public static FixerRig.Tool durandalHeldTool(FixerRig.Arm arm) {
    float c = (float) Math.cos(Math.PI / 6D);
    float s = 0.5F;
    // This matrix equals a 30° turn about Y followed by a -30° turn about X, applied after the
    // forearm orientation.
    Quaternionf asset = new Quaternionf().setFromNormalized(new Matrix3f()
        .setColumn(0, new Vector3f(c, -s * s, -s * c))
        .setColumn(1, new Vector3f(0F, c, -s))
        .setColumn(2, new Vector3f(s, c * s, c * c)));
    return new FixerRig.Tool(new Vector3f(arm.wrist()),
        new Quaternionf(arm.upper()).rotateX(-arm.bend()).mul(asset));
  }

  /** Piecewise Hermite through three values, flat before 0.32 and after 0.70. */
  private static float durandalCurve(float p, float a, float b, float c) {
    if (p <= 0.32F) return a;
    if (p >= 0.70F) return c;
    // The slopes of the halves are 0.32 to 0.50 (span 0.18) and 0.50 to 0.70 (span 0.20).
    float tanA = (b - a) / 0.18F;
    float tanB = (c - b) / 0.20F;
    // The shared tangent at 0.50 is the harmonic mean of the two slopes, or 0 when they differ in
    // sign. With zero tangents at both ends, each half stays between its end values.
    float tangent = tanA * tanB <= 0F ? 0F : 2F * tanA * tanB / (tanA + tanB);
    boolean rising = p < 0.50F;
    float span = rising ? 0.18F : 0.20F;
    float u = (p - (rising ? 0.32F : 0.50F)) / span;
    float u2 = u * u, u3 = u2 * u;
    float x0 = rising ? a : b, x1 = rising ? b : c;
    // For a = 0.12, b = 0.02, c = -0.08 at p = 0.41: u = 0.5 and the tangent is -0.526. That gives
    // 0.07 + (-0.125 × 0.18 × -0.526), about 0.082.
    return (2F * u3 - 3F * u2 + 1F) * x0 + (-2F * u3 + 3F * u2) * x1
        + (rising ? u3 - u2 : u3 - 2F * u2 + u) * span * tangent;
  }

  /** Durandal torso and leg pose, eased in and out. */
  private static void durandalBody(FixerChoreography.Pose pose, float t, int variant) {
    // Variant 1 reads the curves backward from 0.98 - t.
    float p = variant == 1 ? 0.98F - t : t;
    // amount uses t, not p, so both variants ease in and out at the same times.
    float amount = smooth(t / 0.16F) * (1F - smooth((t - 0.74F) / 0.26F));
    // The three curve values per channel are MOVES[0]'s chest, stride and knee key values, now
    // joined by a smooth curve.
    pose.torso = v(durandalCurve(p, 0.12F, 0.02F, -0.08F) * amount,
        durandalCurve(p, -0.28F, 0.18F, 0.38F) * amount,
        durandalCurve(p, -0.03F, 0.02F, 0.04F) * amount);
    float stride = durandalCurve(p, 0.24F, 0.52F, 0.42F) * amount;
    pose.lead = v(-stride, -0.10F * amount, -0.12F * amount);
    pose.rear = v(stride * 0.58F, 0.10F * amount, 0.12F * amount);
    pose.knee = durandalCurve(p, 0.30F, 0.35F, 0.22F) * amount;
    // Same 0.40 back-knee ratio that k uses.
    pose.backKnee = pose.knee * 0.40F;
  }

  private static FixerRig.Frame durandalFrame(FixerChoreography.Pose pose, float t, int variant) {
    if (t < .16F || t > .74F) {
      float anchor = t < .16F ? 0.16F : 0.74F;
      float blend = t < .16F ? smooth(t / .16F) : 1F - smooth((t - .74F) / .26F);
      // The anchor lies inside the window, so this sample runs the curve branch and stops.
      FixerRig.Frame base = sample(0, anchor, variant).rig;
      FixerRig.Arm right = rangaEntryArm(base.right(), blend, false, true);
      FixerRig.Arm left = zelkovaEntryArm(base.left(), blend, true);
      // The sword is re-gripped on the blended right arm, and the left hand keeps the edge frame's
      // rotation.
      return new FixerRig.Frame(durandalHeldTool(right), new FixerRig.Tool(left.wrist(), base.off().rotation()), right, left, false);
    }
    float p = variant == 1 ? 0.98F - t : t;
    // Only variant 1 adds follow, which rises over 0.54 to 0.72 and adds 0.85 rad of yaw and 0.6
    // of shoulder z.
    float follow = variant == 1 ? smooth((t - .54F) / .18F) : 0F;
    // rx is in degrees and converted below. ry is already in radians.
    float rx = durandalCurve(p, -21F, -40F, -70F);
    float ry = durandalCurve(p, 1.35F, -0.30F, -1.25F) + 0.85F * follow;
    Quaternionf world = new Quaternionf().rotationY(ry).rotateZ(0.12F).rotateX(rx * 3.1415927F / 180F);
    Quaternionf torso = FixerChoreography.quaternion(pose.torso);
    // The world turn is yaw, then a fixed 0.12 rad tilt about Z, then pitch, made chest-relative
    // by the inverse torso.
    Quaternionf right = new Quaternionf(torso).invert().mul(world);
    // The bend runs 18° to 25° and then holds.
    float bend = durandalCurve(p, 18F, 25F, 25F) * 3.1415927F / 180F;
    Vector3f shoulder = new Vector3f(-6F, 2F, -0.9F + 0.6F * follow);
    Vector3f wrist = right.transform(new Vector3f(0F, 4F, 0F)).add(shoulder)
        .add(new Quaternionf(right).rotateX(-bend).transform(new Vector3f(0F, 6F, 0F)));
    FixerRig.Arm rightArm = new FixerRig.Arm(right, bend, wrist, shoulder);
    Quaternionf leftFree = new Quaternionf().rotationZ(-0.18F);
    Vector3f leftShoulder = new Vector3f(6F, 2F, 0F);
    // The left arm hangs straight, 10 from the shoulder, tilted -0.18 rad about Z.
    FixerRig.Arm leftArm = new FixerRig.Arm(leftFree, 0F,
        leftFree.transform(new Vector3f(0F, 10F, 0F)).add(leftShoulder), leftShoulder);
    // The left tool's axis is aimed near +Z.
    Quaternionf scabbard = new Quaternionf().rotationTo(new Vector3f(0F, 1F, 0F),
        new Vector3f(0.15F, 0.10F, 0.9836F).normalize());
    return new FixerRig.Frame(durandalHeldTool(rightArm),
        new FixerRig.Tool(leftArm.wrist(), scabbard), rightArm, leftArm, false);
  }

  public static float bodyYaw(int form, float progress, int variant) {
    // Repeats sample's table choice, key search and chest blend, plus the form 0, 7 and 4 torso
    // overrides, without building a rig. It returns the yaw component. Unlike sample, it neither
    // clamps progress nor returns early when progress is negative.
    Key[] moves = form == 2 && variant == 1 ? RANGA_CLAWS
        : form == 0 && variant == 1 ? DURANDAL_RETURN
        : MOVES[form];
    Key a = moves[0], b = moves[1];
    for (int i = 1; i < moves.length; i++) if (progress <= moves[i].time) {
      a = moves[i - 1]; b = moves[i]; break;
    }
    float u = smooth((progress - a.time) / (b.time - a.time));
    FixerChoreography.Pose pose = new FixerChoreography.Pose();
    pose.torso = mix(a.chest, b.chest, u);
    if (form == 0) durandalBody(pose, progress, variant);
    if (form == 7) FixerCrystalMotion.body(pose, progress);
    if (form == 4) FixerLanceMotion.body(pose, progress);
    return pose.torso.getY();
  }

  public static FixerChoreography.Pose sample(int form, float progress) {
    // Variant 0 of the full overload.
    return sample(form, progress, 0);
  }

  public static FixerChoreography.Pose sample(int form, float progress, int variant) {
    FixerChoreography.Pose pose = new FixerChoreography.Pose();
    pose.viewForm = form;
    pose.viewVariant = variant;
    // Every vector starts at the shared Vec3f.ZERO and every bend at 0, so a negative progress
    // returns a neutral pose immediately.
    pose.shift = pose.rear = pose.lead = pose.torso = pose.support = pose.main = Vec3f.ZERO;
    pose.backKnee = pose.knee = pose.offElbow = pose.elbow = 0F;
    if (progress < 0F) return pose;
    Key[] moves = form == 2 && variant == 1 ? RANGA_CLAWS
        : form == 0 && variant == 1 ? DURANDAL_RETURN
        : MOVES[form];
    // p is clamped and the last key sits at 1, so the loop always finds a bracket. p = 0 picks the
    // first segment with u = 0.
    float p = Math.max(0F, Math.min(1F, progress));
    Key a = moves[0], b = moves[1];
    for (int i = 1; i < moves.length; i++) if (p <= moves[i].time) { a = moves[i - 1]; b = moves[i]; break; }
    // Uses the unclamped progress; the reach curve clamps through smooth.
    pose.rearReach = form == 8 ? wheelsRearReach(progress) : 0F;
    // Each form locks the grip of its own weapon.
    pose.lockedZelkovaGrip = form == 1;
    pose.lockedRangaGrip = form == 2;
    pose.lockedHammerGrip = form == 3;
    pose.lockedMookGrip = form == 5;
    pose.lockedDurandalGrip = form == 0;
    pose.lockedCrystalGrip = form == 7;
    pose.lockedLanceGrip = form == 4;
    if (form == 4) pose.lanceProgress = p;
    if (form == 0) {
      pose.durandalProgress = p;
      pose.durandalVariant = variant;
    }
    pose.rangaClaws = form == 2 && variant == 1;
    float u = (p - a.time) / (b.time - a.time);
    // Smoothstep without clamping, since u is already in [0, 1].
    u = u * u * (3F - 2F * u);
    pose.torso = mix(a.chest, b.chest, u);
    pose.lead = mix(a.lead, b.lead, u);
    pose.rear = mix(a.rear, b.rear, u);
    pose.knee = a.knee + (b.knee - a.knee) * u;
    pose.backKnee = a.back + (b.back - a.back) * u;
    // Forms 0, 7 and 4 overwrite the keyed body here, before the inverse torso is taken. Grips and
    // hand-built arms therefore use the overridden chest.
    if (form == 0) durandalBody(pose, p, variant);
    if (form == 7) FixerCrystalMotion.body(pose, p);
    if (form == 4) FixerLanceMotion.body(pose, p);

    // Authored grips are in world space; convert them into the torso frame.
    Quaternionf inverseTorso = FixerChoreography.quaternion(pose.torso).invert();
    FixerRig.Tool main = mixGrip(a, b, false, u), off = mixGrip(a, b, true, u);
    // The cutting plane is rebuilt in world space, before the grip becomes torso-local.
    if (form == 8) main = wheelsCuttingPlane(main);
    main = local(main, inverseTorso);
    off = local(off, inverseTorso);
    pose.rig = form == 0 ? durandalFrame(pose, p, variant)
        : form == 7 ? FixerCrystalMotion.frame(pose, p)
        : form == 4 ? FixerLanceMotion.frame(pose, p)
        : FixerRig.solveFrame(form, progress, main, off, inverseTorso);
    // Form 5 discards the solved frame and uses the blade-draw arms.
    if (form == 5) pose.rig = mookFrame(p);
    if (form == 3) {
      pose.rig = hammerFrame(pose, p);
      // The hammer also replaces the leg y from torso yaw and pushes z apart by ±0.18 ×
      // attackWeight.
      pose.lead = v(pose.lead.getX(), pose.torso.getY() * 0.45D, -0.18D * FixerChoreography.attackWeight(p));
      pose.rear = v(pose.rear.getX(), pose.torso.getY() * 0.35D, 0.18D * FixerChoreography.attackWeight(p));
    }

    if (form == 1) {
      FixerRig.Frame frame = pose.rig;
      FixerRig.Arm right = frame.right(), left = frame.left();
      if (p < 0.10F) {
        // Sampling at exactly 0.10 skips this branch, so the recursion ends after one call.
        FixerRig.Frame entry = sample(1, 0.10F).rig;
        right = zelkovaEntryArm(entry.right(), smooth(p / .10F), false);
        left = zelkovaEntryArm(entry.left(), smooth(p / .10F), true);
      }
      // Both tools are re-gripped at the wrists, replacing the solved tools.
      pose.rig = new FixerRig.Frame(zelkovaHeldTool(right, false),
          zelkovaHeldTool(left, true), right, left, false);
    }
    if (form == 2) {
      FixerRig.Frame frame = pose.rig;
      FixerRig.Arm right = frame.right(), left = frame.left();
      // In claw mode the left arm mirrors the right: the rotation comes from FixerRig.mirror and
      // the wrist and shoulder x are negated.
      if (pose.rangaClaws) left = new FixerRig.Arm(
          FixerRig.mirror(right.upper(), false), right.bend(),
          new Vector3f(right.wrist()).mul(-1F, 1F, 1F),
          new Vector3f(right.shoulder()).mul(-1F, 1F, 1F));
      if (pose.rangaClaws && p < .12F) {
        // Sampling at exactly 0.12 skips this branch, so the recursion ends.
        FixerRig.Frame entry = sample(2, .12F, variant).rig;
        right = rangaEntryArm(entry.right(), smooth(p / .12F), false, true);
        left = rangaEntryArm(entry.left(), smooth(p / .12F), true, true);
      }
      if (!pose.rangaClaws) {
        // Outside claw mode the right arm follows the dagger strike, and the left hangs 10
        // below... from the shoulder with a small outward roll that scales with attackWeight.
        right = rangaDaggerArm(pose, p);
        Quaternionf relaxed = new Quaternionf().rotationZ(-0.16F * FixerChoreography.attackWeight(p));
        Vector3f shoulder = new Vector3f(6F, 2F, 0F);
        left = new FixerRig.Arm(relaxed, 0F, relaxed.transform(new Vector3f(0F, 10F, 0F)).add(shoulder), shoulder);
      }
      pose.rig = new FixerRig.Frame(rangaHeldTool(right, false, pose.rangaClaws),
          rangaHeldTool(left, true, pose.rangaClaws), right, left, false);
    }
    // Euler angles and elbow bends are read from the final rig, so they reflect every override
    // above.
    pose.main = FixerChoreography.euler(pose.rig.right().upper());
    pose.support = FixerChoreography.euler(pose.rig.left().upper());
    pose.elbow = pose.rig.right().bend();
    pose.offElbow = pose.rig.left().bend();
    // Applied last, after every form-specific arm override.
    FixerBodyFlow.apply(pose, form, p, variant);
    return pose;
  }

  private FixerMotionDraft() {}
}
