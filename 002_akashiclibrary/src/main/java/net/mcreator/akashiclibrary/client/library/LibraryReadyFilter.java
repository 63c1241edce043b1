/*
 * Adds two toggle bars under the library grid and, while either is on, draws and handles its own
 * 5-by-4 grid of stacks. The ready toggle lists inventory stacks that are visible in the
 * collection, not locked and not registered, one per identity. The hide toggle lists catalogue
 * entries not yet registered. render and click both rebuild the list from the current search text
 * on each call. A clicked slot is either handed to LibraryGoldRegistration or sent to the server
 * as a registration request.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.mcreator.akashiclibrary.network.LibraryRegisterItemPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public final class LibraryReadyFilter
{
    /**
     * When both flags are on, this one wins, because items takes the inventory branch.
     */
    public static boolean enabled;
    public static boolean hideRegistered;

    public static boolean active()
    {
        return enabled || hideRegistered;
    }

    private static long cachedRevision = -1;
    private static String cachedQuery = "";
    private static List<ItemStack> unregistered = List.of();
    /**
     * Zero-based page shared by render and click; each list rebuild clamps it.
     */
    private static int page;
    /**
     * Last lowercased search text; a change resets the page to 0.
     */
    private static String query = "";

    private static List<ItemStack> items()
    {
        // The text is lowercased but not trimmed here; the catalogue trims it on its own.
        String q = LibrarySearchState.getSearchText().toLowerCase(Locale.ROOT);
        if (!q.equals(query))
        {
            query = q;
            page = 0;
        }
        if (!enabled)
        {
            unregistered = new ArrayList<>();
            // With gold registration on, a stack is also dropped when its plain item id is
            // registered, not only its exact identity.
            for (ItemStack stack : LibraryCollectionCatalogue.items(q))
                if (!LibraryClientCollection.isRegistered(LibraryCollectionVariants.identity(stack)) && (!LibraryGoldRegistration.enabled || !LibraryClientCollection.isRegistered(LibraryCollectionHelper.getItemId(stack.m_41720_()))))
                    unregistered.add(stack);
            cachedRevision = LibraryClientCollection.revision();
            cachedQuery = q;
            // Java division truncates toward zero, so an empty list gives (-1)/20 = 0, and 41
            // stacks give a last page of 2.
            page = Math.min(page, Math.max(0, (unregistered.size() - 1) / 20));
            return unregistered;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        Map<String, ItemStack> result = new LinkedHashMap<>();
        if (player != null)
            for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            {
                ItemStack s = player.m_150109_().m_8020_(i);
                String key = LibraryCollectionVariants.identity(s);
                // Uses the same search match as the catalogue but without enchantment names.
                // putIfAbsent keeps the first inventory slot for each identity.
                if (!s.m_41619_() && LibraryCollectionHelper.isVisibleInCollection(s.m_41720_()) && !LibraryCollectionLock.isLocked(s) && !LibraryClientCollection.isRegistered(key) && (q.isBlank() || key.toLowerCase(Locale.ROOT).contains(q) || s.m_41786_().getString().toLowerCase(Locale.ROOT).contains(q)))
                    result.putIfAbsent(key, s.m_255036_(1));
            }
        ArrayList<ItemStack> list = new ArrayList<>(result.values());
        page = Math.min(page, Math.max(0, (list.size() - 1) / 20));
        return list;
    }

    public static void render(GuiGraphics g, int l, int t, int mx, int my)
    {
        LibraryGoldRegistration.render(g, l, t);
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280509_(l + 8, t + 198, l + 128, t + 216, enabled ? 0xFF535320 : 0xFF303030);
        g.m_280637_(l + 8, t + 198, 120, 18, 0xFF888888);
        g.m_280137_(font, enabled ? "지금 등록 가능: ON" : "지금 등록 가능: OFF", l + 68, t + 203, 0xFFFFFF80);
        g.m_280509_(l + 132, t + 198, l + 248, t + 216, hideRegistered ? 0xFF535320 : 0xFF303030);
        g.m_280637_(l + 132, t + 198, 116, 18, 0xFF888888);
        g.m_280137_(font, hideRegistered ? "등록 완료 숨김: ON" : "등록 완료 숨김: OFF", l + 190, t + 203, 0xFFFFFF80);
        // The toggle bars are drawn either way; the grid, the empty message and the page arrows
        // appear only while a filter is on.
        if (!active()) return;
        List<ItemStack> list = items();
        // Slot n sits at column n%5 and row n/5 with 26 px spacing. The bound stops at the end of
        // the list on a partial last page.
        for (int n = 0; n < 20 && page * 20 + n < list.size(); n++)
        {
            int x = l + 68 + n % 5 * 26;
            int y = t + 48 + n / 5 * 26;
            ItemStack s = list.get(page * 20 + n);
            g.m_280509_(x - 2, y - 2, x + 18, y + 18, 0xFF303030);
            g.m_280480_(s, x, y);
            if (mx >= x && mx < x + 16 && my >= y && my < y + 16)
                g.m_280153_(font, s, mx, my);
        }
        if (list.isEmpty())
            g.m_280137_(font, enabled ? "등록 가능한 아이템 없음" : "미등록 아이템 없음", l + 128, t + 92, 0xFFAAAAAA);
        g.m_280137_(font, page + 1 + " / " + Math.max(1, (list.size() + 19) / 20), l + 128, t + 181, 0xFFFFFFFF);
        g.m_280056_(font, "<", l + 88, t + 181, 0xFFFFFFFF, false);
        g.m_280056_(font, ">", l + 163, t + 181, 0xFFFFFFFF, false);
    }

    public static boolean click(int l, int t, int mx, int my)
    {
        // Gold registration sees the click first, then the two toggles; each toggle resets the
        // page.
        if (LibraryGoldRegistration.click(l, t, mx, my)) return true;
        if (mx >= l + 8 && mx < l + 128 && my >= t + 198 && my < t + 216)
        {
            enabled = !enabled;
            page = 0;
            return true;
        }
        if (mx >= l + 132 && mx < l + 248 && my >= t + 198 && my < t + 216)
        {
            hideRegistered = !hideRegistered;
            page = 0;
            cachedRevision = -1;
            return true;
        }
        if (!active()) return false;
        List<ItemStack> list = items();
        // The arrow hit boxes surround the "<" and ">" text drawn at t+181. The next-page step
        // uses the same clamp as items.
        if (my >= t + 178 && my <= t + 193)
        {
            if (mx >= l + 83 && mx <= l + 98) page = Math.max(0, page - 1);
            if (mx >= l + 158 && mx <= l + 173) page = Math.min(Math.max(0, (list.size() - 1) / 20), page + 1);
        }
        // Slots end at t+142, so a click in the arrow row can't also hit a slot.
        for (int n = 0; n < 20 && page * 20 + n < list.size(); n++)
        {
            int x = l + 68 + n % 5 * 26;
            int y = t + 48 + n / 5 * 26;
            if (mx >= x && mx < x + 16 && my >= y && my < y + 16)
            {
                // In gold mode the stack is only selected locally; otherwise its exact variant
                // identity is sent to the server.
                if (LibraryGoldRegistration.enabled)
                    LibraryGoldRegistration.select(list.get(page * 20 + n));
                else
                    PacketDistributor.sendToServer(new LibraryRegisterItemPayload(LibraryCollectionVariants.identity(list.get(page * 20 + n))));
            }
        }
        // Clicks in the band from t+158 up to t+178 return false so the caller can handle them.
        // Any other click is reported as consumed, even when it hit nothing.
        return my < t + 158 || my >= t + 178;
    }
}
