/*
 * Builds the flat-coloured polygon lists drawn for the pickaxe's charged slam: a charging orb with
 * streaks spiralling inward, the trail left by the swing, and the impact burst. Every shape
 * becomes four-vertex faces through quad, which also drops nearly invisible ones, and spheres,
 * flat rings and dart-shaped projectiles are built on top of it. Timing and positions come from
 * MinerChargedSlamMotion: its smooth curve drives the fades, and the weapon tip at tick 8 gives
 * the impact point. The five burst directions come from MinerChargedSlamSpec. Each public method
 * returns a new list, and charge, swing and burst return an empty one outside their time window.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;
import net.mcreator.akashiclibrary.combat.miner.MinerChargedSlamSpec;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MinerChargedSlamEffects {
	private static final int BLACK = 0x100910, RED = 0xa41b25;

	private MinerChargedSlamEffects() {
	}

	/**
	 * Clamps to [0, 1]. It is used both for face alpha and for the lighting factor.
	 */
	private static float sat(float x) {
		return Math.max(0, Math.min(1, x));
	}

	private static void quad(List<ReaperScytheShape.Face> out, int c, float a, Vector3f p0, Vector3f p1, Vector3f p2,
			Vector3f p3) {
		// Faces with alpha at or below 0.004 are left out entirely, so fully faded effects add no
		// faces. Alpha above 1 is clamped rather than rejected.
		if (a > 0.004)
			out.add(new ReaperScytheShape.Face(List.of(p0, p1, p2, p3), c, sat(a)));
	}

	private static void triangle(List<ReaperScytheShape.Face> out, int c, float a, Vector3f p0, Vector3f p1,
			Vector3f p2) {
		// A triangle is stored as a quad whose fourth vertex is a copy of the third, so every Face
		// has four points.
		quad(out, c, a, p0, p1, p2, new Vector3f(p2));
	}

	private static void ellipsoid(List<ReaperScytheShape.Face> out, Vector3f center, float rx, float ry, float rz, int c,
			float a) {
		// Default is a full, unshaded sphere of 12 latitude bands by 36 longitude segments.
		ellipsoid(out, center, rx, ry, rz, c, a, 12, 36, false);
	}

	private static void ellipsoid(List<ReaperScytheShape.Face> out, Vector3f center, float rx, float ry, float rz,
			int c, float a, int lat, int lon, boolean shade) {
		ellipsoid(out, center, rx, ry, rz, c, a, lat, lon, shade, 0);
	}

	private static void ellipsoid(List<ReaperScytheShape.Face> out, Vector3f center, float rx, float ry, float rz,
			int c, float a, int lat, int lon, boolean shade, int firstLatitude) {
		// Starting at firstLatitude skips the lower bands. With lat 20 and firstLatitude 10 the
		// first band starts at phi 0, so only the upper hemisphere (a dome) is emitted.
		for (int i = firstLatitude; i < lat; i++)
			for (int j = 0; j < lon; j++) {
				Vector3f[] p = new Vector3f[4];
				int[][] ij = {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}};
				for (int k = 0; k < 4; k++) {
					// phi runs from -pi/2 at the bottom pole to +pi/2 at the top, and th goes once
					// around. Each quad's four corners are the neighbouring grid points.
					double phi = -Math.PI / 2 + Math.PI * ij[k][0] / lat, th = 2 * Math.PI * ij[k][1] / lon;
					p[k] = MinerPickaxeMesh.v(center.x + rx * Math.cos(phi) * Math.cos(th),
							center.y + ry * Math.sin(phi), center.z + rz * Math.cos(phi) * Math.sin(th));
				}
				int tint = c;
				if (shade) {
					// darken each face by how much its normal points away from a fixed light direction
					double phi = -Math.PI / 2 + Math.PI * (i + .5) / lat, th = 2 * Math.PI * (j + .5) / lon;
					double nx = Math.cos(phi) * Math.cos(th), ny = Math.sin(phi),
							nz = Math.cos(phi) * Math.sin(th);
					// The brightness factor ranges from 0.52, facing away from the light, to 1.0,
					// facing into it. A face is never darker than 52% of the base colour.
					float light = .52f + .48f * sat((float) (-.38 * nx + .62 * ny - .68 * nz));
					// Scales the red, green and blue bytes separately and repacks them. Any alpha
					// byte in c is dropped.
					tint = ((int) (((c >> 16) & 255) * light) << 16) | ((int) (((c >> 8) & 255) * light) << 8)
							| (int) ((c & 255) * light);
				}
				quad(out, tint, a, p[0], p[1], p[2], p[3]);
			}
	}

	private static void ring(List<ReaperScytheShape.Face> out, Vector3f center, float r, float thick, float height,
			int c, float a) {
		// Flat annulus in 72 steps of 5 degrees, from radius r to r + thick. It sits at the
		// absolute y given by height, not at center.y.
		for (int i = 0; i < 72; i++) {
			double t0 = i * Math.PI / 36, t1 = (i + 1) * Math.PI / 36;
			quad(out, c, a, MinerPickaxeMesh.v(center.x + r * Math.cos(t0), height, center.z + r * Math.sin(t0)),
					MinerPickaxeMesh.v(center.x + r * Math.cos(t1), height, center.z + r * Math.sin(t1)),
					MinerPickaxeMesh.v(center.x + (r + thick) * Math.cos(t1), height,
							center.z + (r + thick) * Math.sin(t1)),
					MinerPickaxeMesh.v(center.x + (r + thick) * Math.cos(t0), height,
							center.z + (r + thick) * Math.sin(t0)));
		}
	}

	public static Vector3f direction(int i) {
		return MinerChargedSlamSpec.direction(i);
	}

	private static void projectile(List<ReaperScytheShape.Face> out, Vector3f center, Vector3f direction, float a) {
		Vector3f forward = new Vector3f(direction).normalize();
		// Side and up form a basis perpendicular to the flight direction. Side comes from crossing
		// forward with world up.
		Vector3f side = new Vector3f(forward).cross(MinerPickaxeMesh.v(0, 1, 0)).normalize(),
				up = new Vector3f(side).cross(forward).normalize();
		for (int i = 0; i < 40; i++) {
			double t0 = i * Math.PI / 20, t1 = (i + 1) * Math.PI / 20;
			Vector3f pa = new Vector3f(center).fma((float) Math.cos(t0) * 1.05f, forward)
					.fma((float) Math.sin(t0) * .36f, side);
			Vector3f pb = new Vector3f(center).fma((float) Math.cos(t1) * 1.05f, forward)
					.fma((float) Math.sin(t1) * .36f, side);
			Vector3f ia = new Vector3f(center).fma((float) Math.cos(t0) * .86f, forward)
					.fma((float) Math.sin(t0) * .2f, side);
			Vector3f ib = new Vector3f(center).fma((float) Math.cos(t1) * .86f, forward)
					.fma((float) Math.sin(t1) * .2f, side);
			// Each of 40 slices adds a black band between an outer ellipse (1.05 long, 0.36 wide)
			// and an inner one (0.86 by 0.2). The inner ellipse is capped by a red cone above and
			// a lighter red cone below, and a deeper black cone forms the underside.
			quad(out, BLACK, a, pa, pb, ib, ia);
			triangle(out, RED, a, ia, ib, new Vector3f(center).fma(.12f, up));
			triangle(out, 0xda2c37, a, ib, ia, new Vector3f(center).fma(-.12f, up));
			triangle(out, BLACK, a, pb, pa, new Vector3f(center).fma(-.23f, up));
		}
		// Three tail spikes trail behind the body at 70% alpha. Each one starts further back and
		// is offset sideways by -0.16, 0 or 0.16, and only the middle spike is red.
		for (int i = 0; i < 3; i++) {
			Vector3f tailTip = new Vector3f(center).fma(-1.15f - i * .22f, forward).fma((i - 1) * .16f, side);
			triangle(out, i == 1 ? RED : BLACK, a * .7f, tailTip, new Vector3f(tailTip).fma(.12f, side),
					new Vector3f(tailTip).fma(-1.2f - i * .18f, forward));
		}
	}

	public static List<ReaperScytheShape.Face> shot(Vector3f center, Vector3f direction) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		projectile(out, center, direction, 1);
		return out;
	}

	public static List<ReaperScytheShape.Face> charge(float f) {
		// Derives animation time from the charge fraction. For example, f = 0.5 is treated as 30
		// ticks.
		return charge(f, f * 60);
	}

	public static List<ReaperScytheShape.Face> charge(float f, float elapsedTicks) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		// Below 1.5% charge nothing is drawn. Larger values are clamped to 1.
		if (f <= .015)
			return out;
		f = sat(f);
		Vector3f c = MinerPickaxeMesh.v(0, 1.02, 1.05);
		// The orb radius grows from 0.085 at no charge to 0.13 at full charge, inside a black
		// shell 1.3 times larger.
		float r = .085f + .045f * f;
		ellipsoid(out, c, r * 1.3f, r * 1.3f, r * 1.3f, BLACK, .65f);
		ellipsoid(out, c, r, r, r, 0xd73142, .95f);
		for (int t = 0; t < 12; t++) {
			// Each of the 12 streaks repeats every 13 ticks, staggered by 0.137 of a cycle.
			float phase = (elapsedTicks / 13 + t * .137f) % 1;
			Vector3f prev = null;
			float pw = 0;
			for (int s = 0; s <= 10; s++) {
				float q = phase - (10 - s) * .022f;
				// The 11 samples lag the head by steps of 0.022 phase. Samples that would fall
				// before phase 0 are skipped, so at elapsedTicks 0 the first streak has one point
				// and no quads.
				if (q < 0)
					continue;
				// Distance from the orb shrinks from 1.47 at q = 0 to 0.12 at q = 1, while theta
				// turns by up to half a radian, so streaks spiral inward.
				float radial = .12f + 1.35f * (float) Math.pow(1 - q, 1.35);
				double theta = t * Math.PI * 2 / 12 + .5 * (1 - q);
				Vector3f p = new Vector3f(c).add((float) Math.cos(theta) * radial, (float) Math.sin(theta) * radial,
						(float) Math.sin(t * 2.3) * radial * .25f);
				// Width is zero at the tail sample and widest at the head, and it grows with
				// charge. Each segment gets a wider black outline under a red core.
				float w = (.012f + .022f * f) * (s / 10f);
				Vector3f side = MinerPickaxeMesh.v(-(float) Math.sin(theta), (float) Math.cos(theta), 0);
				if (prev != null) {
					quad(out, BLACK, .62f, new Vector3f(prev).fma(-pw * 1.7f, side),
							new Vector3f(p).fma(-w * 1.7f, side), new Vector3f(p).fma(w * 1.7f, side),
							new Vector3f(prev).fma(pw * 1.7f, side));
					quad(out, 0xd52a43, .88f, new Vector3f(prev).fma(-pw, side), new Vector3f(p).fma(-w, side),
							new Vector3f(p).fma(w, side), new Vector3f(prev).fma(pw, side));
				}
				prev = p;
				pw = w;
			}
		}
		return out;
	}

	public static List<ReaperScytheShape.Face> swing(float age, boolean camera) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		// The trail exists only from age 3 to age 13.
		if (age < 3 || age > 13)
			return out;
		// The trail covers at most 2.3 ticks of motion ending at min(age, 10). At age 7 it spans
		// ticks 4.7 to 7. After age 10 it stays on ticks 7.7 to 10 and fades to zero by age 13.
		float end = Math.min(age, 10), start = Math.max(3, end - 2.3f),
				fade = 1 - MinerChargedSlamMotion.smooth((age - 10) / 3);
		Vector3f oldIn = null, oldOut = null;
		for (int i = 0; i <= 44; i++) {
			float t = start + (end - start) * i / 44, u = i / 44f;
			MinerPickaxeMotion.Frame f = MinerChargedSlamMotion.sample(t, 1, 1);
			Matrix4f m = camera ? f.camera() : f.weapon();
			Vector3f tip = m.transformPosition(new Vector3f(MinerPickaxeMesh.TIP)),
					edge = camera ? MinerPickaxeMesh.v(1, 0, 0)
							: new Vector3f(tip).sub(m.transformPosition(MinerPickaxeMesh.v(.4, 1.4, 0))).normalize();
			// Width tapers from 3% at the oldest sample to full at the newest. The camera view
			// uses a narrower 0.48 and a fixed x edge.
			float width = (camera ? .48f : 1.05f) * (.03f + .97f * u);
			Vector3f inner = new Vector3f(tip).fma(-width * .5f, edge), outer = new Vector3f(tip).fma(width * .5f, edge);
			if (oldIn != null) {
				// Black spans the full width. A red band covers 32% to 80% of it, and a bright
				// strip covers 81% to 88%.
				quad(out, BLACK, fade * .8f, oldIn, inner, outer, oldOut);
				quad(out, RED, fade * .9f, new Vector3f(oldIn).lerp(oldOut, .32f), new Vector3f(inner).lerp(outer, .32f),
						new Vector3f(inner).lerp(outer, .8f), new Vector3f(oldIn).lerp(oldOut, .8f));
				quad(out, 0xff5960, fade * .75f, new Vector3f(oldIn).lerp(oldOut, .81f),
						new Vector3f(inner).lerp(outer, .81f), new Vector3f(inner).lerp(outer, .88f),
						new Vector3f(oldIn).lerp(oldOut, .88f));
			}
			oldIn = inner;
			oldOut = outer;
		}
		return out;
	}

	public static List<ReaperScytheShape.Face> burst(float impactAge, boolean fourth) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		if (impactAge < 0)
			return out;
		Vector3f c = MinerChargedSlamMotion.impact();
		// u counts impact time in units of 20 ticks.
		float u = impactAge / 20;
		if (!fourth) {
			if (u > 1.5)
				return out;
			float a = 1 - MinerChargedSlamMotion.smooth((u - 1.1f) / .4f);
			// Five projectiles fly out from 0.32 at 7.4 units per 20 ticks. They fade between u =
			// 1.1 and 1.5, and nothing is drawn after 1.5.
			for (int i = 0; i < 5; i++)
				projectile(out, new Vector3f(c).fma(.32f + u * 7.4f, direction(i)), direction(i), a);
			// This shock ring's alpha reaches zero at u = 0.5, which is 10 ticks.
			ring(out, c, .1f + u * 3, .07f, .045f, BLACK, Math.max(0, 1 - u * 2));
			return out;
		}
		if (u > 2)
			return out;
		// s eases the dome from 0 to full size by u = 0.28. After that, over lets it keep creeping
		// outward. Alpha fades from u = 0.7 to 2, and nothing is drawn after u = 2.
		float s = MinerChargedSlamMotion.smooth(u / .28f), a = 1 - MinerChargedSlamMotion.smooth((u - .7f) / 1.3f),
				over = Math.max(0, u - .28f);
		float r = 5.7f * s * (1 + over * .11f);
		Vector3f explosionCenter = new Vector3f(c);
		// Shaded red dome of the upper hemisphere with a faint black shell slightly outside it.
		ellipsoid(out, explosionCenter, r, r, r, 0xe04748, a, 20, 64, true, 10);
		ellipsoid(out, explosionCenter, r * 1.025f, r * 1.025f, r * 1.025f, BLACK, a * .25f, 20, 64, false, 10);
		float base = r * 1.025f + .035f * s;
		for (int i = 0; i < 28; i++) {
			double th = i * Math.PI * 2 / 28;
			// The 28 spikes rise from the dome's base. Every third one starts 3.5 units out and
			// uses a dark red inner face, and the other spikes sit closer. Heights vary with i * 7
			// % 5.
			float distance = (i % 3 == 0 ? 3.5f : .1f + (i % 4) * .45f) * s * (1 + over * .25f),
					length = (2.2f + (i * 7 % 5) * .75f) * 0.96f * s * (1 + over * .12f);
			Vector3f tail = new Vector3f(c).add((float) Math.cos(th) * base, .07f, (float) Math.sin(th) * base),
					tip = new Vector3f(c).add((float) Math.cos(th) * (base + distance), length,
							(float) Math.sin(th) * (base + distance));
			Vector3f spanDirection = MinerPickaxeMesh
					.v(-(float) Math.sin(th) * (.55 + i % 3 * .13), 0, (float) Math.cos(th) * (.55 + i % 3 * .13))
					.mul(s * 1.15f);
			Vector3f middle = new Vector3f(tail).lerp(tip, .47f)
					.add((float) Math.cos(th) * .36f * s, 0, (float) Math.sin(th) * .36f * s);
			quad(out, BLACK, a, new Vector3f(tail).sub(spanDirection), new Vector3f(tail).add(spanDirection),
					new Vector3f(middle).fma(.34f, spanDirection), tip);
			triangle(out, i % 3 == 0 ? 0x43121c : BLACK, a, tail, tip,
					new Vector3f(middle).fma(-.7f, spanDirection));
		}
		// The ring radius rises as a square root, reaching 9.7 at u = 0.65, so it spreads fast at
		// first and then slows.
		float rr = .3f + 9.4f * (float) Math.sqrt(Math.min(1, u / .65f));
		ring(out, c, rr, .16f + .22f * s, .055f, BLACK, a);
		ring(out, c, rr * .78f, .07f, .065f, 0xb82c38, a * .7f);
		return out;
	}
}
