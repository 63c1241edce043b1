/*
 * Holds the mod's monster-level settings as one cached JSON tree, loaded from monster_levels.json
 * in the game config directory and kept under a single class-wide lock. Every public reader first
 * calls ensureLoaded, which fills the cache from disk or from built-in defaults on first use, then
 * reads from the cached tree. Every path that stores a tree, whether a disk load, a reload or a
 * replace from text, first passes it through normalize, so readers can rely on the global,
 * dimensions, monsters, drops and entityLevelEnabled sections existing. Changes reach disk only
 * through save, which writes a temporary sibling file and then moves it over the real one.
 */
package net.mcreator.akashiclibrary.monster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import net.mcreator.akashiclibrary.boss.altar.AltarEarlyProgression;
import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryMonsterLevelConfig {
    /**
     * Pretty printing applies both to the text handed out by snapshotJson and to the file written
     * by save, so the two look the same.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null means not loaded yet. It is read and written only inside synchronized methods or
     * private helpers that those methods call, so the helpers rely on the caller holding the class
     * lock.
     */
    private static JsonObject root;

    private LibraryMonsterLevelConfig() {
    }

    public static Path getFile() {
        return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("monster_levels.json");
    }

    // Returns a copy of the loaded, normalized configuration.
    public static synchronized JsonObject snapshot() {
        ensureLoaded();
        // A deep copy means callers can edit the result without changing the cache.
        return root.deepCopy();
    }

    // Reload from the on-disk file, replacing the cached state.
    public static synchronized void reloadFromDisk() throws IOException {
        // With no file on disk, an existing cache is kept as is. An empty cache is filled by
        // ensureLoaded, which also writes the defaults out.
        if (!Files.exists(getFile())) {
            ensureLoaded();
            return;
        }
        try (Reader reader = Files.newBufferedReader(getFile(), StandardCharsets.UTF_8)) {
            // If reading, parsing or normalizing throws, root keeps its old tree. An I/O error
            // propagates as IOException. A malformed or non-object document propagates as Gson's
            // runtime exception.
            JsonObject next = normalize(JsonParser.parseReader(reader).getAsJsonObject());
            root = next; // only commit after successful read+normalize
        }
    }

    // Drop the cached in-memory state without touching disk.
    public static synchronized void clearCache() {
        // The next read rebuilds the cache through ensureLoaded, which reads the file again or
        // recreates the defaults.
        root = null;
    }

    public static synchronized String snapshotJson() {
        return GSON.toJson(snapshot());
    }

    public static synchronized void replace(String json) {
        // Malformed text or a top-level value that is not an object throws here, before root
        // changes. A failure inside save is only printed, so the new tree stays cached even if the
        // file is not updated.
        JsonObject parsed = JsonParser.parseString(json).getAsJsonObject();
        root = normalize(parsed);
        save();
    }

    public static synchronized double global(String key) {
        ensureLoaded();
        // No fallback is applied here. The lookup relies on normalize writing every numeric key
        // from defaults() as a finite double.
        return root.getAsJsonObject("global").get(key).getAsDouble();
    }

    public static synchronized boolean globalBoolean(String key, boolean fallback) {
        ensureLoaded();
        try {
            // A missing key returns the fallback, and so does any value whose getAsBoolean throws.
            return root.getAsJsonObject("global").has(key) ? root.getAsJsonObject("global").get(key).getAsBoolean()
                    : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static synchronized double dimensionMultiplier(String dimensionId) {
        ensureLoaded();
        JsonObject dimensions = root.getAsJsonObject("dimensions");
        // Missing entries and non-number (such as object form) entries default to a multiplier of
        // 1.0, and negative values clamp to 0.
        return dimensions.has(dimensionId) && dimensions.get(dimensionId).isJsonPrimitive()
                ? Math.max(0.0, dimensions.get(dimensionId).getAsDouble()) : 1.0;
    }

    /**
     * Reads one setting for a dimension. A dimension stored as a bare number is treated as an
     * older single multiplier, and an object holds named settings.
     */
    public static synchronized double dimensionValue(String dimensionId, String key, double fallback) {
        ensureLoaded();
        JsonObject dimensions = root.getAsJsonObject("dimensions");
        if (!dimensions.has(dimensionId))
            return fallback;
        JsonElement element = dimensions.get(dimensionId);
        if (element.isJsonPrimitive()) {
            // Old-style entry: a value of 1.5 gives 150.0 for each of the three start percentages.
            // A value of -2 clamps to 0, which gives 0.0. Armor bonus is always 0.0 in this form,
            // and any other key gets the fallback.
            double oldMultiplier = Math.max(0.0, element.getAsDouble());
            return switch (key) {
                case "startHealthPercent", "startDamagePercent", "startSpeedPercent" -> oldMultiplier * 100.0;
                case "startArmorBonus" -> 0.0;
                default -> fallback;
            };
        }
        // An array or null entry counts as no settings.
        if (!element.isJsonObject())
            return fallback;
        JsonObject object = element.getAsJsonObject();
        if (!object.has(key))
            return fallback;
        try {
            double value = object.get(key).getAsDouble();
            // NaN and infinite values give the fallback, and so does a value that getAsDouble
            // cannot read.
            return Double.isFinite(value) ? value : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static synchronized JsonObject monsterOverride(String entityId) {
        ensureLoaded();
        JsonObject monsters = root.getAsJsonObject("monsters");
        // Returns null rather than an empty object when there is no object entry, so callers can
        // tell "no override" apart from an empty override.
        return monsters.has(entityId) && monsters.get(entityId).isJsonObject()
                ? monsters.getAsJsonObject(entityId).deepCopy()
                : null;
    }

    public static synchronized JsonArray dropRules(String entityId) {
        ensureLoaded();
        JsonObject drops = root.getAsJsonObject("drops");
        // An entry that is missing or is not an array gives a new empty array. A present array is
        // deep-copied so callers cannot change the cache.
        return drops.has(entityId) && drops.get(entityId).isJsonArray() ? drops.getAsJsonArray(entityId).deepCopy()
                : new JsonArray();
    }

    public static synchronized boolean isLevelEnabled(String entityId, boolean defaultValue) {
        ensureLoaded();
        JsonObject enabled = root.getAsJsonObject("entityLevelEnabled");
        try {
            // Ids with no entry use the caller's default, and so does any value whose getAsBoolean
            // throws.
            return enabled.has(entityId) ? enabled.get(entityId).getAsBoolean() : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    private static void ensureLoaded() {
        if (root != null)
            return;
        Path file = getFile();
        // Any failure here, such as an unreadable file, malformed JSON or a non-object top level,
        // is printed. The defaults are then used only in memory, and the file on disk is left as
        // it was.
        try {
            Files.createDirectories(file.getParent());
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    root = normalize(JsonParser.parseReader(reader).getAsJsonObject());
                }
            } else {
                // root must be assigned before save, because save serializes root.
                root = defaults();
                save();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            root = defaults();
        }
    }

    /**
     * Builds a new tree from the input and never edits the input. The configVersion is always
     * written as 2.
     */
    private static JsonObject normalize(JsonObject input) {
        // A fresh defaults tree is built on each call, so the copies taken from it cannot share
        // objects with the cache.
        JsonObject defaults = defaults();
        JsonObject output = new JsonObject();
        output.addProperty("configVersion", 2);

        JsonObject global = new JsonObject();
        JsonObject sourceGlobal = input.has("global") ? input.getAsJsonObject("global") : new JsonObject();
        JsonObject defaultGlobal = defaults.getAsJsonObject("global");
        // Only keys that exist in defaults are kept, so any unknown global key, including an old
        // maximumHealth, is dropped from the global section.
        for (String key : defaultGlobal.keySet()) {
            if (key.equals("coordinateGrowthEnabled") || key.equals("healthOnly") || key.equals("excludeVanilla")) {
                boolean boolValue;
                try {
                    boolValue = sourceGlobal.has(key) ? sourceGlobal.get(key).getAsBoolean()
                            : defaultGlobal.get(key).getAsBoolean();
                } catch (Exception ignored) {
                    // A value whose getAsBoolean throws becomes true, whatever that key's default
                    // is.
                    boolValue = true;
                }
                global.addProperty(key, boolValue);
                continue;
            }
            // A present value that is not numeric makes getAsDouble throw. That exception leaves
            // normalize, and the caller's error handling applies.
            double value = sourceGlobal.has(key) ? sourceGlobal.get(key).getAsDouble()
                    : defaultGlobal.get(key).getAsDouble();
            if (!Double.isFinite(value))
                value = defaultGlobal.get(key).getAsDouble();
            // Examples of clamping: blocksPerLevel 0 becomes 1.0, and safeRadius -50 becomes 0.0.
            // Other numeric keys keep any finite value.
            if (key.equals("blocksPerLevel"))
                value = Math.max(1.0, value);
            if (key.equals("safeRadius"))
                value = Math.max(0.0, value);
            global.addProperty(key, value);
        }
        output.add("global", global);

        output.add("dimensions", input.has("dimensions") && input.get("dimensions").isJsonObject()
                ? input.getAsJsonObject("dimensions").deepCopy()
                : new JsonObject());

        // Move a legacy fixed maximumHealth aside as legacyMaximumHealth and default the
        // percentage cap to zero when it is not set.
        for (Map.Entry<String, JsonElement> entry : output.getAsJsonObject("dimensions").entrySet()) {
            // Bare-number dimension entries are left alone, and dimensionValue still reads them in
            // the older multiplier form.
            if (!entry.getValue().isJsonObject())
                continue;
            JsonObject settings = entry.getValue().getAsJsonObject();
            if (settings.has("maximumHealth")) {
                // The edit works on the deep copy already placed in output, so the input tree
                // keeps maximumHealth.
                settings.add("legacyMaximumHealth", settings.remove("maximumHealth"));
                if (!settings.has("maximumHealthPercent"))
                    settings.addProperty("maximumHealthPercent", 0.0);
            }
        }
        // A global maximumHealth takes priority. Otherwise a top-level legacyMaximumHealth left by
        // an earlier normalize is carried forward, so the value stays across repeated loads and
        // saves.
        if (sourceGlobal.has("maximumHealth")) {
            output.add("legacyMaximumHealth", sourceGlobal.get("maximumHealth").deepCopy());
        } else if (input.has("legacyMaximumHealth")) {
            output.add("legacyMaximumHealth", input.get("legacyMaximumHealth").deepCopy());
        }

        output.add("monsters", input.has("monsters") && input.get("monsters").isJsonObject()
                ? input.getAsJsonObject("monsters").deepCopy()
                : new JsonObject());
        // These three profiles are added only when absent, so an entry the user has changed is
        // kept.
        if (!output.getAsJsonObject("monsters").has("akashic_library:jack_o_reaper")) {
            output.getAsJsonObject("monsters").add("akashic_library:jack_o_reaper",
                    defaults.getAsJsonObject("monsters").get("akashic_library:jack_o_reaper").deepCopy());
        }
        if (!output.getAsJsonObject("monsters").has("akashic_library:candy_ghost")) {
            output.getAsJsonObject("monsters").add("akashic_library:candy_ghost",
                    defaults.getAsJsonObject("monsters").get("akashic_library:candy_ghost").deepCopy());
        }
        if (!output.getAsJsonObject("monsters").has("akashic_library:coffin_bearer")) {
            output.getAsJsonObject("monsters").add("akashic_library:coffin_bearer",
                    defaults.getAsJsonObject("monsters").get("akashic_library:coffin_bearer").deepCopy());
        }
        JsonObject queenMonsters = output.getAsJsonObject("monsters");
        // The Wroughtnaut migration runs before AltarEarlyProgression.health receives the monsters
        // section, and both run before the fixed wither, queen, sun spirit and celestial checks
        // below.
        migrateWroughtnautHealth(queenMonsters);
        AltarEarlyProgression.health(queenMonsters);
        if (!queenMonsters.has("minecraft:wither"))
            queenMonsters.add("minecraft:wither", defaults.getAsJsonObject("monsters").get("minecraft:wither").deepCopy());
        JsonObject queen = queenMonsters.has("aether:valkyrie_queen")
                ? queenMonsters.getAsJsonObject("aether:valkyrie_queen") : null;
        // An absent queen entry, or one whose maxHealth is exactly 6750.0, is replaced by a new
        // object with maxHealth 39600.0. Any other keys on the old entry are dropped. Any other
        // maxHealth value is kept.
        if (queen == null || queen.has("maxHealth") && queen.get("maxHealth").getAsDouble() == 6750.0) {
            queen = new JsonObject();
            queen.addProperty("maxHealth", 39600.0);
            queen.addProperty("exactHealth", true);
            queen.addProperty("applyWorldRules", false);
            queenMonsters.add("aether:valkyrie_queen", queen);
        }
        JsonObject sun = queenMonsters.has("aether:sun_spirit")
                ? queenMonsters.getAsJsonObject("aether:sun_spirit") : null;
        // The same rule applies to the sun spirit: an absent entry, or one with maxHealth exactly
        // 9000.0, becomes the 48600.0 profile.
        if (sun == null || sun.has("maxHealth") && sun.get("maxHealth").getAsDouble() == 9000.0) {
            sun = new JsonObject();
            sun.addProperty("maxHealth", 48600.0);
            sun.addProperty("exactHealth", true);
            sun.addProperty("applyWorldRules", false);
            queenMonsters.add("aether:sun_spirit", sun);
        }
        if (!queenMonsters.has("akashic_library:veiled_celestial")) {
            queenMonsters.add("akashic_library:veiled_celestial",
                    defaults.getAsJsonObject("monsters").get("akashic_library:veiled_celestial").deepCopy());
        }

        // Drops and per-entity switches are copied unchanged when they are objects. Their entries
        // are checked only when read, through dropRules and isLevelEnabled.
        output.add("drops", input.has("drops") && input.get("drops").isJsonObject()
                ? input.getAsJsonObject("drops").deepCopy()
                : new JsonObject());
        output.add("entityLevelEnabled",
                input.has("entityLevelEnabled") && input.get("entityLevelEnabled").isJsonObject()
                        ? input.getAsJsonObject("entityLevelEnabled").deepCopy()
                        : new JsonObject());
        return output;
    }

    /**
     * Rewrites the Wroughtnaut entry unless it is an object whose readable maxHealth differs from
     * 3000.0. An entry that is missing, is not an object, lacks maxHealth, has maxHealth 3000.0 or
     * has an unreadable maxHealth becomes maxHealth 300 with exactHealth true and applyWorldRules
     * false.
     */
    private static void migrateWroughtnautHealth(JsonObject monsters) {
        String id = "mowziesmobs:ferrous_wroughtnaut";
        JsonElement entry = monsters.get(id);
        JsonObject old = entry != null && entry.isJsonObject() ? entry.getAsJsonObject() : null;
        if (old != null && old.has("maxHealth")) {
            try {
                if (old.get("maxHealth").getAsDouble() != 3000.0)
                    return;
            } catch (RuntimeException ignored) {
            }
        }
        // Copying the old object keeps any other keys it had. An entry that is not an object is
        // replaced with a fresh one.
        JsonObject profile = old == null ? new JsonObject() : old.deepCopy();
        profile.addProperty("maxHealth", 300);
        profile.addProperty("exactHealth", true);
        profile.addProperty("applyWorldRules", false);
        monsters.add(id, profile);
    }

    /**
     * Builds a new tree on each call with the full global key set. normalize uses that key set as
     * the list of allowed keys and as the source of their fallback values.
     */
    private static JsonObject defaults() {
        JsonObject result = new JsonObject();
        result.addProperty("configVersion", 2);
        JsonObject global = new JsonObject();
        global.addProperty("coordinateGrowthEnabled", true);
        global.addProperty("healthOnly", false);
        global.addProperty("excludeVanilla", false);
        global.addProperty("safeRadius", 300.0);
        global.addProperty("blocksPerLevel", 100.0);
        global.addProperty("healthPerLevelPercent", 10.0);
        global.addProperty("damagePerLevelPercent", 5.0);
        global.addProperty("armorPerLevel", 1.0);
        global.addProperty("speedPerLevelPercent", 1.0);
        global.addProperty("maximumHealthPercent", 0.0);
        global.addProperty("maximumDamage", 0.0);
        global.addProperty("maximumArmor", 20.0);
        global.addProperty("maximumMovementSpeed", 0.6);
        result.add("global", global);
        result.add("dimensions", new JsonObject());
        JsonObject monsters = new JsonObject();
        JsonObject jack = new JsonObject();
        jack.addProperty("maxHealth", 32400.0);
        jack.addProperty("applyWorldRules", false);
        jack.addProperty("exactHealth", true);
        monsters.add("akashic_library:jack_o_reaper", jack);
        JsonObject ghost = new JsonObject();
        ghost.addProperty("maxHealth", 20);
        ghost.addProperty("applyWorldRules", false);
        ghost.addProperty("exactHealth", true);
        monsters.add("akashic_library:candy_ghost", ghost);
        JsonObject coffin = new JsonObject();
        coffin.addProperty("maxHealth", 39600.0);
        coffin.addProperty("applyWorldRules", false);
        coffin.addProperty("exactHealth", true);
        monsters.add("akashic_library:coffin_bearer", coffin);
        JsonObject queen = new JsonObject();
        queen.addProperty("maxHealth", 39600.0);
        queen.addProperty("exactHealth", true);
        queen.addProperty("applyWorldRules", false);
        monsters.add("aether:valkyrie_queen", queen);
        JsonObject sun = new JsonObject();
        sun.addProperty("maxHealth", 48600.0);
        sun.addProperty("exactHealth", true);
        sun.addProperty("applyWorldRules", false);
        monsters.add("aether:sun_spirit", sun);
        JsonObject celestial = new JsonObject();
        celestial.addProperty("maxHealth", 59400);
        celestial.addProperty("exactHealth", true);
        celestial.addProperty("applyWorldRules", false);
        monsters.add("akashic_library:veiled_celestial", celestial);
        JsonObject wither = new JsonObject();
        wither.addProperty("maxHealth", 32400);
        wither.addProperty("exactHealth", true);
        wither.addProperty("applyWorldRules", false);
        monsters.add("minecraft:wither", wither);
        // Early-game altar boss profiles.
        AltarEarlyProgression.health(monsters);
        // Wroughtnaut health profile.
        migrateWroughtnautHealth(monsters);
        result.add("monsters", monsters);
        result.add("drops", new JsonObject());
        result.add("entityLevelEnabled", new JsonObject());
        return result;
    }

    private static void save() {
        Path file = getFile();
        // The real file is replaced only after the whole tree has been written to the .tmp
        // sibling, so a failed write leaves the previous file in place.
        Path temporary = file.resolveSibling("monster_levels.json.tmp");
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception exception) {
            // Errors are printed and not thrown, so callers such as replace and ensureLoaded carry
            // on with the in-memory tree.
            exception.printStackTrace();
        }
    }
}
