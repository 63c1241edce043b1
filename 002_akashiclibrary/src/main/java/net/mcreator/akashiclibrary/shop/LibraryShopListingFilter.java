/*
 * Decides whether a priced listing, as built by LibraryShopMarket, shows on the all, buy or sell
 * tab, using the player's owned item counts keyed by item identity.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonObject;

import java.util.Map;

public final class LibraryShopListingFilter {
	public static final int ALL = 0;
	public static final int BUY = 1;
	public static final int SELL = 2;

	private LibraryShopListingFilter() {
	}

	/**
	 * Hidden when the merchant lacks it or it has neither price. Example on SELL: count 16 needs
	 * at least 16 owned; a missing count needs 1.
	 */
	public static boolean visible(JsonObject listing, int tab, Map<String, Long> owned) {
		if (listing.has("merchantAvailable") && !listing.get("merchantAvailable").getAsBoolean())
			return false;
		var buy = listing.has("buy") ? listing.get("buy").getAsLong() : -1L;
		var sell = listing.has("sell") ? listing.get("sell").getAsLong() : -1L;
		if (buy < 0L && sell < 0L)
			return false;
		if (tab == BUY)
			return buy >= 0L && (!listing.has("progressionLocked") || !listing.get("progressionLocked").getAsBoolean());
		if (tab == SELL)
			return sell >= 0L && owned.getOrDefault(listing.get("item").getAsString(), 0L)
					>= Math.max(1L, listing.has("count") ? listing.get("count").getAsLong() : 1L);
		return true;
	}
}
