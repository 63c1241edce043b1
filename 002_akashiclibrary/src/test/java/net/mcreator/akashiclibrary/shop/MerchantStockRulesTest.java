/*
 * Pins down rule code with no host running: how a listing's categories pick the shop that owns it
 * through a fixed category tree, when a post's facility counts satisfy a shop type, and that
 * normalising the listings keeps exactly one reset scroll without overwriting an edited price.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

/**
 * Which merchant sells a listing, when a post's facilities unlock a shop, and the reset scroll
 * kept on sale by the config normaliser.
 */
class MerchantStockRulesTest {
	/**
	 * Category tree the owner rule walks: wp and magic are roots with children, guns and
	 * uncategorized are roots without any, and every root has an empty parent.
	 */
	private static final JsonObject CATEGORIES = JsonParser.parseString("{\"wp\":{\"parent\":\"\"},\"bows\":{\"parent\":\"wp\"},"
			+ "\"weapon_buyback\":{\"parent\":\"wp\"},\"spell_buyback\":{\"parent\":\"magic\"},\"magic\":{\"parent\":\"\"},"
			+ "\"guns\":{\"parent\":\"\"},\"uncategorized\":{\"parent\":\"\"}}").getAsJsonObject();

	/**
	 * Wraps a JSON category array into a bare listing object so each assertion names only its
	 * categories.
	 */
	private static int owner(String categories) {
		return LibraryMerchantStock.owner(JsonParser.parseString("{\"categories\":" + categories + "}").getAsJsonObject(), CATEGORIES);
	}

	@Test
	void aListingGoesToTheShopOfItsCategoryOrItsParent() {
		assertEquals(3, owner("[\"bows\"]"));
		assertEquals(1, owner("[\"weapon_buyback\"]"));
		assertEquals(4, owner("[\"spell_buyback\"]"));
		assertEquals(0, owner("[\"uncategorized\"]"));
	}

	@Test
	void aBuybackCategoryYieldsToTheListingsOwnShop() {
		// With weapon_buyback alone the owner is 1, but adding guns moves the listing to shop 2,
		// so the non-buyback category wins.
		assertEquals(2, owner("[\"weapon_buyback\",\"guns\"]"));
	}

	@Test
	void aShopIsReadyOnlyWhenEveryFacilityIsThere() {
		int[] counts = new int[LibraryMerchantTypes.BLOCKS.length];
		for (int i = 0; i < counts.length; i++)
			counts[i] = LibraryMerchantTypes.NEED[4][i];
		assertTrue(LibraryMerchantTypes.ready(4, counts));
		counts[7]--;
		assertFalse(LibraryMerchantTypes.ready(4, counts));
		// A type index equal to NAMES.length lies past the last type and is never ready.
		assertFalse(LibraryMerchantTypes.ready(LibraryMerchantTypes.NAMES.length, counts));
	}

	@Test
	void theResetScrollIsAddedOnceAndAnEditedPriceIsKept() {
		JsonArray listings = new JsonArray();
		LibraryResetScrollStock.normalize(listings);
		assertEquals(1, listings.size());
		listings.get(0).getAsJsonObject().addProperty("buy", 123);
		LibraryResetScrollStock.normalize(listings);
		assertEquals(1, listings.size());
		assertEquals(123, listings.get(0).getAsJsonObject().get("buy").getAsLong());
	}
}
