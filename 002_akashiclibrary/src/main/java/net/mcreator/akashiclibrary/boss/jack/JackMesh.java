/*
 * Builds the boss's model from colored polygon faces and works out the matching animation pose.
 * pose turns an action number, its age and the enraged flag into four things: shoulder positions,
 * two-bone arm solutions from arm, a body turn, and three axes for the held tool. model, sharpEdge
 * and cuttingAlignment all start from that same pose, so changing a hand keyframe moves the drawn
 * weapon and its edge points together. The blade outline lives in two static point arrays in
 * tool-local space and is mapped to model space through Pose.tool. uv gives per-vertex texture
 * coordinates for the emitted faces, keyed on each face's joint tag.
 */
package net.mcreator.akashiclibrary.boss.jack;

import static net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.beam;
import static net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.box;
import static net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.v;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.Face;
import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.V;

public final class JackMesh {
    /**
     * model's final pass compares colors by exact value, so CLOTH and BONE must differ from every
     * other color a joint-0 face uses, or that face would be retagged too.
     */
    private static final int CLOTH = 0x24232B, BONE = 0xDDD9C6, EDGE = 0xDCE3DD;
    /**
     * Tool-local coordinates are multiplied by this before being laid along the pose axes, so the
     * blade arrays and every tool part are drawn 1.75 times their authored size.
     */
    public static final double TOOL_SCALE = 1.75;

    /**
     * Adds one triangle with joint tag 0, which lets model's final pass still retag it by color.
     */
    private static void tri(List<Face> out, V a, V b, V c, int color, boolean glow) {
        out.add(new Face(List.of(a, b, c), color, glow, 0));
    }

    /**
     * Rotates a point about the vertical axis through the origin by angle radians, leaving y
     * unchanged; for angle pi/2, (1, 0, 0) becomes (0, 0, -1).
     */
    private static V ry(V p, double angle) {
        return v(p.x() * Math.cos(angle) + p.z() * Math.sin(angle), p.y(),
                p.z() * Math.cos(angle) - p.x() * Math.sin(angle));
    }

    /**
     * Solved joint positions, in the same space as the shoulder passed to arm.
     */
    public record Arm(V hand, V elbow) {
    }

    // Two-segment reach: upper arm 0.62, forearm 0.68, elbow bent toward a fixed pole.
    public static Arm arm(V shoulder, V desired) {
        V d = desired.sub(shoulder);
        // The hand is placed at the clamped reach along the same direction, so a target out of
        // range is pulled onto the limit; 1.295 sits just under 0.62 + 0.68, so the limb never
        // fully straightens.
        double reach = Math.max(0.15, Math.min(1.295, d.length()));
        V direction = d.unit(), hand = shoulder.add(direction.mul(reach));
        // Law of cosines: u is how far along the shoulder-to-hand line the elbow sits, and height
        // is its perpendicular offset. For reach 1.0, u = (0.3844 - 0.4624 + 1) / 2 = 0.461 and
        // height = sqrt(0.3844 - 0.2125) ≈ 0.415.
        double u = (0.62 * 0.62 - 0.68 * 0.68 + reach * reach) / (2 * reach);
        double height = Math.sqrt(Math.max(0, 0.62 * 0.62 - u * u));
        // Removing the pole's component along the reach direction makes it perpendicular to the
        // limb, so the elbow bends toward negative y and z.
        V pole = v(0, -0.5, -1), side = pole.sub(direction.mul(pole.dot(direction))).unit();
        return new Arm(hand, shoulder.add(direction.mul(u)).add(side.mul(height)));
    }

    /**
     * Shoulders and arms already include the body turn. toolY is the direction the tool's local y
     * axis (its shaft) points, with toolX to the side and toolZ up.
     */
    public record Pose(V shoulderR, V shoulderL, Arm right, Arm left, double turn, V toolX, V toolY, V toolZ) {
        /**
         * Origin at the right hand, each local coordinate scaled by TOOL_SCALE along its axis;
         * local (0, 1, 0) lands 1.75 units along toolY from the hand.
         */
        public V tool(V p) {
            return right.hand().add(toolX.mul(p.x() * TOOL_SCALE)).add(toolY.mul(p.y() * TOOL_SCALE))
                    .add(toolZ.mul(p.z() * TOOL_SCALE));
        }
    }

