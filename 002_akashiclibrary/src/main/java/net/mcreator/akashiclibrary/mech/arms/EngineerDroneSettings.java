/*
 * Reads and writes a player's drone options stored under one compound in the player's persistent
 * data. The readers clamp numeric modes into their range and treat missing flags as on, while
 * change validates an option/value pair first, edits a copy of the compound and writes it back.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class EngineerDroneSettings {
    public static final String KEY = "AkashicDroneUtility";

    public static CompoundTag data(Player player) {
        // Returns a copy, so edits made to it only take effect once stored back under KEY as
        // change does.
        return player.getPersistentData().m_128469_(KEY).m_6426_();
    }

    public static int mining(CompoundTag tag) {
        // Clamped to 0..2 so out-of-range stored values still map to a known mining mode; a
        // missing entry reads as 0.
        return Math.max(0, Math.min(2, tag.m_128451_("Mining")));
    }

    public static int building(CompoundTag tag) {
        return Math.max(0, Math.min(4, tag.m_128451_("Building")));
    }

    public static boolean killLoot(CompoundTag tag) {
        // Missing means enabled; only an explicit false turns loot on kills off.
        return !tag.m_128441_("KillLoot") || tag.m_128471_("KillLoot");
    }

    public static boolean supply(CompoundTag tag) {
        return !tag.m_128441_("Supply") || tag.m_128471_("Supply");
    }

    /**
     * Options are 0 mining, 1 building, 2 collect, 3 supply and 4 kill loot; returns false and
     * writes nothing for an invalid pair.
     */
    public static boolean change(Player player, int option, int value) {
        if (!valid(option, value)) {
            return false;
        }
        CompoundTag tag = data(player);
        switch (option) {
            case 0 -> tag.m_128405_("Mining", value);
            case 1 -> tag.m_128405_("Building", value);
            case 2 -> tag.m_128379_("Collect", value == 1);
            case 3 -> tag.m_128379_("Supply", value == 1);
            case 4 -> tag.m_128379_("KillLoot", value == 1);
        }
        player.getPersistentData().m_128365_(KEY, tag);
        return true;
    }

    /**
     * Negative values and unknown options are rejected; flag options accept only 0 or 1.
     */
    public static boolean valid(int option, int value) {
        if (value < 0) {
            return false;
        }
        return switch (option) {
            case 0 -> value <= 2;
            case 1 -> value <= 4;
            case 2, 3, 4 -> value <= 1;
            default -> false;
        };
    }

    private EngineerDroneSettings() {
    }
}
