/*
 * Drives a lance thrust animation from one progress value, where a smoothstep thrust ramp and an
 * envelope weight scale every angle and offset. The weight eases in over the draw and out after
 * the dismiss point. body writes torso, limb and knee values into a pose. frame builds the
 * third-person arm rig from that pose's torso, and camera builds a first-person rig from the
 * pose's stored rig and lance progress. Both place the lance through held at the right wrist.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerLanceMotion {
    public static final float DRAW = .12f;
    public static final float DISMISS = .72f;
    public static final float CONTACT = 7f / 18f;

    private static float smooth(float value) {
        // Clamps to 0..1 and applies 3v² − 2v³, so 0.5 stays 0.5 and both ends have zero slope.
        value = Math.max(0, Math.min(1, value));
        return value * value * (3 - 2 * value);
    }

    public static float thrust(float progress) {
        // Ramps from 0 at progress .2 to 1 at .48; progress .34 gives .14 / .28 = .5, so thrust is
        // .5.
        return smooth((progress - .2f) / .28f);
    }

    private static float weight(float progress) {
        // Reaches 1 by progress DRAW (.12) and returns to 0 between DISMISS (.72) and 1, so the
        // pose rests at both ends of the move.
        return smooth(progress / DRAW) * (1 - smooth((progress - DISMISS) / (1 - DISMISS)));
    }

    public static void body(FixerChoreography.Pose p, float progress) {
        float thrust = thrust(progress), weight = weight(progress);
        p.torso = new Vec3f((.08f + .25f * thrust) * weight, (-.42f + .62f * thrust) * weight, 0);
        p.lead = new Vec3f(-(.2f + .75f * thrust) * weight, -.12f * weight, -.15f * weight);
        p.rear = new Vec3f((.12f + .3f * thrust) * weight, .12f * weight, .15f * weight);
        p.knee = (.2f + .7f * thrust) * weight;
        p.backKnee = (.12f + .12f * thrust) * weight;
    }

    public static FixerRig.Tool held(FixerRig.Arm arm) {
        // Applies the elbow bend as a negative X turn on the upper arm, then a fixed −45° X and
        // 45° Y tilt, with the lance anchored at the wrist.
        Quaternionf rotation = new Quaternionf(arm.upper()).rotateX(-arm.bend())
                .rotateX((float) Math.toRadians(-45)).rotateY((float) Math.PI / 4f);
        return new FixerRig.Tool(new Vector3f(arm.wrist()), rotation);
    }

    public static FixerRig.Frame frame(FixerChoreography.Pose p, float progress) {
        float thrust = thrust(progress), weight = weight(progress);
        // At full weight the aim swings from 25° to −32° across the thrust, and the elbow from 70°
        // to 13°.
        float aim = (float) Math.toRadians(25 - 57 * thrust) * weight;
        float elbow = (float) Math.toRadians(70 - 57 * thrust) * weight;
        // The inverse torso rotation cancels the body lean, so the aim angle applies as if the
        // torso were upright.
        Quaternionf aimed = FixerChoreography.quaternion(p.torso).invert()
                .mul(new Quaternionf().rotationX(aim));
        FixerRig.Arm right = FixerCrystalMotion.articulated(new Vector3f(-6, 2, (.3f - 1.2f * thrust) * weight),
                aimed, elbow, 4, 6);
        FixerRig.Arm left = FixerCrystalMotion.articulated(new Vector3f(6, 2, weight),
                new Quaternionf().rotationZ(-.2f * weight).rotateX(.22f * weight), 0, 4, 6);
        return new FixerRig.Frame(held(right), new FixerRig.Tool(new Vector3f(left.wrist()),
                new Quaternionf(left.upper())), right, left, false);
    }

    public static FixerRig.Frame camera(FixerChoreography.Pose p) {
        Quaternionf view = new Quaternionf().rotationY(-.46f).rotateX(-.2f);
        FixerRig.Arm rig = p.rig.right();
        Quaternionf upper = new Quaternionf(view)
                .mul(FixerChoreography.quaternion(p.torso)).mul(rig.upper());
        // The thrust is multiplied by the weight so the pull-back fades with the envelope, up to 2
        // units in z.
        float thrust = thrust(p.lanceProgress) * weight(p.lanceProgress);
        // The wrist offset chains a 6-unit segment tilted −32° and an 8-unit segment tilted −45°,
        // pushes it back by 52 times the weapon scale and turns it into view space; the arm is
        // then placed by negating its x and y.
        Vector3f wrist = new Quaternionf().rotationX((float) Math.toRadians(-32))
                .transform(new Vector3f(0, 6, 0)).add(new Quaternionf()
                        .rotationX((float) Math.toRadians(-45)).transform(new Vector3f(0, 8, 0)))
                .add(0, 0, -52 * FixerViewmodel.weaponScale(p));
        view.transform(wrist);
        FixerRig.Arm right = FixerCrystalMotion.articulated(new Vector3f(-wrist.x, -wrist.y,
                -12 - 2 * thrust), upper, rig.bend(), 6, 8);
        FixerRig.Arm left = FixerCrystalMotion.articulated(new Vector3f(8, 24, -10), new Quaternionf(), 0, 6, 8);
        return new FixerRig.Frame(held(right), new FixerRig.Tool(new Vector3f(left.wrist()),
                new Quaternionf()), right, left, false);
    }

    private FixerLanceMotion() {}
}
