/*
 * Tracks one player's parry state as plain fields: whether a window is live, its half-open span,
 * the cooldown captured at press time, the tick from which a new press is allowed, and the end of
 * post-parry protection. Every method that takes a tick calls expire first, so a lapsed window
 * turns into a failure before anything else is decided. A successful block sets no retry tick,
 * while a failure, whether lapsed or dropped, always does.
 */
package net.mcreator.akashiclibrary.combat;

/**
 * One player's parry timing. A press opens the window [now, now + window); a hit inside it is
 * parried once. A window that lapses, or is dropped early, without a parry is a failure, and no
 * new window opens until the retry cooldown after the window's end has passed (for example a
 * 5-tick window pressed at tick 100 with a 20-tick retry can be pressed again from tick 125). A
 * parry gives a short protection span in which further hits of the same exchange are absorbed.
 */
public final class ParryWindow {
	/**
	 * Post-parry protection in ticks: the vanilla hurt-immunity span, long enough to cover the
	 * remaining sub-hits of one attack.
	 */
	public static final int PROTECTION_TICKS = 10;

	/**
	 * armed marks a live window. opened and closes bound the span [opened, closes), and retryAt
	 * and protectedUntil start at Long.MIN_VALUE so the first press and the first check are not
	 * held back.
	 */
	private boolean armed;
	private long opened;
	private long closes;
	private int failureCooldown;
	private long retryAt = Long.MIN_VALUE;
	private long protectedUntil = Long.MIN_VALUE;

	/**
	 * Opens a window unless one is live or the retry cooldown of a failed one still holds. A
	 * non-positive window opens nothing.
	 */
	public void press(long now, int windowTicks, int failureCooldownTicks) {
		expire(now);
		// A press during a live window is ignored rather than restarting it. A press at tick 110
		// after a failed window that closed at 105 with cooldown 20 is refused until tick 125.
		if (armed || windowTicks <= 0 || now < retryAt)
			return;
		armed = true;
		opened = now;
		closes = now + windowTicks;
		// The cooldown is captured now, so a later change to the setting affects only the next
		// window.
		failureCooldown = Math.max(0, failureCooldownTicks);
	}

	/**
	 * Drops a live window. Dropping it unused counts as a failure, so releasing and pressing again
	 * cannot open windows faster than the retry cooldown allows.
	 */
	public void disarm() {
		if (armed)
			fail();
	}

	/**
	 * Shortens a live window to at most the given length, for a setting lowered while it is open.
	 */
	public void limitWindow(int windowTicks) {
		if (armed)
			closes = Math.min(closes, opened + Math.max(0, windowTicks));
	}

	/** Ends a window whose time has run out, starting the retry cooldown. */
	public void expire(long now) {
		if (armed && now >= closes)
			fail();
	}

	/** True, and the window is used up, when a hit lands inside a live window. */
	public boolean block(long now) {
		expire(now);
		// A tick before opened can only mean the clock went backwards, and such a hit is not
		// parried.
		if (!armed || now < opened)
			return false;
		// Success sets no retryAt, so the next press is allowed at once.
		armed = false;
		return true;
	}

	public void protectAfterSuccess(long now) {
		protectedUntil = now + PROTECTION_TICKS;
	}

	public boolean protectedFromAttack(long now) {
		return now < protectedUntil;
	}

	private void fail() {
		armed = false;
		// The cooldown counts from the scheduled close even when the window is dropped early. A
		// window dropped at 102 that was due to close at 105, with cooldown 20, allows a new press
		// from 125.
		retryAt = closes + failureCooldown;
	}
}
