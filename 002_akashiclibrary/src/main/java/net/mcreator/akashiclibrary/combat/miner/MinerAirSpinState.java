/*
 * Tracks one miner's air spin. input starts a spin on a fresh left press while shift is held and
 * the miner is airborne. Starting a spin spends a use from an embedded MinerUppercutState and
 * fixes the start tick, the height and the normalized look direction. Callers then query active,
 * holdsHeight, travel and claimHit with the current tick. observeGround refills uses on landing
 * and cancels any spin while grounded.
 */
package net.mcreator.akashiclibrary.combat.miner;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class MinerAirSpinState {
	/**
	 * Long.MIN_VALUE marks that no spin is running; age then reads -1.
	 */
	private long start = Long.MIN_VALUE;
	private double height, directionX, directionZ = 1;
	private boolean leftHeld;
	public record Horizontal(double x, double z) {
	}
	private final MinerUppercutState uses = new MinerUppercutState();
	private final Set<UUID> victims = new HashSet<>();
	private int hitTurn = -1;

	public boolean input(boolean enabled, boolean shift, boolean left, boolean airborne, long now, double y) {
		return input(enabled, shift, left, airborne, now, y, 0, 1);
	}

	public boolean input(boolean enabled, boolean shift, boolean left, boolean airborne, long now, double y, double lookX, double lookZ) {
		// leftHeld is updated before any early return, so holding the button never retriggers a
		// spin, even across a disabled period.
		boolean pressed = left && !leftHeld;
		leftHeld = left;
		if (!enabled) {
			cancel();
			return false;
		}
		// A look vector with no horizontal length cannot be normalized, so the spin is refused.
		double length = Math.hypot(lookX, lookZ);
		if (!pressed || !shift || !airborne || active(now) || !Double.isFinite(y)
				|| !Double.isFinite(length) || length < 1.0E-8)
			return false;
		if (!uses.tryConsume())
			return false;
		start = now;
		height = y;
		directionX = lookX / length;
		directionZ = lookZ / length;
		victims.clear();
		hitTurn = -1;
		return true;
	}

	public Horizontal travel(double age) {
		double d = MinerAirSpinSpec.forwardDistance(age);
		return new Horizontal(directionX * d, directionZ * d);
	}

	public void observeGround(boolean grounded) {
		uses.observeGround(grounded);
		if (grounded)
			cancel();
	}

	public int remaining() {
		return uses.remaining();
	}

	public boolean active(long now) {
		return start != Long.MIN_VALUE && now >= start && now - start < MinerAirSpinSpec.END;
	}

	public double age(long now) {
		return start == Long.MIN_VALUE ? -1 : now - start;
	}

	public boolean holdsHeight(long now) {
		return active(now) && MinerAirSpinSpec.holdsHeight(age(now));
	}

	public double height() {
		return height;
	}

	/**
	 * Each victim can be hit once per turn. Entering a new turn clears the set, so one target can
	 * take up to 7 hits over a spin.
	 */
	public boolean claimHit(UUID victim, long now) {
		int turn = MinerAirSpinSpec.turn(age(now));
		if (!active(now) || turn < 0 || victim == null)
			return false;
		if (turn != hitTurn) {
			hitTurn = turn;
			victims.clear();
		}
		return victims.add(victim);
	}

	public void cancel() {
		start = Long.MIN_VALUE;
		victims.clear();
		hitTurn = -1;
	}

	/**
	 * Clearing the held flag makes the next left press count as fresh.
	 */
	public void releaseInput() {
		leftHeld = false;
	}
}
