/*
 * Derives the air-spin pose from the spin age in ticks: a fixed grip frame orbits the pivot (0,
 * 1.05, 0.08) by MinerAirSpinSpec.turns. Its blend weight eases in over ticks 0..4 and out over
 * ticks 44..49. leg and arm turn a Pose into rig limbs, and camera and cameraAlpha give the
 * weapon's first-person placement and visibility for each turn.
 */
package net.mcreator.akashiclibrary.client.miner;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.combat.miner.MinerAirSpinSpec;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MinerAirSpinMotion {
    public record Pose(MinerPickaxeMotion.Frame grip, Matrix4f orbit, float tuck, float alpha) {}
    /**
     * This is a clamped smoothstep: inputs outside 0..1 give 0 or 1, and 0.25 gives 0.15625.
     */
    public static float smooth(float x) { x = Math.max(0, Math.min(1, x)); return x * x * (3 - 2 * x); }

    public static Pose sample(float age) {
        float enter = smooth(age / 4.0f), leave = smooth((age - 44.0f) / 5.0f);
        MinerPickaxeMotion.Frame grip = MinerPickaxeMotion.sample(0, .24f);
        // Spin about the pivot at (0, 1.05, 0.08).
        Matrix4f orbit = new Matrix4f().translate(0, 1.05f, .08f).rotateX((float) (2 * Math.PI * MinerAirSpinSpec.turns(age))).translate(0, -1.05f, -.08f);
        // tuck and alpha share one weight, for example 0.5 at age 2 and 0 from age 49 on.
        return new Pose(grip, orbit, enter * (1 - leave), enter * (1 - leave));
    }

    /**
     * The grip's weapon transform is applied first and the orbit after it.
     */
    public static Matrix4f weapon(float age) { Pose p = sample(age); return new Matrix4f(p.orbit).mul(p.grip.weapon()); }

    // Fold the legs by the pose's tuck factor.
    public static FixerRig.Arm leg(Pose p, boolean left) {
        // At full tuck the left thigh turns -1.23 and bends 1.43, the right turns -0.95 and bends
        // 1.16, and each side gets a small opposite Z splay.
        float fold = p.tuck, thigh = (left ? -1.23f : -0.95f) * fold, bend = (left ? 1.43f : 1.16f) * fold;
        Vector3f hip = MinerPickaxeMesh.v(left ? 2 : -2, 12, 0);
        Quaternionf q = new Quaternionf().rotationX(thigh).rotateZ((left ? -.08f : .08f) * fold);
        // The foot is the hip plus a thigh segment along the rotated +Y plus a shin segment turned
        // back by bend.
        Vector3f foot = q.transform(MinerPickaxeMesh.v(0, 6, 0)).add(hip).add(new Quaternionf(q).rotateX(-bend).transform(MinerPickaxeMesh.v(0, 6, 0)));
        return new FixerRig.Arm(q, bend, foot, hip);
    }

    public static FixerRig.Arm arm(Pose p, boolean left) {
        FixerRig.Arm source = left ? p.grip.rig().left() : p.grip.rig().right();
        // Blend the grip's arm rotation and bend in from neutral by alpha.
        Quaternionf q = new Quaternionf().slerp(source.upper(), p.alpha);
        float bend = source.bend() * p.alpha;
        // The hand is the shoulder plus a 4-unit upper arm and a 6-unit forearm, both passed
        // through MinerPickaxeMesh.v.
        Vector3f hand = q.transform(MinerPickaxeMesh.v(0, 4, 0)).add(source.shoulder()).add(new Quaternionf(q).rotateX(-bend).transform(MinerPickaxeMesh.v(0, 6, 0)));
        return new FixerRig.Arm(q, bend, hand, new Vector3f(source.shoulder()));
    }

    // Camera-space transform for the spinning pickaxe: centred on its tip and descending over each turn.
    public static Matrix4f camera(float age) {
        float phase = (float) (MinerAirSpinSpec.turns(age) % 1.0);
        float angle = (float) (2 * Math.PI * phase);
        Quaternionf q = new Quaternionf().rotationY((float) Math.PI).rotateX(angle).mul(sample(age).grip.weapon().getUnnormalizedRotation(new Quaternionf()).normalize());
        Vector3f tip = q.transform(new Vector3f(MinerPickaxeMesh.TIP).mul(0.66f));
        // The translation cancels the rotated, scaled tip, so the tip lands at (0, 1.6 - 6.4 ×
        // phase, -2.3). That puts y at 1.6 at the start of a turn, 0 at a quarter turn and -4.8 at
        // the end.
        return new Matrix4f().translate(-tip.x, 1.6f - 6.4f * phase - tip.y, -2.3f - tip.z).rotate(q).scale(0.66f);
    }

    public static float cameraAlpha(float age) {
        if (!MinerAirSpinSpec.spinning(age)) return 0;
        float phase = (float) (MinerAirSpinSpec.turns(age) % 1.0);
        // Fade in at the start of each turn and out shortly before its midpoint.
        return smooth(phase / .035f) * (1 - smooth((phase - .45f) / .05f));
    }

    private MinerAirSpinMotion() {}
}
