/*
 * Loads stage data from the bundled vending_progression.json when the class is initialised. It
 * answers which progression stage, from 1 to MAX_STAGE, bosses and item keys belong to. unlocked
 * removes boss-material crafts from the candidates and keeps keys whose required stage is at most
 * the given stage, capped at MAX_STAGE.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;

public final class VendingProgressionRules {
    public static final int MAX_STAGE = 14;
    /**
     * Static fields initialise in textual order, so DATA must stay above VERSION, LOST_CITY_STAGE
     * and the maps that read it.
     */
    private static final JsonObject DATA = load();
    public static final int VERSION = DATA.get("version").getAsInt();
    public static final int LOST_CITY_STAGE = DATA.get("lostCityStage").getAsInt();
    private static final Map<String, Integer> BOSSES = stages("bosses"), ITEMS = stages("items");

    private VendingProgressionRules() {}

    private static JsonObject load() {
        try (InputStream in = VendingProgressionRules.class.getResourceAsStream("/vending_progression.json")) {
            // A missing resource or bad JSON throws IllegalStateException during class
            // initialisation, after which the class cannot be used.
            if (in == null) throw new IllegalStateException("Missing vending progression");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) { throw new IllegalStateException("Cannot load vending progression", e); }
    }

    private static Map<String, Integer> stages(String name) {
        var values = new LinkedHashMap<String, Integer>();
        DATA.getAsJsonObject(name).entrySet().forEach(e -> {
            int stage = e.getValue().getAsInt();
            // Any stage outside 1 to 14 fails loading; the LinkedHashMap keeps the file's entry
            // order.
            if (stage < 1 || stage > MAX_STAGE) throw new IllegalStateException("Invalid vending stage: " + e.getKey());
            values.put(e.getKey(), stage);
        });
        return Collections.unmodifiableMap(values);
    }

    public static Map<String, Integer> bosses() { return BOSSES; }
    public static Map<String, Integer> items() { return ITEMS; }

    public static int bossStage(String id, boolean lostCityEvent) {
        // The lost city event overrides the boss id; an unlisted boss gives stage 0.
        return lostCityEvent ? LOST_CITY_STAGE : BOSSES.getOrDefault(id, 0);
    }

    public static int requiredStage(String key) {
        // Attachments are always stage 1; unlisted keys are beyond the last stage.
        if (key != null && key.startsWith("tacz_attachment|")) return 1;
        // Unlisted keys get 15, which unlocked never reaches because it caps the stage at 14. For
        // example, an item listed at 3 is available from stage 3 up, and stage 0 unlocks nothing.
        return ITEMS.getOrDefault(key, MAX_STAGE + 1);
    }

    public static int clamp(int stage) { return Math.max(1, Math.min(MAX_STAGE, stage)); }

    /** Drops keys that are boss-material crafts. */
    public static List<String> withoutBossCrafts(Collection<String> full) {
        return VendingDrawRules.candidates(full).stream().filter(key -> !BossMaterialCrafting.contains(key)).toList();
    }

    public static List<String> unlocked(Collection<String> full, int stage) {
        return withoutBossCrafts(full).stream().filter(key -> requiredStage(key) <= Math.min(stage, MAX_STAGE)).toList();
    }
}
