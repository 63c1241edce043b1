/*
 * Turns held left and right buttons into one cast action per tick. A new press waits GRACE ticks
 * for the other button, so both together give METEOR. Holding left alone repeats LANCE every 10
 * ticks.
 */
package net.mcreator.akashiclibrary.astro;

public final class AstroInput {
	public static final int NONE = 0, LANCE = 1, CONSTELLATION = 2, METEOR = 3, GRACE = 2;
	private int previous, pending;
	private long due, nextLance;
	private boolean chord;
	public void clear() { pending = previous = 0; nextLance = due = 0; chord = false; }
	/**
	 * Example: left pressed at tick 100 sets due to 102. If right joins at 101, the call returns
	 * METEOR and ignores input until both buttons are up; otherwise tick 102 returns LANCE.
	 */
	public int update(boolean left, boolean right, long now) {
		int mask = (left ? LANCE : 0) | (right ? CONSTELLATION : 0);
		if (chord) { if (mask == 0) clear(); previous = mask; return NONE; }
		if (mask == METEOR) { chord = true; pending = NONE; previous = METEOR; return METEOR; }
		int pressed = mask & ~previous;
		if (pressed != 0) { pending = mask; due = now + GRACE; }
		previous = mask;
		if (pending != NONE && now >= due) {
			int result = pending == LANCE ? LANCE : CONSTELLATION;
			pending = NONE; nextLance = now + 10; return result;
		}
		if (mask == LANCE && pending == NONE && now >= nextLance) { nextLance = now + 10; return LANCE; }
		return NONE;
	}
}
