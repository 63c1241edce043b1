package net.mcreator.akashiclibrary.client.mech.arms;

/**
 * Support stays valid for up to three ticks after it was last reported; going back in time
 * or losing eligibility resets it.
 */
public final class EngineerCarriedPoseState {
	private long supportedAt = Long.MIN_VALUE;
	private long last = Long.MIN_VALUE;

	/**
	 * Support reported at tick 10 keeps this true through tick 13 and false from tick 14 unless it
	 * is reported again.
	 */
	public boolean update(long tick, boolean eligible, boolean supported) {
		if (tick < last || !eligible) supportedAt = Long.MIN_VALUE;
		last = tick;
		if (!eligible) return false;
		if (supported) supportedAt = tick;
		return supportedAt != Long.MIN_VALUE && tick - supportedAt <= 3L;
	}

	public static float walkAmount(float vanilla, boolean carried) {
		return carried ? 0.0F : vanilla;
	}
}