    /**
     * Starts from the rest hands with zero turn, yaw, pitch and over, then overrides them for
     * actions 1 to 5; any other action keeps the rest pose. Phases blend with JackRules.ease of
     * age over a tick span, and the last steps build the tool frame and solve both arms.
     */
    public static Pose pose(int action, double age, boolean enraged) {
        V handR = v(0.95, 1.65, 0.03), handL = v(-0.7, 1.5, 0.05);
        double turn = 0, yaw = 0, pitch = 0, over = 0;
        // Action 1 raises both hands from near y 0.6 up to the rest positions over 52 ticks.
        if (action == 1) {
            double t = JackRules.ease(age / 52);
            handR = v(0.55 + 0.4 * t, 0.6 + 1.05 * t, 0.03 * t);
            handL = v(-0.55 - 0.15 * t, 0.6 + 0.9 * t, 0.05 * t);
        }
        if (action == 2) {
            // Prep runs over ages 0 to 16, the chop over 16 to 32, and recovery from 37 for 23
            // more. The chop sweeps turn from 0.78 to -0.77 and yaw from 1.7 to -1.7.
            double prep = JackRules.ease(age / 16), chop = JackRules.ease((age - 16) / 16),
                    rec = JackRules.ease((age - 37) / 23);
            double chopTurn = 0.78 - 1.55 * chop, chopYaw = 1.7 - 3.4 * chop;
            // Multiplying by prep and (1 - rec) fades the swing angles in at the start and back to
            // zero in recovery.
            turn = chopTurn * prep * (1 - rec);
            yaw = chopYaw * prep * (1 - rec);
            pitch = prep * (1 - rec);
            // The right hand crosses from x 0.9 to -0.6 while the sine term bows it outward in z
            // at mid-chop.
            handR = v(0.95, 1.65, 0.03)
                    .lerp(v(0.9 - 1.5 * chop, 1.42, -0.35 + 0.95 * Math.sin(Math.PI * chop)), prep)
                    .lerp(v(0.95, 1.65, 0.03), rec);
            handL = v(-0.7, 1.5, 0.05)
                    .lerp(v(-0.7 + 0.15 * chop, 1.65, -0.45), prep)
                    .lerp(v(-0.7, 1.5, 0.05), rec);
            // The enraged follow-up replaces recovery and starts where the chop ends. With windup
            // 0 the right hand is (-0.6, 1.42, -0.35), turn -0.77, yaw -1.7 and pitch 1, the same
            // values the chop gives at chop 1, so nothing jumps at age 37.
            if (enraged && age >= 37) {
                double windup = JackRules.ease((age - 37) / 7), rising = JackRules.ease((age - 44) / 8),
                        release = JackRules.ease((age - 63) / 18);
                // Windup lifts the hand to (0.48, 3.15, -0.35) overhead; rising drives it to
                // (0.48, 1.15, 1.25); release from age 63 over 18 ticks returns it to rest.
                handR = v(-0.6 + 1.08 * windup, 1.42 + 1.73 * windup, -0.35)
                        .lerp(v(0.48, 1.15, 1.25), rising)
                        .lerp(v(0.95, 1.65, 0.03), release);
                // The left hand closes to a fixed offset from the right hand so both grip the
                // shaft during the strike.
                handL = handL.lerp(handR.add(v(-0.32, -0.13, -0.05)), windup)
                        .lerp(v(-0.7, 1.5, 0.05), release);
                turn = (-0.77 + 0.87 * windup) * (1 - release);
                yaw = -1.7 * (1 - windup);
                pitch = (1 - windup + rising) * (1 - release);
                // over feeds the forward vector below, tipping the shaft downward and shortening
                // its horizontal part as the strike lands.
                over = rising;
            }
        }
        // Action 3 lifts the left hand; (age % 10) / 10 * pi runs a half sine, so its height bobs
        // from 2.05 to 2.40 and back every 10 ticks.
        if (action == 3)
            handL = handL.lerp(v(-0.65, 2.05 + 0.35 * Math.sin((age % 10) / 10 * Math.PI), 0.7),
                    JackRules.ease(age / 16) * (1 - JackRules.ease((age - 54) / 30)));
        if (action == 4)
            handL = handL.lerp(v(-0.55, 2.02, 0.9),
                    JackRules.ease(age / 18) * (1 - JackRules.ease((age - 48) / 26)));
        // Action 5 raises both hands symmetrically to y 2.55, fading in over 18 ticks and out from
        // age 46.
        if (action == 5) {
            double hold = JackRules.ease(age / 18) * (1 - JackRules.ease((age - 46) / 18));
            handR = handR.lerp(v(1.1, 2.55, 0), hold);
            handL = handL.lerp(v(-1.1, 2.55, 0), hold);
        }
        // Only the shoulders are turned; hand targets are not, so the arms stretch from the turned
        // shoulders to reach them.
        V rShoulder = ry(v(0.44, 2.12, 0), turn), lShoulder = ry(v(-0.44, 2.12, 0), turn);
        // At pitch 0 the shaft points straight up; at pitch 1 it leans toward the heading (sin
        // yaw, 0, cos yaw). side is perpendicular to that heading for any yaw, and upward is their
        // cross product.
        V forward = v(0, 1, 0)
                .lerp(v(Math.sin(yaw), 0.1 - 0.85 * over, (1 - 0.35 * over) * Math.cos(yaw)), pitch).unit();
        V side = v(-Math.cos(yaw), 0, Math.sin(yaw));
        V upward = side.cross(forward).unit();
        return new Pose(rShoulder, lShoulder, arm(rShoulder, handR), arm(lShoulder, handL), turn, side, forward, upward);
    }

