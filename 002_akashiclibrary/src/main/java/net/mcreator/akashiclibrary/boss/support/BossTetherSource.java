/*
 * Declares one check, tetherActive, for entities that make tethers.
 */
package net.mcreator.akashiclibrary.boss.support;

/** Marks an entity that makes tethers; the Devourer never attacks such an entity. */
public interface BossTetherSource {
	boolean tetherActive();
}
