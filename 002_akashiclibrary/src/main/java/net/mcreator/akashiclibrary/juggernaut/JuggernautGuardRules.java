/*
 * Timing and facing rules for the Juggernaut guard. Hold is a lease of 30 ticks that heartbeats
 * renew and that releases itself when checked after expiry; each new press re-arms a parry window
 * of 5 ticks with a retry of 20.
 */
package net.mcreator.akashiclibrary.juggernaut;

import net.mcreator.akashiclibrary.combat.ParryWindow;

public final class JuggernautGuardRules {
	public static final int PARRY_TICKS = 5;
	public static final int RETRY_TICKS = 20;
	public static final int LEASE_TICKS = 30;
	public static final float DAMAGE_MULTIPLIER = .5f;

	/**
	 * Accepts a source within 60 degrees of the view, since the cosine must be at least 0.5; look
	 * (1,0) and source (1,1) give 0.707, so true. Zero-length or non-finite vectors fail.
	 */
	public static boolean frontal(double lookX, double lookZ, double sourceX, double sourceZ) {
		double length = Math.hypot(lookX, lookZ) * Math.hypot(sourceX, sourceZ);
		return Double.isFinite(length)
				&& length > 1.0E-8
				&& (lookX * sourceX + lookZ * sourceZ) / length >= .5;
	}

	public static final class Hold {
		private final ParryWindow parry = new ParryWindow();
		private boolean held;
		private long started;
		private long expires;

		/**
		 * Returns false while a hold is live, so the parry window cannot be re-armed by pressing
		 * again.
		 */
		public boolean press(long now) {
			if (holding(now))
				return false;
			parry.disarm();
			held = true;
			started = now;
			expires = now + LEASE_TICKS;
			parry.press(now, PARRY_TICKS, RETRY_TICKS);
			return true;
		}

		/**
		 * Expiry is checked lazily: any query at or after expires releases the hold.
		 */
		public boolean holding(long now) {
			if (held && now >= expires)
				release();
			return held;
		}

		public void heartbeat(long now) {
			if (holding(now))
				expires = now + LEASE_TICKS;
		}

		public boolean parry(long now) {
			if (holding(now) && parry.block(now)) {
				parry.protectAfterSuccess(now);
				return true;
			}
			return false;
		}

		public boolean protectedAttack(long now) {
			return holding(now) && parry.protectedFromAttack(now);
		}

		public void release() {
			held = false;
			parry.disarm();
		}

		public long started() {
			return started;
		}
	}

	private JuggernautGuardRules() {
	}
}
