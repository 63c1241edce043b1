/*
 * Fixed limits and per-level upgrade costs for the cargo store. Levels clamp to 0..3, and capacity
 * grows by 27 slots per level, giving 27, 54, 81 and 108.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.List;

public final class CargoStorageRules {
    public static final int PER_SLOT = 4096;
    public static final int MAX_LEVEL = 3;
    public static final int MAX_SLOTS = 108;

    private CargoStorageRules() {
    }

    public static int level(int level) {
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }

    public static int capacity(int level) {
        return 27 * (level(level) + 1);
    }

    public record Cost(String item, int count) {
    }

    /**
     * Lists the materials needed to go from this level to the next; level 3 or any value outside
     * 0..2 yields an empty list.
     */
    public static List<Cost> cost(int level) {
        return switch (level) {
            case 0 ->
                List.of(new Cost("minecraft:iron_ingot", 64), new Cost("minecraft:chest", 8));
            case 1 ->
                List.of(new Cost("minecraft:gold_ingot", 64), new Cost("minecraft:diamond", 16));
            case 2 ->
                List.of(new Cost("minecraft:diamond", 32), new Cost("minecraft:netherite_ingot", 4));
            default ->
                List.of();
        };
    }
}
