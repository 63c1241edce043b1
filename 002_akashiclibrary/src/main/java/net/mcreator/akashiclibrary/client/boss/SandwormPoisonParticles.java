/*
 * Rewrites a particle-effect JSON tree so that four known poison effects spawn fewer,
 * shorter-lived particles. It also offers simple clamps for trail counts and trail lifetimes.
 * reduce walks particle_effect → description/components and looks up a Budget by identifier. On a
 * match it returns a deep copy with the emitter and lifetime values lowered, and otherwise it
 * returns the input instance unchanged.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Caps the emission rate and lifetime of known poison particle effects. */
public final class SandwormPoisonParticles {
	/**
	 * rate caps spawn_rate, maximum caps max_particles, and lifetime caps max_lifetime, in seconds
	 * as the JSON gives it.
	 */
	public record Budget(int rate, int maximum, double lifetime) {}

	private static final Map<String, Budget> BUDGETS = Map.of(
			"bf_br:poison_aoe", new Budget(8, 2, 1.2),
			"bf_br:poison_bubble", new Budget(8, 4, 1.5),
			"bf_br:poison_fog", new Budget(6, 4, 1.5),
			"bf_br:poison_fog_puddle", new Budget(12, 8, 2.0));

	/**
	 * Any missing or wrongly typed node returns the original. The input tree is never mutated,
	 * because edits go only to the deep copy.
	 */
	public static JsonElement reduce(JsonElement original) {
		if (original == null || !original.isJsonObject())
			return original;
		JsonObject root = original.getAsJsonObject();
		JsonObject effect = object(root, "particle_effect");
		JsonObject description = object(effect, "description");
		if (description == null || !description.has("identifier")
				|| !description.get("identifier").isJsonPrimitive())
			return original;
		Budget budget = BUDGETS.get(description.get("identifier").getAsString());
		if (budget == null || object(effect, "components") == null)
			return original;
		JsonObject copy = original.getAsJsonObject().deepCopy();
		JsonObject components = copy.getAsJsonObject("particle_effect").getAsJsonObject("components");
		// cap only lowers numeric values. For example, poison_fog with spawn_rate 20 becomes 6,
		// while a value of 3 is kept.
		cap(object(components, "minecraft:emitter_rate_steady"), "spawn_rate", budget.rate());
		cap(object(components, "minecraft:emitter_rate_steady"), "max_particles", budget.maximum());
		cap(object(components, "minecraft:particle_lifetime_expression"), "max_lifetime", budget.lifetime());
		// An expression lifetime is a string, which cap skips. This exact expression, with its
		// spaces ignored, is therefore swapped for the numeric budget directly.
		JsonObject lifetime = object(components, "minecraft:particle_lifetime_expression");
		if (lifetime != null && lifetime.has("max_lifetime")
				&& lifetime.get("max_lifetime").isJsonPrimitive()
				&& lifetime.get("max_lifetime").getAsString().replace(" ", "").equals("4+v.particle_random_2"))
			lifetime.addProperty("max_lifetime", budget.lifetime());
		return copy;
	}

	private static JsonObject object(JsonObject parent, String key) {
		return parent != null && parent.has(key) && parent.get(key).isJsonObject()
				? parent.getAsJsonObject(key) : null;
	}

	private static void cap(JsonObject object, String key, double limit) {
		if (object == null || !object.has(key) || !object.get(key).isJsonPrimitive()
				|| !object.get(key).getAsJsonPrimitive().isNumber())
			return;
		double value = object.get(key).getAsDouble();
		// NaN and infinite values are left in place.
		if (Double.isFinite(value) && value > limit)
			object.addProperty(key, limit);
	}

	/**
	 * Allows at most one trail particle, and zero or negative counts pass through.
	 */
	public static int trailCount(int nativeCount) {
		return Math.min(nativeCount, 1);
	}

	/**
	 * Trail lifetime is capped at 24 ticks, and shorter values are kept.
	 */
	public static int trailLifetime(int nativeTicks) {
		return Math.min(nativeTicks, 24);
	}

	private SandwormPoisonParticles() {}
}
