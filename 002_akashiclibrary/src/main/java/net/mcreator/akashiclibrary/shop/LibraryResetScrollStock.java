/*
 * Keeps a reset scroll listing in the shop listings array. It fills missing fields of the first
 * listing for the scroll, or appends a new gold listing under "uncategorized" when there is none.
 * Values already set in the config are never overwritten.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Keeps the reset scroll on sale at the general store. Like the gem dust buyback it only fills in
 * what is missing, so a price set in the config is kept.
 */
public final class LibraryResetScrollStock {
	public static final String ITEM = "akashic_library:reset_scroll";
	public static final long PRICE = 10_000L;

	private LibraryResetScrollStock() {
	}

	public static void normalize(JsonArray listings) {
		// Only the first listing for the scroll is normalized; the return below ends the scan
		// there.
		for (JsonElement entry : listings) {
			if (!entry.isJsonObject())
				continue;
			JsonObject listing = entry.getAsJsonObject();
			if (!listing.has("item") || !listing.get("item").getAsString().equals(ITEM))
				continue;
			// Only a missing field is filled; a negative buy set by an admin takes the scroll off sale.
			if (!listing.has("buy"))
				listing.addProperty("buy", PRICE);
			if (!listing.has("sell"))
				listing.addProperty("sell", -1);
			if (!listing.has("currency"))
				listing.addProperty("currency", "gold");
			if (!listing.has("count"))
				listing.addProperty("count", 1);
			return;
		}
		// Reached only when no listing for the scroll exists; the new one is appended at the end.
		JsonObject listing = new JsonObject();
		listing.addProperty("item", ITEM);
		listing.addProperty("currency", "gold");
		listing.addProperty("buy", PRICE);
		listing.addProperty("sell", -1);
		listing.addProperty("count", 1);
		JsonArray groups = new JsonArray();
		groups.add("uncategorized");
		listing.add("categories", groups);
		listings.add(listing);
	}
}
