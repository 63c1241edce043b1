/*
 * Computes a pose for the traveler's two arms at a point in an action, plus body yaw, lean, a step
 * amount and an opacity, then turns that pose into matrices and a palm position. sample builds
 * wrist targets from keyframes for the chosen Action and view and solves both arms with
 * FixerRig.solve. root, chest and palm read the returned Frame, with chest building on root and
 * palm on chest.
 */
package net.mcreator.akashiclibrary.client.traveler;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class TravelerMotion {
  public enum Action { IDLE, RIFT, GATE, STEP, COLLAPSE }
  public static final float RELEASE = 0.34F, COLLAPSE_CONTACT = 0.78F;

  public record Frame(FixerRig.Arm right, FixerRig.Arm left, float yaw, float lean, float step, float opacity) {}

  private static Vector3f v(double x, double y, double z) { return new Vector3f((float)x, (float)y, (float)z); }
  /**
   * Clamps x to 0..1 and applies 3x² − 2x³, so x = 0.25 gives 0.0625 × 2.5 = 0.15625 and x = 0.5
   * gives 0.5.
   */
  public static float smooth(float x) {
    x = Math.max(0F, Math.min(1F, x)); return x * x * (3F - 2F * x);
  }
  private static float curve(float t, float... pairs) { return FixerMotionCurve.pairs(t, pairs); }
  /**
   * Each axis gets the same five keys: rest at 0, wind at 0.22, strike at RELEASE, follow at 0.58
   * and rest again at 1, so the arm starts and ends at rest.
   */
  private static Vector3f track(float t, Vector3f rest, Vector3f wind, Vector3f strike, Vector3f follow) {
    return v(curve(t, 0,rest.x, .22F,wind.x, RELEASE,strike.x, .58F,follow.x, 1,rest.x),
      curve(t, 0,rest.y, .22F,wind.y, RELEASE,strike.y, .58F,follow.y, 1,rest.y),
      curve(t, 0,rest.z, .22F,wind.z, RELEASE,strike.z, .58F,follow.z, 1,rest.z));
  }

  public static Frame sample(Action action, float progress, boolean first, int variant) {
    // w is sin(πt), which is 0 at both ends and 1 at t = 0.5, so any yaw or lean scaled by it is
    // zero when the action starts and ends.
    float t = Math.max(0F, Math.min(1F, progress)), w = (float)Math.sin(Math.PI * t);
    Vector3f rest = first ? v(-6,10,-10) : v(-6,10,-2), free = first ? v(8,12,-6) : v(6,11,0);
    // The left arm stays at free for every action except COLLAPSE.
    Vector3f right = new Vector3f(rest), left = new Vector3f(free);
    float yaw = 0, lean = 0, step = 0, opacity = 1;
    if (action == Action.RIFT) {
      Vector3f wind = first ? v(-7,8,-10) : v(-7,5,-4), strike = first ? v(-5,6,-14) : v(-5,5,-8);
      Vector3f follow = first ? v(-6,8,-12) : v(-6,7,-6);
      right = track(t, rest, wind, strike, follow); yaw = .035F*w; lean = -.045F*w;
    } else if (action == Action.GATE) {
      Vector3f wind = first ? v(-8,8,-11) : v(-8,4,-3), strike = first ? v(-3,4,-15) : v(-4,3,-8);
      Vector3f follow = first ? v(-8,5,-12) : v(-8,4,-6);
      right = track(t, rest, wind, strike, follow); yaw = .18F*w; lean = -.04F*w;
    } else if (action == Action.STEP) {
      Vector3f wind = first ? v(-8,6,-11) : v(-8,4,-4), strike = first ? v(-4,7,-14) : v(-4,5,-8);
      Vector3f follow = first ? v(-6,10,-10) : v(-5,7,-4);
      // step ramps from 0 at t = 0.38 to 1 at t = 0.61. Opacity drops to 0 between 0.30 and 0.42
      // and returns between 0.58 and 0.74, so t = 0.5 gives 1 − 1 + 0 = 0.
      right = track(t, rest, wind, strike, follow); step = smooth((t-.38F)/.23F);
      opacity = 1 - smooth((t-.3F)/.12F) + smooth((t-.58F)/.16F);
      yaw = -.13F*w; lean = -.07F*w;
    } else if (action == Action.COLLAPSE) {
      // Eight shared key times. At t = 0 and t = 1 the right arm's values equal rest in both
      // views.
      float[] p={0,.14F,.3F,.46F,.61F,.78F,.88F,1};
      right=v(FixerMotionCurve.at(t,p,new float[]{-6,-8,-9,-7,-8,-3,-7,-6}),
        FixerMotionCurve.at(t,p,first?new float[]{10,7,11,8,2,10,12,10}:new float[]{10,4,8,3,-7,7,9,10}),
        FixerMotionCurve.at(t,p,first?new float[]{-10,-13,-14,-12,-11,-15,-12,-10}:new float[]{-2,-7,-7,-4,-1,-8,-5,-2}));
      left=v(FixerMotionCurve.at(t,p,new float[]{6,8,9,7,8,6,7,6}),
        FixerMotionCurve.at(t,p,first?new float[]{12,8,11,8,5,10,12,12}:new float[]{11,5,8,4,1,8,10,11}),
        FixerMotionCurve.at(t,p,first?new float[]{-6,-12,-13,-11,-11,-13,-9,-6}:new float[]{0,-6,-6,-4,-5,-6,-3,0}));
      yaw=curve(t,0,0,.3F,.08F,.61F,-.1F,.78F,.08F,1,0);
      lean=curve(t,0,0,.3F,-.04F,.61F,.06F,.79F,-.13F,1,0);
    }
    // Shoulder anchors and segment lengths differ by view, and the final clamp keeps opacity in
    // 0..1.
    Vector3f rs=first?v(-8,11,-3):v(-6,2,0), ls=first?v(8,11,-3):v(6,2,0);
    float upper=first?7F:4F, lower=first?10F:6F;
    return new Frame(FixerRig.solve(rs,right,v(-1,.65,-.25),upper,lower),FixerRig.solve(ls,left,v(1,.65,-.25),upper,lower),yaw,lean,step,Math.max(0,Math.min(1,opacity)));
  }

  public static Matrix4f root(Frame f, boolean first, Vector3f position) {
    // First person ignores position and the frame and applies only a scale.
    if (first) return new Matrix4f().scale(-.0625F,-.0625F,.0625F);
    return new Matrix4f().translate(position).translate(0,1.4071876F,0).scale(.05859375F,-.05859375F,-.05859375F);
  }
  public static Matrix4f chest(Frame f, boolean first, Vector3f position) {
    Matrix4f r=root(f,first,position);
    // Yaw and then lean turn the body about a pivot 12 units up, by translating there and back. In
    // first person both are skipped.
    return first?r:r.translate(0,12F,0).rotateY(f.yaw).rotateX(f.lean).translate(0,-12F,0);
  }
  public static Vector3f palm(Frame f, boolean first, Vector3f position, boolean left) {
    return chest(f,first,position).transformPosition(new Vector3f(left?f.left.wrist():f.right.wrist()));
  }
  private TravelerMotion() {}
}
