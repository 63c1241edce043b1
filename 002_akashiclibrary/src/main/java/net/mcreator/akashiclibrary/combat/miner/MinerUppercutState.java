/*
 * Counts ability uses: it starts at 2, and the first grounded observation after an airborne one
 * resets it to 2.
 */
package net.mcreator.akashiclibrary.combat.miner;

/** Up to MAX_USES uses, refilled when landing after being airborne. */
public final class MinerUppercutState {
	public static final int MAX_USES = 2;
	private int remaining = MAX_USES;
	private boolean airborne;

	/**
	 * Repeated grounded calls refill nothing, because airborne is cleared on the first landing.
	 */
	public void observeGround(boolean grounded) {
		if (!grounded) {
			airborne = true;
			return;
		}
		if (airborne) {
			remaining = MAX_USES;
			airborne = false;
		}
	}

	public boolean tryConsume() {
		if (remaining <= 0)
			return false;
		remaining--;
		return true;
	}

	public int remaining() {
		return remaining;
	}

	public boolean exhausted() {
		return remaining == 0;
	}
}
