/*
 * Tick timings for the throw: the throw releases at tick 20 and ends at tick 28.
 */
package net.mcreator.akashiclibrary.angler;

public final class AnglerThrowRules {
    public static final int DURATION = 28, RELEASE = 20;
    public static boolean release(long ticks) { return ticks >= RELEASE; }
    public static boolean finished(long ticks) { return ticks >= DURATION; }
    private AnglerThrowRules() {
    }
}
