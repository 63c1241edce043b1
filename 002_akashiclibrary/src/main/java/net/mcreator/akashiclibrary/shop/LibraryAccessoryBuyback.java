/*
 * Keeps a buyback entry for every curio-wearable item in the shop config JSON. It adds the buyback
 * category if missing, scans the item registry for accessories in sorted key order, and then
 * either flags matching listings for the fixed buyback or appends new buy-disabled listings. The
 * boolean result lets the caller write the config only when something changed.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.TreeSet;

import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Accessories (anything worn in a curio slot) are bought back at a fixed 750 gold, through the
 * cart only, like weapons. LibraryShopMarket prices a listing flagged accessoryBuyback at 750.
 */
public final class LibraryAccessoryBuyback {
	public static final String CATEGORY = "accessory_buyback";

	private LibraryAccessoryBuyback() {
	}

	public static boolean accessory(ItemStack s) {
		// Tests a fresh default stack against Curios slot rules; an empty stack is never an
		// accessory.
		return !s.m_41619_() && !CuriosApi.getItemStackSlots(s, false).isEmpty();
	}

	/**
	 * Adds the category and one fixed buyback listing per accessory item, or flags an existing
	 * listing of that item. Returns whether the config changed, so the caller saves only then.
	 */
	public static boolean register(JsonObject config) {
		boolean changed = false;
		// The config must already hold a "categories" object and a "listings" array.
		JsonObject categories = config.getAsJsonObject("categories");
		JsonArray list = config.getAsJsonArray("listings");
		if (!categories.has(CATEGORY)) {
			JsonObject c = new JsonObject();
			c.addProperty("name", "장신구 매입");
			c.addProperty("icon", "minecraft:gold_ingot");
			// An empty parent places the category at the top level.
			c.addProperty("parent", "");
			categories.add(CATEGORY, c);
			changed = true;
		}
		// Sorted, so new listings are appended in the same order on every run.
		TreeSet<String> keys = new TreeSet<>();
		// One default stack per registered item, so an item counts as an accessory only if its
		// default stack fits a slot.
		for (Item item : BuiltInRegistries.f_257033_) {
			ItemStack stack = new ItemStack(item);
			if (accessory(stack))
				keys.add(LibraryItemIdentity.key(stack));
		}
		for (String key : keys) {
			boolean found = false;
			for (JsonElement e : list) {
				// Non-object entries and listings of other items are skipped. The inner loop does
				// not stop at the first match, so duplicate listings of the same key are each
				// flagged.
				if (!e.isJsonObject() || !e.getAsJsonObject().get("item").getAsString().equals(key))
					continue;
				found = true;
				JsonObject o = e.getAsJsonObject();
				// A listing that already has all three flags is left as it is, including its sell
				// price, so repeat runs report no change.
				if (o.has("accessoryBuyback") && o.has("fixedBuyback") && o.has("weaponBuyback"))
					continue;
				// A partly flagged listing gets its sell price overwritten to 750. The category is
				// only appended when absent, so it is never duplicated.
				o.addProperty("sell", 750);
				o.addProperty("weaponBuyback", true);
				o.addProperty("fixedBuyback", true);
				o.addProperty("accessoryBuyback", true);
				JsonArray c = o.has("categories") ? o.getAsJsonArray("categories") : new JsonArray();
				if (!c.contains(new JsonPrimitive(CATEGORY)))
					c.add(CATEGORY);
				o.add("categories", c);
				changed = true;
			}
			if (!found) {
				JsonObject o = new JsonObject();
				o.addProperty("item", key);
				o.addProperty("currency", "gold");
				// A negative buy keeps the item off sale, so this listing is only a buyback.
				o.addProperty("buy", -1);
				o.addProperty("sell", 750);
				o.addProperty("count", 1);
				o.addProperty("weaponBuyback", true);
				o.addProperty("fixedBuyback", true);
				o.addProperty("accessoryBuyback", true);
				JsonArray c = new JsonArray();
				c.add(CATEGORY);
				o.add("categories", c);
				list.add(o);
				changed = true;
			}
		}
		return changed;
	}
}
