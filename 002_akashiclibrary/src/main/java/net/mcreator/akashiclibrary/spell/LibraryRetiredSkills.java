/*
 * Decides whether a skill id is retired by checking its namespace and whether the spell registry
 * holds it. It then strips retired ids from a player's spell unlocks. KEPT lists the names that
 * are exempt.
 */
package net.mcreator.akashiclibrary.spell;

import com.specs.irons_spellbooks.unlock.SpellUnlockData;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Skills of this mod that have been taken out: an "akashic_library" id that the spell registry no
 * longer holds. Ids the build rules still grant by name without a registered spell are kept.
 * Retired ids are never granted and are dropped from a player's unlocks.
 */
public final class LibraryRetiredSkills {
	/** Unregistered on purpose and still handled by LibraryBuildSkills. */
	private static final Set<String> KEPT = Set.of("akashic_library:gunslinger_infinite_ammo");

	private LibraryRetiredSkills() {
	}

	public static boolean retired(String id) {
		// A null id, or one whose parse gives null, is never retired.
		ResourceLocation location = id == null ? null : ResourceLocation.m_135820_(id);
		// Ids outside the "akashic_library" namespace are never retired, even when unregistered.
		return location != null && location.m_135827_().equals("akashic_library") && !KEPT.contains(location.toString())
				&& !SpellRegistry.registry().containsKey(location);
	}

	/** True when any unlock was removed. */
	public static boolean cleanUnlocks(SpellUnlockData data) {
		boolean changed = false;
		// Iterates over a copy, so the unlocks changed inside the loop cannot disturb the
		// iteration.
		for (ResourceLocation id : new ArrayList<>(data.spells()))
			if (retired(id.toString()))
				changed |= data.setSpellUnlocked(id, false);
		return changed;
	}
}
