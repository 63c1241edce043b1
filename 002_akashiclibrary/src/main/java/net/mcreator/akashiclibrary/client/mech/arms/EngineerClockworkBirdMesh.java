/*
 * Loads named face lists from one bundled JSON model when the class initialises, and poses them
 * into a clockwork drone. `forEachPart` builds a body matrix that slides back and tilts while
 * working. For each side it then adds a mirrored flapping wing carrying three spinning gears, plus
 * a flank with two gears. Each part list and its matrix go to a callback. `bird` uses that
 * callback to collect transformed copies through `append`, while other callers can draw directly.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Clockwork drone mesh assembled from the bundled model parts. */
public final class EngineerClockworkBirdMesh {
	private static final float PI = (float) Math.PI;

	/**
	 * A missing or unreadable resource throws during class initialisation, so the class becomes
	 * unusable.
	 */
	private static final Map<String, List<EngineerArmMesh.Face>> PARTS = load();

	private static Map<String, List<EngineerArmMesh.Face>> load() {
		try (InputStream stream = EngineerClockworkBirdMesh.class.getResourceAsStream(
				"/assets/akashic_library/models/entity/engineer_clockwork_bird.json")) {
			if (stream == null) throw new IllegalStateException("Missing clockwork bird model");
			Type type = new TypeToken<Map<String, List<EngineerArmMesh.Face>>>() {}.getType();
			Map<String, List<EngineerArmMesh.Face>> data =
					new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), type);
			// Makes every face list and the map itself unmodifiable, so shared parts cannot be
			// altered by callers.
			data.replaceAll((key, value) -> List.copyOf(value));
			return Map.copyOf(data);
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot load clockwork bird", exception);
		}
	}

	public static float peckRetraction(float time, int index) {
		// Four peck cycles per time unit, with each drone offset by 0.17 of a cycle. The phase
		// rises smoothly to 1 over 0..0.55, falls back over 0.55..0.76, then rests at 0. Example:
		// time 0.1 and index 0 give phase 0.4, so 0.4/0.55≈0.727 and the smoothed value is about
		// 0.82.
		float t = time * 4.0F + index * 0.17F;
		t -= (float)Math.floor(t);
		if (t < 0.55F) return smooth(t / 0.55F);
		if (t < 0.76F) return 1.0F - smooth((t - 0.55F) / 0.21F);
		return 0.0F;
	}

	/**
	 * Smoothstep: 0→0, 0.5→0.5, 1→1, with zero slope at both ends.
	 */
	private static float smooth(float t) { return t * t * (3.0F - 2.0F * t); }

	public static void forEachPart(float time, int index, boolean working, boolean folded,
			BiConsumer<List<EngineerArmMesh.Face>, Matrix4f> draw) {
		float retract = working ? peckRetraction(time, index) : 0.0F;
		// With JOML the last call acts on points first. The point at z=0.22 therefore stays fixed
		// while the body is scaled and tilted, and only then does the whole body move back by
		// 0.16·retract.
		Matrix4f body = new Matrix4f()
				.translate(0, 0, -0.16F * retract)
				.translate(0, 0, 0.22F)
				.rotateX(-0.29F * retract)
				.scale(0.48F, 0.4128F, 0.48F)
				.translate(0, 0, -0.22F);
		draw.accept(PARTS.get("body"), body);
		draw.accept(PARTS.get("head"), body);
		// Side −1 mirrors the wing through the negative X scale, so one mesh serves both wings.
		for (int side : new int[] { -1, 1 }) {
			float flap = (float)Math.sin(time * 7.2F + index * 0.8F);
			// Folded wings hang at about −0.18 and flutter only ±0.035. Open wings sit at 0.08, or
			// 0.12 while working, and swing ±0.23.
			float angle = folded ? -0.18F + 0.035F * flap : (working ? 0.12F : 0.08F) + 0.23F * flap;
			float wingScale = folded ? 0.52F : 0.62F;
			Matrix4f wing = new Matrix4f(body)
					.translate(side * 0.175F, -0.035F, 0.0F)
					.rotateY(side * (folded ? 1.4F : 0.28F))
					.rotateZ(side * angle)
					.scale(side * wingScale, wingScale, wingScale);
			draw.accept(PARTS.get("wing"), wing);
			// The gears are built from the wing matrix, so they ride the flap. Neighbouring gears
			// spin in opposite directions at 0.9, 1.35 and 1.8.
			draw.accept(PARTS.get("gear12"), new Matrix4f(wing).translate(0.105F, -0.014F, 0.085F).rotateZ(time * 0.9F));
			draw.accept(PARTS.get("gear8"), new Matrix4f(wing).translate(0.245F, 0.037F, 0.085F)
					.rotateZ(-time * 1.35F + PI / 8.0F));
			draw.accept(PARTS.get("gear6"), new Matrix4f(wing).translate(0.343F, 0.073F, 0.085F).rotateZ(time * 1.8F));
			// A quarter turn about Y makes the flank gears face outward from the body's side.
			Matrix4f flank = new Matrix4f(body)
					.translate(side * 0.19F, -0.095F, -0.025F)
					.rotateY(side * PI / 2.0F)
					.scale(0.68F);
			draw.accept(PARTS.get("gear8"), new Matrix4f(flank).translate(0, 0, 0).rotateZ(-time * 1.35F));
			draw.accept(PARTS.get("gear6"), new Matrix4f(flank).translate(0.075F, -0.045F, 0).rotateZ(time * 1.8F));
		}
	}

	public static List<EngineerArmMesh.Face> bird(float time, int index, boolean working, boolean folded) {
		ArrayList<EngineerArmMesh.Face> out = new ArrayList<>(2100);
		forEachPart(time, index, working, folded, (part, matrix) -> append(out, part, matrix));
		return out;
	}

	/**
	 * Each point is copied before it is transformed, so the shared loaded faces are never changed.
	 * Every face is read as four points.
	 */
	public static void append(List<EngineerArmMesh.Face> out, List<EngineerArmMesh.Face> source, Matrix4f matrix) {
		for (EngineerArmMesh.Face face : source) {
			Vector3f[] points = new Vector3f[4];
			for (int i = 0; i < 4; i++) points[i] = matrix.transformPosition(new Vector3f(face.points()[i]));
			out.add(new EngineerArmMesh.Face(points, face.color(), face.uv()));
		}
	}

	private EngineerClockworkBirdMesh() {}
}
