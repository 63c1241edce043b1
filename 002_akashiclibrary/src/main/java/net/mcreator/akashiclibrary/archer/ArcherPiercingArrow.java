/*
 * Casting an AbstractArrow to this type is how other code reads or flips the arrow's piercing flag
 * and reaches its ArcherPiercing.State.
 */
package net.mcreator.akashiclibrary.archer;

/**
 * Put on every AbstractArrow by LibraryArcherPiercingArrowMixin: whether the arrow pierces, and
 * its piercing state (targets already hit, nesting depth).
 */
public interface ArcherPiercingArrow {
	boolean akashic$isPiercing();

	void akashic$setPiercing(boolean piercing);

	ArcherPiercing.State akashic$piercingState();
}
