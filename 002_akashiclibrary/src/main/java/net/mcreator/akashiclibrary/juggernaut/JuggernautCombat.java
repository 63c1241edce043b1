/*
 * Maps Juggernaut animation names to combo stage indices and builds the BetterCombat
 * WeaponAttributes for the four-step combo. The attack array follows the order of COMBO, so an
 * index from stage() picks the matching attack. Range comes from the original attributes, or is
 * 2.75 when there are none.
 */
package net.mcreator.akashiclibrary.juggernaut;

import net.bettercombat.api.WeaponAttributes;

public final class JuggernautCombat {

	public static final String[] COMBO = {"rush_slam", "sweep", "overhead", "tumble_slam"};

	/**
	 * Returns -1 for any name outside the combo; a null animation throws on equals.
	 */
	public static int stage(String animation) {
		for (int i = 0; i < COMBO.length; i++)
			if (animation.equals("akashic_library:juggernaut_" + COMBO[i]))
				return i;
		return -1;
	}

	/**
	 * Names that contain "slam" get the claymore slam sound and the rest get the swing sound.
	 */
	private static WeaponAttributes.Attack attack(String name, WeaponAttributes.HitBoxShape shape, double angle, double damage) {
		return new WeaponAttributes.Attack(null, shape, damage, angle, 0.5D, "akashic_library:juggernaut_" + name,
				new WeaponAttributes.Sound(name.contains("slam") ? "bettercombat:claymore_slam" : "bettercombat:claymore_swing"), null);
	}

	public static WeaponAttributes attributes(WeaponAttributes original) {
		double range = original == null ? 2.75D : original.attackRange();
		return new WeaponAttributes(
				range,
				"akashic_library:juggernaut_guard",
				null,
				true,
				"claymore",
				new WeaponAttributes.Attack[]{
						attack("rush_slam", WeaponAttributes.HitBoxShape.VERTICAL_PLANE, 130.0D, 1.5D),
						attack("sweep", WeaponAttributes.HitBoxShape.HORIZONTAL_PLANE, 160.0D, 1.0D),
						attack("overhead", WeaponAttributes.HitBoxShape.VERTICAL_PLANE, 130.0D, 1.5D),
						attack("tumble_slam", WeaponAttributes.HitBoxShape.VERTICAL_PLANE, 130.0D, 2.0D)
				});
	}
}
