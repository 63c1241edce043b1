/*
 * Loads a JSON rule table from the classpath once, when the class initializes, and uses it to move
 * early-game boss stats onto new values inside other JSON configs. The table's keys are monster
 * ids. health edits the given monsters object in place, while combat works on a deep copy and
 * returns it. Both change a value only when it still equals the rule's old value, so values that
 * were edited by hand are kept. A missing or unparsable resource makes class initialization fail.
 */
package net.mcreator.akashiclibrary.boss.altar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AltarEarlyProgression {
	private static final JsonObject DATA = load();

	private static JsonObject load() {
		try (InputStream in = AltarEarlyProgression.class.getResourceAsStream("/altar_early_progression.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void health(JsonObject monsters) {
		for (Map.Entry<String, JsonElement> entry : DATA.entrySet()) {
			String id = entry.getKey();
			JsonObject rule = entry.getValue().getAsJsonObject();
			JsonObject old = monsters.has(id) ? monsters.getAsJsonObject(id) : null;
			// An existing profile is skipped if it has no maxHealth or its maxHealth differs from
			// oldHealth. For example, with oldHealth 40 and health 60, a stored 40 becomes 60 but
			// a stored 55 stays. An absent id always gets a fresh profile.
			if (old != null && (!old.has("maxHealth") || old.get("maxHealth").getAsDouble() != rule.get("oldHealth").getAsDouble()))
				continue;
			// Copying the existing profile keeps its other fields and only overwrites the three
			// health keys.
			JsonObject profile = old == null ? new JsonObject() : old.deepCopy();
			profile.addProperty("maxHealth", rule.get("health").getAsDouble());
			profile.addProperty("exactHealth", true);
			profile.addProperty("applyWorldRules", false);
			monsters.add(id, profile);
		}
	}

	public static JsonObject combat(JsonObject input) {
		// Copying first leaves the caller's input unchanged, even when some attacks are replaced.
		JsonObject out = input.deepCopy();
		if (!out.has("entities"))
			return out;
		JsonObject entities = out.getAsJsonObject("entities");
		for (Map.Entry<String, JsonElement> entry : DATA.entrySet()) {
			if (!entities.has(entry.getKey()))
				continue;
			JsonObject profile = entities.getAsJsonObject(entry.getKey());
			if (!profile.has("attacks"))
				continue;
			JsonObject attacks = profile.getAsJsonObject("attacks");
			JsonObject rule = entry.getValue().getAsJsonObject();
			for (Map.Entry<String, JsonElement> attack : rule.getAsJsonObject("oldAttacks").entrySet()) {
				String key = attack.getKey();
				// Doubles are compared within 1e-8, not with ==. The replacement value is read
				// from the rule's attacks object under the same key.
				if (attacks.has(key) && Math.abs(attacks.get(key).getAsDouble() - attack.getValue().getAsDouble()) < 1.0E-8)
					attacks.add(key, rule.getAsJsonObject("attacks").get(key).deepCopy());
			}
		}
		return out;
	}

	private AltarEarlyProgression() {
	}
}
