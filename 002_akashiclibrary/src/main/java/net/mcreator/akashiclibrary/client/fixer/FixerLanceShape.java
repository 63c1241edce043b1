/*
 * Builds the lance model once as a fixed list of coloured quads, and faces returns that same list
 * to every caller. Each profile call sweeps (height, radius) rows around the y axis. build stacks
 * a dark shaft with steel grip rings, a flared dark guard with ribs, and a steel tip tapering to a
 * point at TIP, with thin silver bands.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class FixerLanceShape {
    public record Face(Vector3f[] points, int color) {}

    public static final float TIP = 3.25f;
    private static final int DARK = 0x191c23;
    private static final int STEEL = 0x66717e;
    private static final int SILVER = 0xced4dc;
    private static final List<Face> FACES = build();

    public static List<Face> faces() {
        return FACES;
    }

    private static Vector3f point(float y, float radius, float angle) {
        return new Vector3f(radius * (float) Math.cos(angle), y, radius * (float) Math.sin(angle));
    }

    /**
     * Each consecutive pair of rows gives one quad per side, so n rows make (n − 1) × sides faces;
     * with steel set, even sides are coloured SILVER to stripe the surface.
     */
    static void profile(List<Face> out, float[][] rows, int sides, int color,
                        boolean steel) {
        for (int row = 0; row < rows.length - 1; row++) {
            for (int side = 0; side < sides; side++) {
                // Side k spans angles 2πk/sides to 2π(k+1)/sides; with 6 sides, side 1 covers 60°
                // to 120°.
                float first = (float) (Math.PI * 2 * side / sides);
                float second = (float) (Math.PI * 2 * (side + 1) / sides);
                out.add(new Face(new Vector3f[] {
                        point(rows[row][0], rows[row][1], first),
                        point(rows[row][0], rows[row][1], second),
                        point(rows[row + 1][0], rows[row + 1][1], second),
                        point(rows[row + 1][0], rows[row + 1][1], first)
                }, steel && side % 2 == 0 ? SILVER : color));
            }
        }
    }

    private static List<Face> build() {
        ArrayList<Face> out = new ArrayList<>();
        profile(out, new float[][] {{-.88f, 0}, {-.78f, .05f}, {-.71f, .035f}, {.17f, .035f}}, 8, DARK, false);
        // Eight thin grip rings spaced .1 apart, from y −.68 to .02, each bulging to radius .047.
        for (int i = 0; i < 8; i++) {
            float y = -.68f + i * .1f;
            profile(out, new float[][] {{y, .036f}, {y + .018f, .047f}, {y + .038f, .036f}}, 8, STEEL, false);
        }
        profile(out, new float[][] {{.1f, .06f}, {.15f, .13f}, {.43f, .27f}, {.52f, .23f}, {.57f, .12f}, {.69f, .11f}}, 6, DARK, false);
        for (float y : new float[] {.18f, .27f, .36f}) {
            // Rib radius follows the guard's flare from .13 at y .15, so the rib at y .27 sits at
            // radius .19.
            float radius = .13f + (y - .15f) * .5f;
            profile(out, new float[][] {{y, radius}, {y + .018f, radius + .012f}, {y + .038f, radius}}, 6, STEEL, false);
        }
        profile(out, new float[][] {{.43f, .27f}, {.452f, .28f}, {.475f, .26f}}, 6, STEEL, false);
        profile(out, new float[][] {{.67f, .11f}, {.72f, .17f}, {.76f, .17f}, {TIP, 0}}, 6, STEEL, true);
        profile(out, new float[][] {{.72f, .171f}, {.735f, .174f}, {.75f, .171f}}, 6, SILVER, false);
        float y = 1.04f;
        // The tip cone runs from radius .17 at y .76 to 0 at TIP, a span of 2.49, so at y 1.04 the
        // band radius is about .151.
        float radius = .17f * (TIP - y) / 2.49f;
        profile(out, new float[][] {{y, radius + .001f}, {y + .012f, radius + .002f}, {y + .024f, radius - .001f}}, 6, SILVER, false);
        return List.copyOf(out);
    }

    private FixerLanceShape() {}
}
