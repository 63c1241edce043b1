/*
 * Rewrites selected worldgen JSON files as they are loaded. It sets the spacing of the
 * dungeons_arise structure sets from the frequency config, raises the height tolerance of six
 * graveyard structures, and extends the biome list of an endersdelight structure when betterend is
 * present. resources() takes the full resource map and swaps each file matched by targeted() for a
 * wrapper that parses the file and runs patch() when it is opened. It may also split the major
 * dungeons_arise set in two via splitMajor().
 */
package net.mcreator.akashiclibrary.integration;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.fml.ModList;

public final class LibraryWorldgenCompatibility {
	private LibraryWorldgenCompatibility() {
	}
	/**
	 * Minimum max_height_difference per graveyard structure file name. The keys also decide which
	 * graveyard files targeted() matches.
	 */
	private static final Map<String, Integer> GRAVEYARD_HEIGHTS = Map.of(
			"altar", 6, "haunted_house", 6, "medium_graveyard", 6,
			"ruins", 6, "large_graveyard", 10, "memorial_tree", 6);

	public static boolean targeted(ResourceLocation path) {
		return path.m_135827_().equals("dungeons_arise") && Set.of("worldgen/structure_set/major_structures.json",
				"worldgen/structure_set/minor_structures.json").contains(path.m_135815_())
				|| path.m_135827_().equals("graveyard") && GRAVEYARD_HEIGHTS.keySet().stream()
						.anyMatch(name -> path.m_135815_().equals("worldgen/structure/" + name + ".json"))
				|| path.toString().equals("endersdelight:worldgen/structure/end_house.json");
	}

	public static JsonObject patch(ResourceLocation path, JsonObject original, LibraryWdaFrequencyConfig.Values values, boolean hasBetterEnd) {
		// Works on a deep copy so the caller's parsed object is left untouched; each path falls
		// into at most one branch.
		JsonObject json = original.deepCopy();
		if (path.m_135827_().equals("dungeons_arise") && values.enabled() && json.has("placement") && json.get("placement").isJsonObject()) {
			JsonObject placement = json.getAsJsonObject("placement");
			String type = placement.has("type") ? placement.get("type").getAsString() : "";
			// Other placement types keep their values. The major pair is used when the file name
			// ends in /major_structures.json, and the minor pair otherwise.
			if (type.equals("minecraft:random_spread") || type.equals("integrated_api:advanced_random_spread")) {
				boolean major = path.m_135815_().endsWith("/major_structures.json");
				placement.addProperty("spacing", major ? values.majorSpacing() : values.minorSpacing());
				placement.addProperty("separation", major ? values.majorSeparation() : values.minorSeparation());
			}
		} else if (path.m_135827_().equals("graveyard") && json.has("max_height_difference")) {
			String name = path.m_135815_().replace("worldgen/structure/", "").replace(".json", "");
			Integer relaxed = GRAVEYARD_HEIGHTS.get(name);
			if (relaxed != null) {
				// The height limit is only raised, never lowered: large_graveyard with 3 becomes
				// 10, while 12 stays 12.
				json.addProperty("max_height_difference", Math.max(relaxed, json.get("max_height_difference").getAsInt()));
			}
		} else if (hasBetterEnd && path.toString().equals("endersdelight:worldgen/structure/end_house.json")
				&& json.has("biomes") && json.get("biomes").isJsonArray()) {
			JsonArray biomes = json.getAsJsonArray("biomes");
			for (String biome : List.of("amber_land", "chorus_forest", "dry_shrubland", "foggy_mushroomland",
					"glowing_grasslands", "lantern_woods", "neon_oasis", "shadow_forest", "umbrella_jungle")) {
				JsonPrimitive value = new JsonPrimitive("betterend:" + biome);
				// Ids already listed are skipped, so repeated patching adds no duplicates; new ids
				// are appended in the order given.
				if (!biomes.contains(value)) {
					biomes.add(value);
				}
			}
		}
		return json;
	}

