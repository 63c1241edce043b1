/*
 * Decides whether a caster's class flags permit a spell, checking the rules in order. The
 * library's own spells are always allowed. Listed Iron's Spellbooks buffs are open to priests and
 * enchanters. The holy school is only for priests. Everything else is for enchanters or other
 * casters.
 */
package net.mcreator.akashiclibrary.spell;

import java.util.Set;

/** Class access rules for spells. */
public final class PriestSpellRules {
	/** Iron's Spellbooks spells that only priests and enchanters may cast. */
	public static final Set<String> BUFFS = Set.of("angel_wing", "blessing_of_life", "fortify", "haste", "divine_smite",
			"abyssal_shroud", "planar_sight", "echoing_strikes", "evasion", "invisibility", "shield", "scapegoat",
			"heartstop", "charge", "oakskin", "gluttony", "spider_aspect", "ice_block");

	public static boolean allowed(String namespace, String path, String school, boolean priest, boolean enchanter,
			boolean otherCaster) {
		if ("akashic_library".equals(namespace))
			return true;
		// The order matters: a listed buff in the holy school hits this rule first, so an
		// enchanter may cast it. A priest flag alone does not permit non-holy spells that are not
		// on the list.
		if ("irons_spellbooks".equals(namespace) && BUFFS.contains(path))
			return priest || enchanter;
		if ("irons_spellbooks:holy".equals(school))
			return priest;
		return enchanter || otherCaster;
	}

	private PriestSpellRules() {
	}
}
