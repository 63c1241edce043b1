/*
 * Builds the collection list that the library pages through: one stack per visible registry item.
 * Variant stacks, taken from registered identities and from the local player's inventory, replace
 * the plain entry for their item. The full list is rebuilt when the collection revision changes or
 * half a second has passed. The search-filtered list is recomputed only when the normalized query
 * differs from the last one, and pages and page cut it into pages of 20.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class LibraryCollectionCatalogue {
    private LibraryCollectionCatalogue() {
    }

    /**
     * -1 never equals a revision from LibraryClientCollection, which starts at 0 and only rises,
     * so the first call always builds.
     */
    private static long revision = -1;
    private static String lastQuery = "";
    private static List<ItemStack> all = List.of();
    private static long refreshed;
    private static List<ItemStack> filtered = List.of();

    public static List<ItemStack> items(String query) {
        long now = System.nanoTime();
        // 500_000_000 ns is 0.5 s; the timed rebuild picks up inventory changes that don't bump
        // the revision.
        if (revision != LibraryClientCollection.revision() || now - refreshed > 500_000_000L) {
            LinkedHashMap<String, ItemStack> entries = new LinkedHashMap<>();
            for (Item item : BuiltInRegistries.f_257033_)
                if (LibraryCollectionHelper.isVisibleInCollection(item))
                    entries.put(LibraryCollectionHelper.getItemId(item), new ItemStack(item));
            // Sorted by identity, so variants are appended in a stable order. An inventory stack
            // overwrites a registered stack that has the same identity.
            Map<String, ItemStack> variants = new TreeMap<>();
            for (String id : LibraryClientCollection.identities())
                if (LibraryCollectionVariants.isVariant(id)) {
                    ItemStack stack = LibraryItemIdentity.stack(id);
                    if (!stack.m_41619_())
                        variants.put(id, stack);
                }
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            if (p != null)
                for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                    ItemStack stack = p.m_150109_().m_8020_(i);
                    String id = LibraryCollectionVariants.identity(stack);
                    if (LibraryCollectionVariants.isVariant(id))
                        variants.put(id, stack.m_255036_(1));
                }
            for (Map.Entry<String, ItemStack> e : variants.entrySet())
                if (LibraryCollectionHelper.isVisibleInCollection(e.getValue().m_41720_())) {
                    // Removing the plain item and putting the variant again moves it to the end of
                    // the insertion-ordered map. Two variants of one item both land at the end,
                    // and the plain entry disappears.
                    entries.remove(LibraryCollectionHelper.getItemId(e.getValue().m_41720_()));
                    entries.put(e.getKey(), e.getValue());
                }
            all = List.copyOf(entries.values());
            refreshed = now;
            revision = LibraryClientCollection.revision();
            // Null differs from every normalized query, which forces the filter to rerun against
            // the new list.
            lastQuery = null;
        }
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (!q.equals(lastQuery)) {
            // A stack matches on its identity, its hover name or, for stacks of one particular
            // item, the names of its enchantments, all compared in lowercase.
            filtered = all.stream().filter(s -> q.isEmpty()
                    || LibraryCollectionVariants.identity(s).toLowerCase(Locale.ROOT).contains(q)
                    || s.m_41786_().getString().toLowerCase(Locale.ROOT).contains(q)
                    || s.m_150930_(Items.f_42690_) && EnchantmentHelper.m_44831_(s).entrySet().stream()
                    .anyMatch(e -> e.getKey().m_44700_(e.getValue()).getString().toLowerCase(Locale.ROOT).contains(q)))
                    .toList();
            lastQuery = q;
        }
        return filtered;
    }

    public static int pages(String query) {
        // There is at least one page even when the list is empty; 41 items give 3 pages.
        return Math.max(1, (items(query).size() + 19) / 20);
    }

    public static List<ItemStack> page(String query, int page) {
        List<ItemStack> items = items(query);
        // An out-of-range page gives an empty sublist: with 41 items, page 5 starts at 41. A
        // negative page acts as page 0.
        int start = Math.min(items.size(), Math.max(0, page) * 20);
        return items.subList(start, Math.min(items.size(), start + 20));
    }
}
