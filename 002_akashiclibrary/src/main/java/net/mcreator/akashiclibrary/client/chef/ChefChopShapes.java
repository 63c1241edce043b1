/*
 * Generates slash-effect quads in a local plane as a pure function of seed and age. Each stroke
 * grows along a bowed line that is split into twenty tapered segments.
 */
package net.mcreator.akashiclibrary.client.chef;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class ChefChopShapes {
    private static Vector3f p(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }

    /* Three staggered slash strokes, each drawn as a wide glow and a thin bright core. */
    public static List<ChefVisualShapes.Face> faces(int seed, float age) {
        var faces = new ArrayList<ChefVisualShapes.Face>();

        // Bad ages give an empty list; the last stroke ends at age 4.56, which is inside the
        // limit.
        if (age < 0 || age > 5 || !Float.isFinite(age)) return faces;

        for (int pass = 0; pass < 3; pass++) {
            float sweep = age - pass * .38f;

            if (sweep < 0 || sweep > 3.8f) continue;

            double angle = seed * 1.17 + pass * 1.05 - .55;
            double ax = Math.cos(angle), ay = Math.sin(angle), px = -ay, py = ax;
            // Fades in over .3 and out over the last 2 units, so a sweep of .15 gives .5.
            float alpha = Math.min(1, sweep / .3f) * Math.min(1, (3.8f - sweep) / 2f);
            double reach = .95 + pass * .12, end = Math.min(1, sweep / .75f);

            for (int i = 0; i < 20; i++) {
                double a = i / 20.0, b = (i + 1) / 20.0;

                // Segments past end are skipped and the last one is clipped: with end .43,
                // segments 0 to 8 are drawn and the last ends at .43.
                if (a > end) continue;

                b = Math.min(b, end);
                double ta = -reach + 2 * reach * a, tb = -reach + 2 * reach * b;
                // The bow peaks at .16 mid-stroke, and the width tapers toward zero at both ends.
                double ca = .16 * Math.sin(a * Math.PI), cb = .16 * Math.sin(b * Math.PI);
                double width = .025 * Math.sin((a + b) * Math.PI / 2);

                for (int layer = 0; layer < 2; layer++) {
                    double w = width * (layer == 0 ? 1 : .3);
                    // Each stroke gets its own depth, with the core set .001 from its glow.
                    double z = pass * .055 - layer * .001;
                    var p0 = p(ax * ta + px * (ca - w), ay * ta + py * (ca - w), z);
                    var p1 = p(ax * ta + px * (ca + w), ay * ta + py * (ca + w), z);
                    var p2 = p(ax * tb + px * (cb + w), ay * tb + py * (cb + w), z);
                    var p3 = p(ax * tb + px * (cb - w), ay * tb + py * (cb - w), z);
                    faces.add(new ChefVisualShapes.Face(new Vector3f[] {p0, p1, p2, p3},
                            layer == 0 ? 0xFFCF85 : 0xFFF9E8, alpha * (layer == 0 ? .55f : .95f)));
                }
            }
        }

        return faces;
    }

    private ChefChopShapes() { }
}
