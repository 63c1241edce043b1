/*
 * Turns per-tick left/right button state into action codes. Both buttons together give 9 once,
 * then nothing until both are released. A new press waits two ticks, then gives 1 for left or 3
 * for right, and left held alone repeats 1 every tick.
 */
package net.mcreator.akashiclibrary.assassin;

public final class AssassinInput {
	private int previous, pending;
	private long due, next;
	private boolean chord;

	public void clear() {
		pending = 0;
		previous = 0;
		next = 0L;
		due = 0L;
		chord = false;
	}

	public int update(boolean left, boolean right, long tick) {
		var mask = (left ? 1 : 0) | (right ? 2 : 0);
		if (chord) {
			if (mask == 0)
				clear();
			previous = mask;
			return 0;
		}
		if (mask == 3) {
			chord = true;
			pending = 0;
			previous = mask;
			return 9;
		}
		// Example: left pressed at tick 10 sets due to 12, so ticks 10 and 11 return 0; pressing
		// right at 11 becomes the chord instead.
		if ((mask & ~previous) != 0) {
			pending = mask;
			due = tick + 2L;
		}
		previous = mask;
		if (pending != 0 && tick >= due) {
			var action = pending == 1 ? 1 : 3;
			pending = 0;
			next = tick + 1L;
			return action;
		}
		if (mask == 1 && pending == 0 && tick >= next) {
			next = tick + 1L;
			return 1;
		}
		return 0;
	}
}
