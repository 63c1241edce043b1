/*
 * Timing values and helpers for the ritual. channeling is true for ages 0-35, pulse reuses the
 * chain pulse delayed by IGNITION, and trace ramps from 0 to 1 between ticks 12 and 28.
 */
package net.mcreator.akashiclibrary.alchemist;

public final class AlchemistRitualRules {
    public static final int SPREAD=12,IGNITION=30,RECALL=6,TOTAL=190; public static final float RADIUS=14.5f;
    public static boolean channeling(long age){return age>=0&&age<36;}
    public static int pulse(long age){return AlchemistChainRules.pulse(age-IGNITION);}
    public static float trace(float ticks){return Math.max(0f,Math.min(1f,(ticks-SPREAD)/16f));}
    private AlchemistRitualRules(){}
}
