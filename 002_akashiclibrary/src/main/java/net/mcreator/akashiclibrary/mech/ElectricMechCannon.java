/*
 * Any phase above 0 shows the cannon, and only a phase of exactly 0 or less hides it.
 */
package net.mcreator.akashiclibrary.mech;

/** The chest cannon shows as soon as the weapon bay starts to open. */
public final class ElectricMechCannon {
	private ElectricMechCannon() {}

	public static boolean visible(float bayPhase) {
		return bayPhase > 0.0F;
	}
}
