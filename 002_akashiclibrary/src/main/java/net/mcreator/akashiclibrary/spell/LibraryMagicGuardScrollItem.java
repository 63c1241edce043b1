/*
 * Hooks the magic guard skill from LibrarySpellRegistry into the shared scroll casting; the parent
 * holds all the behaviour.
 */
package net.mcreator.akashiclibrary.spell;

/** Single-use scroll that casts the "magic_guard" skill at level 1 (see LibrarySkillScrollItem). */
public final class LibraryMagicGuardScrollItem extends LibrarySkillScrollItem {
	public LibraryMagicGuardScrollItem() {
		super(LibrarySpellRegistry.MAGIC_GUARD);
	}
}
