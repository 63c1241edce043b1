/*
 * Turns a player's invested dexterity and intelligence, read through LibraryStatsHelper, into an
 * immutable Growth snapshot that the enchants scale by.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;

/**
 * How strong the element enchant is for a player right now. Fire grows with invested
 * intelligence and cold with invested dexterity, 0.1% a point on a 20% base, up to 60%; the flat
 * part per element is 0.05 per point of both together. For example, DEX 35 and INT 35 give fire
 * and cold 23.5% and flat 3.5.
 */
public final class LibraryEnchantGrowth {
	public static final double BASE = 0.20;
	public static final double MAX = 0.60;

	public record Growth(double fire, double ice, double flat) {
	}

	private LibraryEnchantGrowth() {
	}

	public static Growth snapshot(ServerPlayer player) {
		// A negative stat counts as 0, so a player with no points gets the 20% base and no flat
		// part.
		long dex = Math.max(0, LibraryStatsHelper.getDexterity(player));
		long intelligence = Math.max(0, LibraryStatsHelper.getIntelligence(player));
		return new Growth(ratio(intelligence), ratio(dex), 0.05 * (dex + intelligence));
	}

	private static double ratio(long points) {
		// MAX is reached at 400 points, since 0.20 + 0.001 × 400 = 0.60. The flat part has no cap.
		return Math.min(MAX, BASE + 0.001 * points);
	}
}
