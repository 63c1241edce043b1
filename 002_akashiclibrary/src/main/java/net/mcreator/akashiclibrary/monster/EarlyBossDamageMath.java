/*
 * Holds stage tables for armor, health and protection, converts a wanted health loss into the raw
 * damage that produces it, and scales hits against that.
 */
package net.mcreator.akashiclibrary.monster;

public final class EarlyBossDamageMath {
	private EarlyBossDamageMath() {
	}

	public static double armor(int stage) {
		if (stage <= 7)
			return stage == 2 ? 15 : 20;
		return new double[] {22, 25, 29, 34, 40, 47, 55}[Math.min(14, stage) - 8];
	}

	public static double health(int stage) {
		if (stage <= 7)
			return 20;
		return new double[] {24, 28, 32, 36, 40, 46, 52}[Math.min(14, stage) - 8];
	}

	public static int protection(int stage) {
		return stage >= 7 ? 32 : stage == 6 ? 28 : stage >= 4 ? 16 : 0;
	}

	// Works back from the health to remove to the raw damage before protection and armor reduction.
	public static double raw(int stage, double health, boolean pierce, boolean bypass) {
		double armor = pierce ? 0 : armor(stage);
		double protection = bypass ? 0 : protection(stage);
		// Example, stage 8 with neither flag: 8.16 health becomes 40.8 after 0.8 protection, and
		// since 40.8 × 32 / 10 ≥ 20 the result is (40.8 + √8845.44) / 2 ≈ 67.4.
		health /= 1 - Math.min(0.025 * protection, 0.85);
		double fixed = health * (10 + armor) / 10;
		if (fixed < 20)
			return fixed;
		return (health + Math.sqrt(health * health + 8 * armor * health)) / 2;
	}

	public static double scale(double original, double reference, double normalRaw, double heavyRaw) {
		if (!Double.isFinite(original) || original <= 0 || reference <= 0)
			return original;
		// Example, stage 2 with reference 10: 8 × 17 / 10 = 13.6 stays under the 23.3 heavy cap,
		// while 20 would give 34 and be capped.
		return Math.min(original * normalRaw / reference, heavyRaw);
	}
}
