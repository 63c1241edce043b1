/*
 * The container screen for the collection codex. On each init it asks the server to resend the
 * codex and set data, adds the search box and the stats button, and restores the search text kept
 * in LibrarySearchState. The grid, paging and counts are read from client-side state that those
 * server replies fill in. Clicks go first to the filter bar. When a filter is active, the filter
 * draws its own contents and this screen's grid and pager are skipped. Otherwise clicks go to the
 * pager and then to the 5 × 4 grid.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.List;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.init.AkashicLibraryModScreens;
import net.mcreator.akashiclibrary.network.LibraryOpenMenuPayload;
import net.mcreator.akashiclibrary.network.LibraryRegisterItemPayload;
import net.mcreator.akashiclibrary.network.LibraryRequestSetSyncPayload;
import net.mcreator.akashiclibrary.network.LibraryRequestSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.mcreator.akashiclibrary.world.inventory.LibraryGUIMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The collection codex: a search box over a 5 x 4 grid of every visible item (registered ones
 * checked, the rest dimmed), the ready/unregistered filters and the gold toggle below. Clicking a
 * grid item asks the server to register it from the inventory; the stats button asks it for the
 * stats menu. Opening asks for a full codex and set resync.
 */
public class LibraryGUIScreen extends AbstractContainerScreen<LibraryGUIMenu> implements AkashicLibraryModScreens.ScreenAccessor {
	private EditBox search;

	public LibraryGUIScreen(LibraryGUIMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// Panel size: 348 by 224.
		this.f_97726_ = 348;
		this.f_97727_ = 224;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Every init, including after a window resize, sends both resync requests again.
		PacketDistributor.sendToServer(new LibraryRequestSyncPayload());
		PacketDistributor.sendToServer(new LibraryRequestSetSyncPayload());
		search = m_142416_(new EditBox(f_96547_, f_97735_ + 68, f_97736_ + 24, 126, 16, Component.m_237113_("검색")));
		search.m_94199_(64);
		search.m_94144_(LibrarySearchState.getSearchText());
		// The search text is stored outside the screen, so it survives reopening and rebuilding.
		search.m_94151_(LibrarySearchState::setSearchText);
		// Sends the open-menu request with true; the codex key sends false.
		m_142416_(Button.m_253074_(Component.m_237113_("스탯"), button -> PacketDistributor.sendToServer(new LibraryOpenMenuPayload(true))).m_252987_(f_97735_ + 256, f_97736_ + 24, 84, 18).m_253136_());
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}

	private int page() {
		// A search has its own page counter, apart from the collection's browsing page.
		return LibrarySearchState.isSearching() ? LibrarySearchState.getSearchPage() : LibraryClientCollection.getCurrentPage();
	}

	@Override
	protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		int l = f_97735_;
		int t = f_97736_;
		g.m_280509_(l, t, l + f_97726_, t + f_97727_, 0xF0181820);
		g.m_280637_(l, t, f_97726_, f_97727_, 0xFF606060);
		// The filter bar is always drawn; an active filter draws its own grid and pager instead.
		LibraryReadyFilter.render(g, l, t, mouseX, mouseY);
		if (LibraryReadyFilter.active())
			return;
		// The page is clamped before drawing, in case a sync shrank the collection.
		LibraryClientCollection.clampCurrentPage();
		LibraryItemRenderer.renderPage(g, l, t, page(), mouseX, mouseY);
		String query = LibrarySearchState.getSearchText();
		// Pages are stored from 0 and shown from 1, so page 0 of 5 reads "1 / 5".
		g.m_280137_(f_96547_, page() + 1 + " / " + LibraryCollectionCatalogue.pages(query), l + 128, t + 181, 0xFFFFFFFF);
		g.m_280056_(f_96547_, "<", l + 88, t + 181, 0xFFFFFFFF, false);
		g.m_280056_(f_96547_, ">", l + 163, t + 181, 0xFFFFFFFF, false);
	}

	@Override
	protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
		g.m_280614_(f_96547_, f_96539_, 8, 8, 0xFFFFDF89, false);
		// The total is the catalogue item count for an empty query, so it does not change while
		// searching.
		String count = "등록 " + LibraryClientCollection.getVisibleRegisteredCount() + " / " + LibraryCollectionCatalogue.items("").size();
		g.m_280056_(f_96547_, count, f_97726_ - 8 - f_96547_.m_92895_(count), 8, 0xFFFFFFFF, false);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		int l = f_97735_;
		int t = f_97736_;
		int mx = (int) mouseX;
		int my = (int) mouseY;
		// The filter bar gets the click first, including the gold toggle.
		if (LibraryReadyFilter.click(l, t, mx, my))
			return true;
		if (LibraryReadyFilter.active())
			return super.m_6375_(mouseX, mouseY, button);
		// The pager row spans y 178 to 193. The left arrow hit area spans x 83 to 98 and the right
		// arrow 158 to 173, around the glyphs drawn at 88 and 163.
		if (my >= t + 178 && my <= t + 193) {
			int delta = mx >= l + 83 && mx <= l + 98 ? -1 : mx >= l + 158 && mx <= l + 173 ? 1 : 0;
			if (delta != 0) {
				if (LibrarySearchState.isSearching())
					LibrarySearchState.turnPage(delta);
				else if (delta < 0)
					LibraryClientCollection.previousPage();
				else
					LibraryClientCollection.nextPage();
				return true;
			}
		}
		List<ItemStack> items = LibraryCollectionCatalogue.page(LibrarySearchState.getSearchText(), page());
		for (int n = 0; n < items.size(); n++) {
			// Five columns on a 26-pixel pitch: item 7 falls at column 2, row 1, so x is l + 120
			// and y is t + 74, with a 16-pixel hit square.
			int x = l + 68 + n % 5 * 26;
			int y = t + 48 + n / 5 * 26;
			if (mx >= x && mx < x + 16 && my >= y && my < y + 16) {
				String identity = LibraryCollectionVariants.identity(items.get(n));
				// Clicking an item already registered sends nothing, but still consumes the click.
				if (!LibraryClientCollection.isRegistered(identity))
					PacketDistributor.sendToServer(new LibraryRegisterItemPayload(identity));
				return true;
			}
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	/** Typing goes to the search box; E only closes the screen while the box is not focused. */
	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// Key 256 is GLFW's Escape, so Escape still reaches the screen and closes it even while
		// typing.
		if (search != null && search.m_93696_() && keyCode != 256) {
			search.m_7933_(keyCode, scanCode, modifiers);
			return true;
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			// Screen registration is queued to run on the main thread, not on the setup event's
			// thread.
			event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.LIBRARY_GUI.get(), LibraryGUIScreen::new));
		}
	}
}
