/*
 * Keeps per-entity mob combat tuning as JSON: built-in defaults merged from two bundled resources
 * at class load, and an active tree that other classes query by mob or registry id. On server
 * start and through the reload command, the config-directory file is read, or first written from
 * the defaults if absent. It is validated into a fresh copy of the defaults and published only
 * after LibraryMonsterLevelConfig has also reloaded; a failure keeps the previous settings. Armor
 * and speed overrides are attribute modifiers with fixed UUIDs, so they can be removed and
 * reapplied. Server stop restores the defaults.
 */
package net.mcreator.akashiclibrary.monster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.boss.altar.AltarEarlyProgression;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryMobCombatConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Must stay before DEFAULTS: readDefaults deep-copies BASELINES, which would still be null if
	 * the two lines were swapped.
	 */
	private static final JsonObject BASELINES = readBaselines();
	private static final JsonObject DEFAULTS = readDefaults();
	/**
	 * Replaced as a whole and never edited in place within this class, so a volatile read sees
	 * either the old tree or the new one.
	 */
	private static volatile JsonObject active = DEFAULTS;
	/**
	 * Name-based UUIDs come out the same on every run, letting clearAttributes and override find
	 * the modifiers added earlier.
	 */
	private static final UUID ARMOR = UUID.nameUUIDFromBytes("akashic_library:mob_combat_armor".getBytes(StandardCharsets.UTF_8));
	private static final UUID SPEED = UUID.nameUUIDFromBytes("akashic_library:mob_combat_speed".getBytes(StandardCharsets.UTF_8));

	private LibraryMobCombatConfig() {
	}

	public static Path file() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library/mob_combat.json");
	}

	public static JsonObject defaults() {
		return DEFAULTS.deepCopy();
	}

	public static JsonObject snapshot() {
		return active.deepCopy();
	}

	private static JsonObject readDefaults() {
		JsonObject root = BASELINES.deepCopy();
		try (InputStream in = LibraryMobCombatConfig.class.getResourceAsStream("/boss_damage_progression.json")) {
			JsonObject tuning = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			// Each top-level key names an entity already in the baselines, and its value replaces
			// that entity's attacks; an unknown entity yields a null object and makes class
			// loading fail.
			for (Map.Entry<String, JsonElement> entry : tuning.entrySet())
				root.getAsJsonObject("entities").getAsJsonObject(entry.getKey()).add("attacks", entry.getValue());
			return root;
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static JsonObject readBaselines() {
		try (InputStream in = LibraryMobCombatConfig.class.getResourceAsStream("/mob_combat_defaults.json")) {
			if (in == null)
				throw new IOException("Missing mob combat defaults");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String id(Mob mob) {
		return BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString();
	}

	/**
	 * Unknown ids get a detached empty object so lookups fall back; writes to it are lost unless
	 * the caller adds it, as validate does.
	 */
	private static JsonObject profile(JsonObject root, String id) {
		JsonObject entities = root.getAsJsonObject("entities");
		return entities.has(id) ? entities.getAsJsonObject(id) : new JsonObject();
	}

	/**
	 * Assumes the stored value is numeric, which validate enforces for loaded files.
	 */
	private static double number(JsonObject object, String key, double fallback) {
		return object.has(key) ? object.get(key).getAsDouble() : fallback;
	}

	/**
	 * Reads entities.<id>.settings.<key> from the active tree, falling back when the entity, the
	 * group or the key is absent.
	 */
	public static double value(String id, String key, double fallback) {
		JsonObject p = profile(active, id);
		return p.has("settings") ? number(p.getAsJsonObject("settings"), key, fallback) : fallback;
	}

	/**
	 * The cast truncates toward zero, so 12.9 becomes 12.
	 */
	public static int ticks(String id, String key, int fallback) {
		return (int) value(id, key, fallback);
	}

	public static double value(Mob mob, String key, double fallback) {
		return value(id(mob), key, fallback);
	}

	public static int ticks(Mob mob, String key, int fallback) {
		return ticks(id(mob), key, fallback);
	}

	/**
	 * Reads the top-level support group and truncates like ticks.
	 */
	public static int support(String key, int fallback) {
		return (int) number(active.getAsJsonObject("support"), key, fallback);
	}

	public static double rawAttack(String id, String key, double fallback) {
		JsonObject p = profile(active, id);
		return p.has("attacks") ? number(p.getAsJsonObject("attacks"), key, fallback) : fallback;
	}

	/**
	 * Scales the caller's original by configured ÷ baseline. The baseline comes from
	 * mob_combat_defaults.json and the configured value from the active tree, whose defaults
	 * already carry the boss_damage_progression attacks. Example: baseline 10, configured 15 and
	 * original 8 give 12; equal values or a key without a baseline leave original as is.
	 */
	public static double attack(Mob mob, String key, double original) {
		String id = id(mob);
		JsonObject p = profile(BASELINES, id);
		if (!p.has("attacks") || !p.getAsJsonObject("attacks").has(key))
			return original;
		double base = p.getAsJsonObject("attacks").get(key).getAsDouble();
		double configured = rawAttack(id, key, base);
		return configured == base ? original : original * (configured / base);
	}

	/**
	 * damageMultiplier defaults to 1, so entities without it are unchanged.
	 */
	public static double outgoing(Mob mob, double amount) {
		return amount * number(profile(active, id(mob)), "damageMultiplier", 1);
	}

	/**
	 * Removes only the two modifiers this class adds, leaving any others on the mob.
	 */
	public static void clearAttributes(Mob mob) {
		AttributeInstance armor = mob.m_21051_(Attributes.f_22284_);
		if (armor != null)
			armor.m_22120_(ARMOR);
		AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
		if (speed != null)
			speed.m_22120_(SPEED);
	}

	/**
	 * A missing or -1 armor or movementSpeed gives a negative target, which override ignores, so
	 * the attribute and any earlier override stay as they are.
	 */
	public static void applyAttributes(Mob mob) {
		JsonObject p = profile(active, id(mob));
		override(mob.m_21051_(Attributes.f_22284_), ARMOR, number(p, "armor", -1));
		override(mob.m_21051_(Attributes.f_22279_), SPEED, number(p, "movementSpeed", -1));
	}

	// Adds a flat modifier sized so the attribute's final value, after the other modifiers, equals target.
	private static void override(AttributeInstance attribute, UUID id, double target) {
		if (attribute == null || target < 0)
			return;
		// The old override is removed first so it neither counts in the sums below nor stacks with
		// the new one.
		attribute.m_22120_(id);
		double total = 1;
		double baseMultiplier = 1;
		double addition = attribute.m_22115_();
		for (AttributeModifier modifier : attribute.m_22122_())
			switch (modifier.m_22217_()) {
			case ADDITION -> addition += modifier.m_22218_();
			case MULTIPLY_BASE -> baseMultiplier += modifier.m_22218_();
			case MULTIPLY_TOTAL -> total *= 1 + modifier.m_22218_();
			}
		// Example: base 2 with addition +1, base multiplier +0.5 and total multiplier +0.2 gives
		// addition 3 and multiplier 1.8; target 10 adds 10 / 1.8 − 3 ≈ 2.56, and (3 + 2.56) × 1.8
		// = 10. A non-positive or non-finite multiplier adds nothing, so the attribute is left
		// without the override.
		double multiplier = baseMultiplier * total;
		if (multiplier > 0 && Double.isFinite(multiplier))
			attribute.m_22118_(new AttributeModifier(id, "Akashic server combat override", target / multiplier - addition, AttributeModifier.Operation.ADDITION));
	}

	private static JsonObject object(JsonElement element, String path) {
		if (element == null || !element.isJsonObject())
			throw new IllegalArgumentException(path + ": object required");
		return element.getAsJsonObject();
	}

	private static void keys(JsonObject source, Set<String> allowed, String path) {
		for (String key : source.keySet())
			if (!allowed.contains(key))
				throw new IllegalArgumentException(path + "." + key + ": unsupported setting");
	}

	/**
	 * With integer set, the value must also be whole, so 1.5 is rejected.
	 */
	private static double checked(JsonElement element, String path, double min, double max, boolean integer) {
		if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber())
			throw new IllegalArgumentException(path + ": number required");
		double value = element.getAsDouble();
		if (!Double.isFinite(value) || value < min || value > max || integer && value != Math.rint(value))
			throw new IllegalArgumentException(path + ": out of range [" + min + ", " + max + "]");
		return value;
	}

	public static JsonObject validate(JsonObject input) {
		input = AltarEarlyProgression.combat(input);
		keys(input, Set.of("configVersion", "entities", "support"), "root");
		// configVersion is optional, but when present only 1 is accepted.
		if (input.has("configVersion") && checked(input.get("configVersion"), "configVersion", 1, 1, true) != 1)
			throw new IllegalArgumentException("Unsupported version");
		// The result is built on a deep copy of DEFAULTS, so anything the input omits keeps its
		// default value.
		JsonObject out = DEFAULTS.deepCopy();
		if (input.has("entities"))
			for (Map.Entry<String, JsonElement> entry : object(input.get("entities"), "entities").entrySet()) {
				String id = entry.getKey();
				String path = "entities." + id;
				// An id needs a namespace colon and must also pass ResourceLocation's check.
				if (!id.contains(":") || ResourceLocation.m_135820_(id) == null)
					throw new IllegalArgumentException(path + ": invalid entity id");
				JsonObject source = object(entry.getValue(), path);
				keys(source, Set.of("damageMultiplier", "armor", "movementSpeed", "attacks", "settings"), path);
				JsonObject target = profile(out, id);
				// Ids missing from the defaults get a new profile, because profile returned a
				// detached object.
				if (!out.getAsJsonObject("entities").has(id))
					out.getAsJsonObject("entities").add(id, target);
				for (String key : List.of("damageMultiplier", "armor", "movementSpeed"))
					if (source.has(key)) {
						// damageMultiplier allows 0–100, armor −1–100000 and movementSpeed −1–5.
						// The only negative allowed is −1, which keeps the existing attribute, so
						// −0.5 is rejected.
						double min = key.equals("damageMultiplier") ? 0 : -1;
						double max = key.equals("damageMultiplier") ? 100 : key.equals("armor") ? 100000 : 5;
						double value = checked(source.get(key), path + "." + key, min, max, false);
						if (value < 0 && value != -1)
							throw new IllegalArgumentException(path + "." + key + ": use -1 to retain existing attributes");
						target.addProperty(key, value);
					}
				for (String group : List.of("attacks", "settings"))
					if (source.has(group)) {
						JsonObject values = object(source.get(group), path + "." + group);
						// Attack and setting keys must already exist for this entity in DEFAULTS,
						// so an entity absent from the defaults accepts none.
						JsonObject template = profile(DEFAULTS, id);
						JsonObject allowed = template.has(group) ? template.getAsJsonObject(group) : new JsonObject();
						keys(values, allowed.keySet(), path + "." + group);
						if (!target.has(group))
							target.add(group, new JsonObject());
						for (Map.Entry<String, JsonElement> v : values.entrySet()) {
							String key = v.getKey();
							boolean ticks = key.endsWith("Ticks");
							boolean fraction = key.endsWith("Fraction");
							// breathHitIntervalTicks starts at 1 and all others at 0. Attacks go
							// up to 1000000; among settings, keys ending in Ticks go to 72000,
							// Fraction to 1, any containing Speed to 2 and the rest to 100. Keys
							// ending in Ticks must be whole in both groups.
							double min = key.equals("breathHitIntervalTicks") ? 1 : 0;
							double max = group.equals("attacks") ? 1000000 : ticks ? 72000 : fraction ? 1 : key.contains("Speed") ? 2 : 100;
							target.getAsJsonObject(group).addProperty(key, checked(v.getValue(), path + "." + group + "." + key, min, max, ticks));
						}
					}
			}
		if (input.has("support")) {
			JsonObject source = object(input.get("support"), "support");
			keys(source, DEFAULTS.getAsJsonObject("support").keySet(), "support");
			for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
				String key = entry.getKey();
				// Support values must all be whole: Ticks 0–72000, Attacks 1–100, others 1–32.
				double min = key.endsWith("Ticks") ? 0 : 1;
				double max = key.endsWith("Ticks") ? 72000 : key.endsWith("Attacks") ? 100 : 32;
				out.getAsJsonObject("support").addProperty(key, checked(entry.getValue(), "support." + key, min, max, true));
			}
			// Compares the merged values, so a batchSize given alone is checked against the
			// default maxNodes.
			if (out.getAsJsonObject("support").get("batchSize").getAsInt() > out.getAsJsonObject("support").get("maxNodes").getAsInt())
				throw new IllegalArgumentException("support.batchSize must not exceed maxNodes");
		}
		// Runs on the merged result even without entity input, so the defaults must pass it too; a
		// final threshold of 0.5 with phase two at 0.3 is rejected.
		JsonObject phases = profile(out, "akashic_library:devourer").getAsJsonObject("settings");
		if (phases.get("finalPhaseHealthFraction").getAsDouble() > phases.get("phaseTwoHealthFraction").getAsDouble())
			throw new IllegalArgumentException("Devourer final phase threshold must not exceed phase two threshold");
		return out;
	}

	private static JsonObject readFile() throws IOException {
		// On a first run the pretty-printed defaults are written, then read back through validate
		// like any edited file.
		if (!Files.exists(file())) {
			Files.createDirectories(file().getParent());
			Files.writeString(file(), GSON.toJson(DEFAULTS) + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
		}
		try (BufferedReader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
			return validate(object(JsonParser.parseReader(reader), "root"));
		}
	}

	/**
	 * Synchronized so reloads do not interleave; if readFile or reloadFromDisk throws, active
	 * keeps its previous value.
	 */
	public static synchronized void reload(MinecraftServer server) throws IOException {
		JsonObject next = readFile();
		LibraryMonsterLevelConfig.reloadFromDisk();
		active = next;
		// A null server, as at startup, skips reapplying effects.
		if (server != null)
			LibraryMonsterLevelEffects.reapplyAll(server);
	}

	@SubscribeEvent
	public static void start(ServerAboutToStartEvent event) {
		// Reset first so settings from an earlier server in the same process do not survive a
		// failed load.
		active = DEFAULTS;
		try {
			reload(null);
		} catch (Exception e) {
			AkashicLibraryMod.LOGGER.error("Mob combat settings were not loaded; retaining defaults. Fix {} and run /akashic_combat reload", file(), e);
		}
	}

	@SubscribeEvent
	public static void stop(ServerStoppedEvent event) {
		// Restores the defaults and clears the level cache so nothing carries into the next server
		// start.
		active = DEFAULTS;
		LibraryMonsterLevelConfig.clearCache();
	}

	@SubscribeEvent
	public static void commands(RegisterCommandsEvent event) {
		// Registers /akashic_combat reload, which returns 1 and reports success. On failure it
		// returns 0, reports the exception message and logs it, while the previous settings remain
		// active.
		event.getDispatcher().register(Commands.m_82127_("akashic_combat").requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("reload").executes(c -> {
					try {
						reload(c.getSource().m_81377_());
						c.getSource().m_288197_(() -> Component.m_237113_("몬스터 전투·체력 설정 적용 완료. 접속자는 모드 파일을 교체할 필요가 없습니다."),
								true);
						return 1;
					} catch (Exception e) {
						c.getSource().m_81352_(Component.m_237113_("설정 적용 실패: " + e.getMessage() + " · 이전 설정을 유지합니다."));
						AkashicLibraryMod.LOGGER.error("Mob combat reload rejected", e);
						return 0;
					}
				})));
	}
}
