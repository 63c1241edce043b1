/*
 * Runs shop trades against per-player currency balances kept in the player's persistent data under
 * one key, one long per currency id. buy() and sell() both re-read the listing by index from a
 * fresh config copy, check the merchant, then reprice it through LibraryShopMarket, so trades use
 * the same prices as the view. buy() deducts currency and then hands out items; sell() removes
 * items and then credits currency. The clone event carries balances over to the new player entity.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryShopEconomy {
	private static final String KEY = "akashic_library_shop_balances";

	private LibraryShopEconomy() {
	}

	/**
	 * Stored values below zero are reported as 0.
	 */
	public static long balance(ServerPlayer p, String id) {
		return Math.max(0L, p.getPersistentData().m_128469_(KEY).m_128454_(id));
	}

	/**
	 * The new total is clamped at zero, so a debit larger than the balance empties it rather than
	 * going negative; the tag is stored back under KEY after the write.
	 */
	public static void add(ServerPlayer p, String id, long amount) {
		var tag = p.getPersistentData().m_128469_(KEY);
		tag.m_128356_(id, Math.max(0L, balance(p, id) + amount));
		p.getPersistentData().m_128365_(KEY, tag);
	}

	/**
	 * Lists only currencies the config defines, as a JSON object of id to balance; balances held
	 * under other ids are left out.
	 */
	public static String balances(ServerPlayer p) {
		var out = new JsonObject();
		LibraryShopConfig.copy().getAsJsonObject("currencies").keySet().forEach(id -> out.addProperty(id, balance(p, id)));
		return out.toString();
	}

	/**
	 * Order matters: merchant and stock checks use the raw listing, then the market-adjusted copy
	 * supplies the price, which is -1 when progression or boss rules block buying.
	 */
	public static boolean buy(ServerPlayer p, int index, long bundles) {
		if (!LibraryMerchantSystem.canTrade(p))
			return false;
		var listing = listing(index);
		if (!LibraryMerchantSystem.stocks(p, listing))
			return false;
		if (listing != null)
			listing = LibraryShopMarket.listing(p, listing);
		if (listing == null || !RewardProgression.canBuy(p, text(listing, "item", "")))
			return false;
		// Bundles are clamped to 1..1,000,000. Example: price 5, count 16, bundles 3 give
		// totalPrice 15 and totalItems 48; a price product that overflows becomes -1 and is
		// rejected below.
		bundles = Math.max(1L, Math.min(1_000_000L, bundles));
		var price = num(listing, "buy", -1);
		var totalPrice = safeMultiply(price, bundles);
		var cur = text(listing, "currency", "");
		var totalItems = safeMultiply(Math.max(1L, num(listing, "count", 1)), bundles);
		if (price < 0 || totalPrice < 0 || balance(p, cur) < totalPrice || totalItems > 10_000_000L)
			return false;
		var template = LibraryItemIdentity.stack(text(listing, "item", ""));
		if (template.m_41619_())
			return false;
		// Currency is taken only after every check has passed, and before any item is given.
		add(p, cur, -totalPrice);
		// Hand out the purchase in max-size stacks, dropping what does not fit
		while (totalItems > 0L) {
			var s = template.m_41777_();
			// The max(1, ...) makes each pass hand out at least one item, so the loop always ends.
			// Example: 48 items with a limit of 16 give three stacks of 16.
			var amount = (int) Math.min(totalItems, Math.max(1, s.m_41741_()));
			s.m_41764_(amount);
			totalItems -= amount;
			if (!p.m_150109_().m_36054_(s))
				p.m_36176_(s, false);
		}
		return true;
	}

	/**
	 * When all is set, the requested bundle count is replaced by as many whole bundles as the
	 * player holds. Example: 37 matching items with count 16 give 2 bundles, removing 32 items.
	 */
	public static boolean sell(ServerPlayer p, int index, long bundles, boolean all) {
		if (!LibraryMerchantSystem.canTrade(p))
			return false;
		var listing = listing(index);
		if (!LibraryMerchantSystem.stocks(p, listing))
			return false;
		if (listing != null)
			listing = LibraryShopMarket.listing(p, listing);
		if (listing == null)
			return false;
		// Weapon buyback listings and craftable swords can never be sold through this path.
		if (listing.has("weaponBuyback")
				|| LibraryWeaponBuyback.craftableSword(p.m_284548_(), LibraryItemIdentity.stack(text(listing, "item", ""))))
			return false;
		var price = num(listing, "sell", -1);
		var unit = Math.max(1L, num(listing, "count", 1));
		var key = text(listing, "item", "");
		var cur = text(listing, "currency", "");
		var have = count(p, key);
		if (all)
			bundles = have / unit;
		bundles = Math.max(0L, Math.min(1_000_000L, bundles));
		var requestedItems = safeMultiply(unit, bundles);
		var totalGold = safeMultiply(price, bundles);
		// Rejects a zero bundle count, more items than held, a count too big for remove()'s int,
		// and a negative or overflowing payout.
		if (price < 0 || bundles < 1L || requestedItems > have || requestedItems > Integer.MAX_VALUE || totalGold < 0)
			return false;
		remove(p, key, (int) requestedItems);
		add(p, cur, totalGold);
		return true;
	}

	/**
	 * Returns null for an out-of-range index or a non-object entry; callers pass that null to
	 * LibraryMerchantSystem.stocks before testing it.
	 */
	private static JsonObject listing(int i) {
		var a = LibraryShopConfig.copy().getAsJsonArray("listings");
		return i >= 0 && i < a.size() && a.get(i).isJsonObject() ? a.get(i).getAsJsonObject() : null;
	}

	/**
	 * Sums the stack sizes of every entry whose identity key equals key.
	 */
	private static int count(ServerPlayer p, String key) {
		var n = 0;
		for (var s : p.m_150109_().f_35974_)
			if (LibraryItemIdentity.key(s).equals(key))
				n += s.m_41613_();
		return n;
	}

	/**
	 * Takes from matching stacks in list order until left reaches zero.
	 */
	private static void remove(ServerPlayer p, String key, int left) {
		for (var s : p.m_150109_().f_35974_) {
			if (left <= 0)
				break;
			if (!LibraryItemIdentity.key(s).equals(key))
				continue;
			var take = Math.min(left, s.m_41613_());
			s.m_41774_(take);
			left -= take;
		}
		p.m_150109_().m_6596_();
	}

	// Returns -1 on overflow so callers reject the trade
	private static long safeMultiply(long a, long b) {
		try {
			return Math.multiplyExact(a, b);
		} catch (ArithmeticException ignored) {
			return -1L;
		}
	}

	private static String text(JsonObject o, String k, String f) {
		try {
			return o.has(k) ? o.get(k).getAsString() : f;
		} catch (Exception e) {
			return f;
		}
	}

	private static long num(JsonObject o, String k, long f) {
		try {
			return o.has(k) ? o.get(k).getAsLong() : f;
		} catch (Exception e) {
			return f;
		}
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone e) {
		if (e.getEntity() instanceof ServerPlayer p && e.getOriginal().getPersistentData().m_128441_(KEY))
			p.getPersistentData().m_128365_(KEY, e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
	}
}
