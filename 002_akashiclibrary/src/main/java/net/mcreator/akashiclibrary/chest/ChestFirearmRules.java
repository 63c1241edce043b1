/*
 * Decides where TaCZ guns and attachments may appear as chest rewards, how likely they are and
 * which gun ids may drop. parse turns a JSON object into immutable Settings, falling back to the
 * defaults object for missing sections and values. It also clamps every chance to the range 0 to
 * 1. Roll.chance picks a chance for a loot table id in a fixed order: an explicit per-table
 * override first, then the treasure, dungeon and ordinary tiers. migrateBasePool rewrites an
 * untouched older gun list to the current default list. hit compares a chance with a random
 * sample.
 */
package net.mcreator.akashiclibrary.chest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChestFirearmRules {
    private ChestFirearmRules() {}

    /**
     * The three tier chances plus per-table overrides keyed by the full table id, all already
     * clamped to 0..1 by roll.
     */
    public record Roll(double ordinary, double dungeon, double treasure, Map<String, Double> tables) {
        public Roll {
            tables = Map.copyOf(tables);
        }

        /**
         * An id that is not in tables must contain ':', because indexOf then returns -1 and
         * substring(0, -1) throws. For example "minecraft:chests/buried_treasure" has a path
         * containing "treasure", so it gets the treasure chance.
         */
        public double chance(String id) {
            if (tables.containsKey(id)) return tables.get(id);
            var namespace = id.substring(0, id.indexOf(':'));
            var path = id.substring(id.indexOf(':') + 1);
            if (path.contains("treasure") || path.equals("chests/end_city_treasure")
                    || path.equals("chests/buried_treasure"))
                return treasure;
            // A listed namespace wins over the path, so "cataclysm:chests/x" is dungeon tier. A
            // listed vanilla path matches under any namespace. Anything else, such as
            // "minecraft:chests/village/village_weaponsmith", is ordinary.
            return DUNGEONS.contains(namespace) || VANILLA_DUNGEONS.contains(path) ? dungeon : ordinary;
        }
    }

    public record Settings(boolean enabled, Roll guns, Roll attachments, List<String> gunIds, Set<String> attachmentNamespaces) {
        public Settings {
            gunIds = List.copyOf(gunIds);
            attachmentNamespaces = Set.copyOf(attachmentNamespaces);
        }
    }

    /**
     * Namespaces whose chest tables all use the dungeon tier chance.
     */
    private static final Set<String> DUNGEONS = Set.of("dungeons_arise", "dungeons_arise_seven_seas",
            "dungeons_plus", "graveyard", "cataclysm", "aether", "irons_spellbooks", "aquamirae",
            "bosses_of_mass_destruction", "legendary_monsters", "block_factorys_bosses", "terramity",
            "traveloptics", "soulsweapons");

    /**
     * Paths that use the dungeon tier. The namespace is not checked here.
     */
    private static final Set<String> VANILLA_DUNGEONS = Set.of("chests/simple_dungeon",
            "chests/abandoned_mineshaft", "chests/desert_pyramid", "chests/jungle_temple",
            "chests/nether_bridge", "chests/stronghold_corridor", "chests/stronghold_crossing",
            "chests/stronghold_library", "chests/woodland_mansion", "chests/pillager_outpost",
            "chests/ancient_city", "chests/bastion_bridge", "chests/bastion_hoglin_stable", "chests/bastion_other");

    /**
     * Only paths under "chests/" qualify, minus the spawn bonus chest, vending tables and ids in
     * ChestProgressionRules.BOSS_REWARDS. For example "minecraft:entities/zombie" is rejected, and
     * so is any id without ':'.
     */
    public static boolean eligible(String id) {
        if (id == null || !id.contains(":")) return false;
        var path = id.substring(id.indexOf(':') + 1);
        return path.startsWith("chests/") && !path.equals("chests/spawn_bonus_chest")
                && !path.startsWith("chests/vending") && !ChestProgressionRules.BOSS_REWARDS.contains(id);
    }

    /**
     * Returns the same json instance when nothing changes and a deep copy otherwise, so a caller
     * can detect a migration by equality. The comparison uses sets, so order and duplicate ids in
     * the stored list do not matter. Defaults must contain guns.ids, or this throws.
     */
    public static JsonObject migrateBasePool(JsonObject json, JsonObject defaults) {
        if (!json.has("guns") || !json.get("guns").isJsonObject()) return json;
        var guns = json.getAsJsonObject("guns");
        if (!guns.has("ids") || !guns.get("ids").isJsonArray()) return json;
        var ids = new HashSet<String>();
        for (var id : guns.getAsJsonArray("ids")) ids.add(id.getAsString());
        var firstRelease = ids.equals(Set.of("tacz:taurus943", "tacz:cz75", "tacz:m1911",
                "tacz:glock_17", "tacz:p320", "tacz:m9a4", "tacz:uzi", "tacz:ump45",
                "tacz:hk_mp5a5", "tacz:db_short", "tacz:db_long", "tacz:m870"));
        var previousBase = new HashSet<String>();
        defaults.getAsJsonObject("guns").getAsJsonArray("ids").forEach(id -> previousBase.add(id.getAsString()));
        // Removing the newer additions rebuilds the default list as it was before them. A stored
        // list equal to it counts as unedited.
        previousBase.removeAll(TACZ_120_ADDITIONS);
        // A list edited by the user matches neither set, so it is kept exactly as written.
        if (!firstRelease && !ids.equals(previousBase)) return json;
        var migrated = json.deepCopy();
        migrated.getAsJsonObject("guns").add("ids",
                defaults.getAsJsonObject("guns").getAsJsonArray("ids").deepCopy());
        return migrated;
    }

    public static final Set<String> TACZ_120_ADDITIONS = Set.of(
            "tacz:ak12", "tacz:ak74m", "tacz:hcar", "tacz:hk_mp7a1", "tacz:hm50b",
            "tacz:m1866", "tacz:m1897", "tacz:mcx_spear_lt", "tacz:mk18", "tacz:mrad",
            "tacz:pkm", "tacz:qr_24", "tacz:scar_mk20", "tacz:svd", "tacz:tec_9", "tacz:urgi");

    /**
     * Ids are kept only if they match the tacz pattern, deduplicated in first-seen order.
     * "tacz:ak12" passes, while "TACZ:ak12" and "minecraft:bow" are dropped. When "enabled" is
     * absent the result is enabled.
     */
    public static Settings parse(JsonObject json, JsonObject defaults) {
        var guns = section(json, "guns", defaults.getAsJsonObject("guns"));
        var parts = section(json, "attachments", defaults.getAsJsonObject("attachments"));
        var ids = new LinkedHashSet<String>();
        // When guns fell back to the defaults section this reads the same default list. A guns
        // object without "ids" also uses the default list.
        JsonArray input = guns.has("ids") ? guns.getAsJsonArray("ids") : defaults.getAsJsonObject("guns").getAsJsonArray("ids");
        for (var e : input) {
            var id = e.getAsString();
            if (id.matches("tacz:[a-z0-9_./-]+")) ids.add(id);
        }
        var namespaces = new LinkedHashSet<String>();
        // Without "namespaces" the set stays empty, and the rewards code then allows every
        // attachment namespace.
        if (parts.has("namespaces")) {
            for (var e : parts.getAsJsonArray("namespaces")) namespaces.add(e.getAsString());
        }
        return new Settings(!json.has("enabled") || json.get("enabled").getAsBoolean(),
                roll(guns, defaults.getAsJsonObject("guns")), roll(parts, defaults.getAsJsonObject("attachments")),
                new ArrayList<>(ids), namespaces);
    }

    private static JsonObject section(JsonObject json, String key, JsonObject fallback) {
        return json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : fallback;
    }

    private static Roll roll(JsonObject json, JsonObject defaults) {
        var overrides = new HashMap<String, Double>();
        // A tableChances value that is not a number becomes an override of 0.0, which disables
        // that table, rather than falling back to its tier.
        if (json.has("tableChances") && json.get("tableChances").isJsonObject()) {
            json.getAsJsonObject("tableChances").entrySet().forEach(e ->
                    overrides.put(e.getKey(), probability(e.getValue(), 0.0)));
        }
        return new Roll(number(json, defaults, "ordinaryChance"), number(json, defaults, "dungeonChance"),
                number(json, defaults, "treasureChance"), overrides);
    }

    private static double number(JsonObject json, JsonObject defaults, String key) {
        // A missing key makes json.get return null. The resulting NullPointerException is caught
        // in probability, which returns the default, so defaults must hold every key.
        return probability(json.get(key), defaults.get(key).getAsDouble());
    }

    private static double probability(JsonElement e, double fallback) {
        try {
            double d = e.getAsDouble();
            // Values are clamped, so 1.5 becomes 1.0 and -0.2 becomes 0.0. NaN or infinity uses
            // the fallback instead.
            return Double.isFinite(d) ? Math.max(0.0, Math.min(1.0, d)) : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * A chance of 0 never hits, whatever the sample. With chance 0.25, a sample of 0.1 hits and a
     * sample of 0.25 misses.
     */
    public static boolean hit(double chance, double sample) {
        return chance > 0.0 && sample < chance;
    }
}
