/*
 * Heat and timing rules for the Sun Spirit fight, kept as pure functions over immutable Heat
 * records, so callers pass each returned value into the next call. Heat builds through
 * attackComplete while ACTIVE and becomes an OVERHEATED window at the limit. reflectColdIntoBoss
 * can cut that window short into a COOLED one, and tick counts either window back down to ACTIVE.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.List;

public final class SunSpiritEncounterRules {
	/**
	 * Evaluates to 48600.0.
	 */
	public static final double HEALTH = 2160.0 * 22.5;
	public static final int STAGE = 4;
	public static final int HEAT_LIMIT = 100;
	public static final int COOL_WINDOW = 100;
	public static final int OVERHEAT_WINDOW = 120;
	public static final int SUN_LIMIT = 2;
	public static final int SUN_LIFETIME = 300;

	public enum State {
		ACTIVE,
		OVERHEATED,
		COOLED
	}

	public record Heat(State state, int value, int ticksRemaining) {
	}

	public record Step(SunSpiritChoreography.Move move, int start, int end) {
	}

	public static Heat attackComplete(Heat before, SunSpiritChoreography.Move move) {
		if (before.state != State.ACTIVE)
			return before;
		int value = SunSpiritChoreography.heatAfterAttack(before.value, move);
		// Reaching the limit clamps value to HEAT_LIMIT and opens a 120-count overheat window;
		// below the limit, heat just accumulates.
		return value >= HEAT_LIMIT ? new Heat(State.OVERHEATED, HEAT_LIMIT, OVERHEAT_WINDOW)
				: new Heat(State.ACTIVE, value, 0);
	}

	public static Heat reflectColdIntoBoss(Heat before, boolean reflected) {
		// Only an overheated boss hit by a reflected shot cools; any other combination returns the
		// input unchanged.
		return before.state == State.OVERHEATED && reflected ? new Heat(State.COOLED, 0, COOL_WINDOW) : before;
	}

	public static Heat tick(Heat h) {
		if (h.state == State.ACTIVE)
			return h;
		if (h.ticksRemaining > 1)
			return new Heat(h.state, h.value, h.ticksRemaining - 1);
		// A window ends on the call that finds ticksRemaining at 1. An overheat starting at 120
		// returns ACTIVE on the 120th call with heat 30; a cooled window returns with heat 0.
		return new Heat(State.ACTIVE, h.state == State.COOLED ? 0 : 30, 0);
	}

	public static boolean bossMayAttack(Heat h) {
		return h.state == State.ACTIVE;
	}

	public static boolean damageAccepted(Heat h) {
		return true;
	}

	public static double effectiveDamage(SunSpiritChoreography.Move move, int hit) {
		// Negative hit indexes deal nothing; RUSH hit 2 and DESCENT hit 0 are the heavy 10.20
		// hits.
		if (hit < 0)
			return 0;
		return switch (move) {
			case HANDS, HALO -> 6.80;
			case RUSH -> hit == 2 ? 10.20 : 6.80;
			case DESCENT -> hit == 0 ? 10.20 : 6.80;
			case BEAM -> 2.04;
			default -> 0.0;
		};
	}

	public static List<Step> phaseTwo(int cycle) {
		int[] sequence = SunSpiritChoreography.phaseTwoSequence(cycle);
		SunSpiritChoreography.Move first = SunSpiritChoreography.Move.values()[sequence[0]];
		SunSpiritChoreography.Move last = SunSpiritChoreography.Move.values()[sequence[1]];
		// The second move starts 10 after the first move's recovery: a recovery of 20 places it at
		// 30, and it ends at 30 plus its own duration.
		int transition = SunSpiritChoreography.recovery(first) + 10;
		return List.of(
				new Step(first, 0, transition),
				new Step(last, transition, transition + SunSpiritChoreography.duration(last)));
	}

	private SunSpiritEncounterRules() {
	}
}