    /**
     * Outer and inner blade outlines in tool-local space, 13 samples each in the z = 0 plane.
     */
    private static final V[] OUTER = new V[13], INNER = new V[13];
    static {
        for (int i = 0; i <= 12; i++) {
            double s = i / 12.0, q = 1 - s;
            // Quadratic Bezier curves sampled at s = i/12. Both end at (1.6, 0.7), so OUTER[12]
            // and INNER[12] meet at the tip; INNER starts lower at y 1.03 and bows less, which
            // gives the blade its width.
            OUTER[i] = v(q * q * -0.08 + 2 * q * s * 0.75 + s * s * 1.6,
                    q * q * 1.2 + 2 * q * s * 1.68 + s * s * 0.7, 0);
            INNER[i] = v(q * q * -0.08 + 2 * q * s * 0.65 + s * s * 1.6,
                    q * q * 1.03 + 2 * q * s * 1.28 + s * s * 0.7, 0);
        }
    }

    /**
     * Model-space points of the inner outline, in INNER order; model compares two calls two ticks
     * apart to draw the swing trail.
     */
    public static List<V> sharpEdge(int action, double age, boolean enraged) {
        Pose pose = pose(action, age, enraged);
        List<V> result = new ArrayList<>();
        for (V point : INNER)
            result.add(pose.tool(point));
        return result;
    }

    /**
     * Always uses the non-enraged swing. toward points from the outer to the inner outline at the
     * middle sample, and move is that inner point's shift over one tick. The result is the
     * per-tick speed toward the inner side: positive when the inner outline leads, negative when
     * the outer one does.
     */
    public static double cuttingAlignment(double age) {
        Pose pose = pose(2, age, false), previous = pose(2, age - 1, false);
        V toward = pose.tool(INNER[6]).sub(pose.tool(OUTER[6])).unit();
        V move = pose.tool(INNER[6]).sub(previous.tool(INNER[6]));
        return toward.dot(move);
    }

    public static double distance(V point, V a, V b) {
        V direction = b.sub(a);
        // A segment with squared length under 1e-10 is treated as point a, which avoids dividing
        // by zero; otherwise the projection parameter goes through JackRules.clamp before the
        // nearest point is formed.
        double t = direction.dot(direction) < 1e-10 ? 0
                : JackRules.clamp(point.sub(a).dot(direction) / direction.dot(direction));
        return point.sub(a.add(direction.mul(t))).length();
    }

