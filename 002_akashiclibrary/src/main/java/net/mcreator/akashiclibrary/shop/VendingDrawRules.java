/*
 * Pure arithmetic for the vending draw: reroll prices, the eased reel position, the slot a
 * position lands on, and a sorted, de-duplicated candidate list.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Draw, reroll and reel rules for the vending machine. */
public final class VendingDrawRules {
    public static final int REEL_END = 24;
    public static final int MAX_REROLLS = 3;
    public static final long DRAW_GOLD = 10_000L;
    public static final long BASE_REROLL_GOLD = 2_000L;

    private VendingDrawRules() {
    }

    public static long rerollCost(int used) {
        // Uses 0, 1 and 2 each cost 2000; a third or negative count returns -1, meaning no reroll.
        return used < 0 || used >= MAX_REROLLS ? -1L : BASE_REROLL_GOLD;
    }

    public static double reelPosition(double deployedTicks) {
        // Ease-out over 60 ticks: at 30 ticks t is 0.5, giving 24 × (1 − 0.25) = 18.
        double t = Math.max(0.0D, Math.min(1.0D, deployedTicks / 60.0D));
        return REEL_END * (1.0D - (1.0D - t) * (1.0D - t));
    }

    public static int reelIndex(int position, int size) {
        // Position 24 marks the reel's end and an empty list has no slot, both giving -1; floorMod
        // keeps the index non-negative, e.g. 10 with size 4 gives 2.
        return position == REEL_END || size <= 0 ? -1 : Math.floorMod(position, size);
    }

    /** Sorted, de-duplicated non-blank keys. */
    public static List<String> candidates(Collection<String> catalogue) {
        // TreeSet gives natural string order and drops duplicates in one pass.
        Set<String> result = new TreeSet<>();
        for (String key : catalogue)
            if (key != null && !key.isBlank()) result.add(key);
        return new ArrayList<>(result);
    }
}
