/*
 * Supplies stage, role and stat numbers for armor from the bundled armor_progression.json, falling
 * back to VendingProgressionRules for ids not listed there. Stages below 7 have no tier entry:
 * armor is capped at a per-slot base, and health and attack bonus are zero. From stage 7 the tier
 * table, clamped at 13, gives armor, health and attack percent, and role decides which damage kind
 * receives the attack bonus.
 */
package net.mcreator.akashiclibrary.balance;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.mcreator.akashiclibrary.shop.VendingProgressionRules;

public final class ArmorProgressionRules {
	/**
	 * Loaded once during class initialization; a missing or unparsable resource throws, so the
	 * first use of the class fails instead of falling back to defaults.
	 */
	private static final JsonObject DATA = load();
	/**
	 * Caps indexed by slot number: head, chest, legs, feet.
	 */
	private static final int[] BASE = { 3, 8, 6, 3 };

	private ArmorProgressionRules() {
	}

	private static JsonObject load() {
		try (var in = ArmorProgressionRules.class.getResourceAsStream("/armor_progression.json")) {
			if (in == null)
				throw new IllegalStateException("Missing armor progression");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load armor progression", e);
		}
	}

	/**
	 * Entries under "items" take precedence; ids unknown to both sources get stage 0.
	 */
	public static int stage(String id) {
		var override = DATA.getAsJsonObject("items");
		if (override.has(id))
			return override.get(id).getAsInt();
		return VendingProgressionRules.items().getOrDefault(id, 0);
	}

	public static double attackPercent(int stage) {
		var t = tier(stage);
		return t == null ? 0 : t.get("attackPercent").getAsDouble();
	}

	public static String role(String id) {
		// Checked in order, so an id that matches patterns from two groups gets the first group:
		// MAGIC, then RANGED, then MELEE.
		if (id.matches(".*(cosmilite|void_mage|wraithguard|tectonic|riptide|ceranium).*"))
			return "MAGIC";
		if (id.matches(".*(conductite|hellspec|cursium).*"))
			return "RANGED";
		if (id.matches(".*(dimlite|virentium|paladin|annihilator|ignitium|dragonbone).*"))
			return "MELEE";
		return "GENERAL";
	}

	public static double attackPiece(String id, String kind) {
		// Divides by 400: 100 for the percent and 4 for one piece of a set. Example: attackPercent
		// 20 gives 0.05 for a matching role, 0.0325 for GENERAL, and 0 for any other role.
		double p = attackPercent(stage(id)) / 400;
		String r = role(id);
		return r.equals("GENERAL") ? p * .65 : r.equals(kind) ? p : 0;
	}

	private static JsonObject tier(int stage) {
		if (stage < 7)
			return null;
		// Stages above 13 reuse tier 13, so stage 15 reads entry "13".
		return DATA.getAsJsonObject("tiers").getAsJsonObject(Integer.toString(Math.min(13, stage)));
	}

	public static double armor(int stage, int slot, double original) {
		var t = tier(stage);
		// Below stage 7, armor can only drop: a chestplate with 10 gets 8, and one with 5 keeps 5.
		return t == null ? Math.min(original, BASE[slot]) : t.getAsJsonArray("armor").get(slot).getAsDouble();
	}

	public static double health(int stage, int slot) {
		var t = tier(stage);
		return t == null ? 0 : t.getAsJsonArray("health").get(slot).getAsDouble();
	}
}
