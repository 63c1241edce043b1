/*
 * Pure rules for the angler mode: which stacks count as rods or spears, the splash range check,
 * attack interval, damage mix, hook cooldown and mark multiplier.
 */
package net.mcreator.akashiclibrary.angler;

import net.mcreator.akashiclibrary.combat.AttackCadence;
import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;

public final class AnglerRules {
    public static final double SPLASH_RADIUS = 8.0;

    /**
     * Only finite, non-negative distances up to 8.0 pass. NaN and negative values fail.
     */
    public static boolean splashRange(double distance) { return Double.isFinite(distance)&&distance>=0&&distance<=SPLASH_RADIUS; }

    public static boolean rod(ItemStack stack){return !stack.m_41619_()&&(stack.m_41720_() instanceof FishingRodItem);}
    /**
     * A stack counts as a spear if GamblerWeapons accepts it, if it is a trident, or if
     * FixerLoadout gives it a spear, lance or trident category.
     */
    public static boolean spear(ItemStack stack){return !stack.m_41619_()&&(GamblerWeapons.accepts(stack)||stack.m_41720_() instanceof TridentItem||spearCategory(FixerLoadout.category(stack)));}
    public static boolean spearCategory(String c){return c.equals("spear")||c.equals("lance")||c.equals("trident");}
    public static int interval(double speed){return AttackCadence.interval(speed,32.0,80);}

    /**
     * Negative inputs count as zero, and only the spear value counts in full. For example, (10, 5,
     * 5) gives 10 + 0.7 + 0.7 = 11.4. A non-finite result becomes 0.
     */
    public static double damage(double spear,double generic,double magic){
        double result=Math.max(0,spear)+Math.max(0,generic)*0.14+Math.max(0,magic)*0.14;
        return Double.isFinite(result)?Math.min(result,Float.MAX_VALUE):0;
    }
    /**
     * Lure is clamped to 0–7, and each level takes off 4 ticks: lure 0 gives 160 and lure 3 gives
     * 148.
     */
    public static int hookCooldown(int lure){return Math.max(120,160-Math.max(0,Math.min(7,lure))*4);}
    /**
     * Level is clamped to 0–10, giving 1.4 to 1.9. For example, level 4 gives 1.6.
     */
    public static double markMultiplier(int level){return 1.4+Math.max(0,Math.min(10,level))*0.05;}

    private AnglerRules() {
    }
}
