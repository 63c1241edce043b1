/*
 * Maps a support node's kind to its muzzle height and its volley period in ticks. Kinds not listed
 * share the default.
 */
package net.mcreator.akashiclibrary.boss.support;

/** Per-kind numbers of the support nodes: muzzle height above the node's feet and shot period. */
public final class BossSupportRules {
	private BossSupportRules() {}

	/** Kinds: 0 salt sentry, 1 hot spring, 2 spore pod, 4 bloodthorn nest, 6 seed cluster, 7 mothling. */
	public static double muzzle(int kind) {
		return switch (kind) {
		case 1 -> 0.3;
		case 2 -> 1.0;
		case 4 -> 1.55;
		case 6 -> 1.4;
		case 7 -> 0.3;
		default -> 2.3;
		};
	}

	/** Ticks between the end of one volley and the next aim. */
	public static int period(int kind) {
		return switch (kind) {
		case 0 -> 80;
		case 1 -> 100;
		// Kinds 7 and 8 share the shortest period, 60 ticks.
		case 7, 8 -> 60;
		default -> 90;
		};
	}
}
