/*
 * Works out per-pellet gun damage and a combined stat percent for gun attacks.
 */
package net.mcreator.akashiclibrary.fixer;

public final class FixerGunDamage {
	public static float perProjectile(float contactDamage, double multiplier, int projectileCount) {
		// Returns zero for damage or multiplier values that are not finite or not positive, and
		// for fewer than one projectile.
		if (!Float.isFinite(contactDamage) || contactDamage <= 0f || !Double.isFinite(multiplier)
				|| multiplier <= 0d || projectileCount < 1)
			return 0f;
		return (float) Math.min(Float.MAX_VALUE, contactDamage * multiplier / projectileCount);
	}
	public static double statPercent(double commonPercent, double replacedStatPercent, int dex, int tech) {
		// Dex and tech below zero count as zero. Common 0.3, replaced 0.1, dex 4 and tech 2 give
		// 0.3 - 0.1 + 0.2 + 0.1 = 0.5.
		return commonPercent - replacedStatPercent + 0.05d * Math.max(0, dex) + 0.05d * Math.max(0, tech);
	}
	private FixerGunDamage() {
	}
}
