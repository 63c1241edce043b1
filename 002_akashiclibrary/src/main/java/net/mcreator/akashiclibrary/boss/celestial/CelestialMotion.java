/*
 * Loads per-move keyframe lists at class initialization from a bundled JSON map keyed by the names
 * in KEYS, then samples them. pose interpolates joint angles, root picks a root from a whole
 * frame, and duration and recovery give the list length and the first frame's recovery value.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class CelestialMotion {
	/**
	 * A move index is a position in this list, so 0 is claws and 4 is eclipse, and any other index
	 * throws.
	 */
	public static final List<String> KEYS = List.of("claws", "blink", "resonance", "relics", "eclipse");
	private static final Map<String, List<Frame>> DATA = load();
	public static final double HEALTH = 59400;
	public static final double SCALE = 0.7;

	public record Pose(double pitch, double yaw, double roll) {}

	public record Root(double x, double y, double z, double yaw) {}

	public record Frame(int age, Root root, Map<String, Pose> joints, int recovery) {}

	private static Map<String, List<Frame>> load() {
		try (InputStream in = CelestialMotion.class.getResourceAsStream("/assets/akashic_library/models/entity/veiled_celestial_motion.json")) {
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, List<Frame>>>() {}.getType());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static int duration(int m) {
		return DATA.get(KEYS.get(m)).size();
	}

	public static int recovery(int m) {
		return DATA.get(KEYS.get(m)).get(0).recovery;
	}

	public static Pose pose(String joint, int m, double age) {
		// A negative move gives the rest pose.
		if (m < 0) return new Pose(0, 0, 0);
		List<Frame> fs = DATA.get(KEYS.get(m));
		// interpolate linearly between the two neighbouring frames
		double t = Math.max(0, Math.min(fs.size() - 1, age));
		// Age is clamped to the list, so age 2.25 blends frames 2 and 3 with weight 0.25, and at
		// the last frame both indices are the same.
		int i = (int) t, k = Math.min(fs.size() - 1, i + 1);
		double f = t - i;
		// The joint must be present in both frames.
		Pose a = fs.get(i).joints.get(joint), b = fs.get(k).joints.get(joint);
		return new Pose(a.pitch + (b.pitch - a.pitch) * f, a.yaw + (b.yaw - a.yaw) * f, a.roll + (b.roll - a.roll) * f);
	}

	public static Root root(int m, int age) {
		// Age is clamped but not interpolated.
		return DATA.get(KEYS.get(m)).get(Math.max(0, Math.min(duration(m) - 1, age))).root;
	}

	private CelestialMotion() {}
}
