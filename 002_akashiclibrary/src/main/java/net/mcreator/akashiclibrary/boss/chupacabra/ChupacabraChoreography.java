/*
 * Poses the Chupacabra's rest mesh for one tick of a scene and picks its next attack. next chooses
 * the attack, and frame gives the crouch, pitch and yaw of the whole body for a scene and age.
 * vertex first applies each part's own joint turns, then pitches the body about the hips, lowers
 * it by the crouch and turns it by the yaw. Every member is static and stateless, so the same
 * scene and age always give the same pose.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/**
 * The Chupacabra's scenes (its prowl and its attacks, with their timing) and its pose. A vertex is
 * turned about its part's joint by the scene at the given age, then the body crouches and pitches
 * by the frame and turns to its yaw, giving an offset from the entity's feet in world axes.
 */
public final class ChupacabraChoreography {
	/**
	 * Each attack hits once per target inside its strike window (ticks since it began), in a circle
	 * of the given radius centred the given distance ahead. POUNCE leaps at the spot locked on tick
	 * LOCK; HOWL raises bloodthorn nests (support kind 4); BITE drains a quarter of the damage it
	 * deals back into health.
	 */
	public enum Scene {
		PROWL(0, -1, -1, 0, 0, "", 0), BITE(24, 10, 12, 1.9, 1.6, "chupacabraBite", 15), RAKE(30, 12, 18, 1.6, 2.4, "chupacabraRake", 13),
		POUNCE(34, 12, 22, 1.2, 2.0, "chupacabraPounce", 18), HOWL(36, -1, -1, 0, 0, "", 0);

		public final int duration, strikeFrom, strikeTo;
		public final double ahead, radius, damage;
		public final String key;

		/**
		 * Arguments run duration, strike window, reach ahead, radius, config key, then base
		 * damage, so key comes before damage, unlike the field order. BITE, for example, lasts 24
		 * ticks and strikes on ticks 10 to 12 in a 1.6-block circle 1.9 blocks ahead.
		 */
		Scene(int duration, int strikeFrom, int strikeTo, double ahead, double radius, String key, double damage) {
			this.duration = duration;
			this.strikeFrom = strikeFrom;
			this.strikeTo = strikeTo;
			this.ahead = ahead;
			this.radius = radius;
			this.key = key;
			this.damage = damage;
		}

		/**
		 * Both ends are inclusive; with bounds of -1, PROWL and HOWL never strike on any tick from
		 * 0 up.
		 */
		public boolean striking(int tick) {
			return tick >= strikeFrom && tick <= strikeTo;
		}
	}

	/** Yaw in degrees, how far the body crouches (blocks) and how far it pitches forward (degrees). */
	public record Frame(double yaw, double crouch, double pitch) {}

	public static final int LOCK = 12, HOWL_TICK = 18;
	public static final double POUNCE_SPEED = 0.9;

	/**
	 * The close-range cycle; POUNCE is never in it and comes only from distance.
	 */
	private static final Scene[] ORDER = { Scene.BITE, Scene.RAKE, Scene.BITE, Scene.HOWL, Scene.RAKE };
	private static final ChupacabraMesh.Point HIPS = new ChupacabraMesh.Point(0, 1.2, -0.7), NECK = new ChupacabraMesh.Point(0, 1.9, 0.9),
			JAW = new ChupacabraMesh.Point(0, 1.85, 1.1), TAIL = new ChupacabraMesh.Point(0, 1.4, -1.0);

	private ChupacabraChoreography() {}

	/** The next attack: a POUNCE from beyond 5 blocks, otherwise the next of the cycle. */
	public static Scene next(int cycle, double distance) {
		// floorMod keeps a negative cycle in range; cycle 7 gives 7 mod 5 = 2, a BITE. The caller
		// advances cycle on every pick, a POUNCE included.
		return distance > 5 ? Scene.POUNCE : ORDER[Math.floorMod(cycle, ORDER.length)];
	}

	/** Crouches before a pounce and leans into its leap; rakes lean forward a little. */
	public static Frame frame(Scene scene, double age, double yaw) {
		// The crouch ramps from 0 toward 0.4 blocks over the 12 ticks before LOCK and drops to 0
		// at LOCK. The 20-degree lean starts then and holds through tick 22, the last tick of the
		// strike window.
		if (scene == Scene.POUNCE)
			return new Frame(yaw, age < LOCK ? 0.4 * age / LOCK : 0, age < LOCK ? 0 : age <= 22 ? 20 : 0);
		return new Frame(yaw, 0, scene == Scene.RAKE ? 10 : 0);
	}

