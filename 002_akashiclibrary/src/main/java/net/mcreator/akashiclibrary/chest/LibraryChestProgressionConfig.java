/*
 * Loads the chest progression settings lazily from the config directory and caches one Settings
 * under the class lock. get writes a defaults file when none exists and otherwise parses it.
 * invalidate clears the cache, so the next get reads the file again.
 */
package net.mcreator.akashiclibrary.chest;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * chest_progression.json: {"enabled": true, "bossRewardTables": [ids]}. Read once and cached
 * until invalidate (datapack reload, server stop); a missing file is written with the defaults.
 */
public final class LibraryChestProgressionConfig {
    public record Settings(boolean enabled, Set<String> bossRewardTables) {
        public Settings {
            // Copies the set into an immutable one, so later changes to the caller's set do not
            // reach the cache.
            bossRewardTables = Set.copyOf(bossRewardTables);
        }
    }

    private static Settings settings;

    private LibraryChestProgressionConfig() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("akashic_library/chest_progression.json");
    }

    /**
     * An unreadable file is logged and the defaults are used until the next invalidate. A missing
     * "enabled" means true, and a missing list means the bundled boss reward tables.
     */
    public static synchronized Settings get() {
        // Callers get the same cached instance until invalidate runs.
        if (settings != null) return settings;
        // The defaults are stored first, so any failure below leaves them cached until invalidate.
        settings = new Settings(true, ChestProgressionRules.BOSS_REWARDS);
        try {
            if (!Files.exists(file())) {
                JsonObject defaults = new JsonObject();
                defaults.addProperty("enabled", true);
                JsonArray tables = new JsonArray();
                // A TreeSet sorts the ids so the written list has a stable order; with no bundled
                // tables it is an empty array.
                new TreeSet<>(ChestProgressionRules.BOSS_REWARDS).forEach(tables::add);
                defaults.add("bossRewardTables", tables);
                Files.createDirectories(file().getParent());
                Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(defaults) + "\n", StandardCharsets.UTF_8);
                // A freshly written file is not read back; the defaults are returned as they are.
                return settings;
            }
            JsonObject json;
            try (Reader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            // A LinkedHashSet keeps the file's order and drops duplicate ids.
            Set<String> tables = new LinkedHashSet<>();
            if (json.has("bossRewardTables")) {
                // A value that is not an array, or an entry that is not a string, throws into the
                // catch and keeps the defaults.
                for (JsonElement id : json.getAsJsonArray("bossRewardTables")) tables.add(id.getAsString());
            } else {
                tables.addAll(ChestProgressionRules.BOSS_REWARDS);
            }
            // Only an explicit "enabled": false turns progression off; a missing key counts as
            // true.
            settings = new Settings(!json.has("enabled") || json.get("enabled").getAsBoolean(), tables);
        } catch (Exception error) {
            AkashicLibraryMod.LOGGER.error("Could not read chest progression settings; using defaults", error);
        }
        return settings;
    }

    public static synchronized void invalidate() {
        settings = null;
    }
}
