/*
 * Hooks the leap skill from LibrarySpellRegistry into the shared scroll casting; the parent holds
 * all the behaviour.
 */
package net.mcreator.akashiclibrary.spell;

/** Single-use scroll that casts the "leap" skill at level 1 (see LibrarySkillScrollItem). */
public final class LibraryLeapScrollItem extends LibrarySkillScrollItem {
	public LibraryLeapScrollItem() {
		super(LibrarySpellRegistry.LEAP);
	}
}