	/**
	 * Poses one rest-mesh vertex. Part joint turns come first, in the rest frame, then the body
	 * pitch about HIPS, the crouch and the turn by the negated frame yaw. still picks the idle
	 * sway over the gait, and age is ticks into the scene.
	 */
	public static ChupacabraMesh.Point vertex(ChupacabraMesh.Point raw, ChupacabraMesh.Part part, Scene scene, double age, boolean still, Frame frame) {
		ChupacabraMesh.Point p = raw;
		switch (part) {
		case FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG -> {
			boolean front = part == ChupacabraMesh.Part.FRONT_LEFT_LEG || part == ChupacabraMesh.Part.FRONT_RIGHT_LEG;
			boolean pair = part == ChupacabraMesh.Part.FRONT_LEFT_LEG || part == ChupacabraMesh.Part.BACK_RIGHT_LEG;
			// Front-left moves with back-right and the other diagonal half a cycle later, swinging
			// up to 28 degrees either way.
			double swing = still ? 0 : Math.sin(age * 0.5 + (pair ? 0 : Math.PI)) * 28;
			if (scene == Scene.RAKE && front)
				// The forelegs rise until tick 12, then rake down, the right one 3 ticks later.
				swing = rake(age - (part == ChupacabraMesh.Part.FRONT_RIGHT_LEG ? 3 : 0));
			if (scene == Scene.POUNCE)
				swing = age < LOCK ? 0 : front ? -50 : 40;
			// Each leg turns about its own hip, chosen by the side of x the vertex lies on and
			// whether the leg is a foreleg.
			p = turn(p, new ChupacabraMesh.Point(raw.x() > 0 ? 0.45 : -0.45, 1.25, front ? 0.7 : -0.7), swing, 0, 0);
		}
		case HEAD, JAW -> {
			double pitch = still ? Math.sin(age * 0.08) * 3 : 0;
			if (scene == Scene.BITE)
				pitch = age < 10 ? -15 * age / 10 : age < 13 ? 25 : 25 * Math.max(0, 1 - (age - 13) / 8);
			if (scene == Scene.HOWL)
				pitch = -45 * Math.min(1, age / 8);
			if (part == ChupacabraMesh.Part.JAW && (scene == Scene.BITE && age < 12 || scene == Scene.HOWL))
				// The jaw drops open for the bite and the howl, then turns with the head.
				p = turn(p, JAW, 30, 0, 0);
			p = turn(p, NECK, pitch, 0, 0);
		}
		case TAIL -> p = turn(p, TAIL, 0, Math.sin(age * 0.25) * (still ? 8 : 18), 0);
		case SPINES -> {
			// The spines bristle up during the howl.
			if (scene == Scene.HOWL)
				p = new ChupacabraMesh.Point(p.x(), p.y() + 0.2 * Math.min(1, age / 6), p.z());
		}
		default -> {
		}
		}
		// The pitch about HIPS comes before the crouch and yaw, so the lean happens in the body's
		// own frame, not about a lowered or turned point.
		p = turn(p, HIPS, frame.pitch(), 0, 0);
		ModelHitboxes.V v = ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y() - frame.crouch(), p.z()), -frame.yaw());
		return new ChupacabraMesh.Point(v.x(), v.y(), v.z());
	}

	/**
	 * Worked: age 6 gives -40, age 12 gives -80, age 14 gives -25 and age 16 gives 30, then it
	 * falls back to 0 by age 24. A negative age, which the delayed right leg has during its first
	 * 3 ticks, gives 0.
	 */
	private static double rake(double age) {
		return age < 0 ? 0 : age < 12 ? -80 * age / 12 : age < 16 ? -80 + 110 * (age - 12) / 4 : 30 * Math.max(0, 1 - (age - 16) / 8);
	}

	/**
	 * The point is shifted to be relative to pivot and passed with the pivot and angles to
	 * ModelHitboxes.transform, whose result is the turned point.
	 */
	private static ChupacabraMesh.Point turn(ChupacabraMesh.Point p, ChupacabraMesh.Point pivot, double pitch, double yaw, double roll) {
		ModelHitboxes.V v = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - pivot.x(), p.y() - pivot.y(), p.z() - pivot.z()), pivot.x(), pivot.y(),
				pivot.z(), pitch, yaw, roll);
		return new ChupacabraMesh.Point(v.x(), v.y(), v.z());
	}
}
