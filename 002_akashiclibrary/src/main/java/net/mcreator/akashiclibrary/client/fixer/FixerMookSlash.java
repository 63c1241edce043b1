/*
 * Draws crossing slash marks for a hit, picking cuts from five preset angles by contact index 0–2.
 * Contact 0 uses cuts 0 and 1, contact 1 uses cuts 2 and 3, and contact 2 uses cut 4 alone. Each
 * cut is four layered ribbons, from a dark outline to a white core plus a faint offset highlight,
 * that sweep open quickly and fade out by age 4.5.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class FixerMookSlash {
    public record Face(Vector3f[] points, int color, float alpha) {}

    private static final float[] ANGLES = {-.22f, .85f, -.95f, .12f, 1.32f};

    public static List<Face> faces(int contact, float age) {
        ArrayList<Face> result = new ArrayList<>();
        if (contact < 0 || contact > 2 || age < 0 || age > 6) return result;
        int first = contact * 2;
        int count = contact == 2 ? 1 : 2;
        // The second cut receives age − 0.5, so it starts half a tick later.
        for (int cut = 0; cut < count; cut++) cut(result, first + cut, age - cut * .5f);
        return result;
    }

    private static void cut(List<Face> out, int cut, float age) {
        if (age < 0 || age >= 4.5f) return;
        float fade = (float) Math.pow(1 - age / 4.5f, 1.4);
        // Reveal starts at .08 and reaches the full length at age ≈ .2 (.92 × .22).
        float reveal = Math.min(1, age / .22f + .08f);
        float angle = ANGLES[cut];
        Vector3f along = new Vector3f((float) Math.cos(angle), (float) Math.sin(angle), 0);
        Vector3f across = new Vector3f(-along.y, along.x, 0);
        // Cuts step around index 2 by .09 in x and .055 in depth and alternate y ±.12, so
        // neighbouring cuts do not share a plane.
        Vector3f center = new Vector3f((cut - 2) * .09f, cut % 2 == 0 ? .12f : -.12f, 1 + (cut - 2) * .055f);
        ribbon(out, center, along, across, 1.95f, .075f, reveal,
                0x121722, fade * .8f);
        ribbon(out, new Vector3f(center).add(0, 0, -.003f), along, across, 1.91f, .043f,
                reveal, 0xbac8e0, fade * .85f);
        ribbon(out, new Vector3f(center).add(0, 0, -.006f), along, across, 1.87f, .015f,
                reveal, 0xffffff, fade);
        ribbon(out, new Vector3f(center).fma(.11f, across).add(0, 0, .015f), along, across,
                1.6f, .009f, reveal, 0xdfe7f5, fade * .45f);
    }

    private static void ribbon(List<Face> out, Vector3f center, Vector3f along,
                               Vector3f across, float length, float width, float reveal,
                               int color, float alpha) {
        int steps = 16;
        for (int step = 0; step < steps; step++) {
            // Only the first reveal fraction of the ribbon is built, and width follows sin(πa), so
            // the start of the ribbon tapers to zero.
            float a = step / (float) steps * reveal;
            float b = (step + 1) / (float) steps * reveal;
            float wa = width * (float) Math.sin(Math.PI * a);
            float wb = width * (float) Math.sin(Math.PI * b);
            Vector3f pa = new Vector3f(center).fma((a * 2 - 1) * length, along);
            Vector3f pb = new Vector3f(center).fma((b * 2 - 1) * length, along);
            out.add(new Face(new Vector3f[]{new Vector3f(pa).fma(-wa, across),
                    new Vector3f(pa).fma(wa, across), new Vector3f(pb).fma(wb, across),
                    new Vector3f(pb).fma(-wb, across)}, color, alpha));
        }
    }

    private FixerMookSlash() {}
}