	public static Map<ResourceLocation, Resource> resources(Map<ResourceLocation, Resource> original) {
		// With no targeted file present, the original map is returned as is, and the config file
		// is neither loaded nor rewritten.
		if (original.keySet().stream().noneMatch(LibraryWorldgenCompatibility::targeted)) {
			return original;
		}
		ModList mods = ModList.get();
		LibraryWdaFrequencyConfig.Values config = mods.isLoaded("dungeons_arise")
				? LibraryWdaFrequencyConfig.load()
				: new LibraryWdaFrequencyConfig.Values(false, 40, 16, 28, 14);
		boolean hasBetterEnd = mods.isLoaded("betterend");
		Map<ResourceLocation, Resource> result = new LinkedHashMap<>(original);
		original.forEach((path, resource) -> {
			if (!targeted(path)) {
				return;
			}
			// Parsing is deferred until the resource is opened. Each open rereads the original
			// resource and runs patch() on it, and a file whose top level is not an object fails
			// with IOException.
			result.put(path, new Resource(resource.m_247173_(), () -> {
				try (BufferedReader reader = resource.m_215508_()) {
					JsonElement parsed = JsonParser.parseReader(reader);
					if (!parsed.isJsonObject()) {
						throw new IOException("Invalid structure JSON: " + path);
					}
					return new ByteArrayInputStream(patch(path, parsed.getAsJsonObject(), config, hasBetterEnd).toString().getBytes(StandardCharsets.UTF_8));
				}
			}, resource::m_215509_));
		});
		ResourceLocation majorId = new ResourceLocation("dungeons_arise", "worldgen/structure_set/major_structures.json");
		// The major set is read from result, so the split starts from the already patched JSON
		// with its configured spacing.
		Resource majorResource = result.get(majorId);
		if (config.enabled() && majorResource != null && !mods.isLoaded("integrated_dungeons_arise")) {
			try (BufferedReader reader = majorResource.m_215508_()) {
				Map<String, JsonObject> split = splitMajor(JsonParser.parseReader(reader).getAsJsonObject(), config);
				// Only a two-entry split replaces major_structures.json and adds the ambient set;
				// an empty map leaves the patched major set in place.
				if (split.size() == 2) {
					split.forEach((relative, json) -> result.put(new ResourceLocation("dungeons_arise", relative),
							new Resource(majorResource.m_247173_(), () -> new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8)))));
				}
			} catch (IOException exception) {
				// resources() declares no checked exceptions, so read errors are rethrown
				// unchecked.
				throw new UncheckedIOException(exception);
			}
		}
		return result;
	}

	// Moves the small ambient structures out of the major set into their own, sparser structure set.
	public static Map<String, JsonObject> splitMajor(JsonObject major, LibraryWdaFrequencyConfig.Values config) {
		// A disabled config, a missing key, or a placement type other than exactly
		// minecraft:random_spread yields an empty map, meaning no split.
		if (!config.enabled() || !major.has("structures") || !major.has("placement")
				|| !"minecraft:random_spread".equals(major.getAsJsonObject("placement").get("type").getAsString())) {
			return Map.of();
		}
		Set<String> ambient = Set.of("small_blimp", "illager_campsite", "merchant_campsite",
				"mushroom_house", "greenwood_pub", "illager_windmill");
		JsonArray mainList = new JsonArray();
		JsonArray ambientList = new JsonArray();
		// An entry goes to the ambient list when its structure id is dungeons_arise: followed by
		// one of the six ambient names; otherwise it goes to the main list.
		for (JsonElement element : major.getAsJsonArray("structures")) {
			String id = element.getAsJsonObject().get("structure").getAsString();
			(id.startsWith("dungeons_arise:") && ambient.contains(id.substring("dungeons_arise:".length()))
					? ambientList : mainList).add(element.deepCopy());
		}
		// A set that would end up with no structures is never produced.
		if (mainList.isEmpty() || ambientList.isEmpty()) {
			return Map.of();
		}
		JsonObject mainSet = major.deepCopy();
		mainSet.add("structures", mainList);
		JsonObject ambientSet = major.deepCopy();
		ambientSet.add("structures", ambientList);
		JsonObject placement = ambientSet.getAsJsonObject("placement");
		// Spacing is majorSpacing plus 8 but at least 32, so 40 gives 48 and 10 gives 32. Because
		// that value minus 1 is always at least 31, separation always comes out as 20.
		placement.addProperty("spacing", Math.max(32, config.majorSpacing() + 8));
		placement.addProperty("separation", Math.min(20, Math.max(32, config.majorSpacing() + 8) - 1));
		// Replaces the salt copied from the major set with a fixed value for the ambient set's
		// placement.
		placement.addProperty("salt", 73_419_821);
		return Map.of(
				"worldgen/structure_set/major_structures.json", mainSet,
				"worldgen/structure_set/akashic_ambient_structures.json", ambientSet);
	}
}
