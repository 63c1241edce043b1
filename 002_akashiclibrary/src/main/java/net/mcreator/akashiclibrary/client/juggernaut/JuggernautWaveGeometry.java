/*
 * Builds the quads of the wave effect for one age, in a local frame where x runs across the wave,
 * y is up and negative z lies behind it. edge traces a crescent: t from -1 to 1 spans LENGTH
 * across, rises along a curve and bends back by BACK times t squared, while taper shrinks insets
 * toward the tips. ribbon cuts a band between two insets into CURVE quads, streak adds two crossed
 * quads from tail to head, and faces stacks core ribbons, trailing layers, streaks and pulsing tip
 * streaks under one shared fade. Ages below 0 or from 16 up give no faces.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class JuggernautWaveGeometry {
	private static final int CURVE = 48;
	private static final float LENGTH = 2.35F;
	private static final float BACK = 1.15F;

	/**
	 * Semicircle profile, 1 at t = 0 and 0 at t = ±1; the max keeps the square root from going
	 * negative beyond the tips.
	 */
	private static float taper(float t) {
		return (float) Math.sqrt(Math.max(0, 1 - t * t));
	}

	/**
	 * Scale stretches x and y but not z; t = 0 with no inset or offset gives (0, 0.23, 0), and t =
	 * 1 gives (2.35, 0.34, -1.15).
	 */
	private static Vector3f edge(float t, float inset, float behind, float scale) {
		float k = taper(t);
		return new Vector3f(t * LENGTH * scale,
				(0.34F * t + 0.23F * (1 - t * t) - inset * k) * scale,
				-BACK * t * t - behind);
	}

	/**
	 * Each of the 48 segments joins the edge at inset to the edge at inset plus width, with the
	 * outer edge set 0.12 further behind to give the band depth.
	 */
	private static void ribbon(List<JuggernautEffects.Face> out, float from, float to, float inset, float width,
			float behind, float scale, int color, float alpha) {
		for (int i = 0; i < CURVE; i++) {
			float a = from + (to - from) * i / CURVE;
			float b = from + (to - from) * (i + 1) / CURVE;
			out.add(new JuggernautEffects.Face(new Vector3f[] { edge(a, inset, behind, scale),
					edge(b, inset, behind, scale), edge(b, inset + width, behind + 0.12F, scale),
					edge(a, inset + width, behind + 0.12F, scale) }, color, alpha));
		}
	}

	/**
	 * The waist sits 76% of the way from tail to head; one quad widens vertically and a second
	 * horizontally at 0.55 width and 0.65 alpha, so the streak shows from above and from the side.
	 */
	private static void streak(List<JuggernautEffects.Face> out, Vector3f head, Vector3f tail, float width, int color,
			float alpha) {
		Vector3f waist = new Vector3f(tail).lerp(head, 0.76F), up = new Vector3f(0, width, 0);
		out.add(new JuggernautEffects.Face(
				new Vector3f[] { tail, new Vector3f(waist).add(up), head, new Vector3f(waist).sub(up) }, color, alpha));
		Vector3f side = new Vector3f(width * 0.55F, 0, 0);
		out.add(new JuggernautEffects.Face(
				new Vector3f[] { tail, new Vector3f(waist).add(side), head, new Vector3f(waist).sub(side) }, color,
				alpha * 0.65F));
	}

	public static List<JuggernautEffects.Face> faces(float age) {
		if (age < 0 || age >= 16.0F)
			return List.of();
		// The rise is driven by age / 0.7 and the fall by (age - 14) / 2, both shaped by
		// JuggernautMotion.smooth and multiplied together.
		float fade = JuggernautMotion.smooth(age / 0.7F) * (1 - JuggernautMotion.smooth((age - 14) / 2));
		ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
		ribbon(out, -1, 1, -0.025F, 0.095F, 0.015F, 1.015F, 12310251, fade * 0.25F);
		ribbon(out, -1, 1, 0.055F, 0.57F, 0.070F, 1, 1120806, fade * 0.78F);
		ribbon(out, -1, 1, 0.014F, 0.19F, 0, 1, 14346480, fade * 0.87F);
		ribbon(out, -1, 1, -0.005F, 0.04F, -0.012F, 1, 16777215, fade);
		// Two trailing layers sit 0.6 and 1.25 behind, each slightly larger than the last and
		// fainter on the second.
		for (int layer = 0; layer < 2; layer++) {
			float behind = 0.6F + layer * 0.65F;
			ribbon(out, -0.96F, 0.96F, 0.070F + layer * 0.10F, 0.16F, behind, 1.04F + layer * 0.035F, 6781836,
					fade * (0.25F - layer * 0.07F));
			ribbon(out, -0.94F, 0.94F, 0.070F + layer * 0.10F, 0.022F, behind - 0.01F, 1.04F + layer * 0.035F,
					13952755, fade * (0.46F - layer * 0.14F));
		}
		// Thirteen streaks span t from -0.9 to 0.9 in steps of 0.15; at i = 0, k = sqrt(0.19) ≈
		// 0.436 so len ≈ 1.555, and every third streak uses the first colour at higher alpha.
		for (int i = 0; i < 13; i++) {
			float t = -0.9F + i * 0.15F, k = taper(t), len = 1.25F + (i * 7 % 5) * 0.37F + k * 0.7F;
			Vector3f head = edge(t, 0.24F + i % 3 * 0.09F, 0.22F, 1);
			Vector3f tail = new Vector3f(head).add(t * 0.30F, (i % 3 - 1) * 0.13F, -len);
			streak(out, head, tail, 0.016F + 0.025F * k, i % 3 == 0 ? 16777215 : 11519704,
					fade * (i % 3 == 0 ? 0.73F : 0.30F));
		}
		// Pulse wraps from 0 to 1 about every 9.1 ticks, pushing the tip streaks back by up to
		// 0.22.
		float pulse = (age * 0.11F) % 1;
		for (int side : new int[] { -1, 1 })
			for (int i = 0; i < 3; i++) {
				float t = side * (0.78F + i * 0.07F);
				Vector3f head = edge(t, 0.08F, 0.35F + i * 0.30F + pulse * 0.22F, 1);
				Vector3f tail = new Vector3f(head).add(side * (0.16F + i * 0.05F), -0.10F + i * 0.08F,
						-0.75F - i * 0.22F);
				streak(out, head, tail, 0.018F, 15726847, fade * 0.60F);
			}
		return out;
	}

	private JuggernautWaveGeometry() {
	}
}
