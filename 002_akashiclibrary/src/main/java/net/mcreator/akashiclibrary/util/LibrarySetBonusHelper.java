/*
 * Keeps the set unlocks as true/false flags in the player's persistent data and turns them into
 * stat bonuses. Each flag is named by key(), so it matches the names that
 * LibraryRequestSetSyncPayload copies to the client. complete() decides whether every entry of a
 * set is registered in the collection. checkHiddenSets() runs that check for the wood set and sets
 * the flag once. getMaxHealthBonus() then reads the flag, so it gives the bonus only after the set
 * has been unlocked.
 */
package net.mcreator.akashiclibrary.util;

import java.util.List;

import net.mcreator.akashiclibrary.network.LibraryRequestSetSyncPayload;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Set unlocks are boolean flags in the player's persistent data under "akashic_library_set_" plus
 * the set id. They are shared between class slots and kept across death, and
 * LibraryRequestSetSyncPayload copies them to the client, so the same checks work on both sides.
 */
public final class LibrarySetBonusHelper {
	/**
	 * Set id; key() turns it into the persistent-data flag name by putting the sync payload's
	 * prefix in front of it.
	 */
	public static final String WOOD_SET = "wood_set";
	/** Extra max health while the wood set is unlocked: two hearts. */
	public static final double WOOD_SET_MAX_HEALTH = 4.0;
	/** The built-in wood set: every wooden tool registered in the codex. */
	private static final List<String> WOOD_TOOLS = List.of("minecraft:wooden_sword", "minecraft:wooden_pickaxe",
			"minecraft:wooden_axe", "minecraft:wooden_shovel", "minecraft:wooden_hoe");

	private LibrarySetBonusHelper() {
	}

	/**
	 * Uses the payload's own PREFIX, so a flag the server sets and the copy the client receives
	 * always have the same name.
	 */
	public static String key(String setId) {
		return LibraryRequestSetSyncPayload.PREFIX + setId;
	}

	public static boolean isSetUnlocked(Player player, String setId) {
		// A null player or a null id gives false before the persistent data is read.
		return player != null && setId != null && player.getPersistentData().m_128471_(key(setId));
	}

	public static void unlock(Player player, String setId) {
		// Has no null check, unlike isSetUnlocked, so callers must pass a real player; setting the
		// flag again has no further effect.
		player.getPersistentData().m_128379_(key(setId), true);
	}

	/** Every listed key is registered, as an item id or a variant identity. An empty list never completes. */
	public static boolean complete(Player player, List<String> keys) {
		if (keys.isEmpty())
			return false;
		// Each key passes either as a registered variant identity or, failing that, as the id of a
		// registered item; the first key that passes neither way stops the loop.
		for (String key : keys) {
			if (LibraryCollectionHelper.isIdentityRegistered(player, key))
				continue;
			// A key that parses to no id, or to an id the item registry does not hold, leaves item
			// null, and the whole set then counts as incomplete.
			ResourceLocation id = ResourceLocation.m_135820_(key);
			Item item = id == null || !BuiltInRegistries.f_257033_.m_7804_(id) ? null : BuiltInRegistries.f_257033_.m_7745_(id);
			if (item == null || !LibraryCollectionHelper.isRegistered(player, item))
				return false;
		}
		return true;
	}

	/**
	 * Unlocks the sets that are not in sets.json (the wood set) once their items are all
	 * registered. An unlock is never taken back.
	 */
	public static void checkHiddenSets(Player player) {
		// The unlocked check comes first, so a set that is already unlocked skips the scan of all
		// five tools.
		if (player != null && !isSetUnlocked(player, WOOD_SET) && complete(player, WOOD_TOOLS))
			unlock(player, WOOD_SET);
	}

	public static double getMaxHealthBonus(Player player) {
		// Example: with the wood flag set this gives 4.0, and a null player gives 0.0 because
		// isSetUnlocked returns false for null.
		return isSetUnlocked(player, WOOD_SET) ? WOOD_SET_MAX_HEALTH : 0.0;
	}
}
