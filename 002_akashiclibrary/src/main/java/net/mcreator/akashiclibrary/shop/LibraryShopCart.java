/*
 * Validates and runs a batch sale of main-inventory items to the open merchant. sell checks each
 * entry against the quote, inventory, config listings and the merchant's stock, prices each
 * listing once with value and groups earnings by currency. Nothing is taken or paid until every
 * check and the overflow pre-check have passed; any runtime error yields a generic failure
 * message.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class LibraryShopCart {
	/**
	 * Weapons need only a matching identity key; other stacks must also pass the m_41763_ and
	 * stack-size checks and equal the stack rebuilt from the key.
	 */
	public static boolean safe(ItemStack s, String k) {
		if (LibraryWeaponBuyback.weapon(s))
			return !s.m_41619_() && LibraryItemIdentity.key(s).equals(k);
		return !s.m_41619_() && !s.m_41763_() && s.m_41741_() > 1
				&& LibraryItemIdentity.key(s).equals(k)
				&& ItemStack.m_150942_(s, LibraryItemIdentity.stack(k));
	}

	/**
	 * Computes floor(p * q / c) with BigInteger so the product cannot overflow: price 10 per 4,
	 * selling 3, gives 30 / 4 = 7. Throws if the result exceeds a long.
	 */
	public static long value(long p, long q, long c) {
		if (p < 0 || q < 0 || c < 1)
			throw new IllegalArgumentException();
		return BigInteger.valueOf(p).multiply(BigInteger.valueOf(q))
				.divide(BigInteger.valueOf(c)).longValueExact();
	}

	public static String sell(ServerPlayer p, String raw) {
		if (!LibraryMerchantSystem.canTrade(p))
			return "통합 상점 블록에 가까이 가서 다시 여세요.";
		try {
			JsonObject r = JsonParser.parseString(raw).getAsJsonObject();
			// The client must echo the quote it was shown; a changed quote aborts first.
			if (!r.get("quote").getAsString().equals(LibraryShopMarket.quote(p)))
				return "시세가 변경되었습니다. 새 총액을 확인하고 다시 확정하세요.";
			JsonArray entries = r.getAsJsonArray("entries");
			if (entries.isEmpty() || entries.size() > 36)
				return "판매할 물건을 담아주세요.";
			JsonObject cfg = LibraryShopConfig.copy();
			JsonArray offers = cfg.getAsJsonArray("listings");
			Map<Integer, Integer> slots = new LinkedHashMap<>();
			Map<Integer, Long> requested = new LinkedHashMap<>();
			Map<String, Integer> listingByItem = new HashMap<>();
			for (JsonElement element : entries) {
				JsonObject e = element.getAsJsonObject();
				int slot = e.get("slot").getAsInt(), count = e.get("count").getAsInt(),
						offer = e.get("index").getAsInt();
				// Each slot may appear once, so one stack cannot be counted twice.
				if (slot < 0 || slot >= 36 || count < 1 || slots.containsKey(slot)
						|| offer < 0 || offer >= offers.size())
					return "판매함 항목이 올바르지 않습니다.";
				JsonObject listing = offers.get(offer).getAsJsonObject();
				String item = listing.get("item").getAsString();
				ItemStack s = p.m_150109_().f_35974_.get(slot);
				if (LibraryWeaponBuyback.craftableSword(p.m_284548_(), s))
					return "제작 가능한 심플리 소드는 매입하지 않습니다.";
				if (!item.equals(e.get("key").getAsString()) || !safe(s, item) || count > s.m_41613_()
						|| !LibraryMerchantSystem.stocks(p, listing))
					return "보유 아이템 또는 상인 취급 품목이 변경되었습니다.";
				// The same item may come from several slots but must map to one listing.
				Integer oldOffer = listingByItem.putIfAbsent(item, offer);
				if (oldOffer != null && oldOffer != offer)
					return "중복 상품 설정을 확인하세요.";
				slots.put(slot, count);
				// Counts are summed per listing before pricing: at sell 1 per count 2, two
				// one-item slots earn 1 together instead of 0 each.
				requested.merge(offer, (long) count, Math::addExact);
			}
			Map<String, Long> gains = new LinkedHashMap<>();
			for (var row : requested.entrySet()) {
				JsonObject listing = LibraryShopMarket.listing(p, offers.get(row.getKey()).getAsJsonObject());
				long money = value(listing.get("sell").getAsLong(), row.getValue(), listing.get("count").getAsLong());
				// A total that floors to 0 is refused rather than taking items for nothing.
				if (money <= 0)
					return "판매액이 0인 품목은 수량을 늘리거나 빼주세요.";
				String currency = listing.get("currency").getAsString();
				if (!cfg.getAsJsonObject("currencies").has(currency))
					return "화폐 설정을 확인하세요.";
				gains.merge(currency, money, Math::addExact);
			}
			// Fail on balance overflow before any item is taken
			for (var row : gains.entrySet())
				Math.addExact(LibraryShopEconomy.balance(p, row.getKey()), row.getValue());
			// Changes start only here; each chosen stack shrinks by its requested count.
			for (var row : slots.entrySet())
				p.m_150109_().f_35974_.get(row.getKey()).m_41774_(row.getValue());
			for (var row : gains.entrySet())
				LibraryShopEconomy.add(p, row.getKey(), row.getValue());
			// Marks the inventory changed and broadcasts both menus so clients see the new counts.
			p.m_150109_().m_6596_();
			p.f_36095_.m_38946_();
			p.f_36096_.m_38946_();
			return "일괄 판매 완료";
		} catch (RuntimeException ex) {
			return "판매 실패: 수량·가격·판매함 내용을 확인하세요.";
		}
	}

}
