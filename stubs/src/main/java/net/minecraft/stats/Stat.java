// Stand-in for Minecraft 1.20.1 in this project: Stat (one statistic: a stat type and its value, e.g. kills of one entity type).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{" + type + ":" + value + "}";
    }
}
