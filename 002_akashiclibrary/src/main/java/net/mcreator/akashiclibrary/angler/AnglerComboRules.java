/*
 * Stateless rules for a three-step combo: stage advance, swing duration and contact tick,
 * multiplier, reach and sweep cone.
 */
package net.mcreator.akashiclibrary.angler;

public final class AnglerComboRules {
    public static final int RESET=20; private AnglerComboRules(){}
    /**
     * Cycles 0→1→2→0 while the window is open; a negative previous stage or a tick past expires
     * restarts at 0.
     */
    public static int stage(int previous,long now,long expires){ return previous>=0&&now<=expires?(previous+1)%3:0; }
    public static int duration(int stage,double speed){ return Math.max(1,Math.min(80,(int)Math.round(AnglerRules.interval(speed)*(stage==0?0.8:stage==1?1.0:1.25)))); }
    /**
     * Contact comes at 45% of the duration (50% on stage 2), rounded up, at least 1 and never past
     * duration.
     */
    public static int contact(int stage,int duration){ return Math.min(duration,Math.max(1,(int)Math.ceil(duration*(stage==2?0.5:0.45)))); }
    public static double multiplier(int stage){ return stage==0?1:stage==1?1.25:stage==2?3:0; }
    public static float scaledDamage(double damage,int stage){ return AnglerSkillRules.scale(damage,multiplier(stage)); }
    public static double reach(int stage){ return stage==0?5.5:stage==1?4.5:6.5; }
    public static boolean inSweep(double forwardCosine){ return Double.isFinite(forwardCosine)&&forwardCosine>=Math.cos(Math.toRadians(65)); }
}
