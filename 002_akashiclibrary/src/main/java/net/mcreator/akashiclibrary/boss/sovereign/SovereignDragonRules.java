/*
 * Holds fixed numbers for the Sovereign Dragon boss: a fallback max health and the four moves its
 * behaviour chooses between.
 */
package net.mcreator.akashiclibrary.boss.sovereign;

/** Numbers and moves of the Sovereign Dragon, the reworked ender dragon. */
public final class SovereignDragonRules {
	/** Max health when the monster-level config gives minecraft:ender_dragon no maxHealth. */
	public static final double MAX_HEALTH = 48000.0D;

	/** HOVER and DIVE fly, BREATH hovers with the neck lowered, PERCH stands on the portal. */
	public enum Move {
		HOVER, DIVE, BREATH, PERCH
	}

	private SovereignDragonRules() {}
}
