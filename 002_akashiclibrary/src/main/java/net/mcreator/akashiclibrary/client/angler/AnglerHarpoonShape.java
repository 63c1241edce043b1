/*
 * Builds, once at class load, an immutable list of coloured four-point faces that form a harpoon
 * along the Y axis: shaft, wrapped rings, collar with bands, pointed head with barbs, and tail
 * loop. Most parts come from profile(), which turns ordered (height, radius) rows into eight-sided
 * bands plus end caps. Barbs and the tail loop are placed quad by quad. The faces are shared with
 * AnglerHarpoonMesh, which only reads them.
 */
package net.mcreator.akashiclibrary.client.angler;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerLanceShape;

import org.joml.Vector3f;

public final class AnglerHarpoonShape {
	private static final List<FixerLanceShape.Face> FACES = build();

	public static List<FixerLanceShape.Face> faces() {
		return FACES;
	}

	/**
	 * Each row is {y, radius}, and consecutive rows are joined. A single row produces no side
	 * bands, only its two caps.
	 */
	private static void profile(List<FixerLanceShape.Face> out, float[][] rows, int color) {
		for (int row = 0; row < rows.length - 1; row++) {
			for (int side = 0; side < 8; side++) {
				double firstAngle = side * Math.PI / 4, secondAngle = (side + 1) * Math.PI / 4;
				// Fakes lighting per facet. Side 0 is scaled by 0.72 and side 7 by 1.0; for
				// example, red 0x73 = 115 becomes 82 on side 0.
				float shade = 0.72f + 0.28f * (side / 7f);
				int tinted = ((int) (((color >> 16) & 255) * shade) << 16) | ((int) (((color >> 8) & 255) * shade) << 8) | (int) ((color & 255) * shade);
				var lower = rows[row];
				var upper = rows[row + 1];
				quad(out, v((float) Math.cos(firstAngle) * lower[1], lower[0], (float) Math.sin(firstAngle) * lower[1]),
						v((float) Math.cos(secondAngle) * lower[1], lower[0], (float) Math.sin(secondAngle) * lower[1]),
						v((float) Math.cos(secondAngle) * upper[1], upper[0], (float) Math.sin(secondAngle) * upper[1]),
						v((float) Math.cos(firstAngle) * upper[1], upper[0], (float) Math.sin(firstAngle) * upper[1]), tinted);
			}
		}
		// Closes the first and last rows with fans. Each quad repeats the centre point, so it
		// collapses into a triangle, and caps use the untinted colour.
		for (int cap : new int[] { 0, rows.length - 1 }) {
			for (int side = 0; side < 8; side++) {
				var row = rows[cap];
				double firstAngle = side * Math.PI / 4, secondAngle = (side + 1) * Math.PI / 4;
				var center = v(0, row[0], 0);
				quad(out, center, v((float) Math.cos(firstAngle) * row[1], row[0], (float) Math.sin(firstAngle) * row[1]),
						v((float) Math.cos(secondAngle) * row[1], row[0], (float) Math.sin(secondAngle) * row[1]), center, color);
			}
		}
	}

	private static Vector3f v(float x, float y, float z) {
		return new Vector3f(x, y, z);
	}

	private static void quad(List<FixerLanceShape.Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color) {
		out.add(new FixerLanceShape.Face(new Vector3f[] { a, b, c, d }, color));
	}

	/**
	 * Each barb is a thin wedge made of triangles, with the fourth point repeated. The two signs
	 * mirror it across z, and the +z face uses the lighter shade.
	 */
	private static void barb(List<FixerLanceShape.Face> out, float side, float y) {
		var root = v(side * 0.04f, y + 0.18f, 0);
		var tip = v(side * 0.19f, y - 0.07f, 0);
		var tail = v(side * 0.035f, y - 0.01f, 0);
		for (int sign : new int[] { -1, 1 }) {
			var middle = v(side * 0.075f, y + 0.04f, sign * 0.035f);
			quad(out, root, middle, tip, tip, sign > 0 ? 0xB7C3CD : 0x697784);
			quad(out, middle, tail, tip, tip, 0x35434E);
			quad(out, root, tail, middle, middle, 0x7C8D9B);
		}
	}

	private static List<FixerLanceShape.Face> build() {
		var out = new ArrayList<FixerLanceShape.Face>();
		// 중심 자루.
		profile(out, new float[][] { { -0.42f, 0.035f }, { 1.03f, 0.032f } }, 0x73513A);
		for (int ring = 0; ring < 7; ring++) {
			// Seven thin wraps spaced 0.045 apart, from y -0.13 up to 0.14.
			float y = -0.13f + ring * 0.045f;
			profile(out, new float[][] { { y, 0.038f }, { y + 0.024f, 0.041f }, { y + 0.03f, 0.036f } }, 0x262F35);
		}
		// 창촉 아래의 원형 실린더와 두 개의 띠.
		profile(out, new float[][] { { 0.91f, 0.039f }, { 0.95f, 0.055f }, { 1.08f, 0.052f }, { 1.12f, 0.034f } }, 0x3B4C57);
		for (float y : new float[] { 0.96f, 1.035f })
			profile(out, new float[][] { { y, 0.055f }, { y + 0.015f, 0.056f } }, 0x4EADA7);
		// 원형 단면의 창촉과 양쪽 미늘.
		profile(out, new float[][] { { 1.08f, 0.036f }, { 1.20f, 0.063f }, { 1.48f, 0.039f }, { 1.72f, 0.0f } }, 0xA6B5C0);
		for (int side : new int[] { -1, 1 }) {
			barb(out, side, 1.23f);
			barb(out, side, 1.41f);
		}
		// 꼬리 끝의 원형 고리와 낚싯줄 감김 링.
		profile(out, new float[][] { { -0.43f, 0.048f }, { -0.39f, 0.050f }, { -0.36f, 0.035f } }, 0x46535C);
		// A flat ring in the plane z = 0.018, centred at y -0.50, made of 12 segments of 30
		// degrees each, with radii from 0.045 to 0.070.
		for (int segment = 0; segment < 12; segment++) {
			double a = segment * Math.PI / 6, b = (segment + 1) * Math.PI / 6;
			quad(out, v((float) Math.cos(a) * 0.070f, -0.50f + (float) Math.sin(a) * 0.070f, 0.018f), v((float) Math.cos(a) * 0.045f, -0.50f + (float) Math.sin(a) * 0.045f, 0.018f),
					v((float) Math.cos(b) * 0.045f, -0.50f + (float) Math.sin(b) * 0.045f, 0.018f), v((float) Math.cos(b) * 0.070f, -0.50f + (float) Math.sin(b) * 0.070f, 0.018f), 0x64747D);
		}
		for (int ring = 0; ring < 4; ring++) {
			float y = -0.36f + ring * 0.022f;
			profile(out, new float[][] { { y, 0.050f }, { y + 0.014f, 0.053f } }, 0x3E686A);
		}
		// The copy makes the shared list unmodifiable.
		return List.copyOf(out);
	}

	private AnglerHarpoonShape() {
	}
}
