/*
 * Loads the overrides on the first get and keeps them for the rest of the run, so edits to the
 * file only count after a restart. number turns each field into a non-negative double or NaN. get
 * falls back to the all-NaN NONE. applyDamage swaps in a damage override only when it is finite.
 */
package net.mcreator.akashiclibrary.balance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Per-item balance overrides from config/akashic_library/item_balance.json, keyed "item:<item id>"
 * or "tacz:<gun id>" (LibraryItemBalanceEffects.itemKey):
 * {"items":{"tacz:tacz:ak47":{"damage":8,"armorIgnore":35,"headshot":150,"ammo":40},
 * "item:minecraft:iron_sword":{"damage":9,"attackRange":3.5}}}. A field left out is unset (NaN);
 * armorIgnore and headshot are percentages. A missing file is written with no overrides.
 */
public final class LibraryItemBalanceConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Rule NONE = new Rule(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
	/**
	 * Null until the first rules() call; from then on always the same map, even after a failed
	 * read.
	 */
	private static Map<String, Rule> rules;

	/** Each value is NaN when the config does not override it. */
	public record Rule(double damageOverride, double attackRangeOverride, double armorIgnoreOverride, double headshotOverride,
			double ammoOverride) {
	}

	private LibraryItemBalanceConfig() {
	}

	public static Path getFile() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("item_balance.json");
	}

	private static synchronized Map<String, Rule> rules() {
		// Together with synchronized, this check means the file is read at most once, even when
		// several threads make the first call together.
		if (rules != null)
			return rules;
		// Assigned before any I/O, so if createDirectories or the write throws, later calls get
		// this empty map instead of trying again.
		rules = new LinkedHashMap<>();
		Path file = getFile();
		try {
			Files.createDirectories(file.getParent());
			if (!Files.exists(file)) {
				JsonObject root = new JsonObject();
				root.add("items", new JsonObject());
				try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					GSON.toJson(root, writer);
				}
				// A freshly written default file has an empty items object, so there is nothing to
				// read back and the map stays empty.
				return rules;
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				// A root that is not a JSON object throws here and lands in the catch with no
				// rules.
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				if (root.has("items"))
					for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("items").entrySet()) {
						if (!entry.getValue().isJsonObject())
							continue;
						JsonObject rule = entry.getValue().getAsJsonObject();
						rules.put(entry.getKey(), new Rule(number(rule, "damage"), number(rule, "attackRange"), number(rule, "armorIgnore"),
								number(rule, "headshot"), number(rule, "ammo")));
					}
			}
		} catch (Exception exception) {
			// An unreadable file keeps the overrides read before the failure.
			exception.printStackTrace();
		}
		return rules;
	}

	/** Negative and non-numeric values count as unset. */
	private static double number(JsonObject rule, String field) {
		try {
			double value = rule.has(field) ? rule.get(field).getAsDouble() : Double.NaN;
			// value >= 0.0 is false for NaN and for negatives, so "damage": -2 and a non-numeric
			// "damage": "x" (which throws and is caught) both become unset, while "damage": 0
			// stays 0.
			return value >= 0.0 ? value : Double.NaN;
		} catch (RuntimeException exception) {
			return Double.NaN;
		}
	}

	/** Never null: a key without overrides gets a rule whose values are all NaN. */
	public static Rule get(String key) {
		// A null key returns NONE without loading the file at all.
		return key == null ? NONE : rules().getOrDefault(key, NONE);
	}

	/** The configured damage in place of amount, or amount when the key has no damage override. */
	public static float applyDamage(String key, float amount) {
		double damage = get(key).damageOverride();
		// isFinite rejects NaN, so only a configured value replaces amount: with damage 8,
		// applyDamage(key, 5.5f) returns 8.0f, and with no override it returns 5.5f.
		return Double.isFinite(damage) ? (float) damage : amount;
	}
}
