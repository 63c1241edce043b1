/*
 * Checks every configured set against the player's codex registrations and unlocks the sets that
 * are complete.
 */
package net.mcreator.akashiclibrary.util;

import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.minecraft.server.level.ServerPlayer;

/**
 * Runs after each codex registration: every configured set whose required items are now all
 * registered is unlocked. The caller compares unlocks before and after to send the notices.
 */
public final class LibraryCollectionSetRewards {
	private LibraryCollectionSetRewards() {
	}

	public static void checkAll(ServerPlayer player) {
		// Sets that are already unlocked are skipped, so unlock runs at most once per set. Several
		// sets can unlock in one call.
		for (LibrarySetDefinition set : LibrarySetConfigManager.getAllSets())
			if (!LibrarySetBonusHelper.isSetUnlocked(player, set.getInternalId())
					&& LibrarySetBonusHelper.complete(player, set.getRequiredItems()))
				LibrarySetBonusHelper.unlock(player, set.getInternalId());
	}
}
