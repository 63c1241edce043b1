/*
 * Animates two support feet in a trot. Each tick, advance receives the live footholds for exactly
 * two distinct arms and returns the foot positions to draw. At most one foot swings at a time,
 * along a line from its old spot to the foothold captured when the swing starts, lifted on a sine
 * arc over three ticks. Feet alternate, starting from the low bit of initialNext. A change of
 * arms, a backward tick, a gap over three ticks or a body jump over 2 blocks replants both feet at
 * once, and repeat calls in the same tick return the cached frame.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Comparator;
import java.util.List;

/** Two-footfall trot gait: a parabolic swing retargets with live footholds. */
public final class EngineerArmGroundGait {
	public static final int SWING_TICKS = 3; public static final double LIFT = .24, STEP_DISTANCE = .65;
	public record Point(double x, double y, double z) { public Point { if (!(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z))) throw new IllegalArgumentException("Invalid foot position"); } public double distance(Point b) { return Math.sqrt((x - b.x) * (x - b.x) + (y - b.y) * (y - b.y) + (z - b.z) * (z - b.z)); } public Point lerp(Point b, double t) { return new Point(x + (b.x - x) * t, y + (b.y - y) * t, z + (b.z - z) * t); } }
	public record Foot(int arm, Point point, boolean planted) {}
	private List<Foot> feet = List.of(); private Point from, to, lastBody; private int swinging = -1, next; private final int initialNext; private long started, last = Long.MIN_VALUE;
	public EngineerArmGroundGait() { this(0); }
	public EngineerArmGroundGait(int initialNext) { this.initialNext = initialNext & 1; }
	public List<Foot> advance(long tick, Point body, List<Foot> validatedFootholds) {
		List<Foot> candidates = validatedFootholds.stream().sorted(Comparator.comparingInt(Foot::arm)).toList();
		// Candidates are sorted by arm so that indices 0 and 1 line up with the stored feet; arm
		// numbers must lie within 0..7.
		if (candidates.size() != 2 || candidates.get(0).arm() == candidates.get(1).arm() || candidates.stream().anyMatch(f -> f.arm() < 0 || f.arm() >= 8 || f.point() == null)) throw new IllegalArgumentException("Exactly two distinct support arms required");
		// Replant both feet when the support arms change, ticks jump, or the body moved more than 2 blocks.
		if (feet.isEmpty() || feet.get(0).arm() != candidates.get(0).arm() || feet.get(1).arm() != candidates.get(1).arm() || tick < last || tick - last > SWING_TICKS || lastBody == null || body.distance(lastBody) > 2) {
			feet = candidates.stream().map(f -> new Foot(f.arm(), f.point(), true)).toList(); swinging = -1; next = initialNext; last = tick; lastBody = body; return feet;
		}
		if (tick == last) return feet; last = tick; lastBody = body; Foot[] frame = feet.toArray(Foot[]::new);
		if (swinging >= 0) {
			// Progress t runs 0, 1/3, 2/3, 1 over three ticks; the lift sin(πt)·0.24 is about 0.21
			// on both middle ticks and zero at the ends, where the foot plants.
			double t = Math.max(0, Math.min(1, (tick - started) / (double) SWING_TICKS)); Point p = from.lerp(to, t); p = new Point(p.x(), p.y() + Math.sin(Math.PI * t) * LIFT, p.z());
			frame[swinging] = new Foot(frame[swinging].arm(), p, t >= 1); if (t >= 1) { next = 1 - swinging; swinging = -1; }
		}
		if (swinging < 0) {
			// Tries the foot whose turn it is; if that foot is already within 0.65 of its
			// foothold, the other foot is tried instead, so a foot that needs to step is not held
			// back.
			int i = next; if (frame[i].point().distance(candidates.get(i).point()) < STEP_DISTANCE) i = 1 - i;
			// A swing starts only at a distance of 0.65 or more; on this frame the foot is
			// unplanted at its old position, and it moves from the next tick.
			if (frame[i].point().distance(candidates.get(i).point()) >= STEP_DISTANCE) { swinging = i; started = tick; from = frame[i].point(); to = candidates.get(i).point(); frame[i] = new Foot(frame[i].arm(), from, false); }
		}
		return feet = List.of(frame);
	}
	/**
	 * The empty feet list makes the next advance replant both feet and reset the turn to
	 * initialNext.
	 */
	public void reset() { feet = List.of(); swinging = -1; last = Long.MIN_VALUE; lastBody = null; }
}