    // Pumpkin faces (joints 100-102) are mapped by their bounding box; all others use a unit quad.
    public static double[] uv(Face face, int vertex) {
        V point = face.points().get(vertex);
        // Vertex 0 gets (0, 1), 1 gets (1, 1), 2 gets (1, 0), and 3 or any later vertex gets (0,
        // 0).
        if (face.joint() < 100 || face.joint() > 102)
            return new double[] { (vertex == 1 || vertex == 2) ? 1 : 0, (vertex >= 2) ? 0 : 1 };
        double minX = 1e9, maxX = -1e9, minY = 1e9, maxY = -1e9, minZ = 1e9, maxZ = -1e9;
        for (V p : face.points()) {
            minX = Math.min(minX, p.x());
            maxX = Math.max(maxX, p.x());
            minY = Math.min(minY, p.y());
            maxY = Math.max(maxY, p.y());
            minZ = Math.min(minZ, p.z());
            maxZ = Math.max(maxZ, p.z());
        }
        V normal = face.normal();
        // Mostly vertical normals project onto x and z. The Math.max(1e-8, …) guards keep a
        // zero-width extent from dividing by zero, so such points map to 0.
        if (Math.abs(normal.y()) > 0.9)
            return new double[] { (point.x() - minX) / Math.max(1e-8, maxX - minX),
                    (point.z() - minZ) / Math.max(1e-8, maxZ - minZ) };
        // x-facing faces use z reversed, others use x; v runs from 0 at the box top to 1 at the
        // bottom, so on a face spanning y 2.15 to 3.15 a point at 2.65 gets v 0.5.
        double u = Math.abs(normal.x()) > 0.9 ? (maxZ - point.z()) / Math.max(1e-8, maxZ - minZ)
                : (point.x() - minX) / Math.max(1e-8, maxX - minX);
        return new double[] { u, (maxY - point.y()) / Math.max(1e-8, maxY - minY) };
    }

    /**
     * Retags the white cube's faces for uv: index 1 becomes joint 100 and glows, indices 2 and 3
     * become 102, and the rest become 101. Which side each index is depends on box's face order.
     */
    private static void pumpkin(List<Face> out, V center, double radius) {
        List<Face> raw = new ArrayList<>();
        box(raw, center, v(radius, radius, radius), 0xFFFFFF, false, 0);
        for (int i = 0; i < raw.size(); i++) {
            Face face = raw.get(i);
            out.add(new Face(face.points(), 0xFFFFFF, i == 1, i == 1 ? 100 : (i == 2 || i == 3) ? 102 : 101));
        }
    }

    /**
     * Side panels, top, back and brim pieces are tagged 103; the trim beams and cheek triangles
     * keep joint 0 and colors that model's final pass leaves unchanged.
     */
    private static void hood(List<Face> out) {
        int crow = 0x1A1B23;
        double front = 0.55;
        out.add(new Face(
                List.of(v(-0.61, 2.13, front), v(-0.55, 3.23, front), v(-0.69, 3.34, -0.43), v(-0.7, 2.2, -0.48)),
                crow, false, 103));
        out.add(new Face(
                List.of(v(0.61, 2.13, front), v(0.7, 2.2, -0.48), v(0.69, 3.34, -0.43), v(0.55, 3.23, front)), crow,
                false, 103));
        out.add(new Face(List.of(v(-0.55, 3.23, front), v(0.55, 3.23, front), v(0.69, 3.34, -0.43), v(0, 3.51, -0.48),
                v(-0.69, 3.34, -0.43)), 0x292A33, false, 103));
        out.add(new Face(List.of(v(-0.7, 2.2, -0.48), v(-0.69, 3.34, -0.43), v(0, 3.51, -0.48), v(0.69, 3.34, -0.43),
                v(0.7, 2.2, -0.48)), crow, false, 103));
        out.add(new Face(
                List.of(v(-0.61, 3.23, 0.58), v(-0.35, 3.42, 0.57), v(0, 3.25, 0.6), v(-0.49, 3.16, 0.59)), 0x292A33,
                false, 103));
        out.add(new Face(
                List.of(v(-0.35, 3.42, 0.57), v(0, 3.51, 0.52), v(0.35, 3.42, 0.57), v(0, 3.25, 0.6)), 0x292A33, false,
                103));
        out.add(new Face(List.of(v(0.35, 3.42, 0.57), v(0.61, 3.23, 0.58), v(0.49, 3.16, 0.59), v(0, 3.25, 0.6)),
                0x292A33, false, 103));
        beam(out, v(-0.49, 3.16, 0.6), v(0.49, 3.16, 0.6), 0.022, 0.022, 0x55535E, false, 0);
        for (int side : new int[] { -1, 1 }) {
            beam(out, v(side * 0.61, 2.13, front + 0.015), v(side * 0.55, 3.23, front + 0.015), 0.026, 0.026, 0x55535E,
                    false, 0);
            tri(out, v(side * 0.61, 2.13, front), v(side * 0.48, 2.36, 0.50), v(0, 2.04, 0.39), 0x33313B, false);
        }
    }

