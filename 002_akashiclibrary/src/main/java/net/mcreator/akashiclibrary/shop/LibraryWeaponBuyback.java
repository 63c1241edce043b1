/*
 * Builds the shop's buyback listings from the running game: simplyswords swords that no recipe
 * produces, every gun index, each enabled spell at each of its ranks, and a codex page if that
 * item exists. ensure edits a copy of the shop config and lets the accessory and starter-weapon
 * stock edit it too. It writes the config back only when something changed. weapon matches stacks
 * against the same key forms.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.Recipe;

public final class LibraryWeaponBuyback {
	public static boolean weapon(ItemStack s) {
		if (LibraryAccessoryBuyback.accessory(s)) return true;
		String key = LibraryItemIdentity.key(s);
		return key.startsWith("tacz_gun|") || key.startsWith("irons_scroll|") || key.equals("specs_irons_spellbooks:codex_page")
				|| s.m_41720_() instanceof SwordItem && BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135827_().equals("simplyswords");
	}

	/** simplyswords 검 중 어떤 레시피의 결과물인 것인지 확인한다. */
	public static boolean craftableSword(ServerLevel level, ItemStack stack) {
		if (!(stack.m_41720_() instanceof SwordItem) || !BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_().equals("simplyswords"))
			return false;
		// Scans every recipe and returns at the first one whose result is this item.
		for (Recipe<?> recipe : level.m_7465_().m_44051_())
			if (recipe.m_8043_(level.m_9598_()).m_150930_(stack.m_41720_())) return true;
		return false;
	}

	public static void ensure(ServerLevel level) {
		JsonObject config = LibraryShopConfig.copy();
		JsonArray list = config.getAsJsonArray("listings");
		// Sorted and duplicate-free, so each key is handled once and in a stable order.
		Set<String> keys = new TreeSet<>();
		Set<Item> crafted = new HashSet<>();
		for (Recipe<?> recipe : level.m_7465_().m_44051_()) {
			ItemStack result = recipe.m_8043_(level.m_9598_());
			// Gathers every non-empty recipe result first, so the sword loop below can keep only
			// swords that no recipe produces.
			if (!result.m_41619_()) crafted.add(result.m_41720_());
		}
		for (Item item : BuiltInRegistries.f_257033_)
			if (item instanceof SwordItem && BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("simplyswords")
					&& !crafted.contains(item))
				keys.add(BuiltInRegistries.f_257033_.m_7981_(item).toString());
		for (Map.Entry<ResourceLocation, CommonGunIndex> gun : TimelessAPI.getAllCommonGunIndex())
			keys.add("tacz_gun|" + gun.getKey());
		for (AbstractSpell spell : SpellRegistry.getEnabledSpells())
			for (int rank = spell.getMinLevel(); rank <= spell.getMaxLevel(); rank++)
				keys.add("irons_scroll|" + spell.getSpellId() + "|" + rank);
		if (BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation("specs_irons_spellbooks:codex_page")))
			keys.add("specs_irons_spellbooks:codex_page");

		boolean changed = false;
		JsonObject categories = config.getAsJsonObject("categories");
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			String key = o.get("item").getAsString();
			// A simplyswords sword that some recipe produces gets a sell price of -1 when its sell
			// price was non-negative.
			if (key.startsWith("simplyswords:") && crafted.contains(LibraryItemIdentity.stack(key).m_41720_())
					&& o.get("sell").getAsLong() >= 0L) {
				o.addProperty("sell", -1);
				changed = true;
			}
		}
		if (!categories.has("weapon_buyback")) {
			JsonObject c = new JsonObject();
			c.addProperty("name", "무기 매입");
			c.addProperty("icon", "minecraft:iron_sword");
			c.addProperty("parent", "wp");
			categories.add("weapon_buyback", c);
			changed = true;
		}

		for (String key : keys) {
			boolean found = false;
			for (JsonElement e : list) {
				JsonObject o = e.getAsJsonObject();
				if (!o.get("item").getAsString().equals(key)) continue;
				found = true;
				// A listing that an earlier run already marked is skipped, so running this again
				// does not recompute it.
				if (o.has("weaponBuyback")) continue;
				long buy = o.get("buy").getAsLong();
				// Sell is a twentieth of buy, so a buy of 5000 gives 250; a negative buy falls
				// back to 1000.
				o.addProperty("sell", buy >= 0L ? buy / 20L : 1_000L);
				o.addProperty("weaponBuyback", true);
				o.getAsJsonArray("categories").add("weapon_buyback");
				changed = true;
			}
			// When no listing has the key, a new one is appended that cannot be bought, with buy
			// set to -1, and sells one at a time for 1000 gold.
			if (!found) {
				JsonObject o = new JsonObject();
				o.addProperty("item", key);
				o.addProperty("currency", "gold");
				o.addProperty("buy", -1);
				o.addProperty("sell", 1_000);
				o.addProperty("count", 1);
				o.addProperty("weaponBuyback", true);
				JsonArray c = new JsonArray();
				c.add("weapon_buyback");
				o.add("categories", c);
				list.add(o);
				changed = true;
			}
		}

		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("item").getAsString().startsWith("tacz_gun|") || !o.has("weaponBuyback")) continue;
			JsonArray c = o.getAsJsonArray("categories");
			boolean has = false;
			for (JsonElement v : c) if (v.getAsString().equals("guns")) has = true;
			if (!has) {
				c.add("guns");
				changed = true;
			}
		}

		if (!categories.has("spell_buyback")) {
			JsonObject c = new JsonObject();
			c.addProperty("name", "주문서 매입");
			c.addProperty("icon", "irons_spellbooks:scroll");
			c.addProperty("parent", "magic");
			categories.add("spell_buyback", c);
			changed = true;
		}
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			String key = o.get("item").getAsString();
			if (!keys.contains(key)) continue;
			boolean spell = key.startsWith("irons_scroll|") || key.equals("specs_irons_spellbooks:codex_page");
			JsonArray c = new JsonArray();
			c.add(spell ? "spell_buyback" : "weapon_buyback");
			if (!spell && key.startsWith("tacz_gun|")) c.add("guns");
			// Skips listings that already hold the fixed values; JsonArray equality compares
			// elements in order, so a gun's categories must be exactly weapon_buyback and then
			// guns.
			if (o.get("sell").getAsLong() == 1_000L && o.get("count").getAsInt() == 1 && o.has("fixedBuyback") && c.equals(o.get("categories"))
					&& "gold".equals(o.get("currency").getAsString())) continue;
			// Every listing for a collected key ends with these fixed values and a replaced
			// category list, whatever the earlier passes set.
			o.addProperty("sell", 1_000);
			o.addProperty("count", 1);
			o.addProperty("currency", "gold");
			o.addProperty("weaponBuyback", true);
			o.addProperty("fixedBuyback", true);
			o.add("categories", c);
			changed = true;
		}
		// The |= keeps changed true once any step reports a change.
		changed |= LibraryAccessoryBuyback.register(config);
		changed |= LibraryStarterWeaponStock.register(config);
		if (changed) LibraryShopConfig.replace(config.toString());
	}
}
