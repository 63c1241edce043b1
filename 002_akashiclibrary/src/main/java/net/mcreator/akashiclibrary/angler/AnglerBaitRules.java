/*
 * Stateless bait rules: a windup check and a multiplier that fades with distance.
 */
package net.mcreator.akashiclibrary.angler;

public final class AnglerBaitRules {
    public static final int WINDUP = 40, COOLDOWN = 400, MANA = 30;
    public static final double RADIUS = 5.0, RANGE = 32.0;
    private AnglerBaitRules(){}
    public static boolean due(long now,long cast){ return now-cast>=40; }
    public static double multiplier(double distance){
        if(!Double.isFinite(distance)||distance<0||distance>5) return 0.0;
        // Gives 3.5 at distance 0, 2.0 at 5 and 2.75 at 2.5.
        return 3.5-1.5*(distance/5.0);
    }
}
