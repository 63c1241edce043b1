/*
 * Turns a kill into gold: percent picks the share from the victim's kind, and amount applies that
 * share to max health and caps the result by the payer's balance.
 */
package net.mcreator.akashiclibrary.loot;

/**
 * Kill gold is a percentage of the victim's max health: bosses pay all of it, hostile mobs a
 * tenth, neutral mobs a twentieth and peaceful mobs nothing. A 20-health zombie pays 2 gold.
 */
public final class KillGoldMath {
	public static final int BOSS_PERCENT = 100;
	public static final int HOSTILE_PERCENT = 10;
	public static final int NEUTRAL_PERCENT = 5;

	private KillGoldMath() {
	}

	/**
	 * Boss beats hostile, which beats neutral.
	 */
	public static int percent(boolean boss, boolean neutral, boolean hostile) {
		// A mob flagged both boss and neutral pays the boss share, and one flagged hostile and
		// neutral pays the hostile share.
		return boss ? BOSS_PERCENT : hostile ? HOSTILE_PERCENT : neutral ? NEUTRAL_PERCENT : 0;
	}

	/**
	 * Rounds down, and never pays so much that the balance would pass Long.MAX_VALUE. A non-finite
	 * or non-positive health, or a non-positive percent, pays 0.
	 */
	public static long amount(float maxHealth, int percent, long balance) {
		if (!Float.isFinite(maxHealth) || maxHealth <= 0.0F || percent <= 0)
			return 0L;
		double raw = Math.floor((double) maxHealth * percent / 100.0D);
		// A negative balance counts as 0, so room is at most Long.MAX_VALUE. With balance
		// Long.MAX_VALUE - 1, room is 1, so a 20-health zombie that would pay 2 pays 1.
		long room = Long.MAX_VALUE - Math.max(0L, balance);
		return raw >= room ? room : (long) raw;
	}
}
