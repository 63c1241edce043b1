/*
 * Holds fixed tables for the ten attack forms: names, durations, hit times and reach. It also
 * holds the fury sequence, which plays ten form steps back to back. Each step's timing is mapped
 * onto the pose of its form's own animation.
 */
package net.mcreator.akashiclibrary.fixer;

public final class FixerForms {
	public static final int SWORD = 0;
	public static final int AXE = 1;
	public static final int DAGGER = 2;
	public static final int HAMMER = 3;
	public static final int LANCE = 4;
	public static final int KATANA = 5;
	public static final int GUN = 6;
	public static final int DUAL = 7;
	public static final int GREATSWORD = 8;
	public static final int DODGE = 9;
	public static final String[] NAMES = {"뒤랑달", "느티나무 공방",
			"랑아 공방", "늙은소년 공방", "알라스 공방", "묵 공방", "권총·산탄총", "크리스탈 아틀리에",
			"휠스 인더스트리", "회피"};
	public static final int[] DURATIONS = {20, 20, 14, 20, 18, 16, 16, 18, 24, 10};
	/**
	 * Hit times within each form's duration, in the same unit as DURATIONS. DODGE has no hits.
	 */
	public static final int[][] HITS = {{10}, {6, 12}, {5}, {8}, {7}, {6, 7, 8}, {4, 8}, {9}, {14}, new int[0]};
	public static final int[] MELEE = {0, 1, 2, 3, 5, 7};
	/**
	 * The form used at each fury step. Steps 0 and 8 both use GUN.
	 */
	public static final int[] FURY = {6, 4, 3, 5, 2, 1, 8, 7, 6, 0};
	public static final int[] FURY_DURATIONS = {9, 8, 8, 9, 8, 10, 13, 10, 8, 14};
	public static final int[][] FURY_HITS = {{2, 5}, {3}, {3}, {3, 4, 5}, {3}, {3, 6}, {8}, {5}, {4}, {7}};
	/**
	 * Adds up the durations of the steps before the given one. For example, furyStart(2) = 9 + 8 =
	 * 17.
	 */
	public static int furyStart(int step) {
		int start = 0;
		for (int n = 0; n < step; n++)
			start += FURY_DURATIONS[n];
		return start;
	}
	public static int furyDuration() {
		// The sum of all ten fury step durations, which is 97.
		return furyStart(FURY.length);
	}
	/**
	 * Finds the last step whose start is at or before age, capped at 9. For example, age 20 gives
	 * step 2, because step 3 starts at 25.
	 */
	public static int furyStep(long age) {
		int step = 0;
		while (step < FURY.length - 1 && age >= furyStart(step + 1))
			step++;
		return step;
	}
	public static int furyGun(int step) {
		return step == 8 ? 1 : 0;
	}
	/**
	 * Interpolates the native pose fraction between fury hit times. Step 0 at age 1 gives pose
	 * 4/16 = 0.25 at time 2, and the result is 0.25 * 1/2 = 0.125. Step 8 uses 7 as its native
	 * hit.
	 */
	public static float furyProgress(int step, float age) {
		int form = FURY[step];
		int[] nativeHits = form == GUN && step == 8 ? new int[]{7} : HITS[form];
		int[] hits = FURY_HITS[step];
		float previous = 0f;
		float previousPose = 0f;
		for (int n = 0; n < hits.length; n++) {
			float at = hits[n];
			float pose = (float) nativeHits[Math.min(n, nativeHits.length - 1)] / DURATIONS[form];
			if (age <= at)
				return previousPose + (pose - previousPose) * (age - previous) / Math.max(1f, at - previous);
			previous = at;
			previousPose = pose;
		}
		return Math.min(1f, previousPose + (1f - previousPose) * (age - previous) / (FURY_DURATIONS[step] - previous));
	}
	public static boolean valid(int form) {
		return form >= 0 && form < NAMES.length;
	}
	public static double meleeReach(int form) {
		return form == GUN || form == DODGE ? 0d : form == LANCE ? 8d : form == GREATSWORD ? 6.5d : 5.6d;
	}
	private FixerForms() {
	}
}
