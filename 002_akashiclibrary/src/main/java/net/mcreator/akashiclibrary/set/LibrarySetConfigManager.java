/*
 * Reads the configured collection sets from a JSON file into a static map keyed by internal id,
 * the first time they are asked for. Each entry is parsed on its own, so a bad entry is logged and
 * dropped while the rest still load. getAllSets triggers the load lazily and hands out a snapshot.
 * Custom effects are checked against LibrarySetCustomEffectRegistry at parse time, so that
 * registry must be filled before the first load.
 */
package net.mcreator.akashiclibrary.set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectOperation;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectSourceType;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The configured collection sets, read once from config/akashic_library/sets.json. A missing file
 * is written with an empty list; "wood_set" is built in (LibrarySetBonusHelper) and is not listed
 * here.
 */
public final class LibrarySetConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Keeps the file's order. A later set reusing an internalId replaces the earlier definition
	 * but stays at the earlier position.
	 */
	private static final Map<String, LibrarySetDefinition> SETS = new LinkedHashMap<>();
	/**
	 * Set before any reading, so a missing or unreadable file still counts as loaded and
	 * getAllSets will not try again.
	 */
	private static boolean loaded;

	private LibrarySetConfigManager() {
	}

	public static Path getSetsFile() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("sets.json");
	}

	/**
	 * A set with a missing field, or an effect whose sourceType or operation matches no enum name,
	 * is skipped on its own; the other sets still load. A CUSTOM effect must name a registered
	 * custom effect with an allowed operation.
	 */
	public static synchronized void load() {
		// Clearing first makes a repeated load() a full reload rather than a merge.
		SETS.clear();
		loaded = true;
		Path file = getSetsFile();
		try {
			Files.createDirectories(file.getParent());
			if (!Files.exists(file)) {
				JsonObject root = new JsonObject();
				root.addProperty("configVersion", 1);
				root.add("sets", new JsonArray());
				try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					GSON.toJson(root, writer);
				}
				// A newly created file yields no sets on this run.
				return;
			}
			JsonObject root;
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				root = JsonParser.parseReader(reader).getAsJsonObject();
			}
			// A file without a "sets" array loads as zero sets instead of failing.
			JsonArray sets = root.has("sets") ? root.getAsJsonArray("sets") : new JsonArray();
			for (JsonElement element : sets) {
				// Per-set catch: a missing field, a wrong JSON type or an unknown enum name throws
				// a RuntimeException here and drops only this set.
				try {
					LibrarySetDefinition set = parse(element.getAsJsonObject());
					SETS.put(set.getInternalId(), set);
				} catch (RuntimeException exception) {
					exception.printStackTrace();
				}
			}
		} catch (Exception exception) {
			// A file that cannot be read or parsed leaves whatever sets were put before the
			// failure.
			exception.printStackTrace();
		}
	}

	private static LibrarySetDefinition parse(JsonObject object) {
		List<String> items = new ArrayList<>();
		if (object.has("requiredItems"))
			for (JsonElement item : object.getAsJsonArray("requiredItems"))
				items.add(item.getAsString());
		// Only internalId is required. displayName falls back to the internalId, and iconItemId
		// falls back to minecraft:book.
		LibrarySetDefinition set = new LibrarySetDefinition(object.get("internalId").getAsString(),
				object.has("displayName") ? object.get("displayName").getAsString() : object.get("internalId").getAsString(),
				object.has("iconItemId") ? object.get("iconItemId").getAsString() : "minecraft:book", items);
		if (object.has("effects"))
			for (JsonElement element : object.getAsJsonArray("effects")) {
				JsonObject effect = element.getAsJsonObject();
				// valueOf throws IllegalArgumentException for an unknown name, which is caught by
				// the per-set handler in load().
				EffectSourceType source = EffectSourceType.valueOf(effect.get("sourceType").getAsString());
				String id = effect.get("effectId").getAsString();
				EffectOperation operation = EffectOperation.valueOf(effect.get("operation").getAsString());
				// ATTRIBUTE ids are not checked here; only CUSTOM ids are validated against the
				// registry, and the operation must be one the entry allows.
				if (source == EffectSourceType.CUSTOM) {
					LibrarySetCustomEffectRegistry.CustomEffectEntry entry = LibrarySetCustomEffectRegistry.findById(id);
					if (entry == null || !entry.allowsOperation(operation))
						throw new IllegalArgumentException("Unknown custom set effect " + id + " " + operation);
				}
				// A missing "value" throws and drops the whole set, including effects already
				// added to it.
				set.addEffect(source, id, operation, effect.get("value").getAsDouble());
			}
		return set;
	}

	public static synchronized Collection<LibrarySetDefinition> getAllSets() {
		if (!loaded)
			load();
		// Returns an immutable snapshot, so a later reload does not change a collection already
		// handed out.
		return List.copyOf(SETS.values());
	}
}
