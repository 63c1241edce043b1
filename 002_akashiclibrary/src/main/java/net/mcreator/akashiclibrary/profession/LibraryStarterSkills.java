/*
 * Handles a player's skill-state keys and, when the specs_irons_spellbooks mod is loaded, unlocks
 * that profession's starter spells in the mod's unlock data and syncs them. Warriors get berserk,
 * mages get magic missile and magic guard, and every profession, NONE and HUNTER included, also
 * gets infinite_ammo.
 */
package net.mcreator.akashiclibrary.profession;

import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockNetworking;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

public final class LibraryStarterSkills {
	private LibraryStarterSkills() {
	}

	public static void learn(ServerPlayer player, LibraryProfessionSystem.Profession profession) {
		// These four skill keys are handled before the mod check, so that step runs even when the
		// unlock mod is absent.
		player.getPersistentData().m_128473_("akashic_infinite_ammo");
		player.getPersistentData().m_128473_("akashic_gunslinger_infinite_ammo");
		player.getPersistentData().m_128473_("akashic_magic_guard_level");
		player.getPersistentData().m_128473_("akashic_berserk_level");
		if (!ModList.get().isLoaded("specs_irons_spellbooks"))
			return;
		String[] ids = switch (profession) {
		case WARRIOR -> new String[] { "akashic_library:berserk" };
		case MAGE -> new String[] { "irons_spellbooks:magic_missile", "akashic_library:magic_guard" };
		case HUNTER -> new String[0];
		default -> new String[0];
		};
		SpellUnlockData unlocks = SpellUnlockCapabilities.get(player);
		// The ids are copied into an ArrayList because List.of is immutable and infinite_ammo must
		// be appended. A HUNTER ends up with that single id.
		List<String> starterIds = new ArrayList<>(List.of(ids));
		starterIds.add("akashic_library:infinite_ammo");
		for (String value : starterIds) {
			ResourceLocation id = new ResourceLocation(value);
			AbstractSpell spell = SpellRegistry.getSpell(id);
			// A missing spell, or a registry answer whose resource differs from the requested id,
			// throws instead of unlocking something else. It also stops the loop before the final
			// sync.
			if (spell == null || !id.equals(spell.getSpellResource()))
				throw new IllegalStateException("Missing starter spell: " + id);
			unlocks.setSchoolUnlocked(spell.getSchoolType().getId(), true);
			unlocks.setSpellUnlocked(id, true);
			// The tier never drops: a stored tier of 3 stays 3, while 0 becomes 1.
			unlocks.setUnlockedTier(id, Math.max(1, unlocks.getUnlockedTier(id)));
		}
		// Sync happens once, after every spell in the list is unlocked.
		UnlockNetworking.applyAccessAndSync(player);
	}
}
