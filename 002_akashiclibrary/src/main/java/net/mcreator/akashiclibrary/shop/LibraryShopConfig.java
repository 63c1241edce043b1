/*
 * Keeps the shop definition as one JSON tree, loaded lazily from shop.json in the config directory
 * and shared through synchronized static methods. The first public read runs ensure(), which reads
 * and normalizes the file or, failing that, builds defaults; replace() swaps in a new tree from
 * text. Every stored tree passes through normalize(), and save() writes it back unless the first
 * read failed.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryShopConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Null until first use; once set it is never null again, and callers only get a deep copy or
	 * its serialized text.
	 */
	private static JsonObject root;
	// Set when shop.json could not be read, so save() leaves that file as it is.
	private static boolean readFailed;

	private LibraryShopConfig() {
	}

	private static Path file() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library/shop.json");
	}

	/**
	 * Pretty-printed text of the whole tree; LibraryShopMarket hashes this string, so any change
	 * to the tree changes its quote token.
	 */
	public static synchronized String json() {
		ensure();
		return GSON.toJson(root);
	}

	/**
	 * Deep copy, so callers may add or change members without touching the shared tree.
	 */
	public static synchronized JsonObject copy() {
		ensure();
		return root.deepCopy();
	}

	/**
	 * Falls back to the id itself when the currencies object, the currency or its name is missing
	 * or of the wrong JSON type.
	 */
	public static synchronized String currencyName(String id) {
		ensure();
		try {
			return root.getAsJsonObject("currencies").getAsJsonObject(id).get("name").getAsString();
		} catch (Exception ignored) {
			return id;
		}
	}

	/**
	 * Parsing runs before root is touched, so malformed text or a non-object throws and keeps the
	 * current tree. The file is written only if the first load did not fail.
	 */
	public static synchronized void replace(String json) {
		var in = JsonParser.parseString(json).getAsJsonObject();
		root = normalize(in);
		save();
	}

	/**
	 * An unreadable or malformed file is printed and read as the defaults; the file on disk is
	 * left untouched.
	 */
	private static void ensure() {
		if (root != null)
			return;
		try {
			if (Files.exists(file())) {
				try (var r = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
					root = normalize(JsonParser.parseReader(r).getAsJsonObject());
				}
			}
		} catch (Exception exception) {
			readFailed = true;
			exception.printStackTrace();
		}
		// Reached when the file is absent or its read failed; defaults are saved for an absent
		// file, but save() skips them after a failed read.
		if (root == null) {
			root = normalize(new JsonObject());
			save();
		}
	}

	/**
	 * Builds a fresh object from deep copies, so the input is not changed. Example: {} becomes
	 * configVersion 2, stock version 0, one gold currency, an uncategorized category and an empty
	 * listings array before the helper calls below. Sections of the wrong JSON type are replaced
	 * the same way.
	 */
	private static JsonObject normalize(JsonObject in) {
		var out = new JsonObject();
		out.addProperty("configVersion", 2);
		out.addProperty(LibraryStarterWeaponStock.VERSION_KEY,
				in.has(LibraryStarterWeaponStock.VERSION_KEY) ? in.get(LibraryStarterWeaponStock.VERSION_KEY).getAsInt() : 0);
		var currencies = in.has("currencies") && in.get("currencies").isJsonObject() ? in.getAsJsonObject("currencies").deepCopy() : new JsonObject();
		// The default currency is added only when no currency at all is defined, not when gold
		// alone is missing.
		if (currencies.size() == 0) {
			var gold = new JsonObject();
			gold.addProperty("name", "골드");
			gold.addProperty("icon", "minecraft:gold_nugget");
			gold.addProperty("color", "#FFD34E");
			currencies.add("gold", gold);
		}
		out.add("currencies", currencies);
		var categories = in.has("categories") && in.get("categories").isJsonObject()
				? in.getAsJsonObject("categories").deepCopy()
				: new JsonObject();
		if (!categories.has("uncategorized")) {
			var fallback = new JsonObject();
			fallback.addProperty("name", "미분류");
			fallback.addProperty("icon", "minecraft:chest");
			fallback.addProperty("parent", "");
			categories.add("uncategorized", fallback);
		}
		out.add("categories", categories);
		var listings = in.has("listings") && in.get("listings").isJsonArray() ? in.getAsJsonArray("listings").deepCopy() : new JsonArray();
		// Non-object entries stay in the array as they are; each object lacking categories is
		// filed under uncategorized.
		for (var value : listings) {
			if (!value.isJsonObject())
				continue;
			var entry = value.getAsJsonObject();
			if (!entry.has("categories")) {
				var ids = new JsonArray();
				ids.add("uncategorized");
				entry.add("categories", ids);
			}
		}
		LibraryGemDustBuyback.normalize(categories, listings);
		LibraryResetScrollStock.normalize(listings);
		out.add("listings", listings);
		return out;
	}

	private static void save() {
		if (readFailed)
			return;
		try {
			Files.createDirectories(file().getParent());
			try (var w = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
				GSON.toJson(root, w);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
