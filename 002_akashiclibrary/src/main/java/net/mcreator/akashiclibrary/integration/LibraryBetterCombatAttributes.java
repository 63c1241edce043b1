/*
 * Builds a changed copy of Better Combat weapon attributes. Pose, off-hand pose, two-handedness,
 * category and attacks pass through from the original record, and only the attack range is
 * replaced.
 */
package net.mcreator.akashiclibrary.integration;

import net.bettercombat.api.WeaponAttributes;

/** Better Combat weapon attributes with one value replaced. */
public final class LibraryBetterCombatAttributes {
	private LibraryBetterCombatAttributes() {
	}

	/** A copy with the attack range set; everything else is the original's. */
	public static WeaponAttributes withRange(WeaponAttributes original, double range) {
		return new WeaponAttributes(range, original.pose(), original.offHandPose(), original.isTwoHanded(), original.category(),
				original.attacks());
	}
}
