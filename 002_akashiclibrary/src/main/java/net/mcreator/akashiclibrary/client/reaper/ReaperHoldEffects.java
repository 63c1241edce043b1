/*
 * Builds translucent quad lists for hold effects: ribbon trails that follow the scythe blade back
 * through earlier rotation angles, and a short starburst for a blocked hit. Each trail samples the
 * hold pose at 37 points trailing behind the current turns. At each point it transforms two fixed
 * blade points by that pose's weapon matrix and joins consecutive samples into two bands whose
 * opacity rises toward the newest sample. Faces with near-zero alpha are dropped, and alpha is
 * capped at 1.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.reaper.ReaperHoldRules;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** 유지 회전·방어 궤적과 방어 충격 효과를 칼날 면을 따라 만든다. */
public final class ReaperHoldEffects {
    private ReaperHoldEffects() {}

    private static Vector3f vec(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    /**
     * Skips faces with alpha at or below 0.001 and clamps alpha to 1, so callers may pass scaled
     * values above 1 such as alpha*1.3.
     */
    private static void face(List<ReaperScytheShape.Face> out, int color,
                             float alpha, Vector3f... points) {
        if (alpha > 0.001f) {
            out.add(new ReaperScytheShape.Face(List.of(points), color,
                    Math.min(1f, alpha)));
        }
    }

    public static List<ReaperScytheShape.Face> spin(double turns, float opacity, boolean first) {
        return ribbon(turns, opacity, first, ReaperHoldRules.Mode.SPIN);
    }

    public static List<ReaperScytheShape.Face> guard(double turns, float opacity, boolean first) {
        // The guard trail is drawn at 45% of the requested opacity and trails a shorter arc than
        // spin.
        return ribbon(turns, opacity * 0.45f, first, ReaperHoldRules.Mode.GUARD);
    }

    private static List<ReaperScytheShape.Face> ribbon(double turns, float opacity,
                                                       boolean first, ReaperHoldRules.Mode mode) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        if (opacity <= 0.0f) return out;
        Vector3f previousInner = null;
        Vector3f previousOuter = null;
        // Samples run from oldest (age 0) to current (age 1); SPIN trails 0.6 turns behind, other
        // modes 0.35. Example: SPIN at turns 2.0 with i=18 samples 2.0 - 0.5*0.6 = 1.7.
        for (int i = 0; i <= 36; i++) {
            float age = i / 36.0f;
            Matrix4f matrix = ReaperHoldMotion.weapon(ReaperHoldMotion.pose(mode, turns
                    - (1f - age) * (mode == ReaperHoldRules.Mode.SPIN ? 0.6 : 0.35), first), first);
            Vector3f tip = matrix.transformPosition(vec(1.78, 0.59, 0.0));
            Vector3f inner = matrix.transformPosition(vec(0.85, 1.28, 0.0));
            // Slides the inner point toward the tip for older samples, narrowing the tail to 4% of
            // the blade width at age 0.
            inner.lerp(tip, 1f - (0.04f + 0.96f * age));
            // The first sample only seeds the previous points; each later one adds a dark inner
            // band and a pale strip covering the outer 6% next to the tip.
            if (previousInner != null) {
                // Alpha runs from 0.10 to 0.52 times opacity; the pale strip gets 1.3 times that,
                // which face() caps at 1.
                float alpha = (0.10f + 0.42f * age) * opacity;
                Vector3f edgeA = new Vector3f(previousInner).lerp(previousOuter, 0.94f);
                Vector3f edgeB = new Vector3f(inner).lerp(tip, 0.94f);
                face(out, 0x7241b3, alpha, previousInner, inner, edgeB, edgeA);
                face(out, 0xeee0ff, alpha * 1.3f, edgeA, edgeB, tip, previousOuter);
            }
            previousInner = inner;
            previousOuter = tip;
        }
        return out;
    }

    public static List<ReaperScytheShape.Face> guardImpact(float age, boolean first) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        float duration = 0.20f;
        // Nothing is drawn outside the age range [0, 0.20); inside it the fade falls off
        // quadratically.
        if (age < 0f || age >= duration) return out;
        float progress = age / duration;
        float fade = (1f - progress) * (1f - progress);
        float scale = first ? 0.48f : 1f;
        Vector3f center = first ? vec(0, 0.02, -0.9) : vec(0, 1.4, 0.64);
        int count = 5;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0 / count + 0.25;
            Vector3f dir = vec(Math.cos(angle), Math.sin(angle), 0);
            Vector3f side = vec(-dir.y, dir.x, 0);
            // Streaks move outward and shrink: age 0.1 gives progress 0.5, fade 0.25, offset 0.27
            // and length 0.17*0.75, each times scale.
            Vector3f p = new Vector3f(center).fma((0.07f + progress * 0.4f) * scale, dir);
            float length = 0.17f * scale * (1f - progress * 0.5f);
            float width = 0.018f * scale;
            // A diamond per streak: a back point, two side points and a forward tip.
            face(out, 0xb794e2, fade, new Vector3f(p).fma(-length * 0.3f, dir),
                    new Vector3f(p).fma(width, side), new Vector3f(p).fma(length, dir),
                    new Vector3f(p).fma(-width, side));
        }
        return out;
    }
}
