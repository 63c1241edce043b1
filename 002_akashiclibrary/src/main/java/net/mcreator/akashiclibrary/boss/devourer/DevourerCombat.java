/*
 * Steps the Devourer's fight as a state machine advanced by one tick call. tick sets the phase
 * from health and raises age. The current move then steers the joint chain, builds the Frame and,
 * when its time runs out, begins the next move. ORBIT hands off to the attacks in a fixed
 * rotation, and every attack returns to ORBIT. The caller reads frame, move, burst and
 * attackSerial after tick. Clip planes passed into the pose hide the body behind a gate.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import static net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.v;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Clip;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Frame;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Gate;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Ray;
import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.V;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;

/**
 * The Devourer's fight: it circles its target (ORBIT), then in turn dives through a gate and
 * bursts out of another one straight at the target (EXIT_TELL, CHARGE), sweeps lasers across the
 * floor under the target (LASER), and sheds a ring of 12 bolts (BURST). Each attack raises the
 * attack serial. The body is a chain of joints that follows the head two blocks apart.
 */
public final class DevourerCombat {
	public enum Move {
		ORBIT, EXIT_TELL, CHARGE, LASER, BURST
	}

	private static final String ID = "akashic_library:devourer";
	/**
	 * Distances are in blocks and speeds in blocks per tick.
	 */
	private static final double SPACING = 2.0, ORBIT_RADIUS = 12, ORBIT_HEIGHT = 5, CRUISE = 0.6, CHARGE_SPEED = 1.1;
	/**
	 * Move lengths are in ticks; LASER_TELL is how long the lasers aim before they turn active.
	 */
	private static final int TELL = 24, CHARGE = 40, LASER = 50, LASER_TELL = 10, BURST = 30;
	private static final Move[] ATTACKS = { Move.EXIT_TELL, Move.LASER, Move.BURST };

	private final List<V> joints = new ArrayList<>();
	private Move move = Move.ORBIT;
	/**
	 * age counts ticks in the current move, attack indexes ATTACKS, serial counts attack starts,
	 * and phase runs 0 to 2 from health.
	 */
	private int age, attack, serial, phase;
	private double orbit;
	private boolean burst;
	private V entry, exit, direction, lockedTarget;
	private Frame frame;

	/** The worm starts at pos, stretched out behind its head, which faces towardTarget. */
	public DevourerCombat(V pos, V towardTarget) {
		// The chain lies flat behind the head, SPACING apart and away from towardTarget's
		// horizontal part, with one joint for each of the 24 segments.
		V back = v(towardTarget.x(), 0, towardTarget.z()).unit().mul(-SPACING);
		for (int i = 0; i <= DevourerChoreography.SEGMENTS - 1; i++)
			joints.add(pos.add(back.mul(i)));
		frame = pose(false, 0.1, List.of(), List.of(), 1, List.of());
	}

	public Frame frame() {
		return frame;
	}

	public int attackSerial() {
		return serial;
	}

	public Move move() {
		return move;
	}

	/** True only on the tick that sheds the bolt ring. */
	public boolean burst() {
		return burst;
	}

	private int orbitTicks() {
		return phase == 0 ? 40 : phase == 1 ? 30 : 20;
	}

	private void begin(Move next) {
		move = next;
		age = 0;
		// ORBIT and CHARGE do not count as starts; a gate attack raises the serial once on
		// entering EXIT_TELL and once more when it turns into CHARGE.
		if (next != Move.ORBIT && next != Move.CHARGE)
			serial++;
	}

