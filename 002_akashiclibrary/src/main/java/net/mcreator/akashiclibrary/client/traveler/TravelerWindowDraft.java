/*
 * Builds the per-frame animation data for three effect clips: arm poses, flat coloured polygons
 * for floating windows and their targets, and a caption for the current moment. pose() keyframes
 * each hand with track() and passes the hand targets to FixerRig.solve. windows() and
 * targetEffects() build their Face lists from the face/quad/line/stroke helpers, and each helper
 * maps local points through a Matrix4f. Both lists read hitTime and band/smooth, so window
 * fractures, link lines and target cracks fall on the same moments. Nothing is stored between
 * calls, and everything is recomputed from clip, t and first.
 */
package net.mcreator.akashiclibrary.client.traveler;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class TravelerWindowDraft {
	/**
	 * Points are already transformed, alpha is at most 1 when built by face(), and light is false
	 * only for faces drawn in DARK.
	 */
	public record Face(List<Vector3f> points, int color, float alpha, boolean light) {}

	public static final float[] DURATION = {3.4F, 5.0F, 4.8F};
	/**
	 * Indexed by window index i (0..2); targets with the same index use the same colour.
	 */
	private static final int[] COLORS = {0x7CE9FF, 0xB4B7FF, 0xDB93FF};
	private static final int WHITE = 0xE5FAFF, DARK = 0x10162E;

	public static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	public static Vector3f target(int i) {
		// Index 0 is left, 1 is centre and slightly further, and any other value gives the right
		// position.
		return i == 0 ? v(-2.1, 0, 6.3) : i == 1 ? v(0, 0, 7.0) : v(2.1, 0, 6.3);
	}

	private static float smooth(float x) {
		return TravelerMotion.smooth(x);
	}

	/**
	 * Product of a rising term and a falling term: (t - start) / rise is 0 at start and 1 at start
	 * + rise, and (t - end) / fall does the same for the fall.
	 */
	private static float band(float t, float start, float rise, float end, float fall) {
		return smooth((t - start) / rise) * (1 - smooth((t - end) / fall));
	}

	/**
	 * Clip 1 staggers its hits at 2.05, 2.65 and 3.25 for i = 0, 1 and 2, the same times as three
	 * keyframes in pose()'s clip 1 right-hand track.
	 */
	public static float hitTime(int clip, int i) {
		return clip == 0 ? 1.6F : clip == 1 ? 2.05F + i * 0.60F : 2.85F;
	}

	/**
	 * Keyframe interpolation: times must be ascending and pair one-to-one with points. Before
	 * times[0] it returns the first point, and at or after the last time it returns the last
	 * point. Example: t = 0.25 with times {0, 0.5, ...} gives smooth(0.5) between points 0 and 1.
	 * Copies are returned, so callers may mutate them.
	 */
	private static Vector3f track(float t, float[] times, Vector3f... points) {
		if (t <= times[0]) return new Vector3f(points[0]);
		for (int i = 1; i < times.length; i++)
			if (t < times[i]) return new Vector3f(points[i - 1]).lerp(points[i], smooth((t - times[i - 1]) / (times[i] - times[i - 1])));
		return new Vector3f(points[points.length - 1]);
	}

	public static TravelerMotion.Frame pose(int clip, float t, boolean first) {
		// first picks the first-person coordinate set; rest and free are the right and left hands'
		// home positions, and each track starts and ends on them.
		Vector3f rest = first ? v(-7, 12, -10) : v(-6, 11, -1), free = first ? v(8, 12, -10) : v(6, 11, 0), r, l;
		if (clip == 0) {
			r = track(t, new float[] {0, 0.50F, 1.15F, 1.48F, 1.65F, 2.30F, 3.0F}, rest, first ? v(-8, 5, -13) : v(-8, 4, -5), first ? v(-7, 4, -14) : v(-7, 4, -7),
					first ? v(-3, 3, -16) : v(-3, 4, -9), first ? v(-2, 5, -13) : v(-2, 6, -7), first ? v(-5, 8, -12) : v(-5, 8, -5), rest);
			// In clip 0 only the right hand moves.
			l = free;
		} else if (clip == 1) {
			r = track(t, new float[] {0, 0.65F, 1.25F, 1.8F, 2.05F, 2.65F, 3.25F, 3.9F, 4.5F}, rest, first ? v(-4, 5, -15) : v(-4, 4, -8), first ? v(-11, 6, -13) : v(-10, 4, -6),
					first ? v(-9, 6, -14) : v(-9, 4, -7), first ? v(-10, 4, -15) : v(-10, 4, -8), first ? v(-1, 5, -16) : v(-1, 4, -9), first ? v(-7, 7, -13) : v(-7, 7, -5),
					first ? v(-8, 10, -12) : v(-8, 9, -4), rest);
			l = track(t, new float[] {0, 0.65F, 1.25F, 2.8F, 3.25F, 3.5F, 4.5F}, free, first ? v(4, 8, -12) : v(4, 7, -6), first ? v(11, 7, -12) : v(10, 5, -5),
					first ? v(9, 6, -13) : v(9, 5, -6), first ? v(10, 4, -15) : v(10, 4, -8), first ? v(9, 9, -11) : v(8, 7, -4), free);
		} else {
			r = track(t, new float[] {0, 0.70F, 1.25F, 2.25F, 2.65F, 2.90F, 3.55F, 4.4F}, rest, first ? v(-11, 5, -13) : v(-10, 3, -5), first ? v(-10, 5, -14) : v(-10, 3, -6),
					first ? v(-3, 5, -15) : v(-3, 5, -8), first ? v(-2, 6, -13) : v(-2, 6, -7), first ? v(-8, 9, -11) : v(-8, 8, -5), first ? v(-7, 10, -11) : v(-7, 9, -3), rest);
			l = track(t, new float[] {0, 0.70F, 1.25F, 2.25F, 2.65F, 2.90F, 3.55F, 4.4F}, free, first ? v(11, 5, -13) : v(10, 3, -5), first ? v(10, 5, -14) : v(10, 3, -6),
					first ? v(3, 5, -15) : v(3, 5, -8), first ? v(2, 6, -13) : v(2, 6, -7), first ? v(8, 9, -11) : v(8, 8, -5), first ? v(7, 10, -11) : v(7, 9, -3), free);
		}
		// Shoulder anchors and the two segment lengths u and d passed to the solver, larger in
		// first person (7 and 10) than otherwise (4 and 6).
		Vector3f rs = first ? v(-8, 12, -3) : v(-6, 2, 0), ls = first ? v(8, 12, -3) : v(6, 2, 0);
		float u = first ? 7 : 4, d = first ? 10 : 6;
		// The hint vector's x is mirrored per arm. The third Frame value is a band-shaped 0.06
		// bump only in third person, and zero in first person.
		return new TravelerMotion.Frame(FixerRig.solve(rs, r, v(-1, 0.8, first ? -1.25 : -0.25), u, d), FixerRig.solve(ls, l, v(1, 0.8, first ? -1.25 : -0.25), u, d), first ? 0 : 0.06F * band(t, 0.15F, 0.5F, 2.8F, 0.6F), 0, 0, 1);
	}

	private static void face(List<Face> out, Matrix4f m, int color, float alpha, Vector3f... ps) {
		// Skips nearly invisible faces so they never enter the list.
		if (alpha <= 0.001) return;
		ArrayList<Vector3f> vs = new ArrayList<>();
		for (Vector3f p : ps)
			vs.add(m.transformPosition(new Vector3f(p)));
		out.add(new Face(vs, color, Math.min(1, alpha), color != DARK));
	}

	private static void quad(List<Face> out, Matrix4f m, float x, float y, float z, float w, float h, int c, float a) {
		face(out, m, c, a, v(x, y, z), v(x + w, y, z), v(x + w, y + h, z), v(x, y + h, z));
	}

	private static void line(List<Face> out, Matrix4f m, Vector3f a, Vector3f b, float width, int c, float alpha) {
		// The side offset is perpendicular in the XY plane, so the strip lies flat in local z. A
		// segment with no XY extent falls back to an x offset. The strip spans ±width, so its full
		// width is twice width.
		Vector3f dir = new Vector3f(b).sub(a), side = v(-dir.y, dir.x, 0);
		if (side.lengthSquared() < 1.0e-7)
			side = v(width, 0, 0);
		else
			side.normalize(width);
		face(out, m, c, alpha, new Vector3f(a).sub(side), new Vector3f(b).sub(side), new Vector3f(b).add(side), new Vector3f(a).add(side));
	}

	/**
	 * Works in world space with an identity matrix. The side comes from a cross with +Y, or with
	 * +X when the segment is nearly vertical, and very short segments are skipped.
	 */
	private static void stroke(List<Face> out, Vector3f a, Vector3f b, float width, int c, float alpha) {
		Vector3f dir = new Vector3f(b).sub(a);
		if (dir.lengthSquared() < 1.0e-5) return;
		Vector3f side = new Vector3f(dir).cross(v(0, 1, 0));
		if (side.lengthSquared() < 1.0e-4) side = new Vector3f(dir).cross(v(1, 0, 0));
		side.normalize(width);
		face(out, new Matrix4f(), c, alpha, new Vector3f(a).sub(side), new Vector3f(b).sub(side), new Vector3f(b).add(side), new Vector3f(a).add(side));
	}

	/**
	 * Eight corners of a rectangle with its corners cut, starting lower left. Example w = 0.31, h
	 * = 0.40: the first point is (-0.31, -0.292).
	 */
	private static Vector3f[] outline(float w, float h) {
		return new Vector3f[] {v(-w, -h * 0.73, 0), v(-w * 0.72, -h, 0), v(w * 0.72, -h, 0), v(w, -h * 0.73, 0), v(w, h * 0.73, 0), v(w * 0.72, h, 0), v(-w * 0.72, h, 0), v(-w, h * 0.73, 0)};
	}

	private static void rim(List<Face> out, Matrix4f m, float w, float h, int color, float alpha) {
		Vector3f[] ps = outline(w, h);
		for (int i = 0; i < ps.length; i++) {
			Vector3f a = ps[i], b = ps[(i + 1) % ps.length];
			// Two passes per edge: a wide, faint glow in the panel colour, then a thin white core
			// offset further along -z.
			line(out, m, new Vector3f(a).add(0, 0, -0.012F), new Vector3f(b).add(0, 0, -0.012F), 0.030F, color, alpha * 0.18F);
			line(out, m, new Vector3f(a).add(0, 0, -0.018F), new Vector3f(b).add(0, 0, -0.018F), 0.008F, WHITE, alpha * 0.90F);
		}
	}

	/**
	 * Bends around x = 0: x shrinks by cos and z moves by |x|·sin, so both halves swing the same
	 * way like a closing book. At angle π/2 a point (x, y, z) becomes (0, y, z + |x|); at angle 0
	 * it is unchanged.
	 */
	private static Vector3f fold(Vector3f p, float angle) {
		float x = p.x;
		return v(x * Math.cos(angle), p.y, p.z + Math.abs(x) * Math.sin(angle));
	}

	private static void foldFaces(List<Face> out, List<Face> local, Matrix4f m, float angle) {
		for (Face f : local) {
			ArrayList<Vector3f> pts = new ArrayList<>();
			for (Vector3f p : f.points)
				pts.add(m.transformPosition(fold(p, angle)));
			out.add(new Face(pts, f.color, f.alpha, f.light));
		}
	}

	/**
	 * Layers sit at slightly different negative z values so later parts land further along -z than
	 * earlier ones.
	 */
	private static void insetEnemy(List<Face> out, Matrix4f m, int color, float alpha, float crack) {
		quad(out, m, -0.26F, -0.31F, -0.005F, 0.52F, 0.11F, 0x28384C, alpha * 0.80F);
		for (int i = 0; i < 4; i++)
			quad(out, m, -0.25F + i * 0.140F, -0.2F, -0.006F, 0.07F, 0.09F + (i % 2) * 0.055F, 0x36455B, alpha * 0.80F);
		quad(out, m, -0.094F, 0.070F, -0.020F, 0.188F, 0.19F, 0x8AAA8E, alpha);
		face(out, m, 0xA2C2A4, alpha, v(-0.094, 0.26, -0.021), v(0.094, 0.26, -0.021), v(0.128, 0.292, -0.018), v(-0.06, 0.292, -0.018));
		face(out, m, 0x607E69, alpha, v(0.094, 0.07, -0.021), v(0.128, 0.102, -0.018), v(0.128, 0.292, -0.018), v(0.094, 0.26, -0.021));
		quad(out, m, -0.09F, -0.13F, -0.020F, 0.18F, 0.2F, 0x527D87, alpha);
		face(out, m, 0x3E5D68, alpha, v(0.09, -0.13, -0.021), v(0.118, -0.102, -0.018), v(0.118, 0.098, -0.018), v(0.09, 0.07, -0.021));
		quad(out, m, -0.028F, 0.112F, -0.026F, 0.056F, 0.016F, 0x354B46, alpha);
		for (int s : new int[] {-1, 1}) {
			quad(out, m, s * 0.055F - 0.033F, -0.3F, -0.021F, 0.066F, 0.17F, 0x665975, alpha);
			quad(out, m, s * 0.12F - 0.025F, -0.1F, -0.021F, 0.05F, 0.17F, 0x8AAA8E, alpha);
			quad(out, m, s * 0.048F - 0.014F, 0.18F, -0.026F, 0.028F, 0.024F, color, alpha);
		}
		if (crack > 0) {
			// Six crack rays 60° apart, offset by 0.24 rad, each bent at 48% of a radius
			// 0.36·crack that grows with crack.
			for (int i = 0; i < 6; i++) {
				double a = i * Math.PI / 3 + 0.24;
				float r = 0.36F * crack;
				Vector3f mid = v(Math.cos(a) * r * 0.48, Math.sin(a) * r * 0.48, -0.035), end = v(Math.cos(a + 0.2) * r, Math.sin(a + 0.2) * r, -0.035);
				line(out, m, v(0, 0, -0.035), mid, 0.006F, WHITE, alpha);
				line(out, m, mid, end, 0.003F, color, alpha);
			}
		}
	}

	/**
	 * Two modes. When age >= 0 the octagon shatters into eight wedge shards pushed out along their
	 * edge midpoints and spun in alternating directions. Otherwise the panel is drawn intact in
	 * local space, split at x = 0 and folded by close·1.5 before m is applied.
	 */
	private static void panel(List<Face> out, Vector3f center, float open, float close, float fracture, float age, int index, float time) {
		if (open < 0.002) return;
		int color = COLORS[index];
		float a = 1 - smooth((age - 0.18F) / 0.50F);
		if (a < 0.001) return;
		// Outer panels tilt ±0.07 rad, and scaling by open grows the whole panel from its centre.
		Matrix4f m = new Matrix4f().translate(center).rotateZ((index - 1) * 0.07F).scale(open);
		if (age >= 0) {
			Vector3f[] edges = outline(0.31F, 0.40F);
			float spread = 1 + age * 1.9F;
			for (int i = 0; i < 8; i++) {
				Vector3f p = edges[i], q = edges[(i + 1) % 8], mid = new Vector3f(p).add(q).mul(0.5F);
				Matrix4f shard = new Matrix4f(m).translate(new Vector3f(mid).mul(age * 1.5F)).rotateZ((i % 2 == 0 ? 1 : -1) * age * 0.8F);
				face(out, shard, color, a * 0.24F, v(0, 0, 0), new Vector3f(p).mul(spread), new Vector3f(q).mul(spread), v(0, 0, 0));
				line(out, shard, new Vector3f(p).mul(spread), new Vector3f(q).mul(spread), 0.008F, WHITE, a);
			}
			return;
		}
		ArrayList<Face> local = new ArrayList<>();
		Matrix4f identity = new Matrix4f();
		Vector3f[] edges = outline(0.31F, 0.40F);
		for (int i = 0; i < 8; i++)
			face(local, identity, DARK, 0.91F, v(0, 0, 0), edges[i], edges[(i + 1) % 8], v(0, 0, 0));
		insetEnemy(local, identity, color, 1, fracture);
		rim(local, identity, 0.31F, 0.40F, color, 1);
		// Draws index + 1 diamonds, the same count as the squares above the matching target in
		// targetEffects.
		for (int i = 0; i <= index; i++) {
			float x = (i - index * 0.5F) * 0.055F;
			face(local, identity, color, 1, v(x, 0.455, -0.020), v(x + 0.018, 0.430, -0.020), v(x, 0.405, -0.020), v(x - 0.018, 0.430, -0.020));
		}
		// Clips each face to the half-plane x·side >= 0, so points on x = 0 go to both halves.
		// Without the split, fold's |x| would bend only the vertices of a face that crosses the
		// centre line, not the face itself.
		for (Face f : local)
			for (int side : new int[] {-1, 1}) {
				ArrayList<Vector3f> clipped = new ArrayList<>();
				List<Vector3f> pts = f.points;
				for (int j = 0; j < pts.size(); j++) {
					Vector3f p = pts.get((j + pts.size() - 1) % pts.size()), q = pts.get(j);
					boolean ip = p.x * side >= 0, iq = q.x * side >= 0;
					if (ip != iq) clipped.add(new Vector3f(p).lerp(q, -p.x / (q.x - p.x)));
					if (iq) clipped.add(new Vector3f(q));
				}
				// Fan-triangulates the clipped polygon, storing each triangle as four points with
				// the first one repeated.
				for (int j = 1; j + 1 < clipped.size(); j++)
					foldFaces(out, List.of(new Face(List.of(clipped.get(0), clipped.get(j), clipped.get(j + 1), clipped.get(0)), f.color, f.alpha, f.light)), m, close * 1.5F);
			}
	}

	private static void ring(List<Face> out, Vector3f center, float radius, float alpha, int color, float tilt) {
		Matrix4f m = new Matrix4f().translate(center).rotateX(tilt);
		for (int i = 0; i < 36; i++) {
			double a = i * Math.PI / 18, b = (i + 1) * Math.PI / 18;
			line(out, m, v(Math.cos(a) * radius, Math.sin(a) * radius, 0), v(Math.cos(b) * radius, Math.sin(b) * radius, 0), 0.012F, color, alpha);
		}
	}

	public static List<Face> windows(int clip, float t, boolean first) {
		ArrayList<Face> out = new ArrayList<>();
		int count = clip == 0 ? 1 : 3;
		float baseY = first ? 1.18F : 1.23F, baseZ = first ? 1.18F : 0.69F;
		for (int n = 0; n < count; n++) {
			// A single-window clip uses index 1, so it takes the centre position and the middle
			// colour.
			int i = count == 1 ? 1 : n;
			// Windows open 0.19 s apart over 0.40 s, and fracture ramps in over the 0.28 s before
			// the hit.
			float start = clip == 0 ? 0.20F : 0.18F + n * 0.19F, open = smooth((t - start) / 0.40F), hit = hitTime(clip, i), age = t - hit;
			float fracture = clip == 2 ? 0 : smooth((t - hit + 0.28F) / 0.28F);
			// Side windows sit at x = ±0.72, 0.09 higher and 0.17 further along z than the centre
			// one.
			Vector3f pos = v(count == 1 ? 0 : (i - 1) * 0.72, baseY + (i == 1 ? 0 : 0.09), baseZ + (i == 1 ? 0 : 0.17));
			if (clip == 2) {
				// close starts at 1.25 s and ramps over 1 s, and gather pulls the panels to the
				// centre from 1.90 s.
				float close = smooth((t - 1.25F) / 1), gather = smooth((t - 1.90F) / 0.72F);
				pos.lerp(v(0, baseY, baseZ), gather);
				open *= 1 - smooth((t - 2.50F) / 0.23F);
				// An age of -1 keeps the intact, foldable path; open collapses after 2.50 s.
				panel(out, pos, open, close, 0, -1, i, t);
			} else
				panel(out, pos, open * (1 - 0.13F * fracture), 0, fracture, age, i, t);
			// The link ends 0.25 s before the hit, or at 1.70 s in clip 2.
			float link = band(t, start + 0.20F, 0.30F, clip == 2 ? 1.70F : hit - 0.25F, 0.15F);
			if (link > 0) {
				Vector3f end = target(i).add(0, 1.1F, 0), a = new Vector3f(pos).add(0, 0, 0.025F);
				// Seven dashes, each covering 0.6/7 of the path, with gaps between them.
				for (int j = 0; j < 7; j++)
					stroke(out, new Vector3f(a).lerp(end, j / 7.0F), new Vector3f(a).lerp(end, (j + 0.6F) / 7), 0.008F, COLORS[i], link * 0.38F);
			}
		}
		if (clip == 2) {
			float gather = band(t, 2.15F, 0.40F, 2.83F, 0.10F);
			if (gather > 0) {
				Vector3f at = v(0, baseY, baseZ);
				// Two rings whose tilt changes with t in opposite directions mark the gathered
				// point.
				ring(out, at, 0.14F, gather, WHITE, t * 2);
				ring(out, at, 0.22F, gather * 0.70F, COLORS[2], -t);
			}
		}
		return out;
	}

	public static List<Face> targetEffects(int clip, float t) {
		ArrayList<Face> out = new ArrayList<>();
		int count = clip == 0 ? 1 : 3;
		for (int n = 0; n < count; n++) {
			int i = count == 1 ? 1 : n;
			Vector3f at = target(i).add(0, 1.0F, 0);
			int color = COLORS[i];
			// Lock-on brackets show from a staggered start until the hit.
			float hit = hitTime(clip, i), age = t - hit, locked = band(t, 0.30F + n * 0.18F, 0.40F, hit, 0.20F);
			// Markers are placed 1.0 above the target and 0.26 along -z.
			Matrix4f m = new Matrix4f().translate(at).translate(0, 0, -0.26F);
			for (int s : new int[] {-1, 1}) {
				line(out, m, v(s * 0.43, -0.7, 0), v(s * 0.43, 0.7, 0), 0.012F, color, locked * 0.70F);
				line(out, m, v(s * 0.43, 0.7, 0), v(s * 0.20, 0.7, 0), 0.012F, color, locked * 0.70F);
				for (int k = 0; k <= i; k++)
					quad(out, m, (k - i * 0.5F) * 0.120F - 0.03F, 1.05F, 0, 0.055F, 0.055F, color, locked);
			}
			if (clip < 2) {
				// Five white spokes flash from 0.22 s before the hit to shortly after it.
				float crack = band(t, hit - 0.22F, 0.18F, hit + 0.03F, 0.30F);
				for (int j = 0; j < 5; j++) {
					double a = j * Math.PI * 2 / 5;
					line(out, m, v(0, 0, -0.020), v(Math.cos(a) * 0.75, Math.sin(a) * 0.80, -0.020), 0.014F, WHITE, crack);
				}
				// Copies each TravelerEffects.Face field by field into this file's Face type.
				for (TravelerEffects.Face f : TravelerEffects.targetBurst(at, age, i))
					out.add(new Face(f.points(), f.color(), f.alpha(), f.light()));
			} else {
				// Four dark panels surround the target at 90° steps. Their radius shrinks from
				// 1.05 toward 0.20 after 2.25 s, and each is turned by -fold·0.6 rad.
				float fold = band(t, 2.15F, 0.45F, 2.85F, 0.20F), radius = 1.05F - 0.85F * smooth((t - 2.25F) / 0.60F);
				for (int side = 0; side < 4; side++) {
					double a = side * Math.PI / 2;
					Matrix4f foldm = new Matrix4f().translate(at).rotateY((float) a).translate(0, 0, radius).rotateY(-fold * 0.6F);
					quad(out, foldm, -0.6F, -0.9F, 0, 1.2F, 1.8F, DARK, fold * 0.18F);
					rim(out, foldm, 0.6F, 0.9F, color, fold * 0.8F);
				}
				// The burst lasts 1.35 s: its ring grows from radius 0.20 by up to 2.15, and the
				// shared burst plays at 0.65 speed.
				if (age >= 0 && age < 1.35F) {
					float life = 1 - smooth((age - 0.45F) / 0.90F), r = 0.20F + smooth(age / 0.75F) * 2.15F;
					ring(out, at, r, life * 0.85F, WHITE, 0.42F);
					ring(out, at, r * 0.88F, life * 0.65F, color, 1.18F);
					for (int j = 0; j < 12; j++) {
						double a = j * Math.PI / 6 + 0.15;
						// Twelve spikes sit 30° apart, and sin(3a)·0.5 pushes them out of the
						// ring's plane.
						Vector3f dir = v(Math.cos(a), Math.sin(a), Math.sin(a * 3) * 0.5F), tip = new Vector3f(at).add(new Vector3f(dir).mul(r)), inner = new Vector3f(at).add(new Vector3f(dir).mul(r * 0.48F));
						stroke(out, inner, tip, 0.020F, WHITE, life);
						Vector3f side = v(-dir.y, dir.x, 0).mul(0.16F * life);
						face(out, new Matrix4f(), color, life * 0.32F, inner, new Vector3f(tip).add(side), tip, new Vector3f(tip).sub(side));
					}
					for (TravelerEffects.Face f : TravelerEffects.targetBurst(at, age * 0.65F, i))
						out.add(new Face(f.points(), f.color(), f.alpha(), f.light()));
				}
			}
		}
		return out;
	}

	public static String phase(int clip, float t) {
		// Captions switch at time thresholds; clip 0's third switch at 1.6 matches its hitTime.
		if (clip == 0) return t < 0.60 ? "조준한 적을 작은 차원창에 비추기" : t < 1.25 ? "먼 곳의 적과 눈앞의 창이 연결됨" : t < 1.6 ? "맨손으로 차원창을 움켜쥐기" : t < 2.25 ? "창 파쇄 → 적의 몸에 같은 균열과 충격" : "파편 소멸 · 기본 자세로 복귀";
		if (clip == 1) return t < 1.30 ? "세 적을 각각의 차원창에 연결" : t < 2.05 ? "창 안의 적과 실제 적을 같은 표식으로 구분" : t < 3.5 ? "손을 가로질러 창을 차례대로 파쇄 → 각 표적 타격" : "연결 종료 · 차원창 회수";
		// Any clip other than 0 or 1 gets this caption sequence.
		return t < 1.25 ? "연결된 차원창을 양손으로 펼치기" : t < 2.25 ? "책을 닫듯 창을 접어 한 점으로 모으기" : t < 2.85 ? "손 사이에서 공간 압축 · 적 주변 공간도 접힘" : t < 4.0F ? "압축 해방 → 연결된 적 위치에서 동시 붕괴" : "빛과 공간 파편이 잦아들며 종료";
	}

	/**
	 * Only the static methods are used, so no instance can be made.
	 */
	private TravelerWindowDraft() {}
}
