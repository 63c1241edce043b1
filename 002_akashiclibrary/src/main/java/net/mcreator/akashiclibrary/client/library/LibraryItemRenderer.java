package net.mcreator.akashiclibrary.client.library;

import java.util.List;

import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class LibraryItemRenderer {
    // 20칸 슬롯으로 아이템들을 렌더링하는 도우미 클래스

    // 한 페이지에 표시할 아이템 개수
    private static final int ITEMS_PER_PAGE = 20;
    // 20칸 슬롯의 배치: 5열 4행
    private static final int COLUMNS = 5;

    // 20칸 슬롯을 통해 아이템을 화면에 렌더링
    // guiGraphics: 그래픽 렌더링 객체
    // leftPos: 윈도우 좌표 (왼쪽)
    // topPos: 윈도우 좌표 (위)
    // page: 현재 페이지 (0부터 시작)
    public static void renderPage(GuiGraphics guiGraphics, int leftPos, int topPos, int page, int mouseX, int mouseY) {
        // While searching, the search text and search page are used and the page argument is
        // ignored.
        String query = LibrarySearchState.isSearching() ? LibrarySearchState.getSearchText() : "";
        List<ItemStack> items = LibraryCollectionCatalogue.page(query, LibrarySearchState.isSearching() ? LibrarySearchState.getSearchPage() : page);

        // 20칸 슬롯 배치: 5열 4행
        // 각 슬롯의 크기는 16x16 픽셀이고 간격을 두고 배치
        for (int i = 0; i < items.size(); i++) {
            int column = i % COLUMNS; // 열 (0~4)
            int row = i / COLUMNS; // 행 (0~3)

            // 슬롯의 위치 계산 (26px 간격)
            int x = leftPos + 68 + column * 26;
            int y = topPos + 48 + row * 26;

            ItemStack stack = items.get(i);
            // The hover box is the 20x20 slot including its 2px border. The tooltip below uses
            // only the inner 16x16.
            boolean hovered = mouseX >= x - 2 && mouseX < x + 18 && mouseY >= y - 2 && mouseY < y + 18;
            // 슬롯 배경
            guiGraphics.m_280509_(x - 2, y - 2, x + 18, y + 18, hovered ? 0xFF484848 : 0xFF282828);
            guiGraphics.m_280637_(x - 2, y - 2, 20, 20, hovered ? 0xFFFFFF80 : 0xFF606060);

            // 아이템 렌더링 (16x16 크기)
            guiGraphics.m_280480_(stack, x, y);
            // Registration is checked by variant identity, not the bare item id, so each variant
            // is marked on its own.
            String itemId = LibraryCollectionVariants.identity(stack);
            boolean registered = LibraryClientCollection.isRegistered(itemId);
            // Unregistered items are dimmed with a translucent black overlay.
            if (!registered) guiGraphics.m_280509_(x, y, x + 16, y + 16, 0x99000000);
            else {
                guiGraphics.m_280168_().m_85836_();
                // Lifted 300 in z so the check mark draws over the item. The push and pop around
                // it restore the transform.
                guiGraphics.m_280168_().m_252880_(0, 0, 300);
                guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "✓", x + 10, y + 8, 0xFF80FF80, true);
                guiGraphics.m_280168_().m_85849_();
            }
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
                guiGraphics.m_280153_(Minecraft.m_91087_().f_91062_, stack, mouseX, mouseY);
        }
    }
}
