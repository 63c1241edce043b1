/*
 * Maps ticks since a wave cast to a progress value, then to a rebased body control.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

public final class JuggernautWaveMotion {
	/**
	 * Piecewise timing: eased to 0.24 by tick 8, linear to 0.5 at 10 and 1 at 15 (tick 12 gives
	 * 0.7), then eased overshoot.
	 */
	public static float progress(float ticks) {
		if (ticks <= 8)
			return 0.24F * JuggernautMotion.smooth(ticks / 8);
		if (ticks <= 10)
			return 0.24F + 0.26F * (ticks - 8) / 2;
		if (ticks <= 15)
			return 0.5F + 0.5F * (ticks - 10) / 5;
		return 1 + 0.3F * JuggernautMotion.smooth((ticks - 15) / 5);
	}

	public static JuggernautMotion.Control control(float ticks, JuggernautMotion.Control entry) {
		JuggernautMotion.Control c = JuggernautMotion.control(1, progress(ticks), entry);
		return JuggernautMotion.rebase(c, c.step() * 0.9375F / 16.0F);
	}

	private JuggernautWaveMotion() {
	}
}
