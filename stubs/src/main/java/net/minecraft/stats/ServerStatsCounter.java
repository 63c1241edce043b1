// Stand-in for Minecraft 1.20.1 in this project: ServerStatsCounter (a player's statistics).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /**
     * Nothing fills this map in the stub, so every statistic reads 0, unlike Minecraft, which
     * counts the player's statistics.
     */
    public synchronized int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public <T> int m_13017_(StatType<T> type, T value) {
        return m_13015_(type.m_12902_(value));
    }
}
