/*
 * Holds the Mothman's move table and the stateless helpers that pick the next move and turn a move
 * into inputs for MothmanChoreography. MothmanEntity reads the windows, radii and keys to time and
 * place its hits. LOCK also sets the tick on which the swoop lean finishes.
 */
package net.mcreator.akashiclibrary.boss.mothman;

/**
 * The Mothman's moves and their timing. A strike hits once per target inside its window, in a
 * circle of the given radius centred the given distance ahead. SWOOP dives at the spot the target
 * held on tick LOCK; MOTHLINGS releases mothlings (support kind 7) instead of striking.
 */
public final class MothmanCombat {
	public enum Move {
		IDLE(0, -1, -1, 0, 0, "", 0), CLAW(30, 12, 15, 1.8, 2.4, "mothmanClaw", 16), SWOOP(36, 12, 24, 1.0, 2.2, "mothmanSwoop", 20),
		/**
		 * SCREECH has ahead 0 and radius 7, so it hits all round the body. IDLE and MOTHLINGS
		 * carry a -1 to -1 window.
		 */
		GUST(32, 16, 19, 3.0, 4.0, "mothmanGust", 12), SCREECH(34, 10, 12, 0, 7.0, "mothmanScreech", 10), MOTHLINGS(30, -1, -1, 0, 0, "", 0);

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

	/** SWOOP locks its dive point on this tick; MOTHLINGS release on SUMMON_TICK; an idle Mothman hovers this high over its target. */
	public static final int LOCK = 10, SUMMON_TICK = 15;
	public static final double HOVER = 2.5;

	/**
	 * CLAW appears twice, so it comes up on cycles 0 and 4 of every six.
	 */
	private static final Move[] ORDER = { Move.CLAW, Move.GUST, Move.SWOOP, Move.MOTHLINGS, Move.CLAW, Move.SCREECH };

	private MothmanCombat() {}

	/** The next attack: a SWOOP from beyond 8 blocks, otherwise the next of the cycle. */
	public static Move next(int cycle, double distance) {
		// Within 8 blocks, cycle 9 gives ORDER[9 mod 6] = MOTHLINGS; floorMod keeps a negative
		// cycle in range.
		return distance > 8 ? Move.SWOOP : ORDER[Math.floorMod(cycle, ORDER.length)];
	}

	public static MothmanChoreography.Scene scene(Move move) {
		return switch (move) {
		case IDLE -> MothmanChoreography.Scene.HOVER;
		case CLAW -> MothmanChoreography.Scene.CLAW;
		case SWOOP -> MothmanChoreography.Scene.SWOOP;
		case GUST -> MothmanChoreography.Scene.GUST;
		case SCREECH -> MothmanChoreography.Scene.SCREECH;
		case MOTHLINGS -> MothmanChoreography.Scene.SUMMON;
		};
	}

	/** Attacks play from their start; hovering loops on the entity's clock. */
	public static double animationAge(Move move, double age, double clock) {
		return move == Move.IDLE ? clock : age;
	}

	/** The body bobs while it hovers and leans 50 degrees into a swoop. */
	public static MothmanChoreography.Frame frame(Move move, double age, double clock, double yaw) {
		// The swoop lean is 25 degrees at age 5 and reaches 50 on tick LOCK, the same tick the
		// dive spot is fixed. The hover bob runs for every move, attacks included.
		double lean = move == Move.SWOOP ? 50 * Math.min(1, age / LOCK) : move == Move.CLAW ? 12 : 0;
		return new MothmanChoreography.Frame(yaw, Math.sin(clock * 0.15) * 0.15, lean);
	}
}
