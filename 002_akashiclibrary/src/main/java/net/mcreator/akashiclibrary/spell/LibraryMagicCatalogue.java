/*
 * Decides which spells from other mods a player may use or see, from priest, enchanter, pure mage
 * and spellblade eligibility combined in PriestSpellRules. allowed answers for a single spell id.
 * refresh runs every 20th tick while the unlock mod is loaded, rewrites that mod's unlock data for
 * every enabled spell and syncs only when something changed.
 */
package net.mcreator.akashiclibrary.spell;

import com.specs.irons_spellbooks.catalog.SpellCatalog;
import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockNetworking;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryMagicCatalogue {
	/**
	 * Ids in this mod's own namespace, or with the path none, are not ordinary and pass allowed
	 * without any checks.
	 */
	public static boolean ordinary(ResourceLocation id) {
		return id != null
				&& !id.m_135827_().equals("akashic_library")
				&& !id.m_135815_().equals("none");
	}

	public static boolean eligible(Player p) {
		return LibraryPriestRuntime.eligible(p) || LibraryPureMageRuntime.eligible(p)
				|| LibrarySpellbladeRuntime.eligible(p) || LibraryEnchantRuntime.eligible(p);
	}

	public static boolean allowed(Player p, ResourceLocation id) {
		if (!ordinary(id))
			return true;
		if (p == null)
			return false;
		AbstractSpell spell = SpellRegistry.getSpell(id);
		// Refuses unknown ids and ids that the registry resolves to a spell with a different
		// resource.
		if (spell == null || !id.equals(spell.getSpellResource()))
			return false;
		return PriestSpellRules.allowed(id.m_135827_(), id.m_135815_(), spell.getSchoolType().getId().toString(),
				LibraryPriestRuntime.eligible(p), LibraryEnchantRuntime.eligible(p),
				LibraryPureMageRuntime.eligible(p) || LibrarySpellbladeRuntime.eligible(p));
	}

	public static void refresh(ServerPlayer p) {
		// Returns before SpellUnlockCapabilities or UnlockNetworking is touched unless that mod is
		// loaded.
		if (!ModList.get().isLoaded("specs_irons_spellbooks"))
			return;
		SpellUnlockData data = SpellUnlockCapabilities.get(p);
		boolean changed = false;
		boolean priest = LibraryPriestRuntime.eligible(p);
		boolean enchanter = LibraryEnchantRuntime.eligible(p);
		boolean other = LibraryPureMageRuntime.eligible(p) || LibrarySpellbladeRuntime.eligible(p);
		for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
			ResourceLocation id = spell.getSpellResource();
			if (!ordinary(id))
				continue;
			// A spell is shown only when the player has at least one of the three roles, the
			// catalog lists it and the rules allow it. Hidden spells are explicitly set locked, so
			// a player who loses a role loses them on the next refresh. Schools are only ever
			// unlocked here.
			boolean visible = (priest || enchanter || other) && SpellCatalog.isListed(spell) && PriestSpellRules.allowed(id.m_135827_(),
					id.m_135815_(), spell.getSchoolType().getId().toString(), priest, enchanter, other);
			// Collects whether any setter reported a change, so the sync packet goes out only when
			// the data actually differs.
			changed |= data.setSpellUnlocked(id, visible);
			if (visible)
				changed |= data.setSchoolUnlocked(spell.getSchoolType().getId(), true);
		}
		if (changed)
			UnlockNetworking.applyAccessAndSync(p);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		// Refreshes when the player's f_19797_ counter is a multiple of 20, for server players
		// only.
		if (e.player instanceof ServerPlayer p && p.f_19797_ % 20 == 0)
			refresh(p);
	}
}
