/*
 * Moves eight notes outward in a horizontal ring from a fixed origin and reports which enemies
 * each note's path crosses. Each advance call turns an age into a travel distance and sweeps every
 * note from the previous distance to the new one. It tests each segment against each enemy's box.
 * Per-note sets of struck ids persist across calls, and once the distance reaches range the volley
 * finishes and returns nothing more.
 */
package net.mcreator.akashiclibrary.bard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Travel/collision step for the charged Bard volley.
 *
 * One enemy can be struck by each note once, so staying inside an enemy never multiplies the hit.
 */
public final class BardPiercingNotes {
	public record Point(double x, double y, double z) {
		public Point {
			if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z))
				throw new IllegalArgumentException("Non-finite point");
		}
	}

	public record Bounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		public Bounds {
			if (!Double.isFinite(minX) || !Double.isFinite(minY) || !Double.isFinite(minZ)
					|| !Double.isFinite(maxX) || !Double.isFinite(maxY) || !Double.isFinite(maxZ)
					|| minX > maxX || minY > maxY || minZ > maxZ)
				throw new IllegalArgumentException("Invalid bounds");
		}

		public Point center() {
			return new Point((minX + maxX) * .5, (minY + maxY) * .5, (minZ + maxZ) * .5);
		}
	}

	public record Target(UUID id, BardPerformanceState.Relation relation, Bounds bounds) {
	}

	public record Hit(int note, UUID target, Point position, double fraction) {
	}

	public static final int COUNT = 8;
	private final UUID source;
	private final Point origin;
	private final double range, speed, radius;
	/**
	 * One set per note, holding the ids that note has already struck.
	 */
	private final List<Set<UUID>> touched = new ArrayList<>();
	/**
	 * Distance reached by the last advance; the next call sweeps from here.
	 */
	private double previous = 0;
	private boolean finished;

	public BardPiercingNotes(UUID source, Point origin, double range, double speed, double radius) {
		this.source = Objects.requireNonNull(source);
		this.origin = Objects.requireNonNull(origin);
		if (!Double.isFinite(range) || !Double.isFinite(speed) || !Double.isFinite(radius)
				|| range <= 0 || speed <= 0 || radius < 0)
			throw new IllegalArgumentException("Invalid projectile parameters");
		this.range = range;
		this.speed = speed;
		this.radius = radius;
		for (int i = 0; i < COUNT; i++)
			touched.add(new HashSet<>());
	}

	/** A deterministic octagonal lattice around the origin. */
	public Point position(int note, double distance) {
		if (note < 0 || note >= COUNT)
			throw new IllegalArgumentException("Invalid note index");
		// Angles step by PI/4, so note 0 points along +x, note 2 along +z and note 4 along -x, all
		// at the origin's height.
		double angle = note * Math.PI / (COUNT / 2.0);
		return new Point(origin.x + Math.cos(angle) * distance, origin.y,
				origin.z + Math.sin(angle) * distance);
	}

	public boolean finished() {
		return finished;
	}

	/** Advances travel and returns only newly-struck enemies. Enemies behind others still pierce. */
	public List<Hit> advance(double ageTicks, Collection<Target> targets) {
		if (finished || !Double.isFinite(ageTicks) || ageTicks < 0)
			return List.of();
		// Travel starts at 0.24 and is capped at range. For example, speed 0.5 at age 10 gives
		// 5.24.
		double distance = Math.min(range, 0.24 + ageTicks * speed);
		// A repeated or earlier age means no movement and so no hits.
		if (distance <= previous)
			return List.of();
		ArrayList<Hit> hits = new ArrayList<>();
		for (int note = 0; note < COUNT; note++) {
			Point a = position(note, previous), b = position(note, distance);
			for (Target target : targets) {
				if (target == null || target.id == null || target.bounds == null
						|| target.id.equals(source)
						|| target.relation != BardPerformanceState.Relation.ENEMY
						|| touched.get(note).contains(target.id))
					continue;
				double fraction = intersection(a, b, target.bounds, radius);
				if (Double.isNaN(fraction))
					continue;
				touched.get(note).add(target.id);
				hits.add(new Hit(note, target.id, new Point(a.x + (b.x - a.x) * fraction,
						a.y + (b.y - a.y) * fraction, a.z + (b.z - a.z) * fraction), fraction));
			}
		}
		// Sorts by note, then by fraction along the segment, then by id text, so ties come out in
		// a fixed order.
		hits.sort(Comparator.comparingInt(Hit::note).thenComparingDouble(Hit::fraction)
				.thenComparing(h -> h.target.toString()));
		previous = distance;
		finished = distance >= range;
		return List.copyOf(hits);
	}

	/**
	 * Slab test of segment a-b against the box grown by radius on every side. Returns the entry
	 * fraction in [0, 1], which is 0 when a is already inside, or NaN on a miss.
	 */
	private static double intersection(Point a, Point b, Bounds box, double radius) {
		double[] start = { a.x, a.y, a.z }, end = { b.x, b.y, b.z };
		double[] min = { box.minX - radius, box.minY - radius, box.minZ - radius };
		double[] max = { box.maxX + radius, box.maxY + radius, box.maxZ + radius };
		double enter = 0, exit = 1;
		for (int i = 0; i < 3; i++) {
			double delta = end[i] - start[i];
			// A near-zero delta means the segment runs parallel to this axis's faces, so it misses
			// unless start already lies between them.
			if (Math.abs(delta) < 1e-12) {
				if (start[i] < min[i] || start[i] > max[i])
					return Double.NaN;
				continue;
			}
			double p = (min[i] - start[i]) / delta, q = (max[i] - start[i]) / delta;
			if (p > q) {
				double swap = p;
				p = q;
				q = swap;
			}
			enter = Math.max(enter, p);
			exit = Math.min(exit, q);
			if (enter > exit)
				return Double.NaN;
		}
		return enter;
	}
}
