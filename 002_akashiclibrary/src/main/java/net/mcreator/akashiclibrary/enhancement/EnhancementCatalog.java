/*
 * Lists the enhancement materials by item id, each mapped to one effect per equipment kind. BY_ID
 * is built once from MATERIALS for lookup by id. Material.effect(kind) picks the column for the
 * item being enhanced.
 */
package net.mcreator.akashiclibrary.enhancement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.enhancement.EnhancementMath.Effect;
import net.mcreator.akashiclibrary.enhancement.EnhancementMath.Kind;

/**
 * The materials that can be worked into equipment, by item id, and the effect each gives on a
 * melee weapon, a gun, a spellbook and a bow. A material counts only while its item is registered
 * (EnhancementData.activeIds), so ids of other mods may be listed. Every effect has at least one
 * material for each kind it suits.
 */
public final class EnhancementCatalog {
	/**
	 * One effect per kind: melee weapon, gun, spellbook and bow, in that order.
	 */
	public record Material(String id, Effect melee, Effect gun, Effect book, Effect bow) {
		public Effect effect(Kind kind) {
			// The switch has no default, so a new Kind constant stops this compiling until every
			// kind is covered.
			return switch (kind) {
				case MELEE -> melee;
				case GUN -> gun;
				case BOOK -> book;
				case BOW -> bow;
			};
		}
	}

	/**
	 * Most materials give the same effect on all four kinds. Only sugar, ender pearl and gunpowder
	 * vary. Sugar gives ATTACK_SPEED on melee and bows, AMMO_SAVE on guns and CAST_TIME on books.
	 * Ender pearl gives REACH on melee, KNOCKBACK on guns and bows and COOLDOWN on books.
	 * Gunpowder matches iron's DAMAGE except that guns get AMMO_SAVE. Order matters: BY_ID and
	 * anything that iterates the catalog follow it.
	 */
	public static final List<Material> MATERIALS = List.of(
			new Material("minecraft:iron_ingot", Effect.DAMAGE, Effect.DAMAGE, Effect.DAMAGE, Effect.DAMAGE),
			new Material("minecraft:blaze_powder", Effect.FIRE, Effect.FIRE, Effect.FIRE, Effect.FIRE),
			new Material("minecraft:blue_ice", Effect.COLD, Effect.COLD, Effect.COLD, Effect.COLD),
			new Material("minecraft:diamond", Effect.CRIT_CHANCE, Effect.CRIT_CHANCE, Effect.CRIT_CHANCE, Effect.CRIT_CHANCE),
			new Material("minecraft:emerald", Effect.CRIT_DAMAGE, Effect.CRIT_DAMAGE, Effect.CRIT_DAMAGE, Effect.CRIT_DAMAGE),
			new Material("minecraft:netherite_scrap", Effect.PENETRATION, Effect.PENETRATION, Effect.PENETRATION, Effect.PENETRATION),
			new Material("minecraft:ghast_tear", Effect.LIFESTEAL, Effect.LIFESTEAL, Effect.LIFESTEAL, Effect.LIFESTEAL),
			new Material("minecraft:sugar", Effect.ATTACK_SPEED, Effect.AMMO_SAVE, Effect.CAST_TIME, Effect.ATTACK_SPEED),
			new Material("minecraft:ender_pearl", Effect.REACH, Effect.KNOCKBACK, Effect.COOLDOWN, Effect.KNOCKBACK),
			new Material("minecraft:lapis_lazuli", Effect.MAX_MANA, Effect.MAX_MANA, Effect.MAX_MANA, Effect.MAX_MANA),
			new Material("minecraft:amethyst_shard", Effect.MANA_REGEN, Effect.MANA_REGEN, Effect.MANA_REGEN, Effect.MANA_REGEN),
			new Material("minecraft:slime_ball", Effect.KNOCKBACK, Effect.KNOCKBACK, Effect.KNOCKBACK, Effect.KNOCKBACK),
			new Material("minecraft:cobweb", Effect.SLOW, Effect.SLOW, Effect.SLOW, Effect.SLOW),
			new Material("minecraft:lightning_rod", Effect.LIGHTNING, Effect.LIGHTNING, Effect.LIGHTNING, Effect.LIGHTNING),
			new Material("minecraft:echo_shard", Effect.ECHO, Effect.ECHO, Effect.ECHO, Effect.ECHO),
			new Material("minecraft:iron_nugget", Effect.BLEED, Effect.BLEED, Effect.BLEED, Effect.BLEED),
			new Material("minecraft:crimson_fungus", Effect.GRIEVOUS, Effect.GRIEVOUS, Effect.GRIEVOUS, Effect.GRIEVOUS),
			new Material("minecraft:flint", Effect.ARMOR_BREAK, Effect.ARMOR_BREAK, Effect.ARMOR_BREAK, Effect.ARMOR_BREAK),
			new Material("minecraft:spider_eye", Effect.POISON, Effect.POISON, Effect.POISON, Effect.POISON),
			new Material("minecraft:fermented_spider_eye", Effect.WEAKNESS, Effect.WEAKNESS, Effect.WEAKNESS, Effect.WEAKNESS),
			new Material("minecraft:glowstone_dust", Effect.GLOW, Effect.GLOW, Effect.GLOW, Effect.GLOW),
			new Material("minecraft:ink_sac", Effect.BLIND, Effect.BLIND, Effect.BLIND, Effect.BLIND),
			new Material("minecraft:tnt", Effect.SHOCKWAVE, Effect.SHOCKWAVE, Effect.SHOCKWAVE, Effect.SHOCKWAVE),
			new Material("minecraft:glow_ink_sac", Effect.RADIATION, Effect.RADIATION, Effect.RADIATION, Effect.RADIATION),
			new Material("minecraft:wither_rose", Effect.WITHER, Effect.WITHER, Effect.WITHER, Effect.WITHER),
			new Material("minecraft:nether_star", Effect.ANNIHILATION, Effect.ANNIHILATION, Effect.ANNIHILATION, Effect.ANNIHILATION),
			new Material("minecraft:gunpowder", Effect.DAMAGE, Effect.AMMO_SAVE, Effect.DAMAGE, Effect.DAMAGE));

	/** MATERIALS by id, in catalog order. */
	public static final Map<String, Material> BY_ID;

	static {
		// A LinkedHashMap keeps the list order. A repeated id would keep its first position but
		// take the later entry's value; all ids here are distinct.
		var byId = new LinkedHashMap<String, Material>();
		for (var material : MATERIALS)
			byId.put(material.id(), material);
		// Read-only, so the shared map cannot be changed at run time.
		BY_ID = java.util.Collections.unmodifiableMap(byId);
	}

	private EnhancementCatalog() {
	}
}
