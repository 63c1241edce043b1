/*
 * Loads the Celestial boss mesh and bone tree once, at class initialization, from a bundled JSON
 * resource, then poses them for a Frame. Each face point goes through its joint's matrix, which is
 * built from CelestialMotion angles and chained through the parent bones, is then scaled by
 * CelestialMotion.SCALE, and is turned by the frame's negated yaw. faces returns the posed mesh,
 * bounds turns the body faces into per-joint boxes, point and hand place single points, and
 * segment returns one wing plate unposed.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

public final class CelestialModel {
	public record V(double x, double y, double z) {}

	public record Face(String joint, String piece, List<V> points, List<List<Double>> uv, int material, int color) {}

	public record Bone(String parent, List<Double> pivot) {}

	private record Data(List<Face> faces, Map<String, Bone> bones) {}

	/**
	 * A missing or unreadable resource becomes an ExceptionInInitializerError, so the class cannot
	 * initialise without data.
	 */
	private static final Data DATA = load();

	public  record Frame(int move, double age, double yaw, boolean cooled) {}

	/**
	 * Joint names of the body faces, each listed once, in the order each first appears.
	 */
	public static final List<String> PARTS = DATA.faces.stream().filter(CelestialModel::body).map(f -> f.joint).distinct().toList();

	/**
	 * For example, joint arm_R passes and arm_X does not, and any piece whose name contains relic
	 * or flame, or starts with fire_, is excluded whatever its joint.
	 */
	private static boolean body(Face f) {
		String j = f.joint;
		return (j.equals("hips") || j.equals("chest") || j.equals("head") || j.matches("(shoulder|arm|elbow|hand)_[LR]")) && !f.piece.contains("relic") && !f.piece.contains("flame") && !f.piece.startsWith("fire_");
	}

	private static Data load() {
		try (InputStream in = CelestialModel.class.getResourceAsStream("/assets/akashic_library/models/entity/veiled_celestial.json")) {
			if (in == null) throw new IOException("Missing Celestial model");
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static double[][] identity() {
		double[][] m = new double[4][4];
		for (int i = 0; i < 4; i++) m[i][i] = 1.0;
		return m;
	}

	private static double[][] mul(double[][] a, double[][] b) {
		double[][] c = new double[4][4];
		for (int i = 0; i < 4; i++) for (int k = 0; k < 4; k++) for (int n = 0; n < 4; n++) c[i][k] += a[i][n] * b[n][k];
		return c;
	}

	/**
	 * The joint's matrix is its rotation about its pivot, prefixed by its parent's matrix,
	 * computed recursively up the chain, and the cache limits each bone to one computation per
	 * frame. The joint must exist in the bone map and have a pivot of three values.
	 */
	private static double[][] matrix(String name, Frame f, Map<String, double[][]> cache) {
		if (cache.containsKey(name)) return cache.get(name);

		Bone b = DATA.bones.get(name);
		CelestialMotion.Pose pose = CelestialMotion.pose(name, f.move, f.age);
		double x = Math.toRadians(pose.pitch());
		double y = Math.toRadians(pose.yaw());
		double z = Math.toRadians(pose.roll());

		double[][] rx = identity(), ry = identity(), rz = identity();
		rx[1][1] = rx[2][2] = Math.cos(x);
		rx[1][2] = -Math.sin(x);
		rx[2][1] = Math.sin(x);
		ry[0][0] = ry[2][2] = Math.cos(y);
		ry[0][2] = Math.sin(y);
		ry[2][0] = -Math.sin(y);
		rz[0][0] = rz[1][1] = Math.cos(z);
		rz[0][1] = -Math.sin(z);
		rz[1][0] = Math.sin(z);

		// Applied to a point, this rotates about x first, then y, then z.
		double[][] m = mul(mul(rz, ry), rx);
		// rotate about the bone pivot: translation = pivot - R * pivot
		for (int i = 0; i < 3; i++) {
			double p = b.pivot.get(i);
			m[i][3] = p;
			for (int k = 0; k < 3; k++) m[i][3] -= m[i][k] * b.pivot.get(k);
		}
		// The parent goes on the left so that the child's own transform reaches the point first.
		if (b.parent != null) m = mul(matrix(b.parent, f, cache), m);
		cache.put(name, m);
		return m;
	}

	public static List<Face> faces(Frame f) {
		Map<String, double[][]> cache = new HashMap<>();
		List<Face> out = new ArrayList<>();
		for (Face face : DATA.faces) {
			// during move 3 the wing plates are hidden one after another as they are launched
			if (f.move == 3 && f.age >= 28 && f.age < 74 && face.piece.startsWith("wing_plate_") && f.age >= 28 + 12 * Integer.parseInt(face.piece.substring(face.piece.length() - 1))) continue;
			double[][] m = matrix(face.joint, f, cache);
			List<V> points = new ArrayList<>();
			for (V p : face.points) {
				double[] v = {p.x, p.y, p.z, 1};
				double[] q = new double[3];
				// The point is multiplied with w = 1, so the translation column applies.
				for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) q[i] += m[i][k] * v[k];
				var rotated = ModelHitboxes.rotate(new ModelHitboxes.V(q[0] * CelestialMotion.SCALE, q[1] * CelestialMotion.SCALE, q[2] * CelestialMotion.SCALE), -f.yaw);
				points.add(new V(rotated.x(), rotated.y(), rotated.z()));
			}
			out.add(new Face(face.joint, face.piece, points, face.uv, face.material, face.color));
		}
		return out;
	}

	public static List<ModelHitboxes.Box> bounds(Frame f) {
		var b = new ModelHitboxes.Builder();
		// Only body faces, grouped by joint, feed the builder.
		for (Face face : faces(f)) if (body(face)) for (V p : face.points) b.add(face.joint, p.x, p.y, p.z);
		return b.boxes();
	}

	/**
	 * Transforms one point on a joint the same way faces does, using its own cache.
	 */
	public static V point(String joint, V p, Frame f) {
		double[][] m = matrix(joint, f, new HashMap<>());
		double[] v = {p.x, p.y, p.z, 1}, q = new double[3];
		for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) q[i] += m[i][k] * v[k];
		var r = ModelHitboxes.rotate(new ModelHitboxes.V(q[0] * CelestialMotion.SCALE, q[1] * CelestialMotion.SCALE, q[2] * CelestialMotion.SCALE), -f.yaw);
		return new V(r.x(), r.y(), r.z());
	}

	public static V hand(boolean right, Frame f) {
		return point(right ? "hand_R" : "hand_L", new V(right ? -2.02 : 2.02, 3.08, 0.23), f);
	}

	public static List<Face> segment(int index) {
		// Indices 0 to 2 give R0 to R2 and 3 to 5 give L0 to L2, so index 4 gives wing_plate_L1.
		String piece = "wing_plate_" + (index >= 3 ? "L" : "R") + index % 3;
		List<Face> fs = DATA.faces.stream().filter(f -> f.piece.equals(piece)).toList();
		double x = 0, y = 0, z = 0;
		int n = 0;
		// A vertex shared by several faces counts once per face in the centroid.
		for (Face f : fs) for (V p : f.points) {
			x += p.x;
			y += p.y;
			z += p.z;
			n++;
		}
		double cx = x / n, cy = y / n, cz = z / n;
		// Points are recentred on the centroid and scaled by 0.455, with no pose or yaw applied,
		// and an index with no matching piece yields an empty list.
		return fs.stream().map(face -> new Face(face.joint, face.piece, face.points.stream().map(p -> new V((p.x - cx) * 0.455, (p.y - cy) * 0.455, (p.z - cz) * 0.455)).toList(), face.uv, face.material, face.color)).toList();
	}

	private CelestialModel() {}
}
