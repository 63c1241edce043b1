/*
 * Holds the set of item identities that may not be bought in the shop, read once from the bundled
 * shop_boss_items.json, and marks quotes for such items as unbuyable. blocked() also consults the
 * boss material and boss weapon recipe checks.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.recipe.BossWeaponRecipes;

public final class LibraryShopPurchaseRules {
	private static final Set<String> DIRECT_REWARDS = load();

	private LibraryShopPurchaseRules() {}

	/**
	 * Any problem, including a missing resource, an id without ':' or a malformed file, is
	 * rethrown as IllegalStateException during class initialization, so the class cannot be used
	 * without a valid policy. Insertion order is kept.
	 */
	private static Set<String> load() {
		try (var input = LibraryShopPurchaseRules.class.getResourceAsStream("/shop_boss_items.json")) {
			if (input == null) throw new IllegalStateException("Missing boss shop policy");
			var data = JsonParser.parseReader(new InputStreamReader(input,
					StandardCharsets.UTF_8)).getAsJsonObject();
			var items = new LinkedHashSet<String>();
			for (var element : data.getAsJsonArray("items")) {
				var id = element.getAsString();
				if (id.isBlank() || !id.contains(":")) throw new IllegalStateException("Invalid boss shop identity");
				items.add(id);
			}
			return Collections.unmodifiableSet(items);
		} catch (Exception error) {
			throw new IllegalStateException("Cannot load boss shop policy", error);
		}
	}

	public static Set<String> directRewards() {
		return DIRECT_REWARDS;
	}

	/**
	 * A null item is never blocked.
	 */
	public static boolean blocked(String item) {
		return item != null && (DIRECT_REWARDS.contains(item)
				|| BossMaterialCrafting.contains(item)
				|| BossWeaponRecipes.blockedIdentity(item));
	}

	/**
	 * A blocked item gets buy -1 and progressionLocked false, so it shows as blocked rather than
	 * as waiting for a stage; the quote must contain item.
	 */
	public static void restrictQuote(JsonObject quote) {
		var blocked = blocked(quote.get("item").getAsString());
		quote.addProperty("bossPurchaseBlocked", blocked);
		if (blocked) {
			quote.addProperty("buy", -1);
			quote.addProperty("progressionLocked", false);
		}
	}
}
