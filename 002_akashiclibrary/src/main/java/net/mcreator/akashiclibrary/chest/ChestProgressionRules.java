/*
 * Holds the built-in list of boss reward loot tables that LibraryChestProgressionConfig falls back
 * on. The list is empty and immutable.
 */
package net.mcreator.akashiclibrary.chest;

import java.util.Set;

/**
 * Bundled chest progression rules: the loot tables that are boss rewards. Those tables keep their
 * weapons and get no firearm, coin or upper rewards on top.
 */
public final class ChestProgressionRules {
    private ChestProgressionRules() {}

    /**
     * Full "namespace:path" table ids; the default of chest_progression.json's bossRewardTables.
     * None ships bundled: a server lists its boss mods' reward tables in that file.
     */
    public static final Set<String> BOSS_REWARDS = Set.of();
}
