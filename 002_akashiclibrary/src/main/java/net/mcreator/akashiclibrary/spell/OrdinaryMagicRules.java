/*
 * Stateless functions that decide which spell ids count as ordinary and how their level and damage
 * scale.
 */
package net.mcreator.akashiclibrary.spell;

/** Pure identification and scaling rules for ordinary (non-library) spells. */
public final class OrdinaryMagicRules {
	public static final double INT_DAMAGE_PER_POINT = 0.001d;

	public static boolean ordinary(String id) {
		if (id == null)
			return false;
		int colon = id.indexOf(':');
		// The first colon must have text on both sides. The id must also be outside the
		// akashic_library namespace, and its path must not be "none". For example,
		// "irons_spellbooks:fireball" passes, while "a:" and ":b" fail.
		return colon > 0 && colon < id.length() - 1 && !id.startsWith("akashic_library:") && !id.substring(colon + 1).equals("none");
	}

	public static int level(String id, int previous) {
		return ordinary(id) ? 1 : previous;
	}

	public static int rarityLevel(int minimumRarity, int requestedRarity) {
		return requestedRarity < minimumRarity ? 0 : 1;
	}

	public static double intelligenceMultiplier(int points) {
		// Negative points count as zero, so 250 points give 1.25.
		return 1d + Math.max(0, points) * INT_DAMAGE_PER_POINT;
	}

	public static float damage(float base, double multiplier) {
		// Non-finite or non-positive input, or a negative multiplier, yields 0. The product is
		// capped at Float.MAX_VALUE, so the cast to float never produces infinity.
		if (!Float.isFinite(base) || base <= 0f || !Double.isFinite(multiplier) || multiplier < 0d)
			return 0f;
		return (float) Math.min(Float.MAX_VALUE, base * multiplier);
	}

	private OrdinaryMagicRules() {
	}
}
