/*
 * Tracks which items a player has collected by writing one boolean flag per item into the player's
 * persistent data, and lists, counts, pages and searches the collectable items. Every listing
 * walks the item registry in its iteration order and skips whatever isVisibleInCollection rejects,
 * so indices, pages and totals agree as long as the exclusion list does not change between calls.
 * Variant identities are handed to LibraryCollectionVariants, and registering an item for a server
 * player triggers the set-reward check.
 */
package net.mcreator.akashiclibrary.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LibraryCollectionHelper {

    /**
     * Every flag key is this prefix plus an id with ':' (and, for identities, '|') replaced by
     * '_', so minecraft:stone becomes akashic_library_collected_minecraft_stone.
     */
    private static final String PREFIX = "akashic_library_collected_";

    /**
     * Returns the registry name as namespace:path text, the form every key and search here is
     * built from.
     */
    public static String getItemId(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        return id.toString();
    }

    public static boolean isRegistered(Player player, Item item) {
        String itemId = getItemId(item);
        String key = PREFIX + itemId.replace(':', '_');
        // A key that was never written reads as false, so unregistered items count as not
        // collected.
        return player.getPersistentData().m_128471_(key);
    }

    public static void registerItem(Player player, Item item) {
        String itemId = getItemId(item);
        String key = PREFIX + itemId.replace(':', '_');
        player.getPersistentData().m_128379_(key, true);
        // Set rewards are only checked for server players; on any other player only the flag is
        // set.
        if (player instanceof ServerPlayer serverPlayer) {
            net.mcreator.akashiclibrary.util.LibraryCollectionSetRewards.checkAll(serverPlayer);
        }
    }

    /**
     * Total number of items visible in the collection. Stable order from registry iteration.
     */
    public static int getTotalItemCount() {
        int count = 0;
        for (Item item : BuiltInRegistries.f_257033_) {
            if (isVisibleInCollection(item))
                count++;
        }
        return count;
    }

    /**
     * How many visible items the player has registered, plus extra registered variants.
     */
    public static int getRegisteredItemCount(Player player) {
        return getRegisteredItemCount(player.getPersistentData());
    }

    public static int getRegisteredItemCount(CompoundTag d) {
        int count = 0;
        for (Item item : BuiltInRegistries.f_257033_) {
            if (isVisibleInCollection(item) && d.m_128471_(PREFIX + getItemId(item).replace(':', '_')))
                count++;
        }
        // Adds registered variants beyond the first per base item, so three potion variants of one
        // base add 2 on top of that item's own flag.
        return count + net.mcreator.akashiclibrary.util.LibraryCollectionVariants
                .extraCount(net.mcreator.akashiclibrary.util.LibraryCollectionVariants.registered(d));
    }

    /**
     * Returns the visible Item at the given index in iteration order.
     * Index out of range returns null.
     */
    public static Item getItemByIndex(int index) {
        int currentIndex = 0;
        for (Item item : BuiltInRegistries.f_257033_) {
            if (!isVisibleInCollection(item))
                continue;
            // The index counts visible items only, so index 0 is the first visible item, not the
            // registry's first entry.
            if (currentIndex == index)
                return item;
            currentIndex++;
        }
        return null;
    }

    /**
     * Gets the list of visible items for a specific page (0-indexed).
     */
    public static List<Item> getItemsForPage(int page, int pageSize) {
        List<Item> result = new ArrayList<>();

        // Page p covers visible indices p*pageSize up to but excluding (p+1)*pageSize; page 2 with
        // size 10 holds indices 20 to 29.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        int currentIndex = 0;
        for (Item item : BuiltInRegistries.f_257033_) {
            if (!isVisibleInCollection(item))
                continue;
            if (currentIndex >= startIndex && currentIndex < endIndex) {
                result.add(item);
            }
            // Stops at the first visible item past the page so the rest of the registry is not
            // scanned.
            if (currentIndex >= endIndex)
                break;
            currentIndex++;
        }
        return result;
    }

    /**
     * Search items by ID or display name (case-insensitive contains).
     * Empty query returns all items.
     */
    public static List<Item> searchItems(String searchText) {
        List<Item> result = new ArrayList<>();
        // Null becomes the empty query, which matches every visible item; matching is
        // case-insensitive because the query, id and name are all lower-cased.
        String query = searchText == null ? "" : searchText.trim().toLowerCase();

        for (Item item : BuiltInRegistries.f_257033_) {
            if (!isVisibleInCollection(item))
                continue;

            String itemId = getItemId(item).toLowerCase();
            String displayName = new ItemStack(item).m_41786_().getString().toLowerCase();

            if (query.isEmpty() || itemId.contains(query) || displayName.contains(query)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Paginate over search results. Page 0 = first results. */
    public static List<Item> getSearchItemsForPage(String searchText, int page, int pageSize) {
        List<Item> allResults = searchItems(searchText);
        List<Item> pageResults = new ArrayList<>();

        int startIndex = page * pageSize;
        // endIndex is clamped so the last page may be short: 25 results, size 10, page 2 gives
        // indices 20 to 24.
        int endIndex = Math.min(startIndex + pageSize, allResults.size());

        if (startIndex >= allResults.size()) {
            return pageResults;
        }

        for (int i = startIndex; i < endIndex; i++) {
            pageResults.add(allResults.get(i));
        }
        return pageResults;
    }

    public static int getSearchTotalPages(String searchText, int pageSize) {
        int count = searchItems(searchText).size();
        // No results still reports one page.
        if (count == 0)
            return 1;
        // Ceiling division: 25 results with page size 10 gives (25 + 9) / 10 = 3 pages.
        return (count + pageSize - 1) / pageSize;
    }

    public static boolean isIdentityRegistered(Player player, String identity) {
        // Variant identities are kept in the saved variant list rather than in flags, so they are
        // looked up there.
        if (player != null && net.mcreator.akashiclibrary.util.LibraryCollectionVariants.isVariant(identity))
            return net.mcreator.akashiclibrary.util.LibraryCollectionVariants.registered(player).contains(identity);
        // Other identities use a flag key with both ':' and '|' mapped to '_'; a null player or
        // identity reads as not registered.
        return player != null && identity != null && player.getPersistentData()
                .m_128471_(PREFIX + identity.replace(':', '_').replace('|', '_'));
    }

    public static void registerIdentity(Player player, String identity) {
        // register ignores identities that are not variants, so for plain identities this call has
        // no effect.
        if (player != null)
            net.mcreator.akashiclibrary.util.LibraryCollectionVariants.register(player, identity);
        // The flag is written for every non-null identity, variant or not.
        if (player != null && identity != null)
            player.getPersistentData().m_128379_(PREFIX + identity.replace(':', '_').replace('|', '_'), true);
    }

    public static boolean isVisibleInCollection(Item item) {
        // The null check comes first so getItemId is never handed null.
        if (item == null || item == Items.f_41852_)
            return false;
        return !net.mcreator.akashiclibrary.util.LibraryItemExclusionManager.isExcluded(getItemId(item));
    }
}
