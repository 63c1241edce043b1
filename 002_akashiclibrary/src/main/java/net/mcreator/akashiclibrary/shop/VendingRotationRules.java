/*
 * Picks the current offers by shuffling the eligible candidates with a seed built from the world
 * seed, the time window and the pool, then taking the first twelve. Equal inputs with the same
 * candidate order give the same offers, and each new window gives a new shuffle.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Deterministic rotation of up to twelve offers per time window. */
public final class VendingRotationRules {
    public static final int OFFER_COUNT = 12;
    public static final long PERIOD_TICKS = 18_000L; // fifteen minutes at 20 ticks per second

    /**
     * Negative times count as 0. For gameTime 40000, window is 40000 / 18000 = 2 and remaining is
     * 18000 - 4000 = 14000; at an exact boundary remaining is a full 18000, never 0.
     */
    public static long window(long gameTime) { return Math.max(0L, gameTime) / PERIOD_TICKS; }
    public static long remaining(long gameTime) { return PERIOD_TICKS - Math.max(0L, gameTime) % PERIOD_TICKS; }

    public static List<String> offers(Collection<String> eligible, long worldSeed, long window,
                                      int pool, int profession) {
        if (!VendingPoolRules.valid(pool) || !VendingProfessionRules.valid(profession)) return List.of();
        var candidates = VendingDrawRules.candidates(eligible);
        // Only the profession pool varies with profession, so other pools give the same offers
        // whatever the profession.
        int job = pool == VendingPoolRules.PROFESSION ? profession : 0;
        long seed = mix(worldSeed) ^ mix(Math.max(0L, window))
                ^ mix(0x514F5453L + pool * 31L + job * 997L);
        Collections.shuffle(candidates, new Random(seed));
        return List.copyOf(candidates.subList(0, Math.min(OFFER_COUNT, candidates.size())));
    }

    /** Parts draws and claims ignore the window; other requests must quote the current one. */
    public static boolean acceptsWindow(boolean parts, boolean claiming, long quoted, long current) {
        return parts || claiming || quoted == current;
    }

    /**
     * Bit mixer applied to each seed input separately before they are XORed, so small changes such
     * as the next window spread over the whole seed.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }

    private VendingRotationRules() {}
}
