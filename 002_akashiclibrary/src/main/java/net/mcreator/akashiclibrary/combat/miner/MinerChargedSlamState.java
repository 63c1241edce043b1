/*
 * Drives the charged slam from a two-bit input mask. A transition into mask 3 starts charging, and
 * leaving 3 ends the charge and starts a strike whose outcome depends on how long it was held.
 * takeImpact hands out that outcome once, at or after IMPACT ticks into the strike.
 */
package net.mcreator.akashiclibrary.combat.miner;

public final class MinerChargedSlamState {
	private long chargeStart = -1, strikeStart = -1;
	private int previousMask;
	private float charge;
	private boolean impactSent;
	private MinerChargedSlamSpec.Outcome outcome;

	public void input(boolean enabled, int mask, long now) {
		// Disabling the slam or passing a mask outside 0..3 cancels it; previousMask keeps only
		// the low two bits.
		if (!enabled || mask < 0 || mask > 3) {
			cancel();
			previousMask = mask & 3;
			return;
		}
		// Only a change into 3 counts as a chord, so holding 3 through the end of a strike does
		// not restart charging.
		boolean chord = mask == 3 && previousMask != 3;
		previousMask = mask;
		// Input is ignored for the 20-tick strike window.
		if (striking(now))
			return;
		if (chargeStart >= 0) {
			charge = MinerChargedSlamSpec.charge(now - chargeStart);
			if (mask != 3) {
				outcome = MinerChargedSlamSpec.outcome(now - chargeStart);
				chargeStart = -1;
				strikeStart = now;
				impactSent = false;
			}
		} else if (chord) {
			chargeStart = now;
			strikeStart = -1;
			charge = 0;
			outcome = null;
			impactSent = false;
		}
	}

	public boolean charging() {
		return chargeStart >= 0;
	}

	public float charge() {
		return charge;
	}

	public boolean striking(long now) {
		return strikeStart >= 0 && now - strikeStart < MinerChargedSlamSpec.RECOVERY_END;
	}

	public long strikeAge(long now) {
		return strikeStart < 0 ? -1 : now - strikeStart;
	}

	/**
	 * Returns null when no strike is running, before strike tick 8, or after the outcome was
	 * already delivered.
	 */
	public MinerChargedSlamSpec.Outcome takeImpact(long now) {
		if (strikeStart < 0 || impactSent || now - strikeStart < MinerChargedSlamSpec.IMPACT)
			return null;
		impactSent = true;
		return outcome;
	}

	public void cancel() {
		chargeStart = -1;
		strikeStart = -1;
		charge = 0;
		impactSent = false;
		outcome = null;
	}
}