	public Frame tick(V targetFeet, V laserFloor, float healthFraction, int tickCount) {
		// With the defaults, health above 0.6 is phase 0, above 0.3 is phase 1 and the rest is
		// phase 2; health 0.5 gives phase 1.
		phase = healthFraction <= LibraryMobCombatConfig.value(ID, "finalPhaseHealthFraction", 0.3) ? 2
				: healthFraction <= LibraryMobCombatConfig.value(ID, "phaseTwoHealthFraction", 0.6) ? 1 : 0;
		// Cleared every tick, so burst reads true only on a ring tick.
		burst = false;
		// age rises before the move runs, so a move's first tick sees age 1.
		age++;
		V head = joints.get(0);
		V aim = targetFeet.add(v(0, 1, 0));
		switch (move) {
		case ORBIT -> {
			orbit += 0.05;
			// Circles 12 blocks out and 5 up at 0.05 radians a tick, a full turn in about 126
			// ticks.
			steer(targetFeet.add(v(Math.cos(orbit) * ORBIT_RADIUS, ORBIT_HEIGHT, Math.sin(orbit) * ORBIT_RADIUS)), CRUISE);
			frame = pose(false, 0.1, List.of(), List.of(), 1, List.of());
			// Waits 40, 30 or 20 ticks by phase, then starts EXIT_TELL, LASER and BURST in turn.
			if (age >= orbitTicks())
				begin(ATTACKS[attack++ % ATTACKS.length]);
			return frame;
		}
		case EXIT_TELL -> {
			if (age == 1) {
				// The entry gate opens six blocks ahead; the exit gate opens on the target's flank.
				direction = head.sub(joints.get(1)).unit();
				entry = head.add(direction.mul(6));
				// flank turns the horizontal target-to-head direction a quarter turn, so the exit
				// opens 14 blocks to the target's side and 3 up.
				V flank = v(-(head.z() - targetFeet.z()), 0, head.x() - targetFeet.x()).unit();
				exit = targetFeet.add(flank.mul(14)).add(v(0, 3, 0));
			}
			V forward = direction;
			steer(head.add(forward.mul(CRUISE)), CRUISE);
			// The entry plane faces back, so every point past the gate has a negative distance and
			// vanishes as the worm swims in.
			List<Clip> clips = List.of(new Clip(entry, forward.mul(-1)));
			// Fully shown until age 16, then fading to nothing at age 24.
			double opacity = Math.min(1, (TELL - age) / 8.0);
			frame = pose(false, 0.4, List.of(new Gate(entry, forward, 1), new Gate(exit, aim.sub(exit).unit(), age / (double) TELL)), List.of(), opacity, clips);
			if (age >= TELL) {
				// The worm comes out of the exit gate: the chain is laid out behind it, aimed at
				// where the target stands now.
				lockedTarget = aim;
				direction = aim.sub(exit).unit();
				for (int i = 0; i < joints.size(); i++)
					joints.set(i, exit.sub(direction.mul(0.5 + i * SPACING)));
				begin(Move.CHARGE);
				serial++;
			}
			return frame;
		}
		case CHARGE -> {
			steer(joints.get(0).add(direction.mul(CHARGE_SPEED)), CHARGE_SPEED);
			// The exit gate stays for the first 30 ticks, closing from 1 to 0.25; the head travels
			// 1.1 blocks a tick, 44 blocks over the 40 ticks.
			boolean open = age < CHARGE - 10;
			List<Clip> clips = open ? List.of(new Clip(exit, direction)) : List.of();
			frame = pose(true, 1, open ? List.of(new Gate(exit, direction, 1 - age / (double) CHARGE)) : List.of(), List.of(), 1, clips);
			if (age >= CHARGE)
				begin(Move.ORBIT);
			return frame;
		}
		case LASER -> {
			orbit += 0.025;
			// Hovers 10 blocks out and 7 up, circling at half the ORBIT rate.
			steer(targetFeet.add(v(Math.cos(orbit) * 10, 7, Math.sin(orbit) * 10)), CRUISE);
			// The mouth is 1.5 blocks ahead of the head along its facing.
			V mouth = joints.get(0).add(joints.get(0).sub(joints.get(1)).unit().mul(1.5));
			V toward = laserFloor.sub(mouth);
			V side = v(-toward.z(), 0, toward.x()).unit();
			// The rays sweep from six blocks on one side of the floor point to six on the other.
			double sweep = -6 + 12 * Math.min(1, Math.max(0, (age - LASER_TELL) / (double) (LASER - LASER_TELL - 5)));
			// One laser in phase 0, three side by side in the later phases.
			int count = phase == 0 ? 1 : 3;
			List<Ray> rays = new ArrayList<>();
			for (int k = 0; k < count; k++) {
				// Extra rays sit 3 blocks before and behind the centre ray along the horizontal
				// aim, giving offsets of -3, 0 and 3 for three rays.
				V along = v(toward.x(), 0, toward.z()).unit().mul((k - (count - 1) / 2.0) * 3);
				rays.add(new Ray(mouth, laserFloor.add(side.mul(sweep)).add(along), age > LASER_TELL));
			}
			frame = pose(false, 0.8, List.of(), rays, 1, List.of());
			if (age >= LASER)
				begin(Move.ORBIT);
			return frame;
		}
		case BURST -> {
			steer(head.add(v(0, 0.3, 0)), 0.3);
			// One ring in phase 0, two in the later phases.
			burst = age == BURST / 2 || phase > 0 && age == BURST / 4;
			frame = pose(false, burst ? 1 : 0.5, List.of(), List.of(), 1, List.of());
			if (age >= BURST)
				begin(Move.ORBIT);
			return frame;
		}
		}
		return frame;
	}

	/** Moves the head toward goal by at most speed, and pulls every joint after it to SPACING. */
	private void steer(V goal, double speed) {
		// The head moves at most speed. Each joint is then pulled toward the one ahead only when
		// it is farther than SPACING and is never pushed, so slack in the chain stays.
		V head = joints.get(0), step = goal.sub(head);
		if (step.length() > speed)
			step = step.unit().mul(speed);
		joints.set(0, head.add(step));
		for (int i = 1; i < joints.size(); i++) {
			V lead = joints.get(i - 1), gap = joints.get(i).sub(lead);
			if (gap.length() > SPACING)
				joints.set(i, lead.add(gap.unit().mul(SPACING)));
		}
	}

	private Frame pose(boolean headActive, double jaw, List<Gate> gates, List<Ray> rays, double opacity, List<Clip> clips) {
		// Wraps the current joints; gates and rays pass through as given.
		return new Frame(DevourerChoreography.body(joints, opacity, clips), headActive, phase, jaw, gates, rays);
	}
}
