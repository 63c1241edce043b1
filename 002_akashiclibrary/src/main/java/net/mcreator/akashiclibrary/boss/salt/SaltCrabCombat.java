package net.mcreator.akashiclibrary.boss.salt;

/**
 * The Salt Crab's moves, their timing and their poses. A strike hits once per target inside its
 * window, in a circle of the given radius centred the given distance ahead. CLAW_PULL reaches out
 * along a line of GRAB_REACH blocks and drags what it catches in; BURROW digs under for its
 * strike window and bursts out beneath the target; SENTRIES raises salt sentries (support kind 0).
 */
public final class SaltCrabCombat {
	public enum Move {
		IDLE(0, -1, -1, 0, 0, "", 0), PINCH(26, 11, 13, 2.2, 2.0, "saltCrabPinch", 16), SLAM(34, 18, 20, 1.8, 3.4, "saltCrabSlam", 20),
		CLAW_PULL(40, 10, 16, 3.0, 1.2, "saltCrabClawPull", 10), BURROW(56, 44, 46, 0, 3.0, "saltCrabBurrow", 22), SENTRIES(30, -1, -1, 0, 0, "", 0);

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

	/** Burrowed from DIG to RISE of BURROW; the caught target is dragged until PULL_END, for PULL_TICKS of pull state. */
	public static final int DIG = 8, RISE = 44, PULL_END = 34, PULL_TICKS = 30, SENTRY_TICK = 14;
	public static final double GRAB_REACH = 6.0;

	private static final Move[] ORDER = { Move.PINCH, Move.SLAM, Move.CLAW_PULL, Move.PINCH, Move.SENTRIES, Move.BURROW };

	private SaltCrabCombat() {}

	/** The next attack: a CLAW_PULL at 4 to GRAB_REACH blocks, a BURROW from farther, otherwise the next of the cycle. */
	public static Move next(int cycle, double distance) {
		if (distance > GRAB_REACH)
			return Move.BURROW;
		if (distance > 4)
			return Move.CLAW_PULL;
		return ORDER[Math.floorMod(cycle, ORDER.length)];
	}

	public static boolean burrowed(Move move, double age) {
		return move == Move.BURROW && age >= DIG && age < RISE;
	}

	/** The pose of an attack at its age, or null while idle (the walking pose applies then). */
	public static Frame frame(Move move, double age) {
		return move == Move.IDLE ? null : new Frame(move, age);
	}

	/** One attack pose: each bone's turn about its pivot at this age. */
	public record Frame(Move move, double age) {
		public SaltCrabMesh.Point transform(SaltCrabMesh.Point p, int bone) {
			double pitch = 0, yaw = 0, roll = 0, reach = 0;
			boolean claw = bone == SaltCrabMesh.LEFT_CLAW || bone == SaltCrabMesh.RIGHT_CLAW;
			double side = bone == SaltCrabMesh.LEFT_CLAW ? 1 : -1;
			switch (move) {
			case PINCH -> {
				// Claws open outward until tick 11, then snap shut.
				if (claw)
					yaw = side * (age < 11 ? 35 * age / 11 : Math.max(-10, 35 - 45 * (age - 11) / 2));
			}
			case SLAM -> {
				// Both claws rise high until tick 18, then hammer down.
				if (claw)
					pitch = age < 18 ? -70 * age / 18 : age < 21 ? -70 + 90 * (age - 18) / 3 : 20 * Math.max(0, 1 - (age - 21) / 10);
				if (bone == SaltCrabMesh.BODY)
					pitch = age < 18 ? -8 * age / 18 : 0;
			}
			case CLAW_PULL -> {
				// The right claw shoots out along the grab line, then hauls back by PULL_END.
				if (bone == SaltCrabMesh.RIGHT_CLAW)
					reach = age < 10 ? 0 : age < 16 ? (GRAB_REACH - 2) * (age - 10) / 6 : (GRAB_REACH - 2) * Math.max(0, 1 - (age - 16) / (PULL_END - 16));
			}
			case SENTRIES -> {
				if (claw)
					pitch = -40 * Math.sin(Math.min(Math.PI, age / 20 * Math.PI));
			}
			case BURROW -> {
				// Sinks below the ground while digging, and comes back up as it bursts out.
				SaltCrabMesh.Point q = SaltCrabMesh.turn(p, bone, claw ? -30 : 0, 0, 0);
				double sink = age < DIG ? 2.4 * age / DIG : age < RISE ? 2.4 : Math.max(0, 2.4 - 2.4 * (age - RISE) / 3);
				return new SaltCrabMesh.Point(q.x(), q.y() - sink, q.z());
			}
			default -> {
			}
			}
			SaltCrabMesh.Point q = SaltCrabMesh.turn(p, bone, pitch, yaw, roll);
			return new SaltCrabMesh.Point(q.x(), q.y(), q.z() + reach);
		}
	}
}
