/*
 * Holds the salamander's move table, the order of its close attacks, and the wind-up curve that
 * both the entity and the animation read. Every method is a pure function of its arguments, and
 * the entity stores moves by ordinal, so the order of the constants matters.
 */
package net.mcreator.akashiclibrary.boss.geyser;

/**
 * The Geyser Salamander's moves and their timing. A strike hits once per target inside its window,
 * in a circle of the given radius centred the given distance ahead; ERUPTION instead centres it on
 * the spot the target held on tick LOCK. SPRINGS opens hot springs (support kind 1). The wind-up
 * of each move runs until its strike window opens.
 */
public final class GeyserPattern {
	public enum Move {
		IDLE(0, -1, -1, 0, 0, "", 0), BITE(26, 11, 13, 2.6, 1.8, "geyserBite", 16), TAIL_WHIP(32, 14, 20, 0, 4.2, "geyserTailWhip", 14),
		/**
		 * ERUPTION strikes on ticks 24 to 27 at the locked spot; STEAM keeps hitting for 17 ticks,
		 * 14 to 30, 3.5 blocks ahead.
		 */
		ERUPTION(40, 24, 27, 0, 2.2, "geyserEruption", 20), STEAM(40, 14, 30, 3.5, 2.6, "geyserSteam", 10), SPRINGS(30, -1, -1, 0, 0, "", 0);

		public final int duration, strikeFrom, strikeTo;
		public final double ahead, radius, damage;
		public final String key;

		Move(int duration, int strikeFrom, int strikeTo, double ahead, double radius, String key, double damage) {
			this.duration = duration;
			this.strikeFrom = strikeFrom;
			this.strikeTo = strikeTo;
			this.ahead = ahead;
			this.radius = radius;
			this.key = key;
			this.damage = damage;
		}

		public boolean striking(int tick) {
			return tick >= strikeFrom && tick <= strikeTo;
		}
	}

	/**
	 * LOCK comes 14 ticks before ERUPTION's strike opens; springs open on tick 16 of SPRINGS' 30
	 * ticks.
	 */
	public static final int LOCK = 10, SPRING_TICK = 16;

	private static final Move[] ORDER = { Move.BITE, Move.TAIL_WHIP, Move.STEAM, Move.BITE, Move.SPRINGS };

	private GeyserPattern() {}

	/** The next attack: an ERUPTION under a target beyond 6 blocks, otherwise the next of the close cycle. */
	public static Move next(int cycle, double distance) {
		// At 5 blocks, cycle 2 gives STEAM; floorMod keeps a negative cycle in range.
		return distance > 6 ? Move.ERUPTION : ORDER[Math.floorMod(cycle, ORDER.length)];
	}

	/** How far the wind-up has gone, 0 to 1: it rises until the strike opens and falls back over 6 ticks after it closes. */
	public static float anticipation(Move move, float age) {
		// IDLE and SPRINGS have no window (strikeFrom -1), so they never wind up.
		if (move.strikeFrom <= 0)
			return 0;
		if (age < move.strikeFrom)
			return age / move.strikeFrom;
		// For BITE (window 11 to 13), age 5.5 gives 0.5, age 12 gives 1, age 16 gives 0.5, and age
		// 19 or later gives 0.
		return age <= move.strikeTo ? 1 : Math.max(0, 1 - (age - move.strikeTo) / 6);
	}
}
