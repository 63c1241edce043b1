/*
 * Binds LibrarySkillScrollItem to the ground magnet entry from LibrarySpellRegistry.
 */
package net.mcreator.akashiclibrary.spell;

/** Single-use scroll that casts the "ground_magnet" skill at level 1 (see LibrarySkillScrollItem). */
public final class LibraryGroundMagnetScrollItem extends LibrarySkillScrollItem {
	public LibraryGroundMagnetScrollItem() {
		super(LibrarySpellRegistry.GROUND_MAGNET);
	}
}
