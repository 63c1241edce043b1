// Stand-in for Minecraft 1.20.1 in this project: Stats (the statistic types the code reads).
package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

public final class Stats {
    /** Kills by entity type. */
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>();

    private Stats() {
    }
}
