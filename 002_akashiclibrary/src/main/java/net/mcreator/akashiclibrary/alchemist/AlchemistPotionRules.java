/*
 * Holds the loadout sizes, the 100-tick throw cooldown, and small checks for slot range,
 * readiness, scaled duration and whether an effect may touch a target.
 */
package net.mcreator.akashiclibrary.alchemist;

public final class AlchemistPotionRules {
    public static final int EQUIPPED=4,STORAGE=27,COOLDOWN=100;
    public static boolean validSlot(int slot){return slot>=0&&slot<EQUIPPED;}
    public static boolean ready(long now,long next){return now>=next;}
    /**
     * Negative durations pass through unchanged. Otherwise strength is clamped to 0..1 and the
     * result is at least 1; for example, 200 at strength 0.4 gives 80.
     */
    public static int duration(int original,double strength){return original<0?original:Math.max(1,(int)Math.round(original*Math.max(0,Math.min(1,strength))));}
    public static boolean affects(boolean helpful,boolean ally,boolean hostile){return helpful?ally:hostile;}
    private AlchemistPotionRules(){}
}
