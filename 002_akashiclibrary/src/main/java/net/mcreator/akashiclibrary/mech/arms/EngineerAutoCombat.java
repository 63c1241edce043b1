/*
 * Decides which nearby targets the four engineer arms attack. allows filters candidates by
 * validity, protection, a 40-block retain radius and the category mask, with exceptions for
 * targets already struck and targets attacking the owner. selectArms fills four slots from the
 * survivors, and select picks a single target. Per-instance state (struck ids, the preferred id
 * and the mask) biases both selections, so callers report hits through struck, prune with retain
 * and clear with resetTargets.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** Deterministic target sanitization and stable independent arm assignment. */
public final class EngineerAutoCombat {
	public static final double ACQUIRE_RANGE = 32.0;
	/**
	 * A target picked up inside 32 blocks stays eligible until it passes 40; checks compare
	 * squared distances, 1024 and 1600.
	 */
	public static final double RETAIN_RANGE = 40.0;

	public record Candidate(UUID id, boolean protectedTarget, boolean hostile, boolean neutral, boolean valid,
			double distanceSquared, boolean attackingOwner) {
		public Candidate(UUID id, boolean protectedTarget, boolean hostile, boolean neutral, boolean valid,
				double distanceSquared) {
			this(id, protectedTarget, hostile, neutral, valid, distanceSquared, false);
		}
	}

	private final Set<UUID> struck = new HashSet<>();
	private UUID preferred;

	/**
	 * Bit flags OR-ed into the categories mask; any mask from 0 to 7 is valid, and 0 leaves only
	 * already-struck targets eligible.
	 */
	public static final int HOSTILE = 1;
	public static final int NEUTRAL = 2;
	public static final int PASSIVE = 4;
	private int categories = HOSTILE;

	public int categories() {
		return categories;
	}

	public static boolean validCategories(int mask) {
		return mask >= 0 && mask <= (HOSTILE | NEUTRAL | PASSIVE);
	}

	public boolean categories(int mask) {
		if (!validCategories(mask))
			return false;
		categories = mask;
		return true;
	}

	/**
	 * Neutral wins over hostile, so a candidate flagged as both counts as NEUTRAL; one flagged as
	 * neither is PASSIVE.
	 */
	public static int category(Candidate target) {
		return target.neutral ? NEUTRAL : target.hostile ? HOSTILE : PASSIVE;
	}

	public void struck(UUID id) {
		if (id != null) {
			struck.add(id);
			// The latest hit becomes the preferred target that both selectors put first.
			preferred = id;
		}
	}

	public void resetTargets() {
		struck.clear();
		preferred = null;
	}

	public boolean marked(UUID id) {
		return struck.contains(id);
	}

	public void retain(Set<UUID> livingNearby) {
		// Drops struck ids no longer nearby and clears preferred if it went with them, keeping
		// preferred either null or a member of struck.
		struck.retainAll(livingNearby);
		if (!struck.contains(preferred))
			preferred = null;
	}

	public boolean allows(Candidate target) {
		// Non-finite distances such as NaN fail before the range test.
		return target != null && target.valid && !target.protectedTarget && Double.isFinite(target.distanceSquared)
				&& target.distanceSquared <= RETAIN_RANGE * RETAIN_RANGE
				&& (marked(target.id) || (categories & category(target)) != 0 || defending(target));
	}

	private boolean defending(Candidate target) {
		// Owner defence applies only while HOSTILE is enabled, and then it overrides the category
		// test for a target of any category.
		return (categories & HOSTILE) != 0 && target.attackingOwner;
	}

	public List<UUID> selectArms(List<Candidate> candidates, List<UUID> current) {
		// Beyond 32 blocks a candidate stays only if struck, defending or already held by an arm;
		// sorting puts defenders first, then nearer ones, then lower ids, so ties resolve the same
		// way on every call.
		var eligible = candidates.stream().filter(this::allows)
				.filter(t -> t.distanceSquared <= ACQUIRE_RANGE * ACQUIRE_RANGE || marked(t.id)
						|| defending(t) || current.contains(t.id))
				.sorted(Comparator.<Candidate, Boolean>comparing(t -> !defending(t))
						.thenComparingDouble(Candidate::distanceSquared).thenComparing(Candidate::id))
				.toList();
		var byId = new HashMap<UUID, Candidate>();
		for (var candidate : eligible)
			byId.put(candidate.id, candidate);
		var out = new UUID[4];
		var used = new HashSet<UUID>();
		// Slot 0 goes to the preferred target while it is still eligible.
		if (preferred != null && byId.containsKey(preferred)) {
			out[0] = preferred;
			used.add(preferred);
		}
		// Defenders are placed next: each keeps its current slot if that slot is empty, otherwise
		// it takes the lowest empty slot, e.g. a defender in slot 0 with preferred holding slot 0
		// moves to slot 1.
		for (var target : eligible) {
			if (!defending(target) || used.contains(target.id))
				continue;
			int slot = current.indexOf(target.id);
			if (slot < 0 || slot >= out.length || out[slot] != null)
				for (slot = 0; slot < out.length && out[slot] != null; slot++) {
				}
			if (slot < out.length) {
				out[slot] = target.id;
				used.add(target.id);
			}
		}
		// Other arms keep their existing target if it is still eligible and not yet used.
		for (int i = 0; i < out.length; i++)
			if (out[i] == null && i < current.size()
					&& byId.containsKey(current.get(i)) && used.add(current.get(i)))
				out[i] = current.get(i);
		// Remaining empty slots take unused eligible candidates in sorted order.
		for (int i = 0; i < out.length; i++) {
			if (out[i] != null)
				continue;
			for (var candidate : eligible)
				if (used.add(candidate.id)) {
					out[i] = candidate.id;
					break;
				}
		}
		// With fewer distinct targets than arms, the leftover slots double up on the
		// least-assigned target: eligible A and B in slots 0 and 1 give slot 2 A (first in order
		// on a tie) and slot 3 B; with nothing eligible all four stay null.
		var counts = new HashMap<UUID, Integer>();
		for (var id : out)
			if (id != null)
				counts.merge(id, 1, Integer::sum);
		for (int i = 0; i < out.length; i++) {
			if (out[i] != null || eligible.isEmpty())
				continue;
			var choice = eligible.stream()
					.min(Comparator.comparingInt(t -> counts.getOrDefault(t.id, 0))).orElseThrow().id;
			out[i] = choice;
			counts.merge(choice, 1, Integer::sum);
		}
		return Arrays.asList(out);
	}

	/**
	 * Single-target pick: preferred first, then the current target, each only if allowed;
	 * otherwise the nearest allowed candidate that is within 32 blocks, struck or defending, with
	 * ties broken by id, or null.
	 */
	public UUID select(List<Candidate> candidates, UUID current) {
		var eligible = candidates.stream().filter(this::allows).toList();
		for (var candidate : eligible)
			if (candidate.id.equals(preferred))
				return candidate.id;
		for (var candidate : eligible)
			if (candidate.id.equals(current))
				return candidate.id;
		return eligible.stream()
				.filter(t -> t.distanceSquared <= ACQUIRE_RANGE * ACQUIRE_RANGE || marked(t.id)
						|| defending(t))
				.min(Comparator.comparingDouble(Candidate::distanceSquared).thenComparing(Candidate::id))
				.map(Candidate::id).orElse(null);
	}
}
