/*
 * Reports each target at most once as the bell wave expands. Each advance call covers the shell
 * between the radius at the previous elapsed tick and the current one. A target is hit when its
 * box, given relative to the wave centre, overlaps that shell.
 */
package net.mcreator.akashiclibrary.bard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** Monotonic, edge-detected wave hits. */
public final class BardBellWave {
	public record Bounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		private static double nearest(double lo, double hi) {
			// Distance from zero to the interval [lo, hi] on one axis: (3, 5) gives 3, (-5, -2)
			// gives 2, and (-1, 2) gives 0 because it straddles zero.
			return lo > 0 ? lo : hi < 0 ? -hi : 0;
		}

		private static double farthest(double lo, double hi) {
			return Math.max(Math.abs(lo), Math.abs(hi));
		}

		public double nearSquared() {
			return sq(nearest(minX, maxX)) + sq(nearest(minY, maxY)) + sq(nearest(minZ, maxZ));
		}

		public double farSquared() {
			return sq(farthest(minX, maxX)) + sq(farthest(minY, maxY)) + sq(farthest(minZ, maxZ));
		}

		private static double sq(double a) {
			return a * a;
		}
	}

	public record Target(UUID id, Bounds bounds) {
	}

	public record Hit(UUID id) {
	}

	private final Set<UUID> hit = new HashSet<>();
	private int last = -1;

	public List<Hit> advance(int elapsed, List<Target> targets) {
		// Elapsed ticks must strictly increase; a repeated or earlier value returns no hits and
		// leaves the last swept tick unchanged.
		if (elapsed < 0 || elapsed <= last)
			return List.of();
		List<Hit> result = new ArrayList<>();
		if (elapsed <= BardBellRules.WAVE_TRAVEL && last < BardBellRules.WAVE_TRAVEL) {
			// On the first call last is -1, so radius gives 0 and the shell starts at the centre.
			double inner = BardBellRules.radius(last), outer = BardBellRules.radius(elapsed);
			for (Target t : targets)
				if (t.bounds.nearSquared() <= outer * outer && t.bounds.farSquared() >= inner * inner
						&& hit.add(t.id))
					result.add(new Hit(t.id));
		}
		last = elapsed;
		return result;
	}
}
