package net.mcreator.akashiclibrary.bard;

/**
 * Pure bell lifecycle with no Minecraft dependencies: a driver or unit test advances ticks and the
 * drain stops exactly when the available mana falls below one tick's cost.
 */
public final class BardBellState {
	public record Tick(float mana, boolean toll, boolean outOfMana) {
	}

	private boolean enabled;
	private long start = -1L;
	private long closing = -1L;
	private long lastToll = -1L;
	private long nextToll;
	private long nextToggle;
	private long lastUpdate = -1L;

	public boolean enabled() {
		return enabled;
	}

	public long start() {
		return start;
	}

	public long closing() {
		return closing;
	}

	public long lastToll() {
		return lastToll;
	}

	public long nextToll() {
		return nextToll;
	}

	/**
	 * After closing, the bell stays visible for DISSOLVE (36) ticks so it can fade out.
	 */
	public boolean visible(long now) {
		return enabled || closing >= 0L && now - closing < BardBellRules.DISSOLVE;
	}

	/**
	 * Rejected toggles leave nextToggle unchanged, so a held key cannot push the debounce window
	 * later.
	 */
	public boolean toggle(long now) {
		if (now < nextToggle)
			return false;
		nextToggle = now + BardBellRules.TOGGLE_DEBOUNCE;
		if (enabled)
			close(now);
		else {
			enabled = true;
			start = now;
			closing = -1L;
			lastToll = -1L;
			// The first toll waits out the APPEAR animation, 15 ticks after enabling.
			nextToll = now + BardBellRules.APPEAR;
		}
		return true;
	}

	public void close(long now) {
		if (enabled) {
			enabled = false;
			closing = now;
		}
	}

	public boolean canToll(long now) {
		return enabled && now >= nextToll;
	}

	public boolean toll(long now) {
		if (!canToll(now))
			return false;
		lastToll = now;
		nextToll = now + BardBellRules.PULSE;
		return true;
	}

	/**
	 * Consumes one tick's mana while the bell is enabled and not paused. A reserve below that cost
	 * never tolls and closes the bell.
	 */
	public Tick step(long now, boolean paused, float availableMana) {
		// Returns a zero-cost tick for a repeated or earlier tick number, so mana is drained at
		// most once per tick.
		if (now <= lastUpdate)
			return new Tick(0F, false, false);
		lastUpdate = now;
		if (!enabled || paused)
			return new Tick(0F, false, false);

		// 4 mana per second at 20 ticks per second is 0.2 mana per tick.
		float cost = (float)(BardBellRules.MANA_PER_SECOND / 20.0D);
		// NaN or infinite mana is treated like an empty reserve and closes the bell.
		if (!Float.isFinite(availableMana) || availableMana < cost) {
			close(now);
			return new Tick(0F, false, true);
		}
		return new Tick(cost, toll(now), false);
	}
}
