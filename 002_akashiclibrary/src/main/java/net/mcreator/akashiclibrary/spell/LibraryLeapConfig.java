/*
 * Supplies the leap's numbers through static getters that always return the same constants.
 */
package net.mcreator.akashiclibrary.spell;

/**
 * Leap tuning. The values are fixed here rather than in a Forge config: the cooldown is read when
 * the spell is registered, before any config file is loaded, and the mod class registers no leap
 * config. They match the tooltip: a 10 second cooldown and a push of 1.5 along the view, keeping
 * half the current velocity, with no fall damage on the landing.
 */
public final class LibraryLeapConfig {
	private LibraryLeapConfig() {
	}

	public static double cooldownSeconds() {
		// This is a double because cooldowns are set in seconds as a double, as
		// setCooldownSeconds(1.0) is elsewhere.
		return 10.0;
	}

	public static double launchPower() {
		return 1.5;
	}

	public static double retainedVelocity() {
		return 0.5;
	}

	public static boolean fallDamageImmunity() {
		return true;
	}
}
