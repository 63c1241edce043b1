/*
 * Builds translucent quads for the air-spin trail from the spin age in ticks. MinerAirSpinMotion
 * supplies the weapon path, and MinerAirSpinSpec supplies turn count and forward travel. Nothing
 * is produced before tick 4 or after tick 47. From tick 44 to 47 the third-person trail holds its
 * last window and fades out. The first-person branch draws a crescent at a fixed depth of about
 * -1.9 instead of following the weapon.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;
import net.mcreator.akashiclibrary.combat.miner.MinerAirSpinSpec;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MinerAirSpinEffects {
    private static void quad(List<ReaperScytheShape.Face> fs, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
        fs.add(new ReaperScytheShape.Face(List.of(a, b, c, d), color, alpha));
    }

    // Trail faces for the air spin: a rising crescent in first person, otherwise a ribbon behind the
    // pickaxe tip over the last few ticks, fading out at the end of the spin.
    public static List<ReaperScytheShape.Face> sample(float age, boolean first) {
        ArrayList<ReaperScytheShape.Face> fs = new ArrayList<>();
        if (age < 4.0f || age > 47.0f) return fs;
        // end stops at 44, and from trails it by at most 3 ticks but never starts before 4. So age
        // 5 samples 4..5, and age 46 samples 41..44.
        float end = Math.min(age, 44.0f), from = Math.max(4.0f, end - 3.0f);
        // fade is 1 up to age 44 and falls to 0 at 47. For example, age 45.5 gives smooth(0.5) =
        // 0.5, so fade is 0.5.
        float fade = 1f - MinerAirSpinMotion.smooth((age - 44.0f) / 3.0f);
        if (first) {
            // A single crescent sweeping down during the first half of each turn.
            double turns = MinerAirSpinSpec.turns(end);
            float phase = (float) (turns - Math.floor(turns));
            // end is held at 44 from age 44 on, so first person shows nothing during the fade
            // window.
            if (end == 44.0f) return fs;
            if (phase > 0.5f) return fs;
            // f runs from 0 to 1 over the first half-turn and moves top from 1.6 down to -1.6. At
            // phase 0.25, top is 0 and bottom is 1.2.
            float f = phase / 0.5f, top = 1.6f - 3.2f * f, bottom = top + 1.2f;
            // The 22 strips run from bottom (u 0, narrowest and faintest) to top, where half-width
            // reaches 0.255 and alpha reaches 0.8 times fade.
            for (int i = 0; i < 22; i++) {
                float u = i / 22.0f, w = (i + 1) / 22.0f;
                float y0 = bottom + (top - bottom) * u, y1 = bottom + (top - bottom) * w;
                float a0 = 0.015f + 0.24f * u * u, a1 = 0.015f + 0.24f * w * w;
                float alpha = (0.18f + 0.62f * w) * fade;
                // There are three layers at slightly different depths: a dark wide band, a
                // brighter band at 0.38 of its width, and a thin pale core.
                quad(fs, MinerPickaxeMesh.v(-a0, y0, -1.90), MinerPickaxeMesh.v(-a1, y1, -1.90), MinerPickaxeMesh.v(a1, y1, -1.90), MinerPickaxeMesh.v(a0, y0, -1.90), 0x8E0A20, alpha * 0.7f);
                quad(fs, MinerPickaxeMesh.v(-a0 * 0.38, y0, -1.895), MinerPickaxeMesh.v(-a1 * 0.38, y1, -1.895), MinerPickaxeMesh.v(a1 * 0.38, y1, -1.895), MinerPickaxeMesh.v(a0 * 0.38, y0, -1.895), 0xFF2344, alpha);
                quad(fs, MinerPickaxeMesh.v(-0.012, y0, -1.89), MinerPickaxeMesh.v(-0.012, y1, -1.89), MinerPickaxeMesh.v(0.012, y1, -1.89), MinerPickaxeMesh.v(0.012, y0, -1.89), 0xFFE1D4, alpha * 0.92f);
            }
            return fs;
        }
        Vector3f oldInner = null, oldOuter = null;
        // The 45 samples run from oldest (weight 0) to newest (weight 1) and produce 44 segments
        // of three quads each.
        for (int i = 0; i <= 44; i++) {
            float t = from + (end - from) * i / 44f;
            float weight = i / 44f;
            Matrix4f m = MinerAirSpinMotion.weapon(t); Vector3f tip = m.transformPosition(new Vector3f(MinerPickaxeMesh.TIP));
            // axis points from the spin pivot (0, 1.05, 0.08) out to the tip, so the ribbon's
            // inner edge lies toward the pivot.
            Vector3f axis = new Vector3f(tip).sub(0, 1.05f, 0.08f).normalize();
            // Shift older samples by the forward distance covered since then.
            tip.z += MinerAirSpinSpec.forwardDistance(t) - MinerAirSpinSpec.forwardDistance(age);
            // The ribbon widens from 0.06 at the oldest sample to 0.71 at the newest.
            Vector3f inner = new Vector3f(tip).fma(-(0.06f + 0.65f * weight), axis);
            if (oldInner != null) {
                quad(fs, oldInner, inner, tip, oldOuter, 0x9B0A20, (0.08f + 0.55f * weight) * fade);
                // The pale band covers the outer 15% of the width and the red quad the band from
                // 55% to 85%; both sit over the dark base.
                Vector3f a = new Vector3f(oldInner).lerp(oldOuter, 0.85f), b = new Vector3f(inner).lerp(tip, 0.85f);
                quad(fs, a, b, tip, oldOuter, 0xFFD2C5, (0.12f + 0.58f * weight) * fade);
                a = new Vector3f(oldInner).lerp(oldOuter, 0.55f); b = new Vector3f(inner).lerp(tip, 0.55f);
                quad(fs, a, b, new Vector3f(inner).lerp(tip, 0.85f), new Vector3f(oldInner).lerp(oldOuter, 0.85f), 0xFF1E3C, (0.12f + 0.65f * weight) * fade);
            }
            oldInner = inner; oldOuter = tip;
        }
        return fs;
    }

    private MinerAirSpinEffects() {}
}
