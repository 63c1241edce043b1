/*
 * Gates every feature that depends on Apotheosis behind one check of whether the mod is loaded and
 * its adventure module is switched on, so callers need not touch Apotheosis classes themselves.
 */
package net.mcreator.akashiclibrary.integration;

import dev.shadowsoffire.apotheosis.Apotheosis;

import net.minecraftforge.fml.ModList;

/** Which Apotheosis modules are in play. */
public final class LibraryApotheosisModules {
	private LibraryApotheosisModules() {
	}

	/**
	 * Affixes, gems and rarities exist only with Apotheosis loaded and its adventure module on. The
	 * loaded check comes first, so the Apotheosis class is never read without the mod.
	 */
	public static boolean adventureEnabled() {
		return ModList.get().isLoaded("apotheosis") && Apotheosis.enableAdventure;
	}
}
