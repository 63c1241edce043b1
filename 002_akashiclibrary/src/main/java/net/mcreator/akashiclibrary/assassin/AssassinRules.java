/*
 * Constants and pure formulas for assassin combat: damage scaling, mark detonation and the
 * three-step combo stage.
 */
package net.mcreator.akashiclibrary.assassin;

import net.mcreator.akashiclibrary.combat.AttackCadence;

public final class AssassinRules {
	public static final int MAX_MARKS = 8, MARK_LIFE = 160;
	public static final int BURST_COOLDOWN = 120, BURST_MANA = 20;
	public static final double REACH = 3.6, THROW_RANGE = 24.0;
	public static final double DEX_DAMAGE = 0.14, LUK_DAMAGE = 0.10;
	public static final double SHURIKEN_DAMAGE = 0.60, MARK_DAMAGE = 0.75;
	public static final double[][] CONTACTS = {{0.26}, {0.26}, {0.26}};

	public static double multiplier(int stage) {
		return switch (stage) {
		case 2 -> 1.5;
		case 1 -> 1.1;
		default -> 1.0;
		};
	}

	/**
	 * Marks are clamped to 0 to MAX_MARKS first, so 10 marks give 8 × 0.75 = 6.0.
	 */
	public static double detonation(int marks) {
		return Math.max(0, Math.min(MAX_MARKS, marks)) * MARK_DAMAGE;
	}

	public static double statDamage(double dexterity, double luck) {
		return Math.max(0.0, dexterity) * DEX_DAMAGE + Math.max(0.0, luck) * LUK_DAMAGE;
	}

	/**
	 * Only the stat part is divided by the enhancement, which counts only when finite and at least
	 * 1. For example, dexterity 10 and luck 10 give 2.4, which becomes 2.0 under an enhancement of
	 * 1.2; with weapon 5 and a multiplier of 1.5, (5 + 2.0) × 1.5 = 10.5.
	 */
	public static double damageBeforeEnhancement(double weapon, double dexterity, double luck, double multiplier,
			double enhancement) {
		var factor = Double.isFinite(enhancement) && enhancement >= 1.0 ? enhancement : 1.0;
		var value = (Math.max(0.0, weapon) + statDamage(dexterity, luck) / factor) * Math.max(0.0, multiplier);
		return Math.min(Float.MAX_VALUE, value);
	}

	public static int duration(double speed) {
		return AttackCadence.interval(speed, 20.0, Integer.MAX_VALUE);
	}

	/**
	 * Inside the window the stage steps 0, 1, 2, 0; once now passes until it restarts at 0, which
	 * multiplier() maps to 1.0.
	 */
	public static int stage(int previous, long now, long until) {
		return now <= until ? (previous + 1) % 3 : 0;
	}

	private AssassinRules() {
	}
}
