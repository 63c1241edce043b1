/*
 * The static initializer validates the policy once. Each item stage must be between 1 and 14, and
 * "stageDps" must hold exactly 14 finite, positive, strictly rising values; otherwise class
 * initialization fails. Stages index the curve one-based, so targetDps reads DPS[stage - 1] and
 * scales it to 95%.
 */
package net.mcreator.akashiclibrary.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Loads the boss material crafting policy and its per-stage DPS curve. */
public final class BossMaterialCrafting {
    private static final Map<String, Integer> ITEMS;
    private static final double[] DPS;

    static {
        try (InputStream in = BossMaterialCrafting.class.getResourceAsStream(
                "/boss_material_crafting.json")) {
            // A missing resource fails explicitly here instead of failing later inside the reader.
            if (in == null) throw new IllegalStateException("Missing boss material crafting policy");
            JsonObject data = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            LinkedHashMap<String, Integer> stages = new LinkedHashMap<>();
            data.getAsJsonObject("items").entrySet().forEach(entry -> {
                int stage = entry.getValue().getAsInt();
                if (stage < 1 || stage > 14) throw new IllegalStateException(
                        "Invalid crafted stage: " + entry.getKey());
                stages.put(entry.getKey(), stage);
            });
            ITEMS = Collections.unmodifiableMap(stages);
            JsonArray values = data.getAsJsonArray("stageDps");
            if (values.size() != 14) throw new IllegalStateException("Fourteen DPS stages required");
            DPS = new double[14];
            for (int i = 0; i < DPS.length; i++) {
                DPS[i] = values.get(i).getAsDouble();
                // For example, a curve starting 10, 12, 12 fails at the third value because it
                // does not rise.
                if (!Double.isFinite(DPS[i]) || DPS[i] <= 0
                        || i > 0 && DPS[i] <= DPS[i - 1])
                    throw new IllegalStateException("Invalid stage DPS curve");
            }
        } catch (Exception error) {
            // Every failure, including the checks above and JSON type errors, is rethrown as
            // IllegalStateException with the original error as its cause.
            throw new IllegalStateException("Cannot load boss material crafting", error);
        }
    }
    private BossMaterialCrafting() {}

    /**
     * Returns the same unmodifiable map on every call.
     */
    public static Map<String, Integer> items() { return ITEMS; }
    public static boolean contains(String id) { return ITEMS.containsKey(id); }
    public static double targetDps(String id) {
        Integer stage = ITEMS.get(id);
        // Example: with DPS[2] = 40, a stage-3 id gives 38.0; unlisted ids give 0.
        return stage == null ? 0 : DPS[stage - 1] * .95;
    }
    public static double meleeAddition(String id, double damage, double speed) {
        return 0;
    }
}
