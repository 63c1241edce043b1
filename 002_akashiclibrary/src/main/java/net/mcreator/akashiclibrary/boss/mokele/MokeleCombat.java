/*
 * Holds the Mokele's move table and the stateless functions that pick the next move and turn a
 * move into pose inputs. MokeleEntity reads the table to time and place its strikes. scene,
 * animationAge, still and visualFrame give the values MokeleChoreography needs. Nothing here keeps
 * state between calls.
 */
package net.mcreator.akashiclibrary.boss.mokele;

/**
 * The Mokele-mbembe's moves and their timing. Each attack hits once per target inside its strike
 * window (ticks since the move began), in a circle of the given radius centred the given distance
 * ahead of the body. CHARGE also carries the body forward while it strikes; CALL raises seed
 * clusters instead of striking.
 */
public final class MokeleCombat {
	public enum Move {
		/**
		 * TAIL_SWEEP has a negative ahead, so its circle sits 3 blocks behind the body. IDLE and
		 * CALL have a -1 to -1 window, so striking is true for them only at tick -1.
		 */
		IDLE(0, -1, -1, 0, 0, "", 0), STOMP(40, 24, 26, 2.5, 4.5, "mokeleStomp", 24), TAIL_SWEEP(36, 14, 22, -3.0, 4.0, "mokeleTailSweep", 20),
		NECK_LASH(34, 12, 18, 3.5, 3.0, "mokeleNeckLash", 18), CHARGE(44, 10, 32, 2.5, 2.6, "mokeleCharge", 22), CALL(40, -1, -1, 0, 0, "", 0);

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
			// Both ends are inclusive, so STOMP strikes on ticks 24, 25 and 26.
			return tick >= strikeFrom && tick <= strikeTo;
		}
	}

	/** Tick of CALL on which the seed clusters rise; CHARGE moves 0.55 blocks a tick inside its strike window. */
	public static final int CALL_TICK = 20;
	public static final double CHARGE_SPEED = 0.55;

	private static final Move[] CLOSE = { Move.STOMP, Move.NECK_LASH, Move.TAIL_SWEEP }, ENRAGED = { Move.STOMP, Move.CALL, Move.NECK_LASH, Move.TAIL_SWEEP };

	private MokeleCombat() {}

	/**
	 * The next attack: a CHARGE from beyond 7 blocks, otherwise the next of the close cycle. Below half
	 * health the cycle also calls seed clusters.
	 */
	public static Move next(int cycle, double healthFraction, double distance) {
		if (distance > 7)
			return Move.CHARGE;
		Move[] order = healthFraction < 0.5 ? ENRAGED : CLOSE;
		// floorMod keeps a negative cycle in range. Cycle 5 gives TAIL_SWEEP from the close cycle
		// (5 mod 3 = 2) and CALL below half health (5 mod 4 = 1).
		return order[Math.floorMod(cycle, order.length)];
	}

	public static MokeleChoreography.Scene scene(Move move, boolean inWater) {
		return switch (move) {
		case IDLE -> inWater ? MokeleChoreography.Scene.SWIM : MokeleChoreography.Scene.WALK;
		case STOMP -> MokeleChoreography.Scene.STOMP;
		case TAIL_SWEEP -> MokeleChoreography.Scene.SWEEP;
		case NECK_LASH -> MokeleChoreography.Scene.LASH;
		case CHARGE -> MokeleChoreography.Scene.CHARGE;
		case CALL -> MokeleChoreography.Scene.CALL;
		};
	}

	/** Attacks play from their start; walking and swimming loop on the entity's clock. */
	public static double animationAge(Move move, double age, double clock) {
		return move == Move.IDLE ? clock : age;
	}

	/** Only an idle Mokele standing on land holds still. */
	public static boolean still(Move move, boolean moving, boolean inWater) {
		// Because an idle body in water is not still, a swimming Mokele keeps swinging its legs.
		return move == Move.IDLE && !moving && !inWater;
	}

	/**
	 * The frame the body is drawn in: walking bobs it, a charge lowers it, and water sinks it by 1.2
	 * blocks so only the back, neck and head show.
	 */
	public static MokeleChoreography.Frame visualFrame(Move move, double age, double clock, double yaw, boolean moving, boolean inWater) {
		// The idle bob uses |sin|, so it peaks twice in every 2π/0.35 clock ticks, once for each
		// diagonal leg pair's swing.
		double lift = still(move, moving, inWater) ? 0 : move == Move.IDLE ? Math.abs(Math.sin(clock * 0.35)) * 0.08 : 0;
		if (move == Move.CHARGE)
			lift = -0.15;
		return new MokeleChoreography.Frame(yaw, lift, inWater ? 1.2 : 0);
	}
}