    private static void crow(List<Face> out, V center, double flap) {
        // flap is an angle: sin(flap) sets the wing span between 0.23 and 0.67 and moves the wing
        // tips up or down by up to 0.22.
        double span = 0.45 + 0.22 * Math.sin(flap);
        box(out, center, v(0.12, 0.12, 0.26), 0x15141D, false, 0);
        for (int side : new int[] { -1, 1 }) {
            tri(out, center.add(v(side * 0.08, 0, 0.04)), center.add(v(side * span, 0.22 * Math.sin(flap), -0.20)),
                    center.add(v(side * 0.16, 0, -0.25)), 0x292833, false);
        }
        tri(out, center.add(v(-0.07, 0.04, 0.24)), center.add(v(0.07, 0.04, 0.24)), center.add(v(0, 0, 0.43)), 0xA59B78,
                false);
    }

    /**
     * The mesh is built around its own origin: a small pumpkin with a stem and a glowing box at
     * the stem tip.
     */
    public static List<Face> bomb(double fuse) {
        List<Face> out = new ArrayList<>();
        pumpkin(out, v(0, 0.2, 0), 0.30);
        beam(out, v(0, 0.4, 0), v(0.07, 0.65, 0), 0.015, 0.025, 0xE8C679, false, 0);
        box(out, v(0.07, 0.65, 0), v(0.04, 0.04, 0.04), 0xFFCA57, true, 0);
        return out;
    }

