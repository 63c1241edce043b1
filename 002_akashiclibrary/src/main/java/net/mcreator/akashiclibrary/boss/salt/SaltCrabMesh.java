package net.mcreator.akashiclibrary.boss.salt;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/**
 * The Salt Crab's rest mesh: a wide shell on two rows of legs with two great claws, of plain boxes,
 * feet at y 0, facing +z. Every face belongs to one bone, which turns about its pivot.
 */
public final class SaltCrabMesh {
	public record Point(double x, double y, double z) {}

	public record Face(Point a, Point b, Point c, Point d, int bone) {}

	/** A bone's hitbox name and the joint it turns about. */
	public record Bone(String name, Point pivot) {}

	public static final int BODY = 0, LEFT_CLAW = 1, RIGHT_CLAW = 2, LEFT_LEGS = 3, RIGHT_LEGS = 4;

	private static final List<Bone> BONES = List.of(new Bone("body", new Point(0, 1.2, 0)), new Bone("left_claw", new Point(1.1, 1.3, 0.9)),
			new Bone("right_claw", new Point(-1.1, 1.3, 0.9)), new Bone("left_legs", new Point(1.3, 0.9, 0)), new Bone("right_legs", new Point(-1.3, 0.9, 0)));
	private static final List<Face> FACES = build();

	private SaltCrabMesh() {}

	public static List<Face> faces() {
		return FACES;
	}

	public static List<Bone> bones() {
		return BONES;
	}

	/**
	 * The walking pose: legs skitter with the distance walked (age times speed), the shell bobs, and
	 * it tips up to 10 degrees against its acceleration.
	 */
	public static Point transform(Point p, int bone, double age, double speed, double acceleration) {
		double stride = age * Math.min(1, speed * 4) * 0.9;
		double pitch = 0, yaw = 0, roll = 0, lift = Math.abs(Math.sin(stride)) * 0.06 * Math.min(1, speed * 4);
		switch (bone) {
		case LEFT_LEGS -> roll = Math.sin(stride) * 14 * Math.min(1, speed * 4);
		case RIGHT_LEGS -> roll = -Math.sin(stride + Math.PI) * 14 * Math.min(1, speed * 4);
		case LEFT_CLAW, RIGHT_CLAW -> pitch = -8 + Math.sin(age * 0.08) * 4;
		default -> pitch = Math.max(-10, Math.min(10, -acceleration * 40));
		}
		Point turned = turn(p, bone, pitch, yaw, roll);
		return new Point(turned.x(), turned.y() + lift, turned.z());
	}

	/** Turns p about the bone's pivot by pitch (X), yaw (Y) and roll (Z) degrees. */
	static Point turn(Point p, int bone, double pitch, double yaw, double roll) {
		Point o = BONES.get(bone).pivot();
		ModelHitboxes.V v = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - o.x(), p.y() - o.y(), p.z() - o.z()), o.x(), o.y(), o.z(), pitch, yaw, roll);
		return new Point(v.x(), v.y(), v.z());
	}

	private static List<Face> build() {
		List<Face> out = new ArrayList<>();
		box(out, BODY, 0, 1.25, 0, 1.3, 0.45, 1.0);
		box(out, LEFT_CLAW, 1.3, 1.3, 1.75, 0.35, 0.35, 0.85);
		box(out, RIGHT_CLAW, -1.3, 1.3, 1.75, 0.35, 0.35, 0.85);
		for (double z : new double[] { -0.6, 0, 0.6 }) {
			box(out, LEFT_LEGS, 1.75, 0.45, z, 0.45, 0.45, 0.1);
			box(out, RIGHT_LEGS, -1.75, 0.45, z, 0.45, 0.45, 0.1);
		}
		return List.copyOf(out);
	}

	/** Six quads of a box around (cx, cy, cz) with the given half sizes, in the order -z, +z, -y, +y, +x, -x. */
	private static void box(List<Face> out, int bone, double cx, double cy, double cz, double hx, double hy, double hz) {
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		out.add(new Face(new Point(x0, y0, z0), new Point(x0, y1, z0), new Point(x1, y1, z0), new Point(x1, y0, z0), bone));
		out.add(new Face(new Point(x1, y0, z1), new Point(x1, y1, z1), new Point(x0, y1, z1), new Point(x0, y0, z1), bone));
		out.add(new Face(new Point(x0, y0, z1), new Point(x0, y0, z0), new Point(x1, y0, z0), new Point(x1, y0, z1), bone));
		out.add(new Face(new Point(x0, y1, z0), new Point(x0, y1, z1), new Point(x1, y1, z1), new Point(x1, y1, z0), bone));
		out.add(new Face(new Point(x1, y0, z0), new Point(x1, y1, z0), new Point(x1, y1, z1), new Point(x1, y0, z1), bone));
		out.add(new Face(new Point(x0, y0, z1), new Point(x0, y1, z1), new Point(x0, y1, z0), new Point(x0, y0, z0), bone));
	}
}
