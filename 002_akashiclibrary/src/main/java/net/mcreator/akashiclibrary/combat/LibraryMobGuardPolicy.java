package net.mcreator.akashiclibrary.combat;

/**
 * Keeps positive Epic Guard entity-type decisions while excluding specific entity types. The
 * entity remains unprotected when the original answer was negative; this class never grants
 * protection that Guard itself denied.
 */
public final class LibraryMobGuardPolicy {
	public static boolean canGuard(String entityId, boolean originalType) {
		// This policy only narrows: a negative answer is never turned into protection.
		if (!originalType)
			return false;
		if ("mowziesmobs:umvuthana_raptor".equals(entityId))
			return false;
		return true;
	}

	private LibraryMobGuardPolicy() {
	}
}
