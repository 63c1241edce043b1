/*
 * Tracks one leap in game ticks. begin() opens a 160-tick window in which a damaging hit on at
 * least one mark can be consumed, sets 1200 ticks of fall protection, and starts the burst
 * cooldown. Consuming closes that window and makes the burst ready at once. Landing more than 3
 * ticks after the start ends the protection and reports whether it was still active.
 */
package net.mcreator.akashiclibrary.assassin;

public final class AssassinLeapState {
	private long started = -100L;
	private long armedUntil = -1L;
	private long protectedUntil = -1L;
	private long nextBurst;

	public void begin(long now) {
		started = now;
		armedUntil = now + 160L;
		protectedUntil = now + 1200L;
		nextBurst = now + AssassinRules.BURST_COOLDOWN;
	}

	public boolean ready(long now) {
		return now >= nextBurst;
	}

	public long cooldownUntil() {
		return nextBurst;
	}

	public void restoreCooldown(long saved, long now) {
		// A saved cooldown is kept but never pushed past a fresh one from now: saved 500 at now
		// 100 becomes 100 + 120 = 220.
		nextBurst = Math.min(saved, now + AssassinRules.BURST_COOLDOWN);
	}

	public boolean armed(long now) {
		return now <= armedUntil;
	}

	public boolean consume(long now, boolean damaged, int marks) {
		if (!damaged || marks <= 0 || !armed(now))
			return false;
		armedUntil = -1L;
		nextBurst = now;
		return true;
	}

	public boolean protectsFall(long now) {
		return now <= protectedUntil;
	}

	public boolean land(long now, boolean grounded) {
		if (!grounded || now <= started + 3L)
			return false;
		var changed = protectedUntil >= now;
		protectedUntil = -1L;
		return changed;
	}

	public void disarm() {
		armedUntil = -1L;
	}

	public long protectedUntil() {
		return protectedUntil;
	}

	public long armedUntil() {
		return armedUntil;
	}
}
