/*
 * Builds flat faces for a beam effect. Two thin circles plus a spinning hexagon with radial ticks
 * form a sigil 0.16 in front of the right-hand palm, facing the target. A short link runs from
 * palm to sigil, then a wide translucent beam with a narrow bright core runs to the target. Each
 * segment becomes two crossed quads through line.
 */
package net.mcreator.akashiclibrary.client.mage;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Vector3f;

public final class MageLaserShape {
	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	/**
	 * Adds two quads through the segment, offset along perpendicular axes u and w, so it reads as
	 * a beam of half-width width from any angle. Segments shorter than about 0.003 are skipped.
	 */
	private static void line(List<ReaperScytheShape.Face> out, Vector3f a, Vector3f b, float width, int color,
			float alpha) {
		var d = new Vector3f(b).sub(a);
		if (d.lengthSquared() < 0.00001)
			return;
		d.normalize();
		// The helper axis switches to x when the direction is nearly vertical, so the cross
		// product does not collapse. The result goes into a new vector, leaving d unchanged.
		var u = d.cross(Math.abs(d.y) < 0.9 ? v(0, 1, 0) : v(1, 0, 0), new Vector3f()).normalize().mul(width);
		var w = new Vector3f(d).cross(u).normalize().mul(width);
		for (var side : List.of(u, w))
			out.add(new ReaperScytheShape.Face(
					List.of(new Vector3f(a).sub(side), new Vector3f(a).add(side), new Vector3f(b).add(side),
							new Vector3f(b).sub(side)),
					color, alpha));
	}

	/**
	 * Returns the point at the given angle on a circle of this radius around center, in the plane
	 * of u and w.
	 */
	private static Vector3f at(Vector3f center, Vector3f u, Vector3f w, double radius, double angle) {
		return new Vector3f(center).add(new Vector3f(u).mul((float) (radius * Math.cos(angle))))
				.add(new Vector3f(w).mul((float) (radius * Math.sin(angle))));
	}

	public static List<ReaperScytheShape.Face> mesh(MageWeaponMotion.Frame frame, boolean fp, Vector3f target,
			float age) {
		var out = new ArrayList<ReaperScytheShape.Face>();
		var hand = MageWeaponMotion.root(fp)
				.transformPosition(MageWeaponMotion.palm(frame.rig().right(), fp));
		var d = new Vector3f(target).sub(hand);
		// A target within 0.1 of the hand yields no faces.
		if (d.lengthSquared() < .01)
			return out;
		d.normalize();
		var center = new Vector3f(hand).add(new Vector3f(d).mul(.16F));
		var u = new Vector3f(d).cross(Math.abs(d.y) < .9 ? v(0, 1, 0) : v(1, 0, 0)).normalize();
		var w = new Vector3f(d).cross(u).normalize();
		float spin = age * .045F;
		// Forty-eight steps of π/24 close each full circle.
		for (float radius : new float[] { .14F, .19F })
			for (int i = 0; i < 48; i++)
				line(out, at(center, u, w, radius, i * Math.PI / 24), at(center, u, w, radius, (i + 1) * Math.PI / 24),
						.004F, 0xA8ECFF, .85F);
		// The hexagon and ticks turn at .045 radians per unit of age, so age 20 rotates them 0.9
		// radians. Each tick runs from radius .153 to .18, leaning .12 radians ahead.
		for (int i = 0; i < 6; i++) {
			double a = spin + i * Math.PI / 3, b = spin + (i + 1) * Math.PI / 3;
			line(out, at(center, u, w, .115, a), at(center, u, w, .115, b), .003F, 0xE5DCFF, .85F);
			line(out, at(center, u, w, .153, a), at(center, u, w, .18, a + .12), .006F, 0x96BBFF, .85F);
		}
		line(out, hand, center, .012F, 0xCCEEFF, .7F);
		line(out, center, target, .038F, 0x55BFFF, .38F);
		line(out, center, target, .009F, 0xF4FCFF, 1F);
		// In total 111 segments give 222 faces.
		return out;
	}

	private MageLaserShape() {
	}
}
