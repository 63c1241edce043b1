/*
 * Parses the JSON resource once, at class initialization, into DATA. It answers lookups from the
 * "items" object, which maps an item id to a stage, and from the "recipes" object, which maps an
 * item id to a recipe id. token groups stages into four hunt-token tiers.
 */
package net.mcreator.akashiclibrary.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Armor-assembly rules loaded from the bundled armor_assembly.json. */
public final class ArmorAssemblyRules {
    private static final JsonObject DATA = load();
    private ArmorAssemblyRules() {}

    private static JsonObject load() {
        try (InputStream in = ArmorAssemblyRules.class.getResourceAsStream("/armor_assembly.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static boolean contains(String item) { return DATA.getAsJsonObject("items").has(item); }
    /**
     * Unlisted items yield 0, which is below every tier the recipe constructor accepts.
     */
    public static int stage(String item) { return contains(item) ? DATA.getAsJsonObject("items").get(item).getAsInt() : 0; }
    /**
     * Requires that every id listed under "items" also has a "recipes" entry; otherwise
     * getAsString is called on a missing element and throws.
     */
    public static String recipe(String item) { return contains(item) ? DATA.getAsJsonObject("recipes").get(item).getAsString() : ""; }
    public static String token(int stage) {
        // Examples: stage 6 gives early, 7 and 9 give mid, 10 gives late, and 13 or anything
        // higher gives apex; zero and negative stages fall into early.
        String tier = stage <= 6 ? "early" : stage <= 9 ? "mid" : stage <= 12 ? "late" : "apex";
        return "kubejs:akashic_" + tier + "_hunt_token";
    }
    public static Map<String, Integer> items() {
        Map<String, Integer> result = new LinkedHashMap<>();
        // Entries keep the JSON object's order, and every call builds a fresh read-only map.
        DATA.getAsJsonObject("items").entrySet().forEach(e -> result.put(e.getKey(), e.getValue().getAsInt()));
        return Collections.unmodifiableMap(result);
    }
}
