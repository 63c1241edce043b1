/*
 * Holds the Azure Predator's move table and the pure rules the entity asks each tick: which move
 * comes next, which scene poses it, and which clock drives its animation. The entity stores moves
 * by ordinal in synced data, so the order of the constants matters.
 */
package net.mcreator.akashiclibrary.boss.dragonfly;

/**
 * The Azure Predator's moves and their timing. A strike hits once per target inside its window,
 * in a circle of the given radius centred the given distance ahead. DART locks a line through the
 * target on tick LOCK and flies it at DART_SPEED; SPORES settles to the ground and lays spore pods
 * (support kind 2).
 */
public final class DragonflyCombat {
	public enum Move {
		/**
		 * Arguments run duration, strikeFrom, strikeTo, ahead, radius, key, damage, so damage
		 * comes last. BITE, for example, hits on ticks 10 to 12 in a circle of radius 2 centred
		 * 1.6 blocks ahead.
		 */
		IDLE(0, -1, -1, 0, 0, "", 0), BITE(24, 10, 12, 1.6, 2.0, "dragonflyBite", 15), DART(30, 8, 18, 0.8, 1.8, "dragonflyDart", 18),
		BLADES(34, 12, 22, 0, 3.6, "dragonflyWingBlades", 11), SPORES(30, -1, -1, 0, 0, "", 0);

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
			// Both ends of the window are inclusive; the -1 window of IDLE and SPORES matches only
			// tick -1.
			return tick >= strikeFrom && tick <= strikeTo;
		}
	}

	public static final int LOCK = 8, SPORE_TICK = 14;
	public static final double DART_SPEED = 1.2, HOVER = 1.5;

	/**
	 * The close cycle is five entries long, with BITE appearing twice.
	 */
	private static final Move[] ORDER = { Move.BITE, Move.DART, Move.BLADES, Move.BITE, Move.SPORES };

	private DragonflyCombat() {}

	/** The next attack: a DART from beyond 6 blocks, otherwise the next of the cycle. */
	public static Move next(int cycle, double distance) {
		// floorMod keeps a negative cycle in range. At 7 blocks the result is DART whatever the
		// cycle; at 5 blocks, cycle 7 gives index 2, which is BLADES.
		return distance > 6 ? Move.DART : ORDER[Math.floorMod(cycle, ORDER.length)];
	}

	public static DragonflyChoreography.Scene scene(Move move) {
		return switch (move) {
		case IDLE -> DragonflyChoreography.Scene.HOVER;
		case BITE -> DragonflyChoreography.Scene.BITE;
		case DART -> DragonflyChoreography.Scene.DART;
		case BLADES -> DragonflyChoreography.Scene.BLADES;
		case SPORES -> DragonflyChoreography.Scene.SPORES;
		};
	}

	/** Attacks play from their start; hovering (and the wings' beat) loops on the entity's clock. */
	public static double animationAge(Move move, double age, double clock) {
		// DART also uses the clock, so during its flight the pose follows the entity clock rather
		// than the move's start.
		return move == Move.IDLE || move == Move.DART ? clock : age;
	}
}
