/*
 * Builds arm poses as chains of equal-length links laid along cubic Bezier curves from a fixed
 * root to a tip, with an aim, an opening and a tool for each arm. The four base arms come either
 * from an animated idle, reach, drill and laser pose or from per-arm commands. A command that is
 * missing or out of reach falls back to that arm's idle pose. Travel appends four more arms that
 * grow out in proportion to deployment. Each curve's shape is found by bisecting how far its
 * control points bend away from the straight root-to-tip line until the links fit.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLaserMounts;
import net.mcreator.akashiclibrary.mech.arms.EngineerTravelArms;

import org.joml.Vector3f;

public final class EngineerArmRig {
	/**
	 * With 20 links of 0.18 each, a default arm spans 3.6 along its curve.
	 */
	public static final int ARM_COUNT = 4, LINKS = 20;
	public static final float LINK_LENGTH = 0.18F;
	public static final int MAX_TRAVEL_LINKS = 64;
	public static final int MAX_TOOL_LINKS = 80;

	public enum Tool { CLAW, DRILL }
	/**
	 * joints runs from the root at index 0 to the tip at the last index. The last joint is where a
	 * bird is placed when drawn.
	 */
	public record Arm(int index, List<Vector3f> joints, Vector3f aim, float opening, Tool tool) {}
	public record Pose(List<Arm> arms, float time) {}
	public record Action(EngineerArmCommand command, Vector3f point, Vector3f normal, float grasp) {
		public Action(EngineerArmCommand command, Vector3f point, Vector3f normal) {
			this(command, point, normal, 1F);
		}
	}

	/** Appends travel arms 4-7, rooted at their travel mounts, to the four base arms. */
	public static Pose travel(Pose base, float deployment, List<Action> contacts) {
		return travel(base, deployment, contacts, (arm, required) -> required);
	}

	/**
	 * lengths can raise a travel arm's link count above what it needs but never lower it, and the
	 * result is capped at 64. Any contact entry may be null, which keeps the default stance.
	 */
	public static Pose travel(Pose base, float deployment, List<Action> contacts, IntBinaryOperator lengths) {
		if (base.arms().size() != 4 || contacts.size() != 4) throw new IllegalArgumentException("Four base arms and four support entries required");
		if (!Float.isFinite(deployment)) throw new IllegalArgumentException("Invalid deployment");
		float progress = smooth(deployment);
		// If deployment is zero or below after smoothing, the base pose object itself is returned
		// with no travel arms.
		if (progress <= 0F) return base;
		var out = new ArrayList<Arm>(base.arms());
		for (int extra = 0; extra < 4; extra++) {
			int index = extra + 4;
			// Even indices 4 and 6 sit on the negative-x side and the odd ones mirror them.
			// Indices 4 and 5 form the upper pair.
			float side = (index & 1) == 0 ? -1F : 1F;
			boolean upper = extra < 2;
			Vector3f root = EngineerTravelArms.root(index);
			Vector3f a = new Vector3f(side * 1.1F, upper ? 1.65F : 0.55F, -1.4F);
			Vector3f b = new Vector3f(side * 2.15F, upper ? 1.2F : 0.25F, -0.3F);
			Vector3f tip = new Vector3f(side * 1.55F, upper ? 1.05F : 0.35F, -0.45F);
			Vector3f aim = new Vector3f(side * 0.25F, -0.4F, 0.35F).normalize();
			int links = LINKS;
			float opening = 0.65F;
			Action contact = contacts.get(extra);
			if (contact != null) {
				if (contact.command() != EngineerArmCommand.MOVE) throw new IllegalArgumentException("Travel arms are movement-only");
				// A contact is used only when its point and normal are finite and the normal is
				// long enough to normalize. Otherwise the default stance stays.
				if (contact.point() != null && contact.normal() != null && contact.point().isFinite() && contact.normal().isFinite() && contact.normal().lengthSquared() > 0.01F) {
					Vector3f desiredAim = new Vector3f(contact.normal()).normalize().negate();
					// Places the tip 0.62 off the surface along the contact normal, facing into
					// the surface.
					Vector3f desiredTip = new Vector3f(contact.point()).fma(-0.62F, desiredAim);
					// This bound keeps the needed count within MAX_TRAVEL_LINKS: (10.72 + 0.7) /
					// 0.18 rounds up to 64.
					if (root.distance(desiredTip) < 10.72F) {
						tip = desiredTip;
						aim = desiredAim;
						// Grasp is clamped to 0..1, so 1 gives an opening of 0.1 and 0 gives 0.75.
						opening = 0.1F + 0.65F * (1F - Math.max(0F, Math.min(1F, contact.grasp())));
						b.set(side * 2.15F, Math.max(-0.15F, tip.y), tip.z - 0.35F);
						// Adds 0.7 of slack for the bend. For example, a tip 5 away needs ceil(5.7
						// / 0.18) = 32 links, kept between 20 and 64.
						links = Math.max(LINKS, Math.min(MAX_TRAVEL_LINKS, (int) Math.ceil((root.distance(tip) + 0.7F) / LINK_LENGTH)));
					}
				}
			}
			links = Math.min(MAX_TRAVEL_LINKS, Math.max(links, lengths.applyAsInt(index, links)));
			var full = chain(root, a, b, tip, links);
			// Reveals the chain in proportion to progress. With 20 links and progress 0.53,
			// visible is 10.6, so joints 0 to 10 are copied and one more point sits 60% of the way
			// to joint 11.
			float visible = progress * links;
			int complete = Math.min(links, (int) visible);
			var nodes = new ArrayList<Vector3f>();
			for (int i = 0; i <= complete; i++) nodes.add(new Vector3f(full.get(i)));
			if (complete < links && visible - complete > 0.00001F) {
				nodes.add(new Vector3f(full.get(complete)).lerp(full.get(complete + 1), visible - complete));
			}
			// Very early in deployment only the root is present, so a short stub toward joint 1
			// keeps at least two joints for the aim and for drawing.
			if (nodes.size() < 2) nodes.add(new Vector3f(root).lerp(full.get(1), Math.max(0.001F, visible)));
			// While the arm is still growing, the aim follows its last segment. From progress 0.7
			// to 1 it eases into the contact aim or the default aim.
			if (progress < 0.999F) {
				Vector3f direction = new Vector3f(nodes.get(nodes.size() - 1)).sub(nodes.get(nodes.size() - 2)).normalize();
				aim = direction.lerp(aim, smooth((progress - 0.7F) / 0.3F)).normalize();
			}
			out.add(new Arm(index, List.copyOf(nodes), aim, opening, Tool.CLAW));
		}
		return new Pose(List.copyOf(out), base.time());
	}

	/**
	 * Reshapes only base claw arms with at least LINKS + 1 joints. Travel arms, drill arms and
	 * shorter arms pass through unchanged. A halfWidth of 2.0, as passage returns when unfolded,
	 * leaves the pose untouched.
	 */
	public static Pose fitPassage(Pose pose, float halfWidth) {
		if (halfWidth >= 1.7F) return pose;
		var out = new ArrayList<Arm>();
		for (Arm arm : pose.arms()) {
			if (arm.index() >= 4 || arm.tool() == Tool.DRILL) { out.add(arm); continue; }
			Vector3f root = new Vector3f(arm.joints().get(0)), tip = new Vector3f(arm.joints().get(arm.joints().size() - 1));
			// The tip is squeezed into ±halfWidth on x, and the curve is later rebuilt with the
			// same link count, so the joint count does not change.
			tip.x = Math.max(-halfWidth, Math.min(halfWidth, tip.x));
			Vector3f a = new Vector3f(root.x + (tip.x - root.x) / 3F, root.y + 0.25F, -1.15F);
			Vector3f b = new Vector3f(root.x + (tip.x - root.x) * 2F / 3F, Math.max(0.35F, tip.y), tip.z - 0.45F);
			if (arm.joints().size() < LINKS + 1) { out.add(arm); continue; }
			out.add(new Arm(arm.index(), List.copyOf(chain(root, a, b, tip, arm.joints().size() - 1)), arm.aim(), arm.opening(), arm.tool()));
		}
		return new Pose(List.copyOf(out), pose.time());
	}

	public static Pose assigned(float seconds, List<Action> actions) { return assigned(seconds, actions, (arm, required) -> required); }

	/**
	 * Arm i takes actions[i]. A null action, WAIT, an ATTACK without a usable point, an unlisted
	 * command or a tip out of reach falls back to that arm's pose from sample(seconds, 0, 0). MOVE
	 * throws instead.
	 */
	public static Pose assigned(float seconds, List<Action> actions, IntBinaryOperator lengths) {
		if (actions.size() != 4) throw new IllegalArgumentException("Four arm actions required");
		Pose idle = sample(seconds, 0F, 0F);
		var arms = new ArrayList<Arm>();
		for (int i = 0; i < 4; i++) {
			Action action = actions.get(i);
			Arm fallback = idle.arms().get(i);
			if (action == null || action.command() == null || action.command() == EngineerArmCommand.WAIT) { arms.add(fallback); continue; }
			float side = (i & 1) == 0 ? -1F : 1F;
			boolean upper = i < 2;
			Vector3f root = new Vector3f(side * 0.23F, upper ? 1.4F : 0.94F, -0.39F);
			Vector3f a = new Vector3f(side * 1F, upper ? 2.05F : 0.7F, -0.78F);
			Vector3f b = new Vector3f(side * 1.95F, upper ? 2.25F : 0.4F, 0.7F);
			Vector3f tip, aim;
			Tool tool = Tool.CLAW;
			float opening = 0.2F;
			int links = LINKS;
			switch (action.command()) {
				case ATTACK -> {
					if (action.point() == null || !action.point().isFinite()) { arms.add(fallback); continue; }
					tip = EngineerArmLaserMounts.tip(i);
					aim = EngineerArmLaserMounts.direction(i, action.point());
				}
				case WORK -> {
					tip = new Vector3f(side * 0.72F, upper ? 1.75F : 0.7F, 1.82F);
					aim = new Vector3f(0, 0, 1);
					tool = Tool.DRILL;
					// Without a usable point the drill keeps its default forward tip and aim.
					// break leaves only the switch, so the reach check below still runs.
					if (action.point() == null || !action.point().isFinite()) break;
					aim.set(action.point()).sub(root).normalize();
					// The tip stops 0.65 short of the point and at most 13 from the root. Since
					// (13 + 0.7) / 0.18 rounds up to 77, the count stays inside MAX_TOOL_LINKS.
					tip.set(action.point()).fma(-0.65F, aim);
					if (root.distance(tip) > 13.0F) tip.set(root).fma(13.0F, aim);
					links = Math.min(MAX_TOOL_LINKS, Math.max(LINKS, (int) Math.ceil((root.distance(tip) + 0.7F) / LINK_LENGTH)));
				}
				case GUARD -> {
					tip = new Vector3f(side * 0.8F, upper ? 1.9F : 0.8F, 1.35F);
					aim = new Vector3f(-side * 0.3F, 0, 1).normalize();
					opening = 0.8F;
				}
				case MOVE -> throw new IllegalArgumentException("Utility arms cannot be assigned movement");
				default -> { arms.add(fallback); continue; }
			}
			// Only WORK arms take the lengths hint, and as in travel it can only raise the count.
			if (action.command() == EngineerArmCommand.WORK) links = Math.min(MAX_TOOL_LINKS, Math.max(links, lengths.applyAsInt(i, links)));
			// A chain covers at most links × 0.18 − 0.05 in a straight line, which is 3.55 for 20
			// links. Attack and guard tips farther than that from the root fall back to idle.
			if (!aim.isFinite() || root.distance(tip) > links * LINK_LENGTH - 0.05F) { arms.add(fallback); continue; }
			var joints = chain(root, a, b, tip, links);
			arms.add(new Arm(i, List.copyOf(joints), aim, opening, tool));
		}
		return new Pose(List.copyOf(arms), seconds);
	}

	public static Pose sample(float seconds, float reach, float drilling) {
		return sample(seconds, reach, drilling, 0F, null);
	}

	public static Pose attack(float seconds, float deployment, Vector3f target) {
		if (target == null || !target.isFinite()) throw new IllegalArgumentException("Invalid attack target");
		return sample(seconds, 0F, 0F, deployment, target);
	}

	/**
	 * reach drives arm 0 and drilling drives arm 3, then attack pulls all four toward their laser
	 * mounts, so a full attack overrides both.
	 */
	private static Pose sample(float seconds, float reach, float drilling, float attack, Vector3f target) {
		reach = smooth(reach); drilling = smooth(drilling); attack = smooth(attack);
		var arms = new ArrayList<Arm>();
		for (int i = 0; i < ARM_COUNT; i++) {
			float side = (i & 1) == 0 ? -1F : 1F;
			boolean upper = i < 2;
			// Bobs the tip vertically by up to 0.055, with odd arms phase-shifted from even ones.
			float sway = (float) Math.sin(seconds * 1.25D + (i & 1) * 0.7D) * 0.055F;
			Vector3f root = new Vector3f(side * 0.23F, upper ? 1.4F : 0.94F, -0.39F);
			Vector3f a = new Vector3f(side * 1F, upper ? 2.18F : 0.63F, -1.02F);
			Vector3f b = new Vector3f(side * 2.15F, upper ? 2.8F : 0.12F, -0.2F);
			Vector3f tip = new Vector3f(side * 1.18F, (upper ? 1.85F : 0.6F) + sway, upper ? 0.88F : 1.01F);
			Vector3f aim = new Vector3f(-side * 0.12F, upper ? -0.2F : 0.08F, 1F).normalize();
			float action = i == 0 ? reach : (i == 3 ? drilling : 0F);
			if (action > 0F) {
				tip.lerp(new Vector3f(side * 0.58F, i == 0 ? 1.55F : 0.9F, 2.02F), action);
				a.lerp(new Vector3f(side * 1F, upper ? 1.95F : 0.72F, -0.72F), action);
				b.lerp(new Vector3f(side * 1.8F, upper ? 2.02F : 0.48F, 1.08F), action);
				aim.lerp(i == 3 ? new Vector3f(-side * 0.28F, -0.15F, 1F).normalize() : new Vector3f(0, 0, 1), action).normalize();
			}
			if (attack > 0F) {
				tip.lerp(EngineerArmLaserMounts.tip(i), attack);
				a.lerp(new Vector3f(side * 1F, upper ? 2.05F : 0.7F, -0.78F), attack);
				b.lerp(new Vector3f(side * 1.95F, upper ? 2.25F : 0.4F, 0.7F), attack);
				aim.lerp(EngineerArmLaserMounts.direction(i, target), attack).normalize();
			}
			var joints = chain(root, a, b, tip);
			// Opening is 0.52 at rest, 0.22 at full reach or drilling, and 0.20 at full attack
			// when there is no action. Arm 3 carries a drill only once smoothed drilling passes
			// 0.001.
			arms.add(new Arm(i, List.copyOf(joints), aim, 0.52F - action * 0.3F - attack * 0.32F, i == 3 && drilling > 0.001F ? Tool.DRILL : Tool.CLAW));
		}
		return new Pose(List.copyOf(arms), seconds);
	}

	/**
	 * points holds the joints placed so far, and fits is false when the curve ran out before every
	 * link was placed.
	 */
	private record Chain(List<Vector3f> points, boolean fits) {}

	private static List<Vector3f> chain(Vector3f root, Vector3f a, Vector3f b, Vector3f tip) {
		return chain(root, a, b, tip, LINKS);
	}

	/**
	 * Bisects a bend factor k in [0, 4]. At k = 0 the control points sit at thirds of the straight
	 * root-tip line, at k = 1 they are a and b, and larger k exaggerates the bend. A fit lowers
	 * hi, so after 24 halvings hi is the least bend found that fits, and the final call rebuilds
	 * that chain.
	 */
	private static List<Vector3f> chain(Vector3f root, Vector3f a, Vector3f b, Vector3f tip, int links) {
		Vector3f straightA = new Vector3f(root).lerp(tip, 1F / 3F), straightB = new Vector3f(root).lerp(tip, 2F / 3F);
		float lo = 0F, hi = 4F;
		for (int iteration = 0; iteration < 24; iteration++) {
			float k = (lo + hi) * 0.5F;
			var result = along(root, new Vector3f(straightA).lerp(a, k), new Vector3f(straightB).lerp(b, k), tip, links);
			if (result.fits()) hi = k; else lo = k;
		}
		return along(root, new Vector3f(straightA).lerp(a, hi), new Vector3f(straightB).lerp(b, hi), tip, links).points();
	}

	private static Chain along(Vector3f root, Vector3f a, Vector3f b, Vector3f tip, int links) {
		var points = new ArrayList<Vector3f>();
		points.add(new Vector3f(root));
		float t = 0F;
		for (int link = 0; link < links; link++) {
			Vector3f from = points.get(link);
			float end = t;
			while (end < 1F && distanceSquared(root, a, b, tip, end, from) < LINK_LENGTH * LINK_LENGTH) end = Math.min(1F, end + 0.025F);
			// If even the curve's end lies closer than just under 0.0324, which is 0.18 squared,
			// this link does not fit, and the joints placed so far are returned as a misfit.
			if (distanceSquared(root, a, b, tip, end, from) < 0.032399643F) return new Chain(points, false);
			float begin = t;
			// Bisects between the previous parameter and the overshoot to find where the chord
			// equals the link length. Keeping end makes each link at or just above 0.18.
			for (int iteration = 0; iteration < 22; iteration++) {
				float mid = (begin + end) * 0.5F;
				if (distanceSquared(root, a, b, tip, mid, from) < LINK_LENGTH * LINK_LENGTH) begin = mid; else end = mid;
			}
			t = end;
			points.add(bezier(root, a, b, tip, t));
		}
		return new Chain(points, true);
	}

	/**
	 * Evaluates a cubic Bezier curve with Bernstein weights s³, 3s²t, 3st² and t³.
	 */
	private static Vector3f bezier(Vector3f p, Vector3f a, Vector3f b, Vector3f q, float t) {
		float s = 1F - t;
		return new Vector3f(p).mul(s * s * s).fma(3F * s * s * t, a).fma(3F * s * t * t, b).fma(t * t * t, q);
	}

	/**
	 * Computes the same curve point as bezier inline, without allocating, and returns the squared
	 * distance to from so comparisons need no square root.
	 */
	private static float distanceSquared(Vector3f p, Vector3f a, Vector3f b, Vector3f q, float t, Vector3f from) {
		float s = 1F - t;
		float u = s * s * s, v = 3F * s * s * t, w = 3F * s * t * t, z = t * t * t;
		float x = p.x * u + a.x * v + b.x * w + q.x * z - from.x;
		float y = p.y * u + a.y * v + b.y * w + q.y * z - from.y;
		float d = p.z * u + a.z * v + b.z * w + q.z * z - from.z;
		return x * x + y * y + d * d;
	}

	/**
	 * Clamps to 0..1, then eases with 3v² − 2v³. For example, 0.25 becomes 0.15625 and 0.5 stays
	 * 0.5.
	 */
	private static float smooth(float v) { v = Math.max(0F, Math.min(1F, v)); return v * v * (3F - 2F * v); }

	private EngineerArmRig() {}
}
