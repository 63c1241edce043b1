/*
 * Loads the firearm chest Settings once and caches them. The bundled resource supplies the
 * defaults, and the user file under the config directory is migrated and parsed against them. When
 * the old gun list is migrated, the original file is backed up once and then rewritten. On first
 * run the file is created from the defaults. Any I/O or parse error is logged and the cached
 * result is parsed from the defaults alone.
 */
package net.mcreator.akashiclibrary.chest;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryChestFirearmConfig {
    /**
     * Null until the first get, then set on every path through it. Nothing here clears it, so file
     * edits are not reread while it is cached.
     */
    private static ChestFirearmRules.Settings settings;

    private LibraryChestFirearmConfig() {}

    /**
     * Parses the bundled resource fresh on each call. If the resource is absent it throws
     * IllegalStateException instead of returning null.
     */
    public static JsonObject defaults() {
        try (var in = LibraryChestFirearmConfig.class.getResourceAsStream("/chest_firearms.json")) {
            if (in == null) throw new IllegalStateException("Missing chest firearm defaults");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls do not read or write the file twice.
     */
    public static synchronized ChestFirearmRules.Settings get() {
        if (settings != null) return settings;
        var defaults = defaults();
        var path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/chest_firearms.json");
        try {
            if (Files.exists(path)) {
                JsonObject input;
                try (var reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    input = JsonParser.parseReader(reader).getAsJsonObject();
                }
                var migrated = ChestFirearmRules.migrateBasePool(input, defaults);
                // Parsing happens before any write, so invalid settings throw into the catch and
                // the file is not rewritten.
                var parsed = ChestFirearmRules.parse(migrated, defaults);
                // migrateBasePool returns the input object unchanged unless it migrated, so
                // inequality here means the gun list was replaced.
                if (!migrated.equals(input)) {
                    var backup = path.resolveSibling("chest_firearms.pre-tacz-1.2.0.json");
                    // The backup is made only once. A later migration never overwrites the first
                    // saved copy.
                    if (!Files.exists(backup)) Files.copy(path, backup);
                    try (var writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                        new GsonBuilder().setPrettyPrinting().create().toJson(migrated, writer);
                    }
                }
                return settings = parsed;
            }
            Files.createDirectories(path.getParent());
            // CREATE_NEW throws FileAlreadyExistsException, an IOException, if the file appears in
            // the meantime. That case is logged and the defaults are used.
            try (var writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(defaults, writer);
            }
        } catch (IOException | RuntimeException error) {
            AkashicLibraryMod.LOGGER.error("Could not read chest firearm settings; using bundled defaults", error);
        }
        // Reached after writing a new file or after any error. Caching the defaults here means a
        // failed read is not retried.
        return settings = ChestFirearmRules.parse(defaults, defaults);
    }
}
