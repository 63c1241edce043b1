/*
 * Loads a shared mesh of faces and per-move animation clips from two JSON resources when the class
 * initializes, then poses that mesh for a given Frame. For each joint, matrix() blends the two
 * clip frames around the frame's age and squares the rotation up again; for an aimed joint it
 * swaps in the aim rotation. point() applies a joint matrix and then turns the result by the
 * negative body yaw. faces(), bounds(), tip() and heel() all build on point(). Static fields
 * initialize in textual order, so DATA must be loaded before PARTS reads it.
 */
package net.mcreator.akashiclibrary.boss.wither;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CrawlingWitherModel {
    public static final List<String> KEYS = List.of("sweep", "slam", "rush", "skulls", "summon");
    /**
     * A move index is a position in KEYS and also selects the clip with that name from MOTION.
     */
    private static final Data DATA = load("crawling_wither.json", Data.class);
    private static final Map<String, List<ClipFrame>> MOTION = load("crawling_wither_motion.json", new TypeToken<Map<String, List<ClipFrame>>>() {}.getType());
    /**
     * Distinct non-sword joints, in the order they first appear among the faces.
     */
    public static final List<String> PARTS = DATA.faces().stream().map(Face::joint).filter(j -> !j.equals("sword")).distinct().toList();

    /**
     * A missing resource or a JSON failure becomes ExceptionInInitializerError, so the class fails
     * to initialize instead of holding null data.
     */
    private static <T> T load(String name, Type type) {
        try (var in = CrawlingWitherModel.class.getResourceAsStream("/assets/akashic_library/models/entity/" + name)) {
            if (in == null) throw new IOException(name);
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Length in clip frames, indexed the same way as KEYS.
     */
    public static int duration(int move) { return MOTION.get(KEYS.get(move)).size(); }

    // Interpolates the joint's clip matrix, re-orthonormalizes its rotation and, if the joint is aimed, rotates it about its pivot.
    private static double[] matrix(String joint, Frame f) {
        // A negative move means no move. It reads the first clip, and the next line pins its age
        // to 0.
        List<ClipFrame> fs = MOTION.get(KEYS.get(Math.max(0, f.move())));
        // Age is clamped to the clip, e.g. 10 frames and age 4.25 gives i 4, k 5, t 0.25, while
        // age 20 gives i and k 9 with t 0.
        double age = f.move() < 0 ? 0 : Math.max(0, Math.min(fs.size() - 1, f.age()));
        int i = (int) age, k = Math.min(fs.size() - 1, i + 1);
        double t = age - i, a[] = fs.get(i).matrices.get(joint), b[] = fs.get(k).matrices.get(joint), m[] = new double[16];
        // Element-wise blending skews the rotation part, so the next lines rebuild it by
        // Gram-Schmidt. Columns 0 and 1 of the row-major matrix become x and y, y is made
        // orthogonal to x, and z is x cross y.
        for (int n = 0; n < 16; n++) m[n] = a[n] + (b[n] - a[n]) * t;
        double[] x = {m[0], m[4], m[8]}, y = {m[1], m[5], m[9]}; normalize(x);
        double d = dot(x, y); for (int n = 0; n < 3; n++) y[n] -= x[n] * d; normalize(y);
        double[] z = {x[1] * y[2] - x[2] * y[1], x[2] * y[0] - x[0] * y[2], x[0] * y[1] - x[1] * y[0]};
        for (int n = 0; n < 3; n++) { m[n * 4] = x[n]; m[n * 4 + 1] = y[n]; m[n * 4 + 2] = z[n]; }
        // The aim rotation replaces the animated one. Its translation is chosen so the pivot still
        // lands where the animated matrix put it: translation = M·pivot − R·pivot.
        if (f.aim().containsKey(joint)) {
            V p = pivot(joint), look = f.aim().get(joint), old = new V(p.x, p.y, p.z);
            double[] q = new double[3]; for (int i0 = 0; i0 < 3; i0++) for (int k0 = 0; k0 < 4; k0++) q[i0] += m[i0 * 4 + k0] * new double[]{old.x, old.y, old.z, 1}[k0];
            double pitch = Math.toRadians(look.x), yaw = Math.toRadians(look.y), cx = Math.cos(pitch), sx = Math.sin(pitch), cy = Math.cos(yaw), sy = Math.sin(yaw);
            // Row-major yaw·pitch: pitch about X is applied first, then yaw about Y, both in
            // degrees from the aim V.
            double[] r = {cy, sy * sx, sy * cx, 0, 0, cx, -sx, 0, -sy, cy * sx, cy * cx, 0, 0, 0, 0, 1};
            for (int n = 0; n < 3; n++) { r[n * 4 + 3] = q[n]; for (int k0 = 0; k0 < 3; k0++) r[n * 4 + 3] -= r[n * 4 + k0] * new double[]{old.x, old.y, old.z}[k0]; }
            m = r;
        }
        return m;
    }

    private static double dot(double[] a, double[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }

    /**
     * A zero-length vector yields NaN components.
     */
    private static void normalize(double[] a) {
        double len = Math.sqrt(dot(a, a));
        for (int i = 0; i < 3; i++) a[i] /= len;
    }

    public static V point(String joint, V p, Frame f) { return point(matrix(joint, f), p, f.yaw()); }

    /**
     * Uses the top three rows on (p, 1), then undoes the body yaw through ModelHitboxes.rotate.
     */
    private static V point(double[] m, V p, double yaw) {
        double[] v = new double[]{p.x, p.y, p.z, 1}, q = new double[3];
        for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) q[i] += m[i * 4 + k] * v[k];
        var r = net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.rotate(new net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.V(q[0], q[1], q[2]), -yaw);
        return new V(r.x(), r.y(), r.z());
    }

    public static List<Face> faces(Frame frame) {
        var values = new ArrayList<Face>();
        var cache = new java.util.HashMap<String, double[]>();
        for (var f : DATA.faces()) {
            // Each joint's matrix is computed once per call and shared by all of that joint's
            // faces.
            double[] m = cache.computeIfAbsent(f.joint(), j -> matrix(j, frame));
            values.add(new Face(f.joint(), f.piece(), f.points().stream().map(p -> point(m, p, frame.yaw())).toList(), f.uv(), f.material(), f.color()));
        }
        return values;
    }

    public static List<net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.Box> bounds(Frame f) {
        var builder = new net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.Builder();
        // Sword faces are left out, so the hitboxes cover only the body joints.
        for (var face : faces(f)) if (!face.joint().equals("sword")) for (V p : face.points()) builder.add(face.joint(), p.x, p.y, p.z);
        return builder.boxes();
    }

    public static V tip(Frame f) { return point("sword", new V(3.15, .37, 3.55), f); }

    public static V heel(Frame f) { return point("sword", new V(-2.14, .76, 1.91), f); }

    /**
     * Every joint other than the two side heads, including head_middle, uses the default pivot.
     */
    public static V pivot(String joint) {
        return switch (joint) {
            case "head_left" -> new V(1.25, 2.73, .42);
            case "head_right" -> new V(-1.25, 2.73, .42);
            default -> new V(0, 2.95, .63);
        };
    }

    public record V(double x, double y, double z) { public V add(V p) { return new V(x + p.x, y + p.y, z + p.z); } }

    /**
     * Move -1 means no move. The aim map holds per-joint V(pitch, yaw, 0) in degrees, and the
     * short constructor leaves it empty.
     */
    public record Frame(int move, double age, double yaw, Map<String, V> aim) { public Frame(int move, double age, double yaw) { this(move, age, yaw, Map.of()); } }

    public record Face(String joint, String piece, List<V> points, List<List<Double>> uv, int material, int color) {}

    private record Data(List<Face> faces) {}

    private record ClipFrame(Map<String, double[]> matrices) {}

    private CrawlingWitherModel() {}
}
