/*
 * Tracks mark stacks on enemies and drives the Bard's per-tick play. Holding left pulses every
 * pulseInterval ticks, adding one stack to each eligible enemy and giving the selected buff to
 * each eligible ally. Holding both inputs removes and reports the eligible enemies' stacks once
 * per press. Marks, the next pulse tick and the chord flag persist across step calls, and clear
 * resets all three.
 */
package net.mcreator.akashiclibrary.bard;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/** Pure marking and chord-detonation cadence used by the playing Bard. */
public final class BardPerformanceState {
	public enum Relation {
		ENEMY,
		ALLY,
		IGNORE
	}

	public enum Buff {
		REGENERATION,
		RESISTANCE,
		MANA_RECOVERY
	}

	public record Target(UUID id, double distance, Relation relation) {
	}

	public record Result(Map<UUID, Integer> marked, Map<UUID, Buff> buffs, Map<UUID, Integer> detonated) {
		public static Result empty() {
			return new Result(Map.of(), Map.of(), Map.of());
		}

		public Set<UUID> buffRecipients() {
			return buffs.keySet();
		}
	}

	private final double radius;
	private final int pulseInterval;
	private final Map<UUID, Integer> marks = new HashMap<>();
	private long nextPulse = Long.MIN_VALUE;
	private boolean chordHeld;
	private Buff selectedBuff = Buff.REGENERATION;

	public BardPerformanceState(double radius, int pulseInterval) {
		if (!Double.isFinite(radius) || radius <= 0 || pulseInterval < 1)
			throw new IllegalArgumentException("Range and pulse interval must be positive");
		this.radius = radius;
		this.pulseInterval = pulseInterval;
	}

	public int stacks(UUID target) {
		return marks.getOrDefault(target, 0);
	}

	public Buff selectedBuff() {
		return selectedBuff;
	}

	public void selectBuff(Buff buff) {
		this.selectedBuff = Objects.requireNonNull(buff);
	}

	public void forget(UUID target) {
		marks.remove(target);
	}

	public void clear() {
		marks.clear();
		nextPulse = Long.MIN_VALUE;
		chordHeld = false;
	}

	public Result step(long tick, boolean leftHeld, boolean bothHeld, Collection<Target> candidates) {
		// Drops null, non-finite, negative, out-of-range and IGNORE candidates. putIfAbsent keeps
		// the first entry for a repeated id, and the linked map keeps input order.
		LinkedHashMap<UUID, Target> eligible = new LinkedHashMap<>();
		for (Target t : candidates)
			if (t != null && t.id != null && Double.isFinite(t.distance) && t.distance >= 0
					&& t.distance <= radius && t.relation != null && t.relation != Relation.IGNORE)
				eligible.putIfAbsent(t.id, t);

		for (Target t : eligible.values())
			if (t.relation == Relation.ALLY)
				marks.remove(t.id); // allies never keep marks

		// chordHeld blocks repeat detonations until both inputs are released. Resetting nextPulse
		// lets the next left hold pulse at once.
		if (bothHeld) {
			nextPulse = Long.MIN_VALUE;
			if (chordHeld)
				return Result.empty();
			chordHeld = true;
			LinkedHashMap<UUID, Integer> exploded = new LinkedHashMap<>();
			for (Target t : eligible.values())
				if (t.relation == Relation.ENEMY) {
					Integer count = marks.remove(t.id);
					if (count != null && count > 0)
						exploded.put(t.id, count);
				}
			return new Result(Map.of(), Map.of(), Map.copyOf(exploded));
		}

		chordHeld = false;
		if (!leftHeld) {
			nextPulse = Long.MIN_VALUE;
			return Result.empty();
		}
		// Long.MIN_VALUE means no pulse is pending, so the first tick of a hold pulses. With
		// interval 10, a pulse at tick 100 blocks ticks up to 109.
		if (nextPulse != Long.MIN_VALUE && tick < nextPulse)
			return Result.empty();
		nextPulse = tick + pulseInterval;

		LinkedHashMap<UUID, Integer> added = new LinkedHashMap<>();
		LinkedHashMap<UUID, Buff> allies = new LinkedHashMap<>();
		for (Target t : eligible.values()) {
			if (t.relation == Relation.ALLY) {
				allies.put(t.id, selectedBuff);
				continue;
			}
			// Stacks stop at Integer.MAX_VALUE so they cannot overflow.
			int count = marks.compute(t.id, (id, n) -> n == null ? 1
					: n == Integer.MAX_VALUE ? n : n + 1);
			added.put(t.id, count);
		}
		return new Result(Map.copyOf(added), Map.copyOf(allies), Map.of());
	}
}
