/*
 * Turns sampled mouse button states into command requests. On each `mouse` call a fresh press
 * records the slot and arm mask. A second button within 100 ms yields `BOTH`. Otherwise the single
 * gesture fires on release or once the window ends. After firing, `spent` blocks further gestures
 * until both buttons are up. Toggling, suspending, changing slot or arm, or a time jump raises a
 * release barrier that ignores input until all buttons are released.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.Objects;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmAssignments;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;

/**
 * Small deterministic mouse-chord state.
 */
public final class EngineerCommandInput {
	public static final long CHORD_WINDOW_MS = 100L;

	public enum Gesture { LEFT, RIGHT, BOTH }
	/**
	 * The constructor passes the slot through `EngineerArmCommand.fromSlot` and rejects a null
	 * gesture or a mask that `validMask` refuses.
	 */
	public record Request(int slot, Gesture gesture, int armMask) {
		public Request {
			EngineerArmCommand.fromSlot(slot);
			Objects.requireNonNull(gesture);
			if (!EngineerArmAssignments.validMask(armMask)) throw new IllegalArgumentException("Invalid arm selection");
		}

		public Request(int slot, Gesture gesture) {
			this(slot, gesture, 1);
		}

		public EngineerArmCommand command() { return EngineerArmCommand.fromSlot(slot); }
	}

	private boolean enabled, left, right, releaseBarrier, spent;
	private int slot = 1, pendingSlot, armSelection, pendingMask;
	private Gesture pending;
	private long started, last = Long.MIN_VALUE;

	public boolean enabled() { return enabled; }
	public int slot() { return slot; }
	public int armSelection() { return armSelection; }
	/**
	 * Selections 0–3 map to single arm bits 1, 2, 4 and 8. Selection 4 maps to 15, all four arms.
	 */
	public int armMask() { return armSelection == 4 ? 15 : 1 << armSelection; }

	public boolean cycleArm(int direction) {
		if (!enabled || direction == 0) return false;
		// Only the sign of `direction` matters. The result wraps, so 4 steps up to 0 and 0 steps
		// down to 4.
		armSelection = Math.floorMod(armSelection + Integer.signum(direction), 5);
		discard();
		// A button already held when the selection changes must be released before it can start a
		// gesture.
		releaseBarrier = left || right;
		return true;
	}

	public EngineerArmCommand selectedCommand() { return EngineerArmCommand.fromSlot(slot); }

	/**
	 * Input stays consumed while the barrier is up, so a release after leaving command mode is not
	 * passed on.
	 */
	public boolean consumesMouse() { return enabled || releaseBarrier; }

	public void toggle(boolean attackHeld, boolean useHeld) {
		enabled = !enabled;
		discard();
		left = attackHeld;
		right = useHeld;
		releaseBarrier = attackHeld || useHeld;
	}

	public boolean select(int number) {
		if (!enabled || number < 1 || number > 5) return false;
		if (slot != number) {
			slot = number;
			discard();
			releaseBarrier = left || right;
		}
		return true;
	}

	/** Disables command mode; the selected command itself is retained. */
	public void suspend(boolean attackHeld, boolean useHeld) {
		enabled = false;
		discard();
		left = attackHeld;
		right = useHeld;
		releaseBarrier = attackHeld || useHeld;
		// Clearing `last` stops the next sample from being treated as a time gap.
		last = Long.MIN_VALUE;
	}

	/** Nonnegative monotonic input time in milliseconds; a single press is finalized on release or after the 100 ms chord window. */
	public Request mouse(long now, boolean attackHeld, boolean useHeld) {
		if (now < 0) throw new IllegalArgumentException("Monotonic nonnegative time required");
		// Time going backwards or a gap over 1000 ms drops any pending gesture and waits for all
		// buttons to be released.
		if (last != Long.MIN_VALUE && (now < last || now - last > 1_000L)) {
			discard();
			releaseBarrier = left || right || attackHeld || useHeld;
		}
		last = now;
		// Press edges are found by comparing with the previous sample's button states.
		boolean pressLeft = attackHeld && !left;
		boolean pressRight = useHeld && !right;
		left = attackHeld;
		right = useHeld;
		if (releaseBarrier) {
			if (!left && !right) {
				releaseBarrier = false;
				discard();
			}
			return null;
		}
		if (!enabled) { discard(); return null; }
		if (spent) {
			if (!left && !right) discard();
			return null;
		}
		if (pending == null) {
			if (!pressLeft && !pressRight) return null;
			started = now;
			pendingSlot = slot;
			pendingMask = armMask();
			// Both buttons down on the first press sample form an immediate chord.
			if (left && right) return emit(Gesture.BOTH);
			pending = pressLeft ? Gesture.LEFT : Gesture.RIGHT;
			return null;
		}
		// Example: left at 1000 ms and right by 1100 gives `BOTH`. If right comes at 1120 while
		// left is still held, `LEFT` fires instead.
		if (left && right && now - started <= CHORD_WINDOW_MS) return emit(Gesture.BOTH);
		boolean released = pending == Gesture.LEFT ? !left : !right;
		if (!released && now - started < CHORD_WINDOW_MS) return null;
		Request request = emit(pending);
		// If a button is still held, `spent` remains set and no new gesture starts until both are
		// up.
		if (!left && !right) discard();
		return request;
	}

	private Request emit(Gesture gesture) {
		// Uses the slot and mask captured at the first press, not the current ones.
		Request result = new Request(pendingSlot, gesture, pendingMask);
		pending = null;
		spent = true;
		return result;
	}

	private void discard() {
		pending = null;
		spent = false;
		pendingSlot = 0;
		pendingMask = 0;
	}
}
