/*
 * Caps how much can be granted within any 20-tick span by keeping a ledger of timed grants. Every
 * public method first prunes the entries that fell out of the window ending at the given tick. The
 * budget therefore comes back one entry at a time as old grants age. A caller asks target for the
 * capped value and reserves what it actually grants. It then refunds any part left unused, and
 * expired reports when the ledger is empty.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A rolling ledger of what was granted in the last 20 ticks. Entries older than the window drop
 * out, so the budget refills tick by tick rather than all at once.
 */
public final class LifestealWindow {
	public static final int WINDOW_TICKS = 20;

	private record Entry(long tick, double amount) {
	}

	private final Deque<Entry> entries = new ArrayDeque<>();

	/**
	 * Only the head is inspected, so this relies on entries being appended with non-decreasing
	 * ticks. At now 100 an entry from tick 80 drops out and one from tick 81 stays.
	 */
	private void prune(long now) {
		// A clock that went backwards would otherwise keep old entries forever.
		while (!entries.isEmpty() && (entries.peekFirst().tick <= now - WINDOW_TICKS || entries.peekFirst().tick > now))
			entries.pollFirst();
	}

	/** The sum granted within the window ending at now. */
	public double used(long now) {
		prune(now);
		double sum = 0.0D;
		for (Entry e : entries)
			sum += e.amount;
		return sum;
	}

	/**
	 * The health to write: the request, cut to what the window still allows (fraction of maximum
	 * health less what was used) and to maximum health. Never below the current health.
	 */
	public float target(long now, float health, float max, float requested, double fraction) {
		if (!Float.isFinite(requested) || requested <= health)
			return health;
		// Example: max 20 and fraction 0.25 give 5, and 3 used leaves an allowance of 2. With
		// health 10 and a request of 15 the target is min(15, 12) = 12.
		double allowance = Math.max(0.0D, max * fraction - used(now));
		double target = Math.min(Math.min(requested, max), health + allowance);
		// The final max keeps the result at the current health even when health already exceeds
		// max.
		return (float) Math.max(health, target);
	}

	/** Records a grant; returns what was recorded (nothing for a non-positive or invalid amount). */
	public double reserve(long now, double amount) {
		prune(now);
		if (!Double.isFinite(amount) || amount <= 0.0D)
			return 0.0D;
		entries.addLast(new Entry(now, amount));
		return amount;
	}

	/** Gives back an unused part of a grant, newest entries first. */
	public void refund(long now, double amount) {
		prune(now);
		// A NaN or infinite refund is treated as zero, so it cannot wipe the ledger.
		double left = Double.isFinite(amount) ? amount : 0.0D;
		while (left > 0.0D && !entries.isEmpty()) {
			Entry last = entries.pollLast();
			// A partial refund shrinks the newest entry and keeps its tick. For entries 2 then 3,
			// a refund of 4 removes the 3 and leaves the 2 as 1.
			if (last.amount > left) {
				entries.addLast(new Entry(last.tick, last.amount - left));
				left = 0.0D;
			} else {
				left -= last.amount;
			}
		}
	}

	/** True when nothing granted is still inside the window. */
	public boolean expired(long now) {
		prune(now);
		return entries.isEmpty();
	}
}
