/*
 * Holds the client's copy of the last stats sync in static state. set replaces every value at
 * once. Invested tech and spirit are read from the custom effect map under reserved keys, and
 * those keys are then dropped, so getCustomEffectValue sees only the remaining effects.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.network.LibraryStatsSyncPayload;

public final class LibraryClientStats {
    private static final List<LibraryStatsSyncPayload.StatView> STATS = new ArrayList<>();
    private static int availablePoints = 0;
    public static int investedStrength = 0;
    public static int investedDexterity = 0;
    public static int investedIntelligence = 0;
    public static int investedLuck = 0;
    public static int investedTech = 0;
    public static int investedSpirit = 0;
    /**
     * Zero means no build is locked, which is how the build protection screen reads it.
     */
    public static int lockedBuild = 0;

    public static void set(List<LibraryStatsSyncPayload.StatView> stats, int available, Map<String, Double> customEffectValues, int strength, int dexterity, int intelligence, int lock, int luck) {
        STATS.clear();
        if (stats != null) STATS.addAll(stats);
        availablePoints = available;
        investedStrength = strength;
        investedDexterity = dexterity;
        investedIntelligence = intelligence;
        investedLuck = luck;
        // The double is clamped to 0..Integer.MAX_VALUE before the cast truncates it, so 1e10
        // becomes Integer.MAX_VALUE, -3 becomes 0 and 12.9 becomes 12. A null map yields 0.
        investedTech = (int) Math.max(0D, Math.min(Integer.MAX_VALUE, customEffectValues == null ? 0D : customEffectValues.getOrDefault("akashic_library:sync/invested_tech", 0D)));
        investedSpirit = (int) Math.max(0D, Math.min(Integer.MAX_VALUE, customEffectValues == null ? 0D : customEffectValues.getOrDefault("akashic_library:sync/invested_spirit", 0D)));
        lockedBuild = lock;
        CUSTOM_EFFECT_VALUES.clear();
        if (customEffectValues != null) {
            CUSTOM_EFFECT_VALUES.putAll(customEffectValues);
            // Invested luck comes from its own parameter, yet its reserved key is removed as well,
            // so getCustomEffectValue returns 0 for all three keys.
            CUSTOM_EFFECT_VALUES.remove("akashic_library:sync/invested_luck");
            CUSTOM_EFFECT_VALUES.remove("akashic_library:sync/invested_tech");
            CUSTOM_EFFECT_VALUES.remove("akashic_library:sync/invested_spirit");
        }
    }

    public static int getStrength() {
        return getValue("str");
    }

    public static int getDexterity() {
        return getValue("dex");
    }

    public static int getIntelligence() {
        return getValue("int");
    }

    public static int getLuck() {
        return getValue("luk");
    }

    public static int getAvailablePoints() {
        return availablePoints;
    }

    /**
     * Insertion-ordered copy of the synced effect values; only set rebuilds it.
     */
    private static final Map<String, Double> CUSTOM_EFFECT_VALUES = new LinkedHashMap<>();

    public static double getCustomEffectValue(String effectId) {
        return CUSTOM_EFFECT_VALUES.getOrDefault(effectId, 0D);
    }

    public static List<LibraryStatsSyncPayload.StatView> getStats() {
        // Read-only view of the live list, so a later set changes what earlier callers see.
        return Collections.unmodifiableList(STATS);
    }

    /**
     * Goes through set, so the list, the map and every int field return to empty or zero.
     */
    public static void clear() {
        set(List.of(), 0, Map.of(), 0, 0, 0, 0, 0);
    }

    private LibraryClientStats() {
    }

    /**
     * Linear scan that returns the first stat whose internalId matches exactly, or 0 when none
     * does; a missing stat and a zero stat therefore look the same.
     */
    public static int getValue(String internalId) {
        for (LibraryStatsSyncPayload.StatView stat : STATS)
            if (stat.internalId().equals(internalId))
                return stat.value();
        return 0;
    }
}
