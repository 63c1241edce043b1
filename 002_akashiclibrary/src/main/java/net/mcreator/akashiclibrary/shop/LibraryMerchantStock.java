/*
 * Maps a shop listing to a merchant shop type by walking each category up its parent chain until a
 * known root id is found. Listing order matters: the first category that resolves to a non-buyback
 * type wins, and buyback categories only count when nothing else resolves.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Decides which shop type sells a listing, from its categories. A category counts through its own
 * id first and then through its parents, so "bows" under "wp" goes to the bow shop while any other
 * weapon category goes to the weapon shop. Buyback categories decide only when no other category of
 * the listing does, so a gun kept for buyback still belongs to the gun shop.
 */
public final class LibraryMerchantStock {
	/**
	 * Both accessory roots map to the accessory shop, type 5. Types 1 to 5 match the indexes in
	 * LibraryMerchantTypes.NAMES.
	 */
	private static final Map<String, Integer> ROOTS = Map.of("wp", 1, "guns", 2, "bows", 3, "magic", 4,
			"accessories", 5, "accessory_buyback", 5);

	private LibraryMerchantStock() {
	}

	public static int owner(JsonObject listing, JsonObject categories) {
		// Holds the first buyback category's type until a non-buyback category settles the
		// listing.
		int fallback = 0;
		if (listing == null || !listing.has("categories") || !listing.get("categories").isJsonArray())
			return 0;
		for (JsonElement element : listing.getAsJsonArray("categories")) {
			if (!element.isJsonPrimitive())
				continue;
			String id = element.getAsString();
			int type = type(id, categories);
			if (type <= 0)
				continue;
			// The suffix is checked on the listing's own category id, not on the root it resolved
			// to. For example, ["accessory_buyback","guns"] returns 2, not 5.
			if (!id.endsWith("_buyback"))
				return type;
			if (fallback == 0)
				fallback = type;
		}
		return fallback;
	}

	/**
	 * Walks up the parent chain; a loop in the parents ends the walk. 0 means no shop claims the
	 * category, which leaves it to the general store.
	 */
	private static int type(String id, JsonObject categories) {
		Set<String> seen = new HashSet<>();
		// seen stops a cycle; for example, a parent chain of a, b, a ends after b and returns 0.
		while (id != null && !id.isEmpty() && seen.add(id)) {
			Integer type = ROOTS.get(id);
			if (type != null)
				return type;
			JsonObject category = categories != null && categories.has(id) && categories.get(id).isJsonObject()
					? categories.getAsJsonObject(id) : null;
			// A missing or empty parent ends the walk, so an unlisted category resolves to 0.
			id = category != null && category.has("parent") ? category.get("parent").getAsString() : null;
		}
		return 0;
	}
}
