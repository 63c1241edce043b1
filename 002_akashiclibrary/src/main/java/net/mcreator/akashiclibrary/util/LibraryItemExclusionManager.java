/*
 * Keeps the excluded item ids in a static, synchronized, insertion-ordered set. The set is filled
 * lazily from the config file on the first read, or replaced wholesale by setExcludedItems. The
 * loaded flag is shared by every entry point, so a replaced list is never overwritten later by the
 * file.
 */
package net.mcreator.akashiclibrary.util;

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
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Item ids hidden from the collection codex. The server reads them from
 * config/akashic_library/excluded_items.json (written with DEFAULTS when missing); a client gets
 * the server's list through LibraryExclusionSyncPayload, which replaces the copy held here.
 */
public final class LibraryItemExclusionManager {
	/**
	 * Pretty printing only affects how the defaults file is laid out when it is written.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/** Creative-only and technical items, which no survival player can register. */
	private static final List<String> DEFAULTS = List.of("minecraft:barrier", "minecraft:command_block", "minecraft:chain_command_block",
			"minecraft:repeating_command_block", "minecraft:command_block_minecart", "minecraft:structure_block", "minecraft:structure_void",
			"minecraft:jigsaw", "minecraft:debug_stick", "minecraft:light", "minecraft:knowledge_book");
	/**
	 * The linked set keeps the file's order and drops repeated ids.
	 */
	private static final Set<String> EXCLUDED = new LinkedHashSet<>();
	private static boolean loaded;

	private LibraryItemExclusionManager() {
	}

	public static Path getFile() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("excluded_items.json");
	}

	private static synchronized void ensureLoaded() {
		if (loaded)
			return;
		// Set before reading, so a failed load is not retried on each call. The set keeps whatever
		// was added before the failure.
		loaded = true;
		EXCLUDED.clear();
		Path file = getFile();
		try {
			Files.createDirectories(file.getParent());
			if (!Files.exists(file)) {
				// On first run the defaults are both held in memory and written out. After that
				// the file is authoritative, even if defaults are removed from it.
				EXCLUDED.addAll(DEFAULTS);
				JsonObject root = new JsonObject();
				JsonArray items = new JsonArray();
				DEFAULTS.forEach(items::add);
				root.add("excludedItems", items);
				try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					GSON.toJson(root, writer);
				}
				return;
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				// A file without "excludedItems" hides nothing. Defaults are used only when the
				// file is missing.
				if (root.has("excludedItems"))
					for (JsonElement item : root.getAsJsonArray("excludedItems"))
						EXCLUDED.add(item.getAsString());
			}
		} catch (Exception exception) {
			// An unreadable file hides nothing beyond what was read before the failure.
			exception.printStackTrace();
		}
	}

	public static synchronized boolean isExcluded(String itemId) {
		ensureLoaded();
		// A null id is never excluded.
		return itemId != null && EXCLUDED.contains(itemId);
	}

	/** A copy, in file order. */
	public static synchronized Collection<String> getExcludedItems() {
		ensureLoaded();
		// An immutable snapshot in file order, so callers cannot change the set or see later
		// changes.
		return List.copyOf(EXCLUDED);
	}

	/** Replaces the list held in memory (the client's copy); the file is not touched. */
	public static synchronized void setExcludedItems(Collection<String> items) {
		// Marking the list as loaded stops ensureLoaded from replacing it with the local file's
		// contents afterwards.
		loaded = true;
		EXCLUDED.clear();
		EXCLUDED.addAll(items);
	}
}
