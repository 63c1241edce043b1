/*
 * Hooks the push skill from LibrarySpellRegistry into the shared scroll casting; the parent holds
 * all the behaviour.
 */
package net.mcreator.akashiclibrary.spell;

/** Single-use scroll that casts the "push" skill at level 1 (see LibrarySkillScrollItem). */
public final class LibraryPushScrollItem extends LibrarySkillScrollItem {
	public LibraryPushScrollItem() {
		super(LibrarySpellRegistry.PUSH);
	}
}
