/*
 * Keeps chest_loot.json in memory as one JSON root holding per-table rule arrays under "tables"
 * and three boolean block switches. Every public accessor is synchronized on the class and calls
 * load first, which reads the file lazily once. load fills in missing keys with defaults and
 * writes them back unless the read failed. replace swaps the whole root from a JSON string and
 * saves it. Callers only receive copies or primitive values, never the root itself.
 */
package net.mcreator.akashiclibrary.chest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryChestLootConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until load or replace runs, and never null afterwards.
     */
    private static JsonObject root;

    private LibraryChestLootConfig() {
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("akashic_library/chest_loot.json");
    }

    /**
     * Read errors are printed. An unreadable or non-object file becomes an empty root in memory,
     * and the file on disk is left untouched.
     */
    private static synchronized void load() {
        // After the first call this returns at once, even when that first read failed. The
        // in-memory root is never reloaded from disk.
        if (root != null) {
            return;
        }

        boolean migratedOrCreated = false;
        boolean readFailed = false;

        try {
            // Creating the directory inside the try means a failure here also counts as a read
            // failure, which blocks the save.
            Files.createDirectories(file().getParent());

            if (Files.exists(file())) {
                try (Reader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                    // An empty file parses to JSON null and a top-level array is not an object, so
                    // both throw here and leave root null.
                    root = JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        } catch (Exception exception) {
            readFailed = true;
            exception.printStackTrace();
        }

        // A missing file also ends up here. Because readFailed stays false in that case, the
        // defaults are saved as a new file.
        if (root == null) {
            root = new JsonObject();
            migratedOrCreated = true;
        }

        if (!root.has("tables")) {
            root.add("tables", new JsonObject());
            migratedOrCreated = true;
        }

        if (!root.has("blockIronScrolls")) {
            root.addProperty("blockIronScrolls", true);
            migratedOrCreated = true;
        }

        if (!root.has("blockTaczGuns")) {
            root.addProperty("blockTaczGuns", false);
            migratedOrCreated = true;
        }

        if (!root.has("blockTaczAmmo")) {
            root.addProperty("blockTaczAmmo", true);
            migratedOrCreated = true;
        }

        // Skipping the save after a failed read keeps a damaged file on disk from being replaced
        // by defaults.
        if (migratedOrCreated && !readFailed) {
            save();
        }
    }

    /**
     * Returns a deep copy, so callers can modify the array without touching root. An unknown
     * table, or a non-array entry, gives an empty array.
     */
    public static synchronized JsonArray rules(String table) {
        load();
        JsonObject tables = root.getAsJsonObject("tables");

        return tables.has(table) && tables.get(table).isJsonArray()
                ? tables.getAsJsonArray(table).deepCopy()
                : new JsonArray();
    }

    public static synchronized boolean blockIronScrolls() {
        load();
        return bool("blockIronScrolls", true);
    }

    public static synchronized boolean blockTaczGuns() {
        load();
        return bool("blockTaczGuns", false);
    }

    public static synchronized boolean blockTaczAmmo() {
        load();
        return bool("blockTaczAmmo", true);
    }

    public static synchronized String json() {
        load();
        return GSON.toJson(root);
    }

    /**
     * A parse error throws before root is touched, so the previous settings stay. Only the three
     * switches and "tables" are kept, and other keys are dropped. Root becomes non-null, so a
     * later load does nothing.
     */
    public static synchronized void replace(String json) {
        JsonObject parsed = JsonParser.parseString(json).getAsJsonObject();
        root = new JsonObject();
        root.addProperty("blockIronScrolls", bool(parsed, "blockIronScrolls", true));
        root.addProperty("blockTaczGuns", bool(parsed, "blockTaczGuns", false));
        root.addProperty("blockTaczAmmo", bool(parsed, "blockTaczAmmo", true));
        root.add("tables", parsed.has("tables") && parsed.get("tables").isJsonObject()
                ? parsed.getAsJsonObject("tables").deepCopy() : new JsonObject());
        save();
    }

    private static boolean bool(String key, boolean fallback) {
        return bool(root, key, fallback);
    }

    /**
     * A value that cannot be read as a boolean, such as an object or array, gives the fallback
     * instead of throwing.
     */
    private static boolean bool(JsonObject object, String key, boolean fallback) {
        try {
            return object.has(key) ? object.get(key).getAsBoolean() : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Write failures are only printed. The in-memory root stays in use either way.
     */
    private static void save() {
        try {
            Files.createDirectories(file().getParent());

            try (Writer writer = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
