/*
 * Builds translucent coloured polygons for a scaled, hooded figure and its scythe, posed from a
 * ReaperScytheMotion.Frame. faces computes a fade from opacity(age) and positions everything with
 * placement(). It adds body boxes and panels under the chest matrix in third person only, and the
 * scythe shape under the weapon matrix in both views. effects re-places faces supplied by the
 * caller with the same placement. Both return an empty list once the fade reaches zero.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ReaperApparition {
    public static final float SCALE = 3.6F;
    /**
     * Body faces use this times the fade, and scythe faces use WEAPON_OPACITY times the fade times
     * their own alpha.
     */
    public static final float BODY_OPACITY = 0.34F;
    public static final float WEAPON_OPACITY = 0.42F;

    private static Vector3f v(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    /**
     * Smoothstep on x clamped to [0,1]: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at
     * both ends.
     */
    private static float smooth(float x) {
        x = Math.max(0.0F, Math.min(1.0F, x));
        return x * x * (3.0F - 2.0F * x);
    }

    /**
     * Fades in over ages 0 to 0.4 and out over 9.6 to 10. For example, age 0.2 gives smooth(0.5) =
     * 0.5, age 5 gives 1, and age 10 or more gives 0.
     */
    public static float opacity(float age) {
        return smooth(age / 0.4F) * (1.0F - smooth((age - 9.6F) / 0.4F));
    }

    /**
     * Third person starts from identity, while first person first mirrors X and Z and shifts by
     * the frame's side, step and drop minus 1.62. Both views then map the model point (side, 0,
     * step) to (side, 0.2, step - 2.5) and scale by SCALE about it, because the trailing translate
     * makes that point the pivot instead of the origin.
     */
    public static Matrix4f placement(boolean first, ReaperScytheMotion.Frame f) {
        Matrix4f m = first
                ? new Matrix4f().scale(-1.0F, 1.0F, -1.0F).translate(-f.side(), -1.62F + f.drop(), -f.step())
                : new Matrix4f();
        return m.translate(f.side(), 0.2F, f.step() - 2.5F)
                .scale(SCALE)
                .translate(-f.side(), 0.0F, -f.step());
    }

    /**
     * Transforms copies, so the caller's vectors stay unmodified, and emits one polygon.
     */
    private static void face(List<ReaperScytheShape.Face> out, Matrix4f m, int color, float alpha,
            Vector3f... points) {
        ArrayList<Vector3f> p = new ArrayList<>();
        for (Vector3f q : points)
            p.add(m.transformPosition(new Vector3f(q)));
        out.add(new ReaperScytheShape.Face(p, color, alpha));
    }

    /**
     * Emits six quads of an axis-aligned box with corner (x, y, z) and size w, h, d. Corners 0-3
     * lie on the z face and corners 4-7 on the z+d face.
     */
    private static void box(List<ReaperScytheShape.Face> out, Matrix4f m, float x, float y, float z,
            float w, float h, float d, int color, float alpha) {
        Vector3f[] p = {v(x, y, z), v(x + w, y, z), v(x + w, y + h, z), v(x, y + h, z),
                v(x, y, z + d), v(x + w, y, z + d), v(x + w, y + h, z + d), v(x, y + h, z + d)};
        int[][] faces = {{0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7},
                {1, 5, 6, 2}, {4, 5, 1, 0}, {3, 2, 6, 7}};
        for (int[] ids : faces)
            face(out, m, color, alpha, p[ids[0]], p[ids[1]], p[ids[2]], p[ids[3]]);
    }

    private static void sleeve(List<ReaperScytheShape.Face> out, Matrix4f m, FixerRig.Arm arm, float alpha) {
        Vector3f start = new Vector3f(arm.shoulder());
        // The elbow is (0, 4, 0) transformed by the arm's upper part, offset from the shoulder.
        Vector3f elbow = arm.upper().transform(v(0, 4, 0)).add(start);
        Vector3f wrist = new Vector3f(arm.wrist());
        for (int part = 0; part < 2; part++) {
            Vector3f a = part == 0 ? start : elbow;
            Vector3f b = part == 0 ? elbow : wrist;
            Vector3f direction = new Vector3f(b).sub(a);
            float length = direction.length();
            // Turns the box's +Y axis onto the segment, so a box of height length spans a to b.
            // length is read first because normalize() overwrites direction in place.
            Quaternionf q = new Quaternionf().rotationTo(v(0, 1, 0), direction.normalize());
            Matrix4f bone = new Matrix4f(m).translate(a).rotate(q);
            // The upper segment has radius 2.15 and the forearm 1.55. The forearm also gets two
            // bands just below its end at y = length.
            float r = part == 0 ? 2.15F : 1.55F;
            box(out, bone, -r, 0, -r, r * 2.0F, length, r * 2.0F,
                    part == 0 ? 0x292039 : 0x31263F, alpha);
            if (part == 1) {
                box(out, bone, -1.65F, length - 1.6F, -1.65F, 3.3F, 0.65F, 3.3F, 0x9E81BD, alpha);
                box(out, bone, -1.15F, length - 0.85F, -1.15F, 2.3F, 1.5F, 2.3F, 0xB7B3C4, alpha);
            }
        }
    }

    public static List<ReaperScytheShape.Face> faces(ReaperScytheMotion.Frame f, float age, boolean first) {
        float fade = opacity(age);
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        if (fade <= 0.0F)
            return out;
        float a = BODY_OPACITY * fade;
        Matrix4f place = placement(first, f);
        Matrix4f chest = new Matrix4f(place).mul(ReaperScytheMotion.chest(f, false));
        // In first person no body is built, leaving only the scythe.
        if (!first) {
            box(out, chest, -4.8F, 0, -2.8F, 9.6F, 11.0F, 5.6F, 0x282033, a);
            for (int side : new int[]{-1, 1}) {
                face(out, chest, 0x493556, a, v(0, -1.0, -3.3), v(side * 6.8, 1.0, -3.3),
                        v(side * 5.4, 5.0, -3.3), v(0, 2.0, -3.3));
                // A paler trim strip sits just in front at z -3.36 and uses 0.55 of the fade
                // instead of BODY_OPACITY.
                face(out, chest, 0xB89ACB, fade * 0.55F, v(0, -0.8, -3.36),
                        v(side * 6.5, 1.2, -3.36), v(side * 6.3, 1.65, -3.36),
                        v(0, -0.35, -3.36));
            }
            // Eight 45-degree skirt panels flare from an ellipse of 4.8 by 3.0 at y 10 to 7.1 by
            // 4.7 lower down. Even panels end at y 24.8 and 23.8, odd ones at 23 and 22, which
            // makes the hem jagged.
            for (int i = 0; i < 8; i++) {
                double r0 = i * Math.PI / 4.0, r1 = (i + 1) * Math.PI / 4.0;
                float hem = 23.0F + (i % 2 == 0 ? 1.8F : 0.0F);
                face(out, chest, i % 2 == 0 ? 0x33263F : 0x211C2B, a * 0.90F,
                        v(Math.cos(r0) * 4.8, 10.0, Math.sin(r0) * 3.0),
                        v(Math.cos(r1) * 4.8, 10.0, Math.sin(r1) * 3.0),
                        v(Math.cos(r1) * 7.1, hem, Math.sin(r1) * 4.7),
                        v(Math.cos(r0) * 7.1, hem - 1.0F, Math.sin(r0) * 4.7));
            }
            // Eight-point x, y outlines of the hood and of its opening. j = (i + 1) % 8 wraps the
            // last point back to the first.
            double[][] hood = {{-4.0, 0.0}, {-5.0, -4.0}, {-4.0, -8.0}, {0.0, -10.0},
                    {4.0, -8.0}, {5.0, -4.0}, {4.0, 0.0}, {0.0, 1.0}};
            double[][] hole = {{-2.7, -0.6}, {-3.2, -4.0}, {-2.7, -6.7}, {0.0, -7.3},
                    {2.7, -6.7}, {3.2, -4.0}, {2.7, -0.6}, {0.0, -0.3}};
            for (int i = 0; i < 8; i++) {
                int j = (i + 1) % 8;
                face(out, chest, i % 2 == 0 ? 0x302238 : 0x261D30, a,
                        v(hood[i][0], hood[i][1], -4.5), v(hood[j][0], hood[j][1], -4.5),
                        v(hole[j][0], hole[j][1], -4.3), v(hole[i][0], hole[i][1], -4.3));
                // The side wall runs back to z 3.5 at 85% width. The next face fans each edge to
                // the point (0, -4, 3.5).
                face(out, chest, 0x221B2D, a, v(hood[i][0], hood[i][1], -4.5),
                        v(hood[i][0] * 0.85, hood[i][1], 3.5), v(hood[j][0] * 0.85, hood[j][1], 3.5),
                        v(hood[j][0], hood[j][1], -4.5));
                face(out, chest, 0x221B2D, a, v(hood[i][0] * 0.85, hood[i][1], 3.5),
                        v(0, -4.0, 3.5), v(hood[j][0] * 0.85, hood[j][1], 3.5),
                        v(hood[j][0] * 0.85, hood[j][1], 3.5));
            }
            // Layered face plates, each at a slightly more negative z than the one before it.
            box(out, chest, -3.1F, -6.6F, -3.88F, 6.2F, 5.7F, 0.12F, 0x0C0A13, a);
            box(out, chest, -2.3F, -5.9F, -4.02F, 4.6F, 3.1F, 0.12F, 0xC7BFD1, a);
            box(out, chest, -1.5F, -2.8F, -4.04F, 3.0F, 1.5F, 0.12F, 0xA99EB9, a);
            for (int side : new int[]{-1, 1}) {
                box(out, chest, side < 0 ? -2.1F : 0.45F, -4.4F, -4.17F, 1.65F, 0.8F, .1F,
                        0x140E22, a);
                // These two strips use the full fade rather than body alpha, so they are the most
                // opaque body parts.
                box(out, chest, side < 0 ? -1.8F : 0.8F, -4.2F, -4.29F, 0.9F, .22F, .08F,
                        0xCAA1FF, fade);
            }
            box(out, chest, -0.3F, -3.3F, -4.17F, 0.6F, 0.6F, .08F, 0x34253F, a);
            for (int i = 0; i < 3; i++)
                box(out, chest, -1 + i, -2.3F, -4.19F, 0.25F, 0.8F, .08F, 0x33263E, a);
            sleeve(out, chest, f.rig().right(), a);
            sleeve(out, chest, f.rig().left(), a);
        }

        // Scythe faces come from ReaperScytheShape.faces() and are rebuilt with new vectors on
        // every call.
        Matrix4f weapon = new Matrix4f(place).mul(ReaperScytheMotion.weapon(f, false));
        for (ReaperScytheShape.Face s : ReaperScytheShape.faces()) {
            ArrayList<Vector3f> points = new ArrayList<>();
            for (Vector3f p : s.points())
                points.add(weapon.transformPosition(new Vector3f(p)));
            out.add(new ReaperScytheShape.Face(points, s.color(), s.alpha() * fade * WEAPON_OPACITY));
        }
        return out;
    }

    /**
     * Applies only placement, not the chest or weapon matrix, and scales each input alpha by the
     * fade times 0.65.
     */
    public static List<ReaperScytheShape.Face> effects(List<ReaperScytheShape.Face> original,
            ReaperScytheMotion.Frame f, float age, boolean first) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        float fade = opacity(age);
        if (fade <= 0.0F)
            return out;
        Matrix4f m = placement(first, f);
        for (ReaperScytheShape.Face s : original) {
            ArrayList<Vector3f> points = new ArrayList<>();
            for (Vector3f p : s.points())
                points.add(m.transformPosition(new Vector3f(p)));
            out.add(new ReaperScytheShape.Face(points, s.color(), s.alpha() * fade * 0.65F));
        }
        return out;
    }

    private ReaperApparition() {
    }
}
