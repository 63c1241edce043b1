/*
 * Merges a bundled set of starter weapon listings into the shop config once per stock version.
 * register() builds an availability check from the gun index and item lookups and hands it to
 * migrate(), which adds missing listings, repairs prices and categories on existing ones, and
 * records the version so later calls do nothing until the bundled version rises.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.world.item.Items;

public final class LibraryStarterWeaponStock {
	public static final String VERSION_KEY = "starterWeaponStockVersion";
	private static final JsonObject DEFAULTS = load();

	private LibraryStarterWeaponStock() {}

	private static JsonObject load() {
		try (var input = LibraryStarterWeaponStock.class.getResourceAsStream("/starter_weapon_stock.json")) {
			if (input == null) throw new IllegalStateException("Missing starter weapon stock");
			return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception error) {
			throw new IllegalStateException("Cannot load starter weapon stock", error);
		}
	}

	/**
	 * Gun ids count only if the gun index lists them; any other id must resolve to a non-empty
	 * stack that is not Items.f_42127_.
	 */
	public static boolean register(JsonObject config) {
		var guns = new HashSet<String>();
		for (var gun : TimelessAPI.getAllCommonGunIndex())
			guns.add("tacz_gun|" + gun.getKey());
		return migrate(config, id -> id.startsWith("tacz_gun|") ? guns.contains(id)
				: !LibraryItemIdentity.stack(id).m_41619_() && !LibraryItemIdentity.stack(id).m_150930_(Items.f_42127_));
	}

	/**
	 * Changes config in place and returns whether it did; config must already hold categories and
	 * listings, as normalize() ensures. A stored version at or above the bundled one skips all
	 * work.
	 */
	static boolean migrate(JsonObject config, Predicate<String> available) {
		var version = DEFAULTS.get("version").getAsInt();
		if (config.has(VERSION_KEY) && config.get(VERSION_KEY).getAsInt() >= version) return false;
		var categories = config.getAsJsonObject("categories");
		category(categories, "wp", "무기", "minecraft:iron_sword", "");
		category(categories, "guns", "총", "tacz:gun_smith_table", "");
		category(categories, "bows", "활", "minecraft:bow", "wp");
		var listings = config.getAsJsonArray("listings");
		var byItem = new HashMap<String, JsonObject>();
		for (var element : listings) {
			var listing = element.getAsJsonObject();
			// putIfAbsent keeps the first listing for an item, so later duplicates in the array
			// are never repaired.
			byItem.putIfAbsent(listing.get("item").getAsString(), listing);
		}
		for (var element : DEFAULTS.getAsJsonArray("listings")) {
			var defaultListing = element.getAsJsonObject();
			var item = defaultListing.get("item").getAsString();
			// Every bundled entry must be a stage 1 item; otherwise migration throws before the
			// version is stamped.
			if (VendingProgressionRules.requiredStage(item) != 1)
				throw new IllegalStateException("Non-starter stock: " + item);
			if (!available.test(item)) continue;
			var listing = byItem.get(item);
			if (listing == null) {
				listing = defaultListing.deepCopy();
				listings.add(listing);
				byItem.put(item, listing);
				continue;
			}
			// Existing listings keep their price unless it is missing or negative; gun listings
			// are always reset to the bundled price, in gold, one per bundle.
			if (!listing.has("buy") || listing.get("buy").getAsLong() < 0L
					|| item.startsWith("tacz_gun|")) {
				listing.addProperty("buy", defaultListing.get("buy").getAsLong());
				listing.addProperty("currency", "gold");
				listing.addProperty("count", 1);
			}
			// Bundled categories are appended without removing the listing's own ones.
			var ids = listing.has("categories") ? listing.getAsJsonArray("categories") : new JsonArray();
			for (var category : defaultListing.getAsJsonArray("categories"))
				if (!ids.contains(category)) ids.add(category.deepCopy());
			listing.add("categories", ids);
		}
		config.addProperty(VERSION_KEY, version);
		return true;
	}

	private static void category(JsonObject categories, String id, String name,
			String icon, String parent) {
		// Existing categories are never overwritten, so edited entries keep their config values.
		if (categories.has(id)) return;
		var category = new JsonObject();
		category.addProperty("name", name);
		category.addProperty("icon", icon);
		category.addProperty("parent", parent);
		categories.add(id, category);
	}
}
