/*
 * Walks a recipe's JSON and collects the output ids it names, in the same key form as vending
 * stock, so exclude can drop craftable entries. readRecipe checks four output fields and recurses
 * into nested "recipe" and "recipes". readResult accepts strings, arrays, and objects carrying
 * "item", "id", "stack" or "itemstack", and turns TaCZ gun and attachment results into prefixed
 * keys. Every id must match a lowercase namespace:path pattern.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VendingCraftingRules {
	private VendingCraftingRules() {}

	/** Extracts the literal output ids named in a recipe JSON. */
	public static Set<String> outputs(JsonElement recipe) {
		HashSet<String> out = new HashSet<>();
		readRecipe(recipe, out);
		return Set.copyOf(out);
	}

	private static void readRecipe(JsonElement value, Set<String> out) {
		if (value == null || !value.isJsonObject()) return;
		JsonObject object = value.getAsJsonObject();
		// Gun Smith Table recipes are indexed separately through TaCZ.
		if ("tacz:gun_smith_table_crafting".equals(string(object, "type"))) return;
		// All four keys are read, not just the first one present.
		for (String key : List.of("result", "results", "output", "outputs"))
			readResult(object.get(key), out);
		if (object.has("recipe")) readRecipe(object.get("recipe"), out);
		if (object.has("recipes") && object.get("recipes").isJsonArray())
			for (JsonElement child : object.getAsJsonArray("recipes")) readRecipe(child, out);
	}

	private static void readResult(JsonElement value, Set<String> out) {
		if (value == null || value.isJsonNull()) return;
		if (value.isJsonArray()) {
			for (JsonElement child : value.getAsJsonArray()) readResult(child, out);
			return;
		}
		if (value.isJsonPrimitive()) {
			if (value.getAsJsonPrimitive().isString()) add(value.getAsString(), out);
			return;
		}
		JsonObject object = value.getAsJsonObject();
		// A numeric chance of zero or less drops the result; a missing or non-numeric chance keeps
		// it.
		if (object.has("chance") && object.get("chance").isJsonPrimitive()
				&& object.getAsJsonPrimitive("chance").isNumber()
				&& object.get("chance").getAsDouble() <= 0.0D) return;
		String type = string(object, "type");
		String id = string(object, "id");
		// For example {"type":"gun","id":"tacz:example"} becomes "tacz_gun|tacz:example", matching
		// the prefixed keys used for TaCZ stock.
		if (id != null && ("gun".equals(type) || "attachment".equals(type))) {
			if (valid(id)) out.add((type.equals("gun") ? "tacz_gun|" : "tacz_attachment|") + id);
			return;
		}
		// "item" wins over "id" when both are present; "stack" and "itemstack" are read as well.
		if (object.has("item")) readResult(object.get("item"), out);
		else if (id != null) add(id, out);
		for (String key : List.of("stack", "itemstack"))
			if (object.has(key)) readResult(object.get(key), out);
		// Tags are not expanded; this is an exclusion list, not a complete recipe solver.
	}

	private static String string(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value != null && value.isJsonPrimitive()
				&& value.getAsJsonPrimitive().isString() ? value.getAsString() : null;
	}

	private static boolean valid(String id) {
		// Lowercase only, e.g. "Minecraft:Stone" is rejected.
		return id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+");
	}

	private static void add(String id, Set<String> out) {
		// Generic ids are never added, so they are never excluded from stock.
		if (valid(id) && !Set.of("minecraft:air", "minecraft:barrier",
				"tacz:modern_kinetic_gun", "tacz:attachment").contains(id)) out.add(id);
	}

	public static List<String> exclude(Collection<String> stock, Set<String> crafted) {
		// Stock ["b","a","a",""] with crafted {"b"} gives ["a"]: blanks and duplicates go first,
		// then crafted keys.
		return VendingDrawRules.candidates(stock).stream().filter(key -> !crafted.contains(key)).toList();
	}
}