    /**
     * Order matters. Legs come first and are not turned; faces from bodyStart to the turn loop are
     * rotated by pose.turn; arms use pose positions that already include the turn; the head and
     * hood are not turned; the tool and effects come after.
     */
    public static List<Face> model(int action, double age, boolean enraged, double clock) {
        List<Face> out = new ArrayList<>();
        Pose pose = pose(action, age, enraged);
        for (int side : new int[] { -1, 1 }) {
            beam(out, v(side * 0.22, 1.15, 0), v(side * 0.28, 0.58, 0.08), 0.08, 0.07, BONE, false, 0);
            beam(out, v(side * 0.28, 0.58, 0.08), v(side * 0.34, 0.11, 0.10), 0.07, 0.06, BONE, false, 0);
            box(out, v(side * 0.34, 0.08, 0.22), v(0.12, 0.08, 0.21), 0x202028, false, 0);
        }
        // Only faces added from here until the turn loop get rotated.
        int bodyStart = out.size();
        box(out, v(0, 1.73, 0), v(0.35, 0.51, 0.22), CLOTH, false, 0);
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI / 6, next = (i + 1) * Math.PI / 6;
            // wave sways each hem point by up to 0.035 with a per-panel phase, and ragged steps
            // the hem height through 0.17, 0.225 and 0.28.
            double wave = Math.sin(clock * 0.045 + i) * 0.035, ragged = 0.17 + (i % 3) * 0.055;
            V topLeft = v(Math.sin(angle) * 0.36, 1.52, Math.cos(angle) * 0.24);
            V topRight = v(Math.sin(next) * 0.36, 1.52, Math.cos(next) * 0.24);
            V bottomRight = v(Math.sin(next) * (0.62 + wave), ragged, Math.cos(next) * (0.46 + wave));
            V bottomLeft = v(Math.sin(angle) * (0.62 + wave), ragged + 0.03, Math.cos(angle) * (0.46 + wave));
            out.add(new Face(List.of(topLeft, topRight, bottomRight, bottomLeft), i % 2 == 0 ? CLOTH : 0x303039, false,
                    103));
            tri(out, bottomRight, bottomLeft, bottomRight.lerp(bottomLeft, 0.5).add(v(0, -0.12, 0)), 0x20212A, false);
        }
        for (int side : new int[] { -1, 1 }) {
            out.add(new Face(
                    List.of(v(side * 0.50, 2.18, -0.16), v(side * 0.25, 2.26, -0.31), v(side * 0.24, 0.16, -0.68),
                            v(side * 0.70, 0.28, -0.48)),
                    0x171922, false, 103));
            beam(out, v(side * 0.45, 2.13, -0.19), v(side * 0.62, 0.29, -0.50), 0.014, 0.009, 0x41414B, false, 0);
        }
        box(out, v(0, 1.50, 0.25), v(0.36, 0.045, 0.025), 0x55525A, false, 0);
        box(out, v(0, 1.50, 0.29), v(0.09, 0.085, 0.040), 0xB7B4A9, false, 0);
        for (int side : new int[] { -1, 1 })
            box(out, v(side * 0.035, 1.52, 0.335), v(0.019, 0.024, 0.008), 0x25222A, false, 0);
        for (int i = 0; i < 6; i++) {
            double y = 1.42 - i * 0.10, x = 0.20 + i * 0.015;
            V top = v(x, y + 0.045, 0.32), right = v(x + 0.030, y, 0.32);
            V bottom = v(x, y - 0.045, 0.32), left = v(x - 0.030, y, 0.32);
            beam(out, top, right, 0.007, 0.007, 0xA5A1AB, false, 0);
            beam(out, right, bottom, 0.007, 0.007, 0xA5A1AB, false, 0);
            beam(out, bottom, left, 0.007, 0.007, 0xA5A1AB, false, 0);
            beam(out, left, top, 0.007, 0.007, 0xA5A1AB, false, 0);
        }
        // Rebuilds each body face with its points turned about the vertical axis, keeping color,
        // glow and joint tag.
        for (int i = bodyStart; i < out.size(); i++) {
            Face source = out.get(i);
            List<V> turned = new ArrayList<>();
            for (V p : source.points())
                turned.add(ry(p, pose.turn()));
            out.set(i, new Face(turned, source.color(), source.glow(), source.joint()));
        }
        // Index 0 is the right side and 1 the left; the four fingers sit 0.035 apart, centred on
        // the hand.
        for (int side = 0; side < 2; side++) {
            V shoulder = side == 0 ? pose.shoulderR() : pose.shoulderL();
            Arm one = side == 0 ? pose.right() : pose.left();
            beam(out, shoulder, one.elbow(), 0.16, 0.13, CLOTH, false, 0);
            beam(out, one.elbow(), one.hand(), 0.072, 0.055, BONE, false, 0);
            box(out, one.hand(), v(0.08, 0.10, 0.065), BONE, false, 0);
            for (int f = 0; f < 4; f++)
                beam(out, one.hand().add(v((f - 1.5) * 0.035, -0.02, 0.065)),
                        one.hand().add(v((f - 1.5) * 0.035, -0.09, 0.09)), 0.014, 0.010, BONE, false, 0);
        }
        pumpkin(out, v(0, 2.65, 0.05), 0.50);
        hood(out);
        if (enraged)
            for (int i = 0; i < 5; i++) {
                double x = (i - 2) * 0.11;
                tri(out, v(x, 3.15, 0.57), v(x + 0.07, 3.17, 0.57),
                        v(x + 0.03, 3.63 + 0.15 * Math.sin(clock * 0.17 + i), 0.56),
                        i % 2 == 0 ? 0xFFCD54 : 0xF99136, true);
            }
        // The tool is hidden in action 1 up to age 38. Its parts are built in tool-local space
        // first and only then mapped through pose.tool, so they follow the right hand.
        if (!(action == 1 && age <= 38)) {
            List<Face> toolFaces = new ArrayList<>();
            beam(toolFaces, v(0, -0.70, 0), v(0, 1.15, 0), 0.042, 0.052, 0x302D32, false, 0);
            for (int side : new int[] { -1, 1 }) {
                for (int i = 0; i < 12; i++) {
                    V offset = v(0, 0, side * 0.025);
                    // Strip 11 is a triangle because INNER[12] equals OUTER[12]; the two shaded
                    // copies sit 0.025 either side of z = 0.
                    List<V> quad = i == 11
                            ? List.of(OUTER[i].add(offset), OUTER[i + 1].add(offset), INNER[i].add(offset))
                            : List.of(OUTER[i].add(offset), OUTER[i + 1].add(offset), INNER[i + 1].add(offset),
                                    INNER[i].add(offset));
                    toolFaces.add(new Face(quad, side > 0 ? 0x9EA8AD : 0x535E67, false, 106));
                }
            }
            for (int i = 0; i < 12; i++)
                beam(toolFaces, INNER[i], INNER[i + 1], 0.008, 0.004, EDGE, false, 0);
            for (int i = 0; i < 6; i++)
                box(toolFaces, v(0, 0.06 + i * 0.055, 0), v(0.058, 0.009, 0.058), 0x9F9BA4, false, 0);
            box(toolFaces, v(0.02, 1.10, 0.02), v(0.09, 0.075, 0.065), 0xA8A8A7, false, 0);
            for (Face source : toolFaces)
                out.add(new Face(source.points().stream().map(pose::tool).toList(), source.color(), source.glow(),
                        source.joint()));
        }
        // Three crows fly at the depth JackRules.crowDistance gives for this age.
        if (action == 4 && age >= 19 && age <= 48)
            for (int i = -1; i <= 1; i++)
                crow(out, v(i * 0.55, 1.70 + Math.sin(clock * 0.20 + i) * 0.12, JackRules.crowDistance(age)),
                        clock * 0.9 + i);
        // Each edge sample gets a glowing beam from where it was two ticks earlier to where it is
        // now.
        if (action == 2 && age >= 18 && age <= 32) {
            List<V> now = sharpEdge(action, age, enraged), before = sharpEdge(action, age - 2, enraged);
            for (int i = 0; i < now.size(); i++)
                beam(out, before.get(i), now.get(i), 0.016, 0.005, 0xFFE1AA, true, 0);
        }
        // 32 segments at radius 4.4 span -1.55 to 1.55 radians, just under a half circle toward
        // +z.
        if (action == 2 && age >= 12 && age < 24)
            for (int i = 0; i < 32; i++) {
                double a = -1.55 + i * 3.10 / 32, b = a + 3.10 / 32;
                beam(out, v(Math.sin(a) * 4.4, 0.04, Math.cos(a) * 4.4), v(Math.sin(b) * 4.4, 0.04, Math.cos(b) * 4.4),
                        0.012, 0.012, 0xD38B3A, true, 0);
            }
        // A full circle of radius 2.7, centred 2.7 ahead on z, is shown during the enraged strike.
        if (action == 2 && enraged && age >= 37 && age < 51)
            for (int i = 0; i < 32; i++) {
                double a = i * Math.PI / 16, b = (i + 1) * Math.PI / 16;
                beam(out, v(Math.sin(a) * 2.7, 0.05, 2.70 + Math.cos(a) * 2.7),
                        v(Math.sin(b) * 2.7, 0.05, 2.70 + Math.cos(b) * 2.7), 0.018, 0.018, 0xEF9A42, true, 0);
            }
        // Runs last so it covers legs and arms too: joint-0 CLOTH faces get 103, joint-0 BONE
        // faces turn white with 107, and other joint-0 faces are left unchanged.
        for (int i = 0; i < out.size(); i++) {
            Face face = out.get(i);
            if (face.joint() != 0)
                continue;
            if (face.color() == CLOTH)
                out.set(i, new Face(face.points(), face.color(), face.glow(), 103));
            else if (face.color() == BONE)
                out.set(i, new Face(face.points(), 0xFFFFFF, face.glow(), 107));
        }
        return out;
    }

    private JackMesh() {
    }
}
