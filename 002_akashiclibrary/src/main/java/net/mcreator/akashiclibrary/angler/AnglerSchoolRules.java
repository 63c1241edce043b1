/*
 * Timing and scale constants for fish schools, and the wave-size rule.
 */
package net.mcreator.akashiclibrary.angler;

public final class AnglerSchoolRules {
    public static final int INTERVAL=2, BITE_AGE=10, LIFETIME=18, MANA=30, COOLDOWN=1200; public static final float DAMAGE=0.1F;
    /**
     * Gives one fish per 30 of the total, rounded up, with at least one. For example, 30 gives 1
     * and 31 gives 2.
     */
    public static int waveSize(int total){return total<=0?0:Math.max(1,(total+MANA-1)/MANA);}
    public static boolean due(long now,long next){return now>=next;}
    private AnglerSchoolRules(){}
}
