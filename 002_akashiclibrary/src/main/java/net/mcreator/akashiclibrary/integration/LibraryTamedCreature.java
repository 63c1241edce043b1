/*
 * Lets code ask any creature whether it is tamed through one mixed-in method, without depending on
 * its class.
 */
package net.mcreator.akashiclibrary.integration;

/**
 * Mixin duck interface for modded creatures that can be tamed without being vanilla OwnableEntity;
 * a tamed one counts as a pet for boss timers and is skipped by monster levels that exclude tamed
 * mobs.
 */
public interface LibraryTamedCreature {
	boolean akashic$isTamed();
}
