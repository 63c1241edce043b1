/*
 * Packs completed boss stages 2 to 14 into an int bitmask, using one bit per stage at position
 * stage minus one.
 */
package net.mcreator.akashiclibrary.shop;

public final class BossStageCompletion {
	public static final String KEY = "akashic_library_completed_boss_stages_v1";
	public static final int FIRST_STAGE = 2;
	public static final int LAST_STAGE = 14;
	/**
	 * Keeps bits 1 to 13: stage 2 is bit 1 and stage 14 is bit 13.
	 */
	private static final int VALID_MASK = ((1 << LAST_STAGE) - 1) ^ ((1 << (FIRST_STAGE - 1)) - 1);

	public static int bit(int stage) {
		return stage < FIRST_STAGE || stage > LAST_STAGE ? 0 : 1 << (stage - 1);
	}

	public static int merge(int left, int right) {
		return (left | right) & VALID_MASK;
	}

	public static int record(int mask, int stage) {
		return merge(mask, bit(stage));
	}

	public static int highest(int mask) {
		mask = merge(mask, 0);
		// Bit position plus one is the stage: stage 5 sets the value 16, which has 27 leading
		// zeros, giving 32 - 27 = 5.
		return mask == 0 ? 0 : 32 - Integer.numberOfLeadingZeros(mask);
	}

	public static int completed(int mask) {
		int result = 0;
		// Stops at the first gap, so stages 2, 3 and 5 give 3, and nextRequired then gives 4.
		for (int stage = FIRST_STAGE; stage <= LAST_STAGE && (mask & bit(stage)) != 0; stage++) {
			result = stage;
		}
		return result;
	}

	public static int nextRequired(int mask) {
		int last = completed(mask);
		return last == LAST_STAGE ? 0 : last == 0 ? FIRST_STAGE : last + 1;
	}

	private BossStageCompletion() {}
}
