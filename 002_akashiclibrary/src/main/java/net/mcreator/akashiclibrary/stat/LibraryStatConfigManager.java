/*
 * Keeps the stat definitions in a static, insertion-ordered map that is backed by stats.json in
 * the Forge config directory. The accessors load the file lazily through ensureLoaded. load either
 * parses the file or builds defaults when the file is absent, and then runs the version-gated
 * migrations in ascending order. save writes the whole map back stamped as version 14, so those
 * migrations do not run again on the next load. load, save and the accessors are synchronized on
 * the class and share the map with the loaded and readFailed flags.
 */
package net.mcreator.akashiclibrary.stat;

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
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectOperation;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.EffectSourceType;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition.SetEffect;
import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryStatConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Keyed by internal id. Insertion order is the order written to the file, and putting an
	 * existing key again keeps its place.
	 */
	private static final Map<String, LibraryStatDefinition> STATS = new LinkedHashMap<>();
	/**
	 * Once true, the accessors stop reloading. load sets it even when reading fails.
	 */
	private static boolean loaded;
	// Set when stats.json could not be read, so save() leaves that file as it is.
	private static boolean readFailed;

	private LibraryStatConfigManager() {
	}

	public static Path getStatsFile() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("stats.json");
	}

	public static synchronized void load() {
		STATS.clear();
		// Cleared on every load, so a bad read does not block saves after a later good read.
		readFailed = false;
		Path file = getStatsFile();
		// A file without configVersion counts as version 0 and runs every migration.
		int version = 0;
		// Becomes true only after the whole file has been read. The catch uses it to tell a read
		// failure apart from a failure in a later step.
		boolean parsed = false;
		try {
			Files.createDirectories(file.getParent());
			if (!Files.exists(file)) {
				createDefaults();
				// Must be set before save, because save calls ensureLoaded and would otherwise
				// call load again.
				loaded = true;
				save();
				return;
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				version = root.has("configVersion") ? root.get("configVersion").getAsInt() : 0;
				JsonArray statArray = root.has("stats") ? root.getAsJsonArray("stats") : new JsonArray();
				for (JsonElement statElement : statArray) {
					// Non-object entries in stats are skipped. A stat missing internalId or
					// displayName, or an effect that is not an object or names an unknown enum
					// constant, throws and ends the read.
					if (!statElement.isJsonObject())
						continue;
					JsonObject statObject = statElement.getAsJsonObject();
					LibraryStatDefinition stat = new LibraryStatDefinition(statObject.get("internalId").getAsString(),
							statObject.get("displayName").getAsString());
					JsonArray effectArray = statObject.has("effects") ? statObject.getAsJsonArray("effects") : new JsonArray();
					for (JsonElement effectElement : effectArray) {
						JsonObject effectObject = effectElement.getAsJsonObject();
						// An effect without a maximum gets positive infinity as its cap.
						stat.addEffect(EffectSourceType.valueOf(effectObject.get("sourceType").getAsString()),
								effectObject.get("effectId").getAsString(),
								EffectOperation.valueOf(effectObject.get("operation").getAsString()),
								effectObject.get("valuePerPoint").getAsDouble(),
								effectObject.has("maximum") ? effectObject.get("maximum").getAsDouble() : Double.POSITIVE_INFINITY);
					}
					// A repeated internalId replaces the earlier entry but keeps the earlier
					// position.
					STATS.put(stat.getInternalId(), stat);
				}
			}
			parsed = true;
			loaded = true;
			// Versions 3 to 6 do not save on their own. Any file old enough to need them is also
			// below 7, so the save in that step writes them out. Later steps still run after a
			// save, because version holds the number read from the file.
			if (version < 3)
				migrateToVersion3();
			if (version < 4)
				migrateToVersion4();
			if (version < 5)
				migrateToVersion5();
			if (version < 6)
				migrateToVersion6();
			if (version < 7) {
				migrateToVersion7();
				save();
			}
			if (version < 8) {
				migrateToVersion8();
				save();
			}
			if (version < 9) {
				migrateToVersion9();
				save();
			}
			if (version < 10) {
				migrateToVersion10();
				save();
			}
			if (version < 11) {
				migrateToVersion11();
				save();
			}
			if (version < 12) {
				migrateToVersion12();
				save();
			}
			if (version < 13) {
				// Version 13 is the spell power reset on the int stat.
				IntMagicPolicy.apply(STATS.get("int"));
				save();
			}
			if (version < 14) {
				migrateToVersion14();
				save();
			}
		} catch (Exception exception) {
			// A failed read still counts as loaded, so it isn't retried on every access. The
			// entries parsed so far stay, and the file is left as it is unless a step had already
			// saved; a file that could not be read is never saved over.
			loaded = true;
			// Only an error before parsing finished blocks later saves. An error inside a
			// migration leaves saving allowed.
			readFailed = !parsed;
			exception.printStackTrace();
		}
	}

	/**
	 * Builds a pre-version-5 layout and sends it through every migration from 5 up, so a new file
	 * matches an upgraded one. Traced: version 5 drops luk and moves its cooldown and cast time
	 * effects to int at 0.005, capped at 0.95. Version 7 re-adds luk with only critical chance,
	 * and 8 renames it. Version 12 takes cooldown off int again. The final order is str, dex, int,
	 * luk, tech, spirit.
	 */
	private static void createDefaults() {
		LibraryStatDefinition str = new LibraryStatDefinition("str", "STR");
		str.addEffect(EffectSourceType.ATTRIBUTE, "minecraft:generic.attack_damage", EffectOperation.ADD_VALUE, 0.01);
		str.addEffect(EffectSourceType.CUSTOM, "akashic_library:melee_damage_percent", EffectOperation.ADD_VALUE, 0.10);
		LibraryStatDefinition dex = new LibraryStatDefinition("dex", "DEX");
		dex.addEffect(EffectSourceType.ATTRIBUTE, "minecraft:generic.attack_speed", EffectOperation.ADD_MULTIPLIED_TOTAL, 0.0003);
		dex.addEffect(EffectSourceType.CUSTOM, "akashic_library:gun_damage_percent", EffectOperation.ADD_VALUE, 0.10);
		LibraryStatDefinition intelligence = new LibraryStatDefinition("int", "INT");
		intelligence.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:spell_power", EffectOperation.ADD_MULTIPLIED_TOTAL, 0.001);
		intelligence.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:max_mana", EffectOperation.ADD_VALUE, 0.5);
		LibraryStatDefinition luck = new LibraryStatDefinition("luk", "LUK");
		luck.addEffect(EffectSourceType.CUSTOM, "akashic_library:critical_chance", EffectOperation.ADD_VALUE, 0.5, 60.0);
		luck.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:cooldown_reduction", EffectOperation.ADD_MULTIPLIED_TOTAL, 0.005, 0.95);
		luck.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:cast_time_reduction", EffectOperation.ADD_MULTIPLIED_TOTAL, 0.005, 0.95);
		STATS.put("str", str);
		STATS.put("dex", dex);
		STATS.put("int", intelligence);
		STATS.put("luk", luck);
		migrateToVersion5();
		migrateToVersion6();
		migrateToVersion7();
		migrateToVersion8();
		migrateToVersion9();
		migrateToVersion10();
		migrateToVersion11();
		migrateToVersion12();
		IntMagicPolicy.apply(STATS.get("int"));
		migrateToVersion14();
	}

	private static void migrateToVersion14() {
		// An existing spirit entry keeps its display name and gains max mana only if it lacks it.
		LibraryStatDefinition spirit = STATS.computeIfAbsent("spirit", key -> new LibraryStatDefinition(key, "정신"));
		addLuckMana(spirit);
	}

	private static void migrateToVersion12() {
		// Runs after version 5, which may have put cooldown reduction onto int, so a file upgraded
		// from below 5 ends without it.
		IntCooldownPolicy.remove(STATS.get("int"));
	}

	private static void migrateToVersion11() {
		LibraryStatDefinition tech = STATS.computeIfAbsent("tech", key -> new LibraryStatDefinition(key, "TECH"));
		addLuckMana(tech);
	}

	private static void migrateToVersion10() {
		addLuckMana(STATS.get("luk"));
	}

	/**
	 * Adds 0.5 max mana per point only when the stat has no max mana attribute under any
	 * operation, so repeated calls add nothing. Null is ignored. The luk, tech and spirit
	 * migrations all use it.
	 */
	public static void addLuckMana(LibraryStatDefinition luck) {
		if (luck != null && luck.getEffects().stream()
				.noneMatch(effect -> effect.getSourceType() == EffectSourceType.ATTRIBUTE && effect.getEffectId().equals("irons_spellbooks:max_mana")))
			luck.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:max_mana", EffectOperation.ADD_VALUE, 0.5);
	}

	private static void migrateToVersion9() {
		addBowDamage(STATS.get("dex"));
	}

	/**
	 * Adds bow damage only when dex has no custom bow damage effect under any operation. Null is
	 * ignored.
	 */
	public static void addBowDamage(LibraryStatDefinition dex) {
		if (dex != null && dex.getEffects().stream()
				.noneMatch(effect -> effect.getSourceType() == EffectSourceType.CUSTOM && effect.getEffectId().equals("akashic_library:bow_damage_percent")))
			dex.addEffect(EffectSourceType.CUSTOM, "akashic_library:bow_damage_percent", EffectOperation.ADD_VALUE, 0.10);
	}

	private static void migrateToVersion8() {
		// Runs version 7 first so that luk exists before its name is checked. Only that exact old
		// default name is changed; any other name is kept.
		migrateToVersion7();
		LibraryStatDefinition luck = STATS.get("luk");
		if ("LUK (보너스)".equals(luck.getDisplayName()))
			luck.setDisplayName("LUK");
	}

	private static void migrateToVersion7() {
		// An existing luk entry is left alone, whatever its display name.
		if (STATS.containsKey("luk"))
			return;
		LibraryStatDefinition luck = new LibraryStatDefinition("luk", "LUK (보너스)");
		luck.addEffect(EffectSourceType.CUSTOM, "akashic_library:critical_chance", EffectOperation.ADD_VALUE, 0.5, 60.0);
		STATS.put("luk", luck);
	}

	private static void migrateToVersion6() {
		// Missing stats are skipped, not created.
		for (String id : List.of("str", "dex", "int")) {
			LibraryStatDefinition stat = STATS.get(id);
			if (stat == null)
				continue;
			// Removing under every operation first means the ADD_VALUE 0.5 effect added next takes
			// the place of the earlier max mana setting, whatever operation it used.
			for (EffectOperation operation : EffectOperation.values())
				stat.removeEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:max_mana", operation);
			stat.addEffect(EffectSourceType.ATTRIBUTE, "irons_spellbooks:max_mana", EffectOperation.ADD_VALUE, 0.5);
		}
	}

	private static void migrateToVersion5() {
		// The old luk entry leaves the map in every case. Version 7 adds a fresh one later, so
		// only the two effects copied below carry over from it.
		LibraryStatDefinition oldLuck = STATS.remove("luk");
		LibraryStatDefinition intelligence = STATS.get("int");
		if (intelligence == null) {
			intelligence = new LibraryStatDefinition("int", "INT");
			STATS.put("int", intelligence);
		}
		for (String id : List.of("irons_spellbooks:cooldown_reduction", "irons_spellbooks:cast_time_reduction")) {
			boolean exists = false;
			// An attribute with this id on int under any operation counts as present and is left
			// unchanged.
			for (SetEffect effect : intelligence.getEffects())
				if (effect.getSourceType() == EffectSourceType.ATTRIBUTE && effect.getEffectId().equals(id))
					exists = true;
			if (exists)
				continue;
			SetEffect oldEffect = null;
			if (oldLuck != null) {
				for (SetEffect effect : oldLuck.getEffects())
					if (effect.getSourceType() == EffectSourceType.ATTRIBUTE && effect.getEffectId().equals(id)) {
						oldEffect = effect;
						break;
					}
			}
			// Copies operation, value and cap from the old luk effect when one is found; otherwise
			// uses ADD_MULTIPLIED_TOTAL at 0.005 capped at 0.95. An uncapped old effect passes its
			// maximum on unchanged.
			intelligence.addEffect(EffectSourceType.ATTRIBUTE, id,
					oldEffect == null ? EffectOperation.ADD_MULTIPLIED_TOTAL : oldEffect.getOperation(),
					oldEffect == null ? 0.005 : oldEffect.getValue(),
					oldEffect == null ? 0.95 : oldEffect.getMaximum());
		}
	}

	/**
	 * Fills in whichever str damage effect is missing, matching by source and id under any
	 * operation. Without str, nothing happens.
	 */
	private static void migrateToVersion3() {
		LibraryStatDefinition str = STATS.get("str");
		if (str == null)
			return;
		boolean hasVanillaDamage = false;
		boolean hasCustomDamage = false;
		for (SetEffect effect : str.getEffects()) {
			if (effect.getSourceType() == EffectSourceType.ATTRIBUTE && effect.getEffectId().equals("minecraft:generic.attack_damage"))
				hasVanillaDamage = true;
			if (effect.getSourceType() == EffectSourceType.CUSTOM && effect.getEffectId().equals("akashic_library:melee_damage_percent"))
				hasCustomDamage = true;
		}
		if (!hasVanillaDamage)
			str.addEffect(EffectSourceType.ATTRIBUTE, "minecraft:generic.attack_damage", EffectOperation.ADD_VALUE, 0.01);
		if (!hasCustomDamage)
			str.addEffect(EffectSourceType.CUSTOM, "akashic_library:melee_damage_percent", EffectOperation.ADD_VALUE, 0.10);
	}

	private static void migrateToVersion4() {
		LibraryStatDefinition luck = STATS.get("luk");
		if (luck == null)
			return;
		// Effects that are already capped, or absent, stay unchanged.
		addLegacyMaximum(luck, EffectSourceType.CUSTOM, "akashic_library:critical_chance", 60.0);
		addLegacyMaximum(luck, EffectSourceType.ATTRIBUTE, "irons_spellbooks:cooldown_reduction", 0.95);
		addLegacyMaximum(luck, EffectSourceType.ATTRIBUTE, "irons_spellbooks:cast_time_reduction", 0.95);
	}

	// Replaces the first uncapped matching effect with a copy that has the given maximum.
	private static void addLegacyMaximum(LibraryStatDefinition stat, EffectSourceType source, String effectId, double maximum) {
		SetEffect existing = null;
		for (SetEffect effect : stat.getEffects())
			if (effect.getSourceType() == source && effect.getEffectId().equals(effectId) && !effect.hasMaximum()) {
				existing = effect;
				break;
			}
		if (existing == null)
			return;
		// The replacement keeps the operation and per-point value. For example, an uncapped
		// critical chance of 0.5 becomes 0.5 capped at 60.
		stat.removeEffect(source, effectId, existing.getOperation());
		stat.addEffect(source, effectId, existing.getOperation(), existing.getValue(), maximum);
	}

	private static void ensureLoaded() {
		if (!loaded)
			load();
	}

	public static synchronized Collection<LibraryStatDefinition> getAll() {
		ensureLoaded();
		// Returns an unmodifiable snapshot in map order. The definitions in it are the same
		// objects the map holds.
		return List.copyOf(STATS.values());
	}

	public static synchronized LibraryStatDefinition get(String id) {
		ensureLoaded();
		// Null when no stat has that id.
		return STATS.get(id);
	}

	public static synchronized void addOrUpdate(LibraryStatDefinition stat) {
		ensureLoaded();
		// The same id replaces the stored definition in its old position, and a new id goes at the
		// end. The change is written at once.
		STATS.put(stat.getInternalId(), stat);
		save();
	}

	public static synchronized boolean remove(String id) {
		ensureLoaded();
		boolean removed = STATS.remove(id) != null;
		// Nothing is written when the id was absent.
		if (removed)
			save();
		return removed;
	}

	public static synchronized void save() {
		ensureLoaded();
		// Returns without any signal to the caller, so changes stay in memory only.
		if (readFailed)
			return;
		Path file = getStatsFile();
		// Writing to a sibling temp file and then moving it over stats.json means a failed write
		// leaves the previous file whole.
		Path temp = file.resolveSibling("stats.json.tmp");
		try {
			Files.createDirectories(file.getParent());
			JsonObject root = new JsonObject();
			// Always stamped 14, the newest version load handles, so no migration runs again on
			// the next load.
			root.addProperty("configVersion", 14);
			JsonArray statArray = new JsonArray();
			for (LibraryStatDefinition stat : STATS.values()) {
				JsonObject statObject = new JsonObject();
				statObject.addProperty("internalId", stat.getInternalId());
				statObject.addProperty("displayName", stat.getDisplayName());
				JsonArray effectArray = new JsonArray();
				for (SetEffect effect : stat.getEffects()) {
					JsonObject effectObject = new JsonObject();
					effectObject.addProperty("sourceType", effect.getSourceType().name());
					effectObject.addProperty("effectId", effect.getEffectId());
					effectObject.addProperty("operation", effect.getOperation().name());
					effectObject.addProperty("valuePerPoint", effect.getValue());
					// Only capped effects carry a maximum; load reads its absence back as positive
					// infinity.
					if (effect.hasMaximum())
						effectObject.addProperty("maximum", effect.getMaximum());
					effectArray.add(effectObject);
				}
				statObject.add("effects", effectArray);
				statArray.add(statObject);
			}
			root.add("stats", statArray);
			try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
				GSON.toJson(root, writer);
			}
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception exception) {
			// Errors are printed and swallowed, so callers such as addOrUpdate return normally
			// even when nothing was saved.
			exception.printStackTrace();
		}
	}
}
