/*
 * Edits shop JSON in place so that, when the Apotheosis adventure module is enabled, gem dust sits
 * under a materials category beneath magic and has a sell price.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisModules;

public final class LibraryGemDustBuyback {
	private LibraryGemDustBuyback() {
	}

	public static void normalize(JsonObject categories, JsonArray listings) {
		if (!LibraryApotheosisModules.adventureEnabled()) {
			return;
		}
		if (!categories.has("magic")) {
			JsonObject c = new JsonObject();
			c.addProperty("name", "마법");
			c.addProperty("icon", "minecraft:enchanted_book");
			c.addProperty("parent", "");
			categories.add("magic", c);
		}
		// Unlike magic, this category is written on every call, replacing any existing
		// apoth_materials entry.
		JsonObject category = new JsonObject();
		category.addProperty("name", "아포더시스 재료");
		category.addProperty("icon", "apotheosis:gem_dust");
		category.addProperty("parent", "magic");
		categories.add("apoth_materials", category);

		boolean found = false;
		for (JsonElement entry : listings) {
			if (!entry.isJsonObject()) {
				continue;
			}
			JsonObject listing = entry.getAsJsonObject();
			if (!listing.has("item") || !listing.get("item").getAsString().equals("apotheosis:gem_dust")) {
				continue;
			}
			found = true;
			JsonArray groups = new JsonArray();
			groups.add("apoth_materials");
			// Every gem dust listing has its categories replaced, not appended to, and keeps its
			// own sell price unless that price is missing or negative.
			listing.add("categories", groups);
			if (!listing.has("sell") || listing.get("sell").getAsLong() < 0) {
				listing.addProperty("sell", 5);
			}
		}
		// When no gem dust listing is present, a new gold listing is appended with buy -1 and sell
		// 5.
		if (!found) {
			JsonObject listing = new JsonObject();
			listing.addProperty("item", "apotheosis:gem_dust");
			listing.addProperty("currency", "gold");
			listing.addProperty("buy", -1);
			listing.addProperty("sell", 5);
			listing.addProperty("count", 1);
			JsonArray groups = new JsonArray();
			groups.add("apoth_materials");
			listing.add("categories", groups);
			listings.add(listing);
		}
	}
}
