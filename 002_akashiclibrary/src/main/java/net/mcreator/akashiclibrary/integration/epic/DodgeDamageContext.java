/*
 * Answers three questions about the damage in progress with fixed values. Every method always
 * returns false, so any caller branching on them takes the unmarked path.
 */
package net.mcreator.akashiclibrary.integration.epic;

/**
 * What the combat mod's own dodge hooks knew about the damage in progress: whether it is a
 * periodic effect tick, a direct weapon attack, or a scripted contact hit. Those hooks
 * (LibraryEpicDodgeMixin, LibraryWomDodgeMixin) are archived in LibraryDefenseMixinPlugin, so no
 * damage carries these marks any more and each reads false; guards then decide from the damage
 * source alone (StandaloneParryRules.canParry).
 */
public final class DodgeDamageContext {
	private DodgeDamageContext() {
	}

	public static boolean effectTick() {
		return false;
	}

	public static boolean directAttack() {
		return false;
	}

	public static boolean majaContact() {
		return false;
	}
}
