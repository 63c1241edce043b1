/*
 * Loads named face lists from a bundled JSON model once, then poses its parts for a given time.
 * The body uses an identity matrix, the tail swings about a pivot, and the tail fin adds a lagged
 * swing on top of the tail's. Two gears spin in opposite directions. mesh() collects the posed
 * faces, and firstPerson() gives a fixed view placement.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class EngineerSacabambaspisMesh {

	/**
	 * Loading runs in static initialisation, so a missing or unreadable model makes the class fail
	 * to initialise.
	 */
	private static final Map<String, List<EngineerArmMesh.Face>> PARTS = load();

	public static Vector3f grip(int side) {
		// Positive side gets one fixed grip offset; zero and negative sides get the other.
		return side > 0
				? new Vector3f(-0.34f, -0.05f, -0.04f)
				: new Vector3f(-0.34f, 0.03f, 0.56f);
	}

	private static Map<String, List<EngineerArmMesh.Face>> load() {
		try (InputStream s = EngineerSacabambaspisMesh.class.getResourceAsStream(
				"/assets/akashic_library/models/entity/engineer_sacabambaspis.json")) {
			if (s == null)
				throw new IllegalStateException("Missing aquatic tow model");
			var type = new TypeToken<Map<String, List<EngineerArmMesh.Face>>>() {
			}.getType();
			Map<String, List<EngineerArmMesh.Face>> data = new Gson()
					.fromJson(new InputStreamReader(s, StandardCharsets.UTF_8), type);
			// The lists and the map are copied into immutable versions; Map.copyOf rejects null
			// keys or values.
			data.replaceAll((k, v) -> List.copyOf(v));
			return Map.copyOf(data);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load aquatic tow model", e);
		}
	}

	public static void forEachPart(float time, BiConsumer<List<EngineerArmMesh.Face>, Matrix4f> draw) {
		draw.accept(PARTS.get("body"), new Matrix4f());
		float sweep = (float) Math.sin(time * 7f) * 0.15f;
		// Translating by −0.53 after rotating and by +0.53 before it makes the tail pivot at z =
		// −0.53, swinging ±0.15 rad at 7 rad/s.
		var tail = new Matrix4f().translate(0, 0, -0.53f).rotateY(sweep).translate(0, 0, 0.53f);
		draw.accept(PARTS.get("tail"), tail);
		// The fin builds on the tail matrix, pivots at z = −1.07, and lags 0.6 rad with a ±0.22
		// rad swing.
		draw.accept(PARTS.get("tail_fin"), new Matrix4f(tail).translate(0, 0, -1.07f)
				.rotateY((float) Math.sin(time * 7f - 0.6) * .22f).translate(0, 0, 1.07f));
		// Gears sit at x = ±0.287, z = −0.38, are turned ±90° about Y, and spin at 2.5 rad/s in
		// opposite directions.
		for (int side : new int[]{-1, 1})
			draw.accept(PARTS.get("gear"),
					new Matrix4f().translate(side * 0.287f, 0, -.38f)
							.rotateY(side * 3.1415927f / 2).rotateZ(time * 2.5f * side));
	}

	public static List<EngineerArmMesh.Face> mesh(float time) {
		var out = new ArrayList<EngineerArmMesh.Face>();
		// Unlike the drone mesh, this returns a mutable list.
		forEachPart(time, (part, m) -> EngineerClockworkBirdMesh.append(out, part, m));
		return out;
	}

	public static Matrix4f firstPerson() {
		// The model is turned 180° about Y and scaled to 0.8 for the first-person view.
		return new Matrix4f().translate(-0.55f, -0.42f, -0.85f)
				.rotateY(3.1415927f).scale(0.8f);
	}

	private EngineerSacabambaspisMesh() {
	}
}
