/*
 * Loads five recorded blade paths from a JSON resource once, when the class is first used, and
 * turns a time window of one path into world-space grip-to-tip segments for hit tests. sweep
 * interpolates frames at the window edges, keeps the recorded frames in between, mirrors them for
 * the left side and rotates them by yaw about an origin. bounds gives one padded box around all
 * segments for a broad entity query, and Segment.intersects then tests each candidate. A malformed
 * or missing resource fails class initialisation with an IllegalStateException.
 */
package net.mcreator.akashiclibrary.juggernaut;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class JuggernautBladeSweep {

	public static final int SLAM = 4;
	/**
	 * The same padding is used in intersects and in bounds, so the broad query box never misses a
	 * target that the per-segment test would accept.
	 */
	public static final double THICKNESS = 0.22D;

	private record Frame(double time, Vec3 grip, Vec3 tip) {}

	public record Segment(Vec3 grip, Vec3 tip) {
		/**
		 * Any of three tests counts as a hit, checked in order: the grip point, the tip point,
		 * then the grip-to-tip line through the Optional returned by m_82371_.
		 */
		public boolean intersects(AABB target) {
			AABB box = target.m_82400_(THICKNESS);
			return box.m_82390_(grip) || box.m_82390_(tip) || box.m_82371_(grip, tip).isPresent();
		}
	}

	private static final List<List<Frame>> PATHS = load();

	// Each frame is [time, gripX, gripY, gripZ, tipX, tipY, tipZ]
	private static List<List<Frame>> load() {
		try (InputStream input = Objects.requireNonNull(JuggernautBladeSweep.class.getResourceAsStream("/juggernaut_blade_sweeps.json"));
				InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
			List<List<Frame>> paths = new ArrayList<>();
			for (JsonElement path : JsonParser.parseReader(reader).getAsJsonArray()) {
				List<Frame> frames = new ArrayList<>();
				double last = -1.0D;
				for (JsonElement value : path.getAsJsonArray()) {
					JsonArray row = value.getAsJsonArray();
					if (row.size() != 7)
						throw new IllegalStateException("Invalid blade frame");
					double[] numbers = new double[7];
					for (int i = 0; i < 7; i++) {
						numbers[i] = row.get(i).getAsDouble();
						if (!Double.isFinite(numbers[i]))
							throw new IllegalStateException("Nonfinite blade frame");
					}
					if (numbers[0] <= last)
						throw new IllegalStateException("Unordered blade frames");
					last = numbers[0];
					frames.add(new Frame(numbers[0], new Vec3(numbers[1], numbers[2], numbers[3]), new Vec3(numbers[4], numbers[5], numbers[6])));
				}
				if (frames.size() < 2)
					throw new IllegalStateException("Empty blade path");
				paths.add(List.copyOf(frames));
			}
			if (paths.size() != 5)
				throw new IllegalStateException("Missing blade path");
			return List.copyOf(paths);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load Juggernaut blade collision paths", e);
		}
	}

	/**
	 * Gives the last frame's time; a stage outside 0 to 4 throws from List.get.
	 */
	public static double end(int stage) {
		List<Frame> frames = PATHS.get(stage);
		return frames.get(frames.size() - 1).time;
	}

	/**
	 * Interpolates linearly between the two frames around t, which works because times rise
	 * strictly and so the divisor is never zero. Example: frames at 0.5 and 0.7 with t = 0.6 give
	 * a fraction of 0.5, the midpoint. A t before the first frame clamps to the first positions,
	 * and a t past the last frame returns the last frame itself.
	 */
	private static Frame sample(List<Frame> frames, double t) {
		Frame previous = frames.get(0);
		for (int i = 1; i < frames.size(); i++) {
			Frame next = frames.get(i);
			if (t <= next.time) {
				double fraction = Math.max(0.0D, Math.min(1.0D, (t - previous.time) / (next.time - previous.time)));
				return new Frame(t, previous.grip.m_165921_(next.grip, fraction), previous.tip.m_165921_(next.tip, fraction));
			}
			previous = next;
		}
		return previous;
	}

	/**
	 * Mirrors local x for the left side, rotates the x/z pair by the yaw angle and adds origin; y
	 * is unchanged. Example: at yaw 90 (sin 1, cos 0), local (1, y, 0) becomes origin plus (0, y,
	 * 1), and local (0, y, 1) becomes origin plus (-1, y, 0).
	 */
	private static Vec3 world(Vec3 v, Vec3 origin, double sin, double cos, boolean left) {
		double x = left ? -v.f_82479_ : v.f_82479_;
		return origin.m_82520_(x * cos - v.f_82481_ * sin, v.f_82480_, x * sin + v.f_82481_ * cos);
	}

	public static List<Segment> sweep(int stage, double before, double now, Vec3 origin, float yaw, boolean left) {
		List<Frame> frames = PATHS.get(stage);
		double start = frames.get(0).time;
		double finish = end(stage);
		// Gives no segments for non-finite times, a reversed window, or a window that ends before
		// the path starts or begins at or after its end.
		if (!Double.isFinite(before) || !Double.isFinite(now) || now < before || now < start || before >= finish)
			return List.of();
		// Clamps the window to the path. The start sample is always kept and recorded frames are
		// kept only strictly inside the window. The end sample is added only when the window has
		// width, so a zero-width window yields a single segment.
		double from = Math.max(start, before);
		double to = Math.min(finish, now);
		List<Frame> selected = new ArrayList<>();
		selected.add(sample(frames, from));
		for (Frame frame : frames)
			if (frame.time > from && frame.time < to)
				selected.add(frame);
		if (to > from)
			selected.add(sample(frames, to));
		double angle = Math.toRadians(yaw);
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		List<Segment> out = new ArrayList<>();
		for (Frame frame : selected)
			out.add(new Segment(world(frame.grip, origin, sin, cos, left), world(frame.tip, origin, sin, cos, left)));
		return out;
	}

	/**
	 * Needs at least one segment. It joins the boxes of all segments, then pads the result by
	 * THICKNESS.
	 */
	public static AABB bounds(List<Segment> segments) {
		if (segments.isEmpty())
			throw new IllegalArgumentException("Empty blade sweep");
		AABB box = new AABB(segments.get(0).grip, segments.get(0).tip);
		for (Segment segment : segments)
			box = box.m_82367_(new AABB(segment.grip, segment.tip));
		return box.m_82400_(THICKNESS);
	}

	private JuggernautBladeSweep() {
	}
}
