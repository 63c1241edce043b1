/*
 * Shared numbers for alchemist attacks: the hit radius, distance falloff, damage from stats, and
 * attack interval.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.mcreator.akashiclibrary.combat.AttackCadence;

public final class AlchemistRules {
    public static final double RADIUS=6;
    /**
     * Full strength up to 2 blocks, then linear down to 0.25 at 6, and 0 beyond that, for negative
     * distances or NaN. For example, d=4 gives 0.625.
     */
    public static double falloff(double d){if(!Double.isFinite(d)||d<0||d>RADIUS)return 0;return d<=2?1:1-0.75*(d-2)/4;}
    /**
     * Physics and magic each add 14%. For example, attack 10 with physics 50 at empower 1 gives
     * 17.
     */
    public static double damage(double attack,double physics,double magic,double empower){double d=(Math.max(0,attack)+Math.max(0,physics)*0.14+Math.max(0,magic)*0.14)*empower;return Double.isFinite(d)&&d>0?Math.min(d,Float.MAX_VALUE):0;}
    public static int interval(double speed){return AttackCadence.interval(speed,32,80);}
    private AlchemistRules(){}
}
