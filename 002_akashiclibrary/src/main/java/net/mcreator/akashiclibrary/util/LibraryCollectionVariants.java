/*
 * Gives item stacks a text identity that separates variants sharing one base item, such as codex
 * pages by spell or gems by gem and rarity, and stores the registered variant identities as a
 * string list in player persistent data. key builds codex and gem identities and stack turns one
 * back into a stack, while consumable kinds go to LibraryConsumableIdentity. registered reads and
 * filters the saved list, register rewrites it, and extraCount turns the set into the extra count
 * added to the collection total.
 */
package net.mcreator.akashiclibrary.util;

import com.specs.irons_spellbooks.item.CodexPageItem;

import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisModules;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fml.ModList;

public final class LibraryCollectionVariants {
	/**
	 * Persistent-data key of the list holding every registered variant identity.
	 */
	private static final String SAVED = "akashic_library_collected_variants_v1";
	private LibraryCollectionVariants() {
	}

	public static String identity(ItemStack stack) {
		// A consumable identity takes precedence; LibraryItemIdentity supplies the identity for
		// all other stacks.
		String consumable = net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.key(stack);
		return consumable != null ? consumable : net.mcreator.akashiclibrary.util.LibraryItemIdentity.key(stack);
	}

	public static boolean isVariant(String key) {
		// Consumable kinds are recognised by their first segment, codex and gem identities by
		// prefix; null is never a variant.
		return key != null && (net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.supported(key)
				|| key.startsWith("codex_scroll|") || key.startsWith("apoth_gem|"));
	}

	public static String key(ItemStack stack) {
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
		// The codex lookup runs only when the spellbook mod is loaded.
		if (ModList.get().isLoaded("specs_irons_spellbooks")) {
			ResourceLocation spell = CodexPageItem.getSpellId(stack);
			if (spell != null)
				return "codex_scroll|" + id + "|" + spell;
		}
		if (LibraryApotheosisModules.adventureEnabled() && stack.m_41720_() instanceof GemItem) {
			var gem = GemItem.getGem(stack);
			var rarity = AffixHelper.getRarity(stack);
			// Both gem and rarity must be bound; otherwise the method returns null, meaning no
			// variant.
			if (gem.isBound() && rarity.isBound())
				return "apoth_gem|" + gem.getId() + "|" + rarity.getId();
		}
		return null;
	}

	public static ItemStack stack(String key) {
		if (net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.supported(key))
			return net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.stack(key);
		String[] p = key.split("\\|");
		// Non-consumable keys must split into exactly three parts, such as apoth_gem|gem id|rarity
		// id; anything else gives the empty stack.
		if (p.length != 3)
			return ItemStack.f_41583_;
		if (p[0].equals("codex_scroll") && ModList.get().isLoaded("specs_irons_spellbooks")) {
			var s = new ItemStack((ItemLike) BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(p[1])));
			CodexPageItem.setSpellId(s, new ResourceLocation(p[2]));
			return s;
		}
		if (p[0].equals("apoth_gem") && LibraryApotheosisModules.adventureEnabled()) {
			var g = ResourceLocation.m_135820_(p[1]);
			var r = ResourceLocation.m_135820_(p[2]);
			// Unparseable ids give the empty stack instead of throwing.
			if (g == null || r == null)
				return ItemStack.f_41583_;
			var gem = (Gem) (Object) GemRegistry.INSTANCE.getValue(g);
			var rarity = RarityRegistry.INSTANCE.getValue(r);
			if (gem != null && rarity != null)
				return GemRegistry.createGemStack(gem, rarity);
		}
		// Reached for an unknown prefix, a mod that is absent, or a gem or rarity that is not
		// registered.
		return ItemStack.f_41583_;
	}

	public static Set<String> registered(Player player) {
		return registered(player.getPersistentData());
	}

	public static Set<String> registered(CompoundTag data) {
		Set<String> result = new LinkedHashSet<>();
		// Reads the list as string tags (NBT type 8); a missing list is empty, so a new player has
		// no variants.
		var list = data.m_128437_(SAVED, 8);
		for (int i = 0; i < list.size(); i++) {
			// Entries that no longer count as variants are dropped; the LinkedHashSet keeps saved
			// order and removes duplicates.
			if (isVariant(list.m_128778_(i)))
				result.add(list.m_128778_(i));
		}
		return result;
	}

	public static void register(Player player, String key) {
		if (!isVariant(key))
			return;
		// The whole list is rebuilt from the set, so registering a key already saved leaves it
		// unchanged.
		var all = registered(player);
		all.add(key);
		var list = new ListTag();
		all.forEach(e -> list.add(StringTag.m_129297_(e)));
		player.getPersistentData().m_128365_(SAVED, list);
	}

	/** Counts registered variants beyond the first one per base item. */
	public static int extraCount(Collection<String> identities) {
		// Maps each base item id to how many registered variants share it.
		Map<String, Integer> counts = new HashMap<>();
		for (String id : identities) {
			if (!isVariant(id))
				continue;
			if (net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.supported(id)) {
				var itemId = net.mcreator.akashiclibrary.util.LibraryConsumableIdentity.baseItemId(id);
				// Consumable identities carry their base id in the key; only registered, visible
				// bases are counted.
				if (itemId != null && BuiltInRegistries.f_257033_.m_7804_(itemId)
						&& net.mcreator.akashiclibrary.util.LibraryCollectionHelper
								.isVisibleInCollection(BuiltInRegistries.f_257033_.m_7745_(itemId)))
					counts.merge(itemId.toString(), 1, Integer::sum);
				continue;
			}
			// Other variants are resolved to a stack by LibraryItemIdentity; empty stacks,
			// Items.f_42127_ and hidden items are skipped.
			var stack = net.mcreator.akashiclibrary.util.LibraryItemIdentity.stack(id);
			if (!stack.m_41619_() && !stack.m_150930_(Items.f_42127_)
					&& net.mcreator.akashiclibrary.util.LibraryCollectionHelper
							.isVisibleInCollection(stack.m_41720_()))
				counts.merge(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString(), 1, Integer::sum);
		}
		// Each base contributes all but one of its variants: three variants of one base give 2, a
		// lone variant gives 0.
		return counts.values().stream().mapToInt(i -> Math.max(0, i - 1)).sum();
	}
}
