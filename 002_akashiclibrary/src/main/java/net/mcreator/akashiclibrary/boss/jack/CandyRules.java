/*
 * Pure timing and ballistic helpers for Jack's actions, keyed by the action constants: per-action
 * durations and launch ages, hit windows, and flight parameters for each candy kind.
 */
package net.mcreator.akashiclibrary.boss.jack;

/** Action timing and parabolic candy flight for Jack. */
public final class CandyRules {
	public static final double ACTION_SPEED=1.7,HEALTH=180*180;
	public static final float DIRECT_DAMAGE=17.0F,HEAVY_DAMAGE=23.321142F;
	public static final int IDLE=0,THROW=1,GIFT=2,CARAMEL=3,SPILL=4,INTRO=5,TRICK=6,BASKET=7,SUMMON=8;

	private CandyRules(){}
	/**
	 * Negative ticks clamp to 0; 10 ticks give 17.
	 */
	public static double animationAge(double ticks){return Math.max(0,ticks)*ACTION_SPEED;}
	public static int duration(int action){return switch(action){case THROW->42;case GIFT->52;case CARAMEL->46;case SPILL->60;case INTRO,TRICK->60;case BASKET->40;case SUMMON->44;default->0;};}
	/**
	 * THROW fires three times, at 14, 18 and 22; the other actions fire once, at their firstLaunch
	 * age.
	 */
	public static boolean launch(int action,int age){return switch(action){case THROW->age==14||age==18||age==22;case CARAMEL->age==16;case GIFT->age==20;case SPILL->age==21;default->false;};}
	public static int firstLaunch(int action){return switch(action){case THROW->14;case CARAMEL->16;case GIFT->20;case SPILL->21;default->0;};}
	public static boolean basketHit(int action,int age){return action==BASKET&&age>=13&&age<=24;}
	/** Within 2.2 blocks horizontally and less than two blocks vertically. */
	public static boolean closeRange(double horizontalDistanceSquared,double heightDifference){return horizontalDistanceSquared<=2.2*2.2&&Math.abs(heightDifference)<2;}
	public static double radius(int kind){return kind==GIFT?4.0:kind==CARAMEL?3.3:1.9;}
	public static int groundTicks(int kind){return kind==GIFT?11:kind==CARAMEL?140:6;}
	public static double horizontalFlightTicks(int kind){return kind==GIFT||kind==CARAMEL?11:13.7;}
	/**
	 * About .0846 per tick squared.
	 */
	public static double gravity(){return .04*Math.pow(1.4545454545454546,2);}
	public static double bounceSpeed(){return gravity()*5.0/2.0;}
	/**
	 * Solves dy = 11v − g(0+1+…+10) = 11v − 55g, so the candy reaches dy after 11 ticks; a dy of 0
	 * gives about .423.
	 */
	public static double verticalLaunchSpeed(double targetDeltaY){return(targetDeltaY+gravity()*11.0*10.0/2.0)/11.0;}
	/**
	 * SPILL spreads indices .24 apart around the middle (a count of 5 gives −.48 to .48). THROW
	 * shifts by age, giving −.162, 0 and .162 for its three launches.
	 */
	public static double spread(int action,int index,int count,int age){return action==SPILL?(index-(count-1)/2.0)*.24:action==THROW?(age-18)*.0405:0;}
	/**
	 * Dividing by at least 1 keeps actions with a duration of 0 from dividing by zero.
	 */
	public static double progress(int action,double age){return Math.max(0,Math.min(1,age/Math.max(1,duration(action))));}
}
