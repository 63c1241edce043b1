/*
 * Builds a splash as a list of coloured quads for an age in ticks, with no state kept between
 * calls, so the renderer can call faces every frame with a fractional age. Four layers are added
 * in order: a column, a lobed crown, two rings and droplets, each built from points given by at
 * and passed through face.
 */
package net.mcreator.akashiclibrary.client.angler;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class AnglerSplashShape {
	public static final int LIFETIME = 30;
	public record Face(Vector3f[] points, int color, float alpha) {}

	private static float clamp(float value) {
		return Math.max(0F, Math.min(1F, value));
	}

	private static Vector3f at(double azimuth, double radius, double y) {
		return new Vector3f(
				(float) (Math.cos(azimuth) * radius),
				(float) y,
				(float) (Math.sin(azimuth) * radius));
	}

	/**
	 * Quads with alpha of .001 or less are not emitted, so fully faded layers add nothing.
	 */
	private static void face(List<Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
		if (alpha > .001F)
			out.add(new Face(new Vector3f[] {a, b, c, d}, color, clamp(alpha)));
	}

	/**
	 * Builds the splash quads for the given age in ticks; empty outside the
	 * lifetime.
	 */
	public static List<Face> faces(float age) {
		if (!Float.isFinite(age) || age < 0F || age >= LIFETIME)
			return List.of();
		ArrayList<Face> out = new ArrayList<>();
		// fade falls from 1 to 0 over the last 10 ticks, e.g. 0.5 at age 25, while rise climbs
		// from 0 to 1 over the first 3.
		float fade = clamp((LIFETIME - age) / 10F);
		float rise = clamp(age / 3F);

		// 1. Narrowing water column at the impact point.
		float column = (float) Math.sin(Math.PI * clamp(age / 17F));
		if (age < 17F) {
			for (int i = 0; i < 32; i++) {
				double a0 = Math.PI * i / 16D;
				double a1 = Math.PI * (i + 1) / 16D;
				float r = .45F + age * .055F;
				// Height peaks at 4.2 when age is 8.5, and the top radius is 38% of the base,
				// giving a narrowing cone; the 32 segments cover the full circle.
				float h = 4.2F * column;
				face(out, at(a0, r, .08), at(a1, r, .08), at(a1, r * .38, h), at(a0, r * .38, h),
						(i % 4 == 0 ? 0xC9FAFF : 0x409ECF), .46F * rise * fade);
			}
		}

		// 2. Rising crown with a lobed rim.
		if (age < 23F) {
			float lift = (float) Math.sin(Math.PI * clamp(age / 23F)) * rise;
			for (int i = 0; i < 64; i++) {
				double a0 = Math.PI * i / 32D;
				double a1 = Math.PI * (i + 1) / 32D;
				double r0 = .8D + age * .085D;
				double r1 = r0 + 1.1D * lift;
				// sin(12a) gives 12 lobes around the rim, lifting it between 1.7 and 3.25 times
				// lift.
				double core0 = 1.7D + 1.55D * Math.pow(.5D + .5D * Math.sin(a0 * 12D), 3);
				double core1 = 1.7D + 1.55D * Math.pow(.5D + .5D * Math.sin(a1 * 12D), 3);
				face(out, at(a0, r0, .05), at(a1, r0, .05), at(a1, r1, core1 * lift),
						at(a0, r1, core0 * lift), 0x5CBDE3, .48F * fade);
				face(out, at(a0, r1, core0 * lift), at(a1, r1, core1 * lift),
						at(a1, r1 + .05, core1 * lift + .09), at(a0, r1 + .05, core0 * lift + .09),
						0xE1FCFF, .82F * fade);
			}
		}

		// 3. Two expanding surface rings.
		for (int wave = 0; wave < 2; wave++) {
			float t = age - wave * 4;
			if (t < 0F || t > 25F)
				continue;
			float r = Math.min(8F, .5F + t * .36F);
			// The second ring starts 4 ticks later; alpha ramps in over 2 ticks and out over the
			// last 8 of its 25, and the radius stops at 8 once t passes about 20.8.
			float a = clamp(t / 2F) * clamp((25F - t) / 8F) * .72F;
			for (int i = 0; i < 80; i++) {
				double a0 = Math.PI * i / 40D;
				double a1 = Math.PI * (i + 1) / 40D;
				face(out, at(a0, r, .07), at(a1, r, .07), at(a1, r + .16, .07), at(a0, r + .16, .07),
						wave == 0 ? 0xC5F8FF : 0x58B8DC, a);
			}
		}

		// 4. Droplets on ballistic arcs, each drawn as a pair of crossed quads.
		for (int i = 0; i < 64; i++) {
			float born = i % 4;
			float t = age - born;
			if (t < 0F)
				continue;
			double az = i * 2.3999632297D;
			double r = .6D + i % 7 * .11D + t * (.09D + i % 5 * .025D);
			// Height follows a parabola, e.g. droplet 0 at t 10 is at .3 + 3.6 - 2.3 = 1.6, and a
			// droplet is dropped once it falls below .08.
			double y = .3D + (.36D + i % 6 * .045D) * t - .023D * t * t;
			if (y < .08D)
				continue;
			Vector3f c = at(az, r, y);
			float w = .045F + i % 3 * .018F;
			float h = .11F + i % 4 * .035F;
			face(out, new Vector3f(c).add(-w, -h, 0F), new Vector3f(c).add(w, -h, 0F),
					new Vector3f(c).add(w, h, 0F), new Vector3f(c).add(-w, h, 0F),
					i % 3 == 0 ? 0xE4FCFF : 0x63C3EA, .80F * fade);
			face(out, new Vector3f(c).add(0F, -h, -w), new Vector3f(c).add(0F, -h, w),
					new Vector3f(c).add(0F, h, w), new Vector3f(c).add(0F, h, -w), 0xA5E7FA, .75F * fade);
		}
		return out;
	}

	private AnglerSplashShape() {}
}
