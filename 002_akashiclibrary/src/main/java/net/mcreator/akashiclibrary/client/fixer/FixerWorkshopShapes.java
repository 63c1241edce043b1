/*
 * Builds three fixed weapon meshes (mace, axe and crystal blade) as lists of FixerLanceShape.Face
 * quads once, at class load, and every accessor returns the same unmodifiable list. Each builder
 * appends to a scratch list through small helpers: radial hands rows to FixerLanceShape.profile,
 * polygon extrudes a flat outline into a slab, line lays a thin strip at a fixed depth, and blade
 * joins rows of spine and edge positions into beveled faces. The long axis of each weapon runs
 * along Y, and flat pieces lie in the XY plane with their thickness along Z.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class FixerWorkshopShapes {
    /**
     * These match the crystal blade's final row {1.62, -0.13, -0.13, 0}, where spine and edge meet
     * in a single point at x = -0.13, y = 1.62.
     */
    public static final float CRYSTAL_TIP_X = -0.13f;
    public static final float CRYSTAL_TIP_Y = 1.62f;
    private static final int DARK = 0x191C23;
    private static final int STEEL = 0x66717E;
    private static final int SILVER = 0xCED4DC;
    private static final int EDGE = 0xF2F4F6;
    /**
     * These are built in field order during class initialisation. The color constants above are
     * compile-time constants, so they are already set when these builders run.
     */
    private static final List<FixerLanceShape.Face> MACE = mace();
    private static final List<FixerLanceShape.Face> AXE = axe();
    private static final List<FixerLanceShape.Face> CRYSTAL = crystal();

    private FixerWorkshopShapes() {
    }

    public static List<FixerLanceShape.Face> maceFaces() {
        return MACE;
    }

    public static List<FixerLanceShape.Face> axeFaces() {
        return AXE;
    }

    public static List<FixerLanceShape.Face> crystalFaces() {
        return CRYSTAL;
    }

    /**
     * Every turned piece passes the same fixed arguments to FixerLanceShape.profile, and only the
     * rows and color vary.
     */
    private static void radial(List<FixerLanceShape.Face> out, float[][] rows, int color) {
        FixerLanceShape.profile(out, rows, 8, color, false);
    }

    private static Vector3f at(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    private static void quad(List<FixerLanceShape.Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color) {
        out.add(new FixerLanceShape.Face(new Vector3f[]{a, b, c, d}, color));
    }

    /**
     * Caps each side with a fan of triangles from points[0], each stored as a quad whose last
     * vertex repeats the third. For n points that gives n - 2 triangles per side, at z = -depth
     * and z = +depth.
     */
    private static void polygon(List<FixerLanceShape.Face> out, float[][] points, float depth, int color) {
        for (int i = 1; i < points.length - 1; i++) {
            for (int face : new int[]{-1, 1}) {
                quad(out, at(points[0][0], points[0][1], face * depth), at(points[i][0], points[i][1], face * depth),
                        at(points[i + 1][0], points[i + 1][1], face * depth),
                        at(points[i + 1][0], points[i + 1][1], face * depth), color);
            }
        }
        // The side walls join each point to the next, and the modulo closes the outline from the
        // last point back to points[0].
        for (int i = 0; i < points.length; i++) {
            float[] a = points[i];
            float[] b = points[(i + 1) % points.length];
            quad(out, at(a[0], a[1], -depth), at(b[0], b[1], -depth), at(b[0], b[1], depth), at(a[0], a[1], depth), color);
        }
    }

    /**
     * Lays a strip of total width 2 * width along the segment at a constant z, offsetting both
     * ends by the segment direction turned 90 degrees and scaled to width. For (0.14, 1.10) to
     * (0.23, 1.23) with width 0.009, length is about 0.158 and the offset is about (-0.0074,
     * 0.0051). The endpoints must differ, because length is a divisor.
     */
    private static void line(List<FixerLanceShape.Face> out, float x, float y, float bx, float by, float z, float width, int color) {
        float length = (float) Math.hypot(bx - x, by - y);
        float dx = -(by - y) / length * width;
        float dy = (bx - x) / length * width;
        quad(out, at(x + dx, y + dy, z), at(x - dx, y - dy, z), at(bx - dx, by - dy, z), at(bx + dx, by + dy, z), color);
    }

    private static void blade(List<FixerLanceShape.Face> out, float[][] rows) {
        blade(out, rows, false);
    }

    /**
     * Each row is {y, spine x, edge x, half-thickness}. Between consecutive rows a ridge sits 65%
     * of the way from spine to edge, and the blade is thickest there. STEEL faces run from the
     * spine to the ridge and SILVER faces run from the ridge to a zero-thickness edge, on both
     * sides of z. For the axe row {1.12, 0.09, 0.23, 0.035}, the ridge is at x = 0.09 + 0.14 *
     * 0.65 = 0.181.
     */
    private static void blade(List<FixerLanceShape.Face> out, float[][] rows, boolean bluntSpine) {
        for (int i = 0; i < rows.length - 1; i++) {
            float[] a = rows[i], b = rows[i + 1];
            float ca = a[1] + (a[2] - a[1]) * 0.65f, cb = b[1] + (b[2] - b[1]) * 0.65f;
            // With bluntSpine the spine keeps 65% of the row's thickness and a DARK strip closes
            // it. Otherwise the spine narrows to z = 0.
            float sa = bluntSpine ? a[3] * 0.65f : 0.0f, sb = bluntSpine ? b[3] * 0.65f : 0.0f;
            for (int face : new int[]{-1, 1}) {
                quad(out, at(a[1], a[0], face * sa), at(ca, a[0], face * a[3]), at(cb, b[0], face * b[3]),
                        at(b[1], b[0], face * sb), STEEL);
                quad(out, at(ca, a[0], face * a[3]), at(a[2], a[0], 0.0f), at(b[2], b[0], 0.0f),
                        at(cb, b[0], face * b[3]), SILVER);
            }
            if (bluntSpine) {
                quad(out, at(a[1], a[0], -sa), at(a[1], a[0], sa), at(b[1], b[0], sb), at(b[1], b[0], -sb), DARK);
            }
        }
    }

    /**
     * Turned shaft, grip rings, collar and head, then six flat flanges at 60-degree steps around
     * Y.
     */
    private static List<FixerLanceShape.Face> mace() {
        ArrayList<FixerLanceShape.Face> out = new ArrayList<>();
        radial(out, new float[][]{{-0.16f, 0}, {-0.12f, 0.045f}, {-0.08f, 0.026f}, {1.11f, 0.026f}, {1.14f, 0.05f}}, DARK);
        // Eight rings spaced 0.065 apart, from y = 0.52 up to y = 0.975.
        for (int i = 0; i < 8; i++) {
            float y = 0.52f + i * 0.065f;
            radial(out, new float[][]{{y, 0.026f}, {y + 0.014f, 0.034f}, {y + 0.024f, 0.026f}}, STEEL);
        }
        radial(out, new float[][]{{1.08f, 0.028f}, {1.12f, 0.06f}, {1.16f, 0.06f}}, STEEL);
        radial(out, new float[][]{{1.13f, 0.045f}, {1.27f, 0.065f}, {1.44f, 0}}, DARK);
        for (int side = 0; side < 6; side++) {
            float angle = (float) (side * Math.PI / 3.0D);
            Vector3f radial = new Vector3f((float) Math.cos(angle), 0, (float) Math.sin(angle));
            // This is the horizontal direction perpendicular to the flange's radial direction,
            // scaled to 0.009. Each EDGE strip is therefore 0.018 wide and straddles the flange
            // plane.
            Vector3f normal = new Vector3f(-radial.z, 0, radial.x).mul(0.009f);
            float[][] profile = {{1.13f, 0.055f}, {1.28f, 0.135f}, {1.44f, 0}};
            for (int n = 0; n < 2; n++) {
                Vector3f a = new Vector3f(radial).mul(profile[n][1]).add(0, profile[n][0], 0);
                Vector3f b = new Vector3f(radial).mul(profile[n + 1][1]).add(0, profile[n + 1][0], 0);
                quad(out, new Vector3f(a).sub(normal), new Vector3f(a).add(normal), new Vector3f(b).add(normal), new Vector3f(b).sub(normal), EDGE);
                // Fills the flange between its outline segment and the Y axis, so each fin reaches
                // from the axis out to its EDGE rim.
                quad(out, new Vector3f(a), at(0, profile[n][0], 0), at(0, profile[n + 1][0], 0), new Vector3f(b), STEEL);
            }
        }
        return List.copyOf(out);
    }

    /**
     * Long turned handle with six low grip rings and four bands, a flat piece on the -x side, a
     * blade reaching toward +x, and EDGE lines on both blade faces.
     */
    private static List<FixerLanceShape.Face> axe() {
        ArrayList<FixerLanceShape.Face> out = new ArrayList<>();
        radial(out, new float[][]{{-0.14f, 0}, {-0.12f, 0.032f}, {1.4f, 0.026f}, {1.43f, 0}}, 0x493C2E);
        for (int i = 0; i < 6; i++) {
            float y = -0.07f + i * 0.032f;
            radial(out, new float[][]{{y, 0.033f}, {y + 0.021f, 0.035f}, {y + 0.024f, 0.031f}}, DARK);
        }
        for (float y : new float[]{0.98f, 1.04f, 1.32f, 1.38f}) {
            radial(out, new float[][]{{y, 0.029f}, {y + 0.015f, 0.039f}, {y + 0.032f, 0.029f}}, DARK);
        }
        polygon(out, new float[][]{{-0.28f, 1.32f}, {-0.12f, 1.35f}, {-0.06f, 1.41f}, {0.04f, 1.41f},
                {0.04f, 1.29f}, {-0.09f, 1.30f}, {-0.14f, 1.29f}}, 0.032f, STEEL);
        blade(out, new float[][]{{1.02f, 0.12f, 0.12f, 0}, {1.12f, 0.09f, 0.23f, 0.035f},
                {1.24f, 0.10f, 0.29f, 0.045f}, {1.36f, 0.025f, 0.28f, 0.045f},
                {1.42f, 0.025f, 0.22f, 0.025f}, {1.44f, 0.20f, 0.20f, 0}});
        // z = ±0.047 lies just outside the blade's largest half-thickness of 0.045, so the three
        // joined lines show on both faces.
        for (int face : new int[]{-1, 1}) {
            line(out, 0.14f, 1.10f, 0.23f, 1.23f, face * 0.047f, 0.009f, EDGE);
            line(out, 0.23f, 1.23f, 0.235f, 1.35f, face * 0.047f, 0.009f, EDGE);
            line(out, 0.235f, 1.35f, 0.19f, 1.41f, face * 0.047f, 0.009f, EDGE);
        }
        return List.copyOf(out);
    }

    /**
     * Turned grip with seven rings, pommel and guard outlines extruded as slabs, a blunt-spined
     * blade ending at the tip constants, and inlay lines on both faces.
     */
    private static List<FixerLanceShape.Face> crystal() {
        ArrayList<FixerLanceShape.Face> out = new ArrayList<>();
        radial(out, new float[][]{{-0.28f, 0.032f}, {0.16f, 0.032f}}, DARK);
        for (int i = 0; i < 7; i++) {
            float y = -0.21f + i * 0.045f;
            radial(out, new float[][]{{y, 0.033f}, {y + 0.009f, 0.038f}, {y + 0.014f, 0.033f}}, 0x353C45);
        }
        polygon(out, new float[][]{{-0.045f, -0.20f}, {-0.075f, -0.27f}, {0, -0.33f}, {0.075f, -0.27f}, {0.045f, -0.20f}}, 0.035f, DARK);
        polygon(out, new float[][]{{-0.13f, 0.10f}, {-0.18f, 0.18f}, {-0.14f, 0.25f}, {0, 0.19f}, {0.13f, 0.25f}, {0.17f, 0.18f}, {0.08f, 0.11f}}, 0.055f, DARK);
        blade(out, new float[][]{{0.22f, 0, 0, 0}, {0.32f, -0.13f, 0.15f, 0.035f},
                {0.44f, -0.09f, 0.065f, 0.035f}, {1.38f, -0.06f, 0.055f, 0.025f},
                {1.50f, -0.065f, 0.04f, 0.02f}, {1.62f, -0.13f, -0.13f, 0}}, true);
        // z = ±0.037 lies just outside the blade's largest half-thickness of 0.035.
        for (int face : new int[]{-1, 1}) {
            float z = face * 0.037f;
            for (int i = 0; i < 6; i++) {
                float y = 0.48f + i * 0.145f;
                line(out, 0.025f, y, -0.025f, y + 0.11f, z, 0.013f, DARK);
                line(out, 0.04f, y, 0.038f, y + 0.10f, z, 0.005f, EDGE);
            }
            line(out, 0.04f, 0.45f, 0.035f, 1.39f, z, 0.007f, EDGE);
            line(out, -0.045f, 0.45f, -0.037f, 1.43f, z, 0.007f, EDGE);
            // The diamond repeats its first point at the end, so four segments close it.
            float[][] diamond = {{0, 0.245f}, {0.12f, 0.325f}, {0, 0.43f}, {-0.105f, 0.325f}, {0, 0.245f}};
            for (int i = 0; i < 4; i++) {
                line(out, diamond[i][0], diamond[i][1], diamond[i + 1][0], diamond[i + 1][1], z, 0.012f, EDGE);
            }
            line(out, -0.09f, 0.325f, 0.075f, 0.325f, z, 0.009f, DARK);
            line(out, 0, 0.27f, 0, 0.40f, z, 0.01f, EDGE);
        }
        return List.copyOf(out);
    }
}
