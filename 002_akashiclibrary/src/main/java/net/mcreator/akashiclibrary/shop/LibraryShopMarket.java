/*
 * Reprices configured listings per player: a deterministic percentage from a level seed, a time
 * window and the item key scales buy and sell prices, then progression and boss rules may disable
 * buying. view() builds the whole client-facing shop document from these rows, and quote() stamps
 * it with a token that changes whenever the window, the config text or the player's stage changes,
 * so accepts() can tell whether a qualified string still matches.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;

import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.server.level.ServerPlayer;

public final class LibraryShopMarket {
	public static final long PERIOD = 96_000L;
	private LibraryShopMarket() {}

	/**
	 * Floor division puts every value in the same PERIOD-wide window into one epoch; negative
	 * values still round down.
	 */
	private static long epoch(ServerPlayer player) {
		return Math.floorDiv(player.m_20194_().m_129783_().m_46468_(), PERIOD);
	}

	public static String quote(ServerPlayer player) {
		return epoch(player) + ":" + LibraryShopConfig.json().hashCode()
				+ ":" + VendingBossProgress.stage(player);
	}

	/**
	 * Compares only the text after the first '|' with the current quote; a string with no '|' is
	 * refused.
	 */
	public static boolean accepts(ServerPlayer player, String qualified) {
		var split = qualified.indexOf('|');
		return split >= 0 && qualified.substring(split + 1).equals(quote(player));
	}

	// Deterministic price factor in [70, 130] percent per seed, period and item
	public static int percent(long seed, long epoch, String listingKey) {
		// The epoch and each character of the key are folded in, then mixed; floorMod 61 yields
		// 0..60, giving 70..130 whatever the sign of n.
		var n = seed ^ epoch * 0x9E3779B97F4A7C15L;
		for (var i = 0; i < listingKey.length(); i++) n = (n ^ listingKey.charAt(i)) * 0x100000001B3L;
		n ^= n >>> 30; n *= 0xBF58476D1CE4E5B9L; n ^= n >>> 27; n *= 0x94D049BB133111EBL; n ^= n >>> 31;
		return 70 + (int) Math.floorMod(n, 61L);
	}

	/**
	 * Negative bases stay -1 and zero stays 0. Buy prices round up and sell prices down: base 7 at
	 * 130 percent gives 10 up (1009/100) and 9 down (910/100). BigInteger avoids overflow, and
	 * results cap at Long.MAX_VALUE.
	 */
	public static long scaled(long base, int percent, boolean up) {
		if (base < 0L) return -1L;
		if (base == 0L) return 0L;
		var scaled = BigInteger.valueOf(base).multiply(BigInteger.valueOf(percent));
		if (up) scaled = scaled.add(BigInteger.valueOf(99L));
		scaled = scaled.divide(BigInteger.valueOf(100L));
		return scaled.min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
	}

	/**
	 * Expects base to have item, buy and sell. Example at 120 percent: buy 100 and sell 80 become
	 * 120 and 96; sell is then capped at buy, and a fixed buyback replaces it with 750 or 1,000
	 * whatever the percent.
	 */
	public static JsonObject listing(ServerPlayer player, JsonObject base) {
		var out = base.deepCopy();
		var epoch = epoch(player);
		var percent = percent(player.m_20194_().m_129783_().m_7328_(), epoch, base.get("item").getAsString());
		var baseBuy = base.get("buy").getAsLong();
		var baseSell = base.get("sell").getAsLong();
		var buy = scaled(baseBuy, percent, true);
		var sell = scaled(baseSell, percent, false);
		if (buy >= 0 && sell >= 0)
			sell = Math.min(sell, buy);
		if (base.has("fixedBuyback") && base.get("fixedBuyback").getAsBoolean())
			sell = base.has("accessoryBuyback") && base.get("accessoryBuyback").getAsBoolean()
					? 750L
					: 1_000L;
		out.addProperty("baseBuy", baseBuy);
		out.addProperty("baseSell", baseSell);
		out.addProperty("buy", buy);
		out.addProperty("sell", sell);
		out.addProperty("marketPercent", percent);
		// Only listings that can be bought get a stage check; a locked one keeps its requiredStage
		// but its buy becomes -1.
		if (baseBuy >= 0L) {
			var required = RewardProgression.requiredStage(
					LibraryItemIdentity.stack(base.get("item").getAsString()));
			var locked = required > VendingBossProgress.stage(player);
			out.addProperty("requiredStage", required);
			out.addProperty("progressionLocked", locked);
			if (locked)
				out.addProperty("buy", -1);
		}
		LibraryShopPurchaseRules.restrictQuote(out);
		return out;
	}

	/**
	 * A negative merchant type marks every row available; otherwise only rows whose owner equals
	 * that type. marketNextDayTime is the first value of the next window.
	 */
	public static String view(ServerPlayer player, boolean quoteBroadcast) {
		LibraryWeaponBuyback.ensure(player.m_284548_());
		var copy = LibraryShopConfig.copy();
		var rows = new JsonArray();
		var merchant = LibraryMerchantSystem.merchantType(player);
		for (var element : copy.getAsJsonArray("listings")) {
			var row = listing(player, element.getAsJsonObject());
			row.addProperty("merchantAvailable",
					merchant < 0
					|| merchant == LibraryMerchantStock.owner(row, copy.getAsJsonObject("categories")));
			rows.add(row);
		}
		copy.add("listings", rows);
		copy.addProperty("marketQuote", quote(player));
		copy.addProperty("unlockedStage", VendingBossProgress.stage(player));
		copy.addProperty("merchantName", LibraryMerchantSystem.merchantName(player));
		LibraryMerchantSystem.addSessionInfo(player, copy);
		copy.addProperty("marketNextDayTime", (epoch(player) + 1L) * PERIOD);
		copy.addProperty("refreshOnly", quoteBroadcast);
		copy.addProperty("tradeAllowed", LibraryMerchantSystem.canTrade(player));
		return copy.toString();
	}
}
