/*
 * Loads monster definitions from a JSON file in the config directory on first use and caches the
 * parsed tree until the server stops. A missing file is written out with an empty "monsters"
 * object. A file that parses but has no "monsters" object is quietly replaced by the empty
 * default, and a parse or read error is logged and also leaves the default. monster hands out deep
 * copies so callers cannot change the cache, and the ServerStoppedEvent handler clears the cache
 * so the next lookup reads the file again.
 */
package net.mcreator.akashiclibrary.content;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Custom monster definitions from config/akashic_library/content_definitions.json:
 * {"monsters": {"<id>": {"name", "maxHealth", "attackDamage", "armor", "movementSpeed", "scale",
 * "behavior": "hostile" | "neutral" | "peaceful", "texture", "boss": {"enabled"}}}}. A monster
 * names its definition in its "akashic_library_definition" persistent-data string.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryContentDefinitionConfig {
    /**
     * Null means not loaded yet. It is guarded by the class lock that every accessor takes.
     */
    private static JsonObject root;

    private LibraryContentDefinitionConfig() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("akashic_library/content_definitions.json");
    }

    /**
     * A missing file is created with no monsters. An unreadable one is logged and read as empty
     * until the server stops.
     */
    private static synchronized JsonObject root() {
        if (root != null) return root;
        // The default is built before any I/O, so every failure below still leaves a usable empty
        // tree.
        root = new JsonObject();
        root.add("monsters", new JsonObject());
        try {
            if (Files.exists(file())) {
                try (Reader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
                    JsonObject read = JsonParser.parseReader(reader).getAsJsonObject();
                    // A file without a "monsters" object is ignored without a log entry, and the
                    // default stays.
                    if (read.has("monsters") && read.get("monsters").isJsonObject()) root = read;
                }
            } else {
                Files.createDirectories(file().getParent());
                Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(root) + "\n", StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // The default stays cached after an error, so the file is not retried until the stop
            // handler clears it.
            AkashicLibraryMod.LOGGER.error("Could not load content definitions from {}", file(), e);
        }
        return root;
    }

    /**
     * A copy of the definition, or null for an unknown id or one that is not an object.
     */
    public static synchronized JsonObject monster(String id) {
        JsonObject monsters = root().getAsJsonObject("monsters");
        // A null id, an unknown id or a non-object entry all give null. The deep copy keeps edits
        // by the caller out of the cache.
        return id != null && monsters.has(id) && monsters.get(id).isJsonObject() ? monsters.getAsJsonObject(id).deepCopy() : null;
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        synchronized (LibraryContentDefinitionConfig.class) {
            // Clearing the cache makes the next lookup, for example on the next server start, read
            // the file again.
            root = null;
        }
    }
}
