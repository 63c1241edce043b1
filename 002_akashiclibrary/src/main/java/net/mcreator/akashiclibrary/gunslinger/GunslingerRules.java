package net.mcreator.akashiclibrary.gunslinger;

import java.util.function.IntFunction;
import java.util.function.IntPredicate;

public final class GunslingerRules {
	public static final int GROUPS = 4;
	public static final int PER_GROUP = 4;
	public static final int GUNS = GROUPS * PER_GROUP;
	public static final int ESCROW = 16;

	// Picks the next ready slot in the group, starting after the current slot when it is in the same group
	public static int choose(int group, int current, IntPredicate ready) {
		if (group < 0 || group >= GROUPS)
			return -1;
		// Example: group 1 with current 5 starts at offset 2 and tries slots 6, 7, 4, 5. A current
		// slot in another group starts at offset 0.
		int start = current / PER_GROUP == group && current >= 0 ? (current % PER_GROUP + 1) % PER_GROUP : 0;
		for (int i = 0; i < PER_GROUP; i++) {
			int slot = group * PER_GROUP + (start + i) % PER_GROUP;
			if (ready.test(slot))
				return slot;
		}
		return -1;
	}

	public static boolean unique(String id, int target, IntFunction<String> ids) {
		if (id == null || id.isEmpty())
			return false;
		// The target slot is skipped, so a gun may match itself. The escrow slot is never checked.
		for (int i = 0; i < GUNS; i++)
			if (i != target && id.equals(ids.apply(i)))
				return false;
		return true;
	}

	private GunslingerRules() {
	}
}
