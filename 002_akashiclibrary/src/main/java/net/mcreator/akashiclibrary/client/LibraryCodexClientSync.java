/*
 * Mirrors a server unlock sync into the local player's SpellUnlockData. It first clears the
 * schools, spells and tier entries the message lacks, then sets everything the message lists. The
 * clearing pass only turns things off, so running it first leaves the data equal to the message.
 */
package net.mcreator.akashiclibrary.client;

import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockPayloads;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * The codex's client sync: the local player's unlocks become exactly the synced state, so spells
 * and schools the server locked again are dropped on the client too.
 */
public final class LibraryCodexClientSync {
	private LibraryCodexClientSync() {
	}

	public static void apply(UnlockPayloads.SyncUnlocksPayload message) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// Without a local player there is nothing to sync into.
		if (player == null || message == null)
			return;
		SpellUnlockData data = SpellUnlockCapabilities.get(player);
		for (ResourceLocation school : data.schools())
			if (!message.schools().contains(school))
				data.setSchoolUnlocked(school, false);
		for (ResourceLocation spell : data.spells())
			if (!message.spells().contains(spell))
				data.setSpellUnlocked(spell, false);
		// A spell missing from the message's tiers is set back to tier 0.
		for (ResourceLocation spell : data.tiers().keySet())
			if (!message.tiers().containsKey(spell))
				data.setUnlockedTier(spell, 0);
		message.schools().forEach(school -> data.setSchoolUnlocked(school, true));
		message.spells().forEach(spell -> data.setSpellUnlocked(spell, true));
		// Tiers from the message replace what the player held, lower values included.
		for (Map.Entry<ResourceLocation, Integer> tier : message.tiers().entrySet())
			data.setUnlockedTier(tier.getKey(), tier.getValue());
	}
}
