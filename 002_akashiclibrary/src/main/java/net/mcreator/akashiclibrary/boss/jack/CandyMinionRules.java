package net.mcreator.akashiclibrary.boss.jack;

/** Spawn, lifetime and swing timing for Jack's candy ghosts. */
public final class CandyMinionRules {
	/**
	 * LIFETIME is 600 ticks, 30 seconds at 20 ticks per second.
	 */
	public static final int SPAWN_COUNT=2,MAX_ALIVE=4,SUMMON_COOLDOWN=240,LIFETIME=20*30;
	/**
	 * These are swing-age units: 28 lasts about 18.7 ticks at 1.5 per tick.
	 */
	public static final int ATTACK_DURATION=14*2,ATTACK_REST=7;

	private CandyMinionRules(){}

	/** Ghosts one summon may add: at most SPAWN_COUNT, without exceeding MAX_ALIVE in total. */
	public static int available(int currentlyAlive){return Math.max(0,Math.min(SPAWN_COUNT,MAX_ALIVE-Math.max(0,currentlyAlive)));}

	/**
	 * Inclusive, ages 10 through 16.
	 */
	public static boolean strike(int age){return age>=10&&age<=16;}
	/** Swing progress from 0 to 1 over the attack duration. */
	public static double progress(double age){return Math.max(0,Math.min(1,age/ATTACK_DURATION));}
}
