/*
 * Builds lists of flat coloured polygons (Face) for the traveler effects: a gate, a target burst,
 * impacts, a transit spiral, a floor-and-sky collapse, falling streaks and stasis brackets. Each
 * public method takes a position plus an age or progress value and returns new geometry for that
 * moment, or an empty list outside its active window. Every shape goes through quad, which drops
 * faces with alpha at or below .001 and caps alpha at 1. line, arc and point build strips, ring
 * segments and offsets in a local two-axis basis on top of quad. The class holds no mutable static
 * state, so the lists can be rebuilt every frame.
 */
package net.mcreator.akashiclibrary.client.traveler;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class TravelerEffects {
	/**
	 * Shared RGB colours; DARK also fills the gate, burst and portal interiors.
	 */
	public static final int WHITE = 0xE5FFFF, CYAN = 0x76D8FF, BLUE = 0x3684D6, DARK = 0x070C20;
	/**
	 * Height above the collapse center of the sky portal; fallingTarget also caps its streak ends
	 * just below this y.
	 */
	public static final float SKY_HEIGHT = 5.4F;
	/**
	 * Progress window for falling streaks, shifted by .008 per ordinal. The collapse shockwave
	 * also starts at .78.
	 */
	public static final float FALL_START = 0.64F, FALL_CONTACT = 0.78F;

	/**
	 * One polygon, usually four points; triangle wedges repeat the center point. light marks faces
	 * drawn bright.
	 */
	public record Face(List<Vector3f> points, int color, float alpha, boolean light) {}

	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float)x, (float)y, (float)z);
	}

	/**
	 * Faces with alpha at or below .001 are never added, so faded-out parts produce no geometry.
	 */
	private static void quad(List<Face> out, int color, float alpha, boolean light, Vector3f... ps) {
		if (alpha > .001F)
			out.add(new Face(List.of(ps), color, Math.min(1F, alpha), light));
	}

	/**
	 * Returns c + rx·x + ry·y, a point in the plane spanned by x and y.
	 */
	private static Vector3f point(Vector3f c, Vector3f x, Vector3f y, double rx, double ry) {
		return new Vector3f(c).fma((float)rx, x).fma((float)ry, y);
	}

	/**
	 * Draws a strip from a to b whose width is 2·radius along facing. facing must be nonzero,
	 * because it is normalized.
	 */
	private static void line(List<Face> out, Vector3f a, Vector3f b, Vector3f facing, float radius, int color,
			float alpha) {
		Vector3f side = new Vector3f(facing).normalize().mul(radius);
		quad(out, color, alpha, true, new Vector3f(a).sub(side), new Vector3f(b).sub(side),
				new Vector3f(b).add(side), new Vector3f(a).add(side));
	}

	/**
	 * Ring band from angle phase to phase + span radians, split into 56 quads, with the outer edge
	 * at (rx, ry) and the inner edge at (rx - width, ry - width).
	 */
	private static void arc(List<Face> out, Vector3f c, Vector3f x, Vector3f y, float rx, float ry, float width,
			int color, float alpha, float phase, float span) {
		final int segments = 56;
		for (int i = 0; i < segments; i++) {
			double a = phase + span * i / segments, b = phase + span * (i + 1) / segments;
			quad(out, color, alpha, true, point(c, x, y, Math.cos(a) * rx, Math.sin(a) * ry),
					point(c, x, y, Math.cos(b) * rx, Math.sin(b) * ry),
					point(c, x, y, Math.cos(b) * (rx - width), Math.sin(b) * (ry - width)),
					point(c, x, y, Math.cos(a) * (rx - width), Math.sin(a) * (ry - width)));
		}
	}

	public static List<Face> gate(Vector3f center, Vector3f forward, float scale, float progress, float alpha) {
		ArrayList<Face> out = new ArrayList<>();
		if (scale <= 0F || alpha <= 0F)
			return out;
		// The frame is z = forward, x = world-up × z (horizontal), and y = z × x. forward needs a
		// horizontal component, or x has zero length.
		Vector3f z = new Vector3f(forward).normalize();
		Vector3f x = new Vector3f(0F, 1F, 0F).cross(z).normalize();
		Vector3f y = new Vector3f(z).cross(x).normalize();
		// Only the width follows scale; the height stays 1.18.
		float rx = .82F * scale, ry = 1.18F, depth = .012F;
		Vector3f front = new Vector3f(center).fma(depth, z);
		for (int i = 0; i < 48; i++) {
			double a = i * Math.PI * 2 / 48, b = (i + 1) * Math.PI * 2 / 48;
			// A filled ellipse of 48 wedges, each a quad with the center repeated; every 7th wedge
			// gets a lighter tint.
			quad(out, i % 7 == 0 ? 0x0B162B : 0x070C20, alpha, false, new Vector3f(center),
					point(center, x, y, Math.cos(a) * rx, Math.sin(a) * ry),
					point(center, x, y, Math.cos(b) * rx, Math.sin(b) * ry), new Vector3f(center));
		}
		for (int i = 0; i < 15; i++) {
			// Golden-angle spiral of star diamonds. For example, i = 2 gives 14 % 13 = 1, so rr =
			// .25 + .5/13 ≈ .29 of the ellipse radii.
			double a = i * 2.399963D, rr = .25D + .5D * ((i * 7 % 13) / 13D);
			Vector3f s = point(front, x, y, Math.cos(a) * rx * rr, Math.sin(a) * ry * rr);
			float r = i % 4 == 0 ? .025F : .012F;
			quad(out, i % 3 == 0 ? 0x8CCFE3 : 0x9DAED4, alpha * .85F, true, point(s, x, y, -r, 0), point(s, x, y, 0, r),
					point(s, x, y, r, 0), point(s, x, y, 0, -r));
		}
		// Three stacked stroke marks across the gate face.
		for (int i = 0; i < 3; i++) {
			float cx = (i - 1) * .29F * scale, cy = -.30F + i * .22F, w = .19F * scale;
			quad(out, 0x234C61, alpha, false, point(front, x, y, cx - w, cy), point(front, x, y, cx, cy + .07),
					point(front, x, y, cx + w, cy), point(front, x, y, cx, cy - .18));
			line(out, point(front, x, y, cx - w, cy), point(front, x, y, cx + w, cy), y, .01F, 0x6FA1AF, alpha);
		}
		// Rings sit at rising depths .02 to .032 in front of the disk so they layer in order.
		// 6.2831855 is a full turn.
		arc(out, new Vector3f(center).fma(.02F, z), x, y, rx + .08F, ry + .08F, .12F, BLUE, .13F * alpha, 0, 6.2831855F);
		arc(out, new Vector3f(center).fma(.025F, z), x, y, rx + .03F, ry + .03F, .045F, CYAN, .85F * alpha, 0, 6.2831855F);
		arc(out, new Vector3f(center).fma(.03F, z), x, y, rx, ry, .015F, WHITE, alpha, 0, 6.2831855F);
		// Two 1.25-radian arcs set π apart spin with progress.
		arc(out, new Vector3f(center).fma(.032F, z), x, y, rx + .1F, ry + .1F, .014F, CYAN, .55F * alpha, progress * .8F, 1.25F);
		arc(out, new Vector3f(center).fma(.032F, z), x, y, rx + .1F, ry + .1F, .014F, CYAN, .55F * alpha,
				progress * .8F + (float)Math.PI, 1.25F);
		// Mirror every face lying off the gate plane through that plane so the gate also shows from behind.
		for (Face face : new ArrayList<>(out)) {
			// Faces whose first point lies in the center plane (the disk wedges) are skipped
			// because a mirror would duplicate them. The loop runs over a copy because it appends
			// to out.
			if (Math.abs(new Vector3f(face.points.get(0)).sub(center).dot(z)) < .001F)
				continue;
			ArrayList<Vector3f> back = new ArrayList<>();
			for (Vector3f p : face.points)
				back.add(new Vector3f(p).fma(-2F * new Vector3f(p).sub(center).dot(z), z));
			out.add(new Face(back, face.color, face.alpha, face.light));
		}
		return out;
	}

	public static List<Face> targetBurst(Vector3f eye, float age, int seed) {
		ArrayList<Face> out = new ArrayList<>();
		// Active only for age in [0, .58); the later ring phase maps its .49-long tail onto t from
		// 0 to 1.
		if (age < 0 || age >= .58F)
			return out;
		Vector3f x = v(1, 0, 0), y = v(0, 1, 0), z = v(0, 0, 1);
		// The lid opening is a rise term over age/.065 times a fall term that starts at .11.
		float open = TravelerMotion.smooth(age / .065F) * (1F - TravelerMotion.smooth((age - .11F) / .09F));
		if (open > .001F) {
			Vector3f lid = new Vector3f(eye).add(.08F, .72F * open, -.28F);
			Vector3f jaw = new Vector3f(eye).add(-.08F, -.65F * open, -.28F);
			Vector3f in = new Vector3f(eye).add(-.30F * open, 0, -.28F);
			Vector3f out2 = new Vector3f(eye).add(.30F * open, 0, -.28F);
			// Dark diamond .28 behind the eye on z, outlined by four white edges.
			quad(out, DARK, .95F, false, lid, out2, jaw, in);
			for (Vector3f[] e : List.of(new Vector3f[] {lid, out2}, new Vector3f[] {out2, jaw}, new Vector3f[] {jaw, in},
					new Vector3f[] {in, lid}))
				line(out, e[0], e[1], x, .014F, WHITE, open);
		}
		if (age >= .09F) {
			// t from 0 to 1 covers age .09 to .58; the fade term begins once t passes .20.
			float t = (age - .09F) / .49F, fade = 1F - TravelerMotion.smooth((t - .20F) / .80F);
			float r = .18F + 1.35F * TravelerMotion.smooth(Math.min(1F, t * 3F));
			// Three partial arcs in the xz, xy and zy planes, each rotating with t and seed.
			arc(out, eye, x, z, r, r, .045F, CYAN, fade * .85F, seed * .7F + t, 4.9F);
			arc(out, eye, x, y, r * .86F, r * .86F, .03F, WHITE, fade * .80F, -t, 4.7F);
			arc(out, eye, z, y, r * .75F, r * .75F, .024F, BLUE, fade * .75F, t + .5F, 4.6F);
			// A fixed-seed Fibonacci-sphere rosette; no frame-dependent randomness.
			for (int i = 0; i < 14; i++) {
				// vy runs from 13/14 down to -13/14. It never reaches ±1, so d is never parallel
				// to y, and the cross product on the next line has nonzero length.
				double phi = i * 2.399963D + seed * .65D, vy = 1D - 2D * (i + .5D) / 14D;
				double r2 = Math.sqrt(1D - vy * vy);
				Vector3f d = v(Math.cos(phi) * r2, vy, Math.sin(phi) * r2);
				Vector3f u = new Vector3f(d).cross(y).normalize();
				// Dart centers sit at .65, .80 or .95 of r, chosen by i % 3.
				Vector3f c = new Vector3f(eye).fma(r * (.65F + (i % 3) * .15F), d);
				Vector3f tip = new Vector3f(c).fma(.24F * fade, d);
				Vector3f l = new Vector3f(c).fma(.075F * fade, u), rr = new Vector3f(c).fma(-.075F * fade, u);
				Vector3f back = new Vector3f(c).fma(-.12F * fade, d);
				quad(out, DARK, fade * .86F, false, tip, l, back, rr);
				line(out, tip, l, u, .008F, CYAN, fade);
				line(out, tip, rr, u, .008F, WHITE, fade);
				Vector3f tail = new Vector3f(c).fma(-.25F * fade, d);
				line(out, tail, c, u, .012F, WHITE, fade * .8F);
			}
			// Impact age starts at zero when the rings start, at scale .7.
			out.addAll(impact(eye, age - .09F, .7F));
		}
		return out;
	}

	public static List<Face> impact(Vector3f at, float age, float scale) {
		ArrayList<Face> out = new ArrayList<>();
		if (age < 0 || age > .32F)
			return out;
		// f falls linearly from 1 to 0 over .32, and r grows with age. For example, age .16 and
		// scale 1 give f = .5 and r = .68.
		float f = 1F - age / .32F, r = (.2F + age * 3F) * scale;
		for (int i = 0; i < 10; i++) {
			double a = i * Math.PI * 2 / 10 + .17D;
			// The z tilt makes d slightly longer than unit, so spikes reach a little past r.
			Vector3f d = v(Math.cos(a), Math.sin(a), Math.sin(i * 2.3D) * .2D);
			Vector3f normal = v(-Math.sin(a), Math.cos(a), 0);
			Vector3f s = new Vector3f(at).fma(r * .25F, d), e = new Vector3f(at).fma(r, d);
			// Each spike is a kite from a quarter of r out to r, .035·scale wide on each side.
			quad(out, i % 2 == 0 ? WHITE : CYAN, f, true, s, new Vector3f(s).fma(.035F * scale, normal), e,
					new Vector3f(s).fma(-.035F * scale, normal));
		}
		return out;
	}

	public static List<Face> transit(Vector3f at, float age) {
		ArrayList<Face> out = new ArrayList<>();
		if (age < 0 || age > 1F)
			return out;
		// f = sin(π·age) is 0 at both ends and peaks at 1 when age is .5.
		float f = (float)Math.sin(Math.PI * age);
		for (int i = 0; i < 11; i++) {
			double a = i * 2.39996D;
			float r = .25F + age * .9F;
			// Eleven streaks step up .16 each, from .15 to 1.75, on a golden-angle spiral that
			// widens from .25 to 1.15.
			Vector3f s = new Vector3f(at).add((float)Math.cos(a) * r, .15F + i * .16F, (float)Math.sin(a) * r);
			line(out, s, new Vector3f(s).add(0, .18F + .28F * f, 0), v(1, 0, 0), .016F, i % 2 == 0 ? WHITE : CYAN, f);
		}
		return out;
	}

	private static void horizontalPortal(List<Face> out, Vector3f c, float scale, float phase) {
		if (scale <= .001F)
			return;
		Vector3f x = v(1, 0, 0), z = v(0, 0, 1), up = v(0, 1, 0);
		// The disk radius is 6·scale, and scale also serves as the ring alpha.
		float r = 6F * scale;
		for (int i = 0; i < 64; i++) {
			double a = i * Math.PI * 2 / 64, b = (i + 1) * Math.PI * 2 / 64;
			quad(out, DARK, 1F, false, c, point(c, x, z, Math.cos(a) * r, Math.sin(a) * r),
					point(c, x, z, Math.cos(b) * r, Math.sin(b) * r), c);
		}
		// The rings are drawn .018 above and below the disk so they show from both sides. The disk
		// itself is drawn once.
		for (int side : new int[] {-1, 1}) {
			Vector3f p = new Vector3f(c).fma(.018F * side, up);
			arc(out, p, x, z, r, r, .035F, WHITE, scale, 0, 6.2831855F);
			arc(out, p, x, z, r + .10F, r + .10F, .045F, CYAN, .72F * scale, 0, 6.2831855F);
			arc(out, p, x, z, r + .23F, r + .23F, .016F, BLUE, .55F * scale, phase * .4F, 4.9F);
			for (int i = 0; i < 26; i++) {
				double a = i * 2.399963D;
				// Spark radii step through eight bands, from .28 to 3.29 times scale.
				float rr = (.28F + (i % 8) * .43F) * scale;
				Vector3f s = point(p, x, z, Math.cos(a) * rr, Math.sin(a) * rr);
				float len = i % 4 == 0 ? .025F : .013F;
				quad(out, i % 3 == 0 ? CYAN : 0x7292A9, .78F * scale, true, point(s, x, z, -len, 0), point(s, x, z, 0, len),
						point(s, x, z, len, 0), point(s, x, z, 0, -len));
			}
		}
	}

	/** Ground ring, a floor portal, then a sky portal, ending in a shockwave burst around the center. */
	public static List<Face> collapse(Vector3f center, float progress) {
		ArrayList<Face> out = new ArrayList<>();
		// Active for progress in [.06, 1).
		if (progress < .06F || progress >= 1F)
			return out;
		Vector3f x = v(1, 0, 0), z = v(0, 0, 1), y = v(0, 1, 0);
		Vector3f ground = new Vector3f(center).add(0, .035F, 0);
		// The ground ring grows to radius 6 starting at .06 and fades starting at .87.
		float diskEase = TravelerMotion.smooth((progress - .06F) / .08F), diskAlpha = 1F
				- TravelerMotion.smooth((progress - .87F) / .13F);
		float rr = 6F * diskEase;
		arc(out, ground, x, z, rr, rr, .035F, CYAN, .75F * diskAlpha, 0, 6.2831855F);
		// The inner white ring is drawn only once rr exceeds .2, so rr - .16 minus its width stays
		// positive.
		if (rr > .2F)
			arc(out, new Vector3f(ground).add(0, .004F, 0), x, z, rr - .16F, rr - .16F, .012F, WHITE,
					.55F * diskAlpha, 0, 6.2831855F);
		// Before .30, 24 ticks point inward from the ring edge; every third tick is longer.
		if (progress < .30F)
			for (int i = 0; i < 24; i++) {
				double a = i * Math.PI / 12;
				Vector3f d = v(Math.cos(a), 0, Math.sin(a));
				Vector3f s = new Vector3f(ground).fma(rr, d);
				line(out, s, new Vector3f(s).fma(i % 3 == 0 ? -.28F : -.12F, d), new Vector3f(d).cross(y), .018F,
						CYAN, diskEase * diskAlpha);
			}
		// The floor portal shows from about .20 to .53 and the sky portal from .53 to .915.
		float bottom = TravelerMotion.smooth((progress - .20F) / .10F) * (1F - TravelerMotion.smooth((progress - .46F) / .07F));
		horizontalPortal(out, new Vector3f(ground).add(0, .015F, 0), bottom, progress);
		float top = TravelerMotion.smooth((progress - .53F) / .105F) * (1F - TravelerMotion.smooth((progress - .815F) / .10F));
		horizontalPortal(out, new Vector3f(center).add(0, SKY_HEIGHT, 0), top, progress);
		if (progress >= .78F) {
			// p = (progress - .78)·5.2 reaches about 1.14 at progress 1. The shockwave radius .3 +
			// 10p hits its cap of 6 at p = .57, near progress .89.
			float p = (progress - .78F) * 5.2F, flash = 1F - TravelerMotion.smooth(p / 1.15F);
			float shockwave = Math.min(6F, .3F + p * 10F);
			arc(out, new Vector3f(ground).add(0, .05F, 0), x, z, shockwave, shockwave, .12F * flash, WHITE,
					.9F * flash, 0, 6.2831855F);
			arc(out, new Vector3f(ground).add(0, .14F, 0), x, z, shockwave * .9F, shockwave * .9F, .16F * flash,
					BLUE, .22F * flash, 0, 6.2831855F);
			for (int i = 0; i < 24; i++) {
				double a = i * Math.PI / 12;
				Vector3f d = v(Math.cos(a), 0, Math.sin(a));
				float distance = .4F + p * (1.4F + (i % 5) * .65F);
				// Debris hop height. For i % 3 == 0 it is 1.6p - 1.8p², which peaks near .36 at p
				// ≈ .44 and returns to 0 at p ≈ .89.
				float arc = Math.max(0F, (1.6F + (i % 3) * .5F) * p - 1.8F * p * p);
				Vector3f s = new Vector3f(center).fma(distance, d).add(0, .10F + arc, 0);
				Vector3f u = new Vector3f(d).cross(y);
				Vector3f tip = new Vector3f(s).fma(.4F, d).add(0, .2F, 0);
				quad(out, i % 3 == 0 ? WHITE : CYAN, flash, true, new Vector3f(s).fma(-.065F, u), tip,
						new Vector3f(s).fma(.065F, u), new Vector3f(s).add(0, -.18F, 0));
			}
		}
		return out;
	}

	public static List<Face> fallingTarget(Vector3f feet, float progress, int ordinal) {
		ArrayList<Face> out = new ArrayList<>();
		// Each ordinal is delayed .008, so a stack of targets lands in sequence.
		float start = FALL_START + ordinal * .008F, hit = FALL_CONTACT + ordinal * .008F;
		if (progress >= start && progress < hit) {
			// Streak length grows from .2 to 1.15 as t goes from 0 to 1.
			float t = (progress - start) / (hit - start), length = .2F + t * .95F;
			for (int i = 0; i < 5; i++) {
				double a = i * Math.PI * 2 / 5;
				Vector3f d = v(Math.cos(a), 0, Math.sin(a));
				Vector3f s = new Vector3f(feet).fma(.44F, d).add(0, .32F, 0), e = new Vector3f(s).add(0, length, 0);
				// The end y is clamped just below SKY_HEIGHT, and the streak is skipped if that
				// puts the end at or below its start.
				e.y = Math.min(SKY_HEIGHT - .025F, e.y);
				if (e.y > s.y)
					line(out, s, e, new Vector3f(d).cross(v(0, 1, 0)), .012F, CYAN, t * .8F);
			}
		}
		if (progress >= hit && progress < hit + .14F) {
			// The window lasts .14, so p ends at .728 and fade goes exactly from 1 to 0.
			float p = (progress - hit) * 5.2F, fade = 1F - p / .728F, r = .12F + p * 2.8F;
			Vector3f c = new Vector3f(feet).add(0, .08F, 0);
			arc(out, c, v(1, 0, 0), v(0, 0, 1), r, r, .065F, WHITE, fade, 0, 6.2831855F);
			for (int i = 0; i < 8; i++) {
				double a = i * Math.PI / 4;
				Vector3f d = v(Math.cos(a), 0, Math.sin(a));
				Vector3f s = new Vector3f(c).fma(r * .4F, d), e = new Vector3f(c).fma(r, d).add(0, .45F * fade, 0);
				line(out, s, e, new Vector3f(d).cross(v(0, 1, 0)), .025F, CYAN, fade);
			}
		}
		return out;
	}

	public static List<Face> stasis(Vector3f top, float progress) {
		ArrayList<Face> out = new ArrayList<>();
		// Active only for progress in [.14, .30), fading in over the first .04.
		if (progress < .14F || progress >= .30F)
			return out;
		float fade = TravelerMotion.smooth((progress - .14F) / .04F);
		for (float side : new float[] {-1, 1})
			for (float height : new float[] {.15F, 1.95F}) {
				// Four L-shaped corner brackets at x ±.52 and heights .15 and 1.95. The horizontal
				// arm points inward, and the vertical arm points toward the middle height.
				Vector3f c = new Vector3f(top).add(side * .52F, height, -.30F);
				line(out, c, new Vector3f(c).add(-side * .22F, 0, 0), v(0, 1, 0), .012F, WHITE, fade * .8F);
				line(out, c, new Vector3f(c).add(0, height < 1 ? .22F : -.22F, 0), v(1, 0, 0), .012F, CYAN,
						fade * .8F);
			}
		return out;
	}

	private TravelerEffects() {}
}
