/*
 * Turns ritual progress t (0 to 1) into a two-arm pose for the alchemist. key eases between rows
 * of K to get right and left hand targets; sample solves both arms with FixerRig.solve from fixed
 * shoulder points and packs them, plus a small torso sway, into a FixerChoreography.Pose; camera
 * reruns sample and re-solves the arms with targets pulled toward the view.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** 연금술 의식 중 양손 목표 위치 키프레임. */
public final class AlchemistRitualMotion {
    // time, rX,rY,rZ, lX,lY,lZ
    private static final float[][] K = {
            {0.00f,-6f,11.99f,0f,6f,11.99f,0f},
            {0.18f,-10f,2f,-4f,10f,2f,-4f},
            {0.72f,-10f,0f,-4f,10f,0f,-4f},
            {0.84f,-5f,8f,-6f,5f,8f,-6f},
            {1.00f,-6f,11.99f,0f,6f,11.99f,0f}
    };

    /**
     * Clamps t, finds the first row whose time is at or past t and smoothsteps between it and the
     * row before; e.g. t=0.45 between 0.18 and 0.72 gives u=0.5, so the right hand sits at (-10,
     * 1, -4).
     */
    private static float[] key(float t) {
        t = Math.max(0, Math.min(1, t));
        for (int i = 1; i < K.length; i++) if (t <= K[i][0]) {
            float[] a = K[i-1], b = K[i];
            float u = (t - a[0]) / (b[0] - a[0]);
            // Smoothstep makes the hands slow to a stop at every keyframe instead of changing
            // speed sharply.
            u = u * u * (3 - 2 * u);
            // Copying keeps K unchanged; slot 0 keeps the earlier row's time and only slots 1 to 6
            // are blended.
            float[] r = a.clone();
            for (int j = 1; j < 7; j++) r[j] = a[j] + (b[j] - a[j]) * u;
            return r;
        }
        // Reached only when t is NaN, because the clamp passes NaN through and every comparison
        // fails.
        return K[4].clone();
    }

    /** 진행도 t(0→1)에 따른 양팔 포즈 (main=오른팔, support=왼팔). */
    public static FixerChoreography.Pose sample(float t) {
        float[] k = key(t);
        FixerChoreography.Pose p = new FixerChoreography.Pose();
        FixerRig.Arm r = FixerRig.solve(new Vector3f(-6, 2, 0), new Vector3f(k[1], k[2], k[3]), new Vector3f(-1, .4f, .5f));
        FixerRig.Arm l = FixerRig.solve(new Vector3f(6, 2, 0), new Vector3f(k[4], k[5], k[6]), new Vector3f(1, .4f, .5f));
        p.rig = new FixerRig.Frame(new FixerRig.Tool(r.wrist(), new Quaternionf()),
                new FixerRig.Tool(l.wrist(), new Quaternionf()), r, l, false);
        p.main = FixerChoreography.euler(r.upper());
        p.support = FixerChoreography.euler(l.upper());
        p.elbow = r.bend();
        p.offElbow = l.bend();
        // Sideways sway peaks at 0.06 when t=0.5 and is zero at both ends of the ritual.
        p.torso = new Vec3f(0.06f * (float) Math.sin(t * Math.PI), 0, 0);
        p.hipYawOverride = 0f;
        p.lead = p.rear = Vec3f.ZERO;
        p.backKnee = 0f;
        p.knee = 0f;
        return p;
    }

    /** 1인칭 카메라용: sample의 손 위치를 시야 앞쪽으로 옮겨 다시 푼 양팔 프레임. */
    public static FixerRig.Frame camera(float t) {
        FixerChoreography.Pose p = sample(t);
        org.joml.Vector3f r = p.rig.right().wrist(), l = p.rig.left().wrist();
        // 1인칭 IK: 손 목표를 시야 앞(Y 6, Z -8 부근)으로 당김.
        FixerRig.Arm a = FixerRig.solve(new Vector3f(-8, 10, -1),
                new Vector3f(-6 + (r.x + 6) * .5f, 6 + (r.y - 6) * .5f, -8 + r.z * .6f), new Vector3f(-1, .4f, .3f), 6, 8);
        FixerRig.Arm b = FixerRig.solve(new Vector3f(8, 10, -1),
                new Vector3f(6 + (l.x - 6) * .5f, 6 + (l.y - 6) * .5f, -8 + l.z * .6f), new Vector3f(1, .4f, .3f), 6, 8);
        return new FixerRig.Frame(new FixerRig.Tool(a.wrist(), new Quaternionf()),
                new FixerRig.Tool(b.wrist(), new Quaternionf()), a, b, false);
    }

    private AlchemistRitualMotion() {}
}
