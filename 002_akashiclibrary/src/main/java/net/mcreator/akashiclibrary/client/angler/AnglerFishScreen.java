/*
 * Shows a 230-by-230 fish collection screen: a search box filters a catalog of fish stacks, and
 * the result is paged 27 at a time into a 9-by-3 grid where each entry is marked unlocked or
 * dimmed. The unlocked set is rebuilt from the player's client angler state on every call and
 * compared against each stack's registry id string. Three buttons send ids 0, 1 and 2 with the
 * menu's container id, and the server acts on them. The screen itself only changes its page and
 * filter. Page bounds are recomputed from the filtered list each tick, and typing resets the page
 * to zero.
 */
package net.mcreator.akashiclibrary.client.angler;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.mcreator.akashiclibrary.angler.AnglerFishCollection;
import net.mcreator.akashiclibrary.angler.AnglerFishMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class AnglerFishScreen extends AbstractContainerScreen<AnglerFishMenu> {
	private EditBox search;
	/**
	 * Zero-based page index. The buttons and scroll wheel clamp it to the range 0 to pages()-1.
	 */
	private int page;
	/**
	 * Empty until init loads it, so shown() yields nothing before then.
	 */
	private List<ItemStack> catalog = List.of();
	private Button register;
	private Button previous;
	private Button next;

	public AnglerFishScreen(AnglerFishMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97726_ = 230;
		f_97727_ = 230;
		// Moves the inventory label below the grid, whose three rows end at y 120, and below the
		// hint text at y 123.
		f_97731_ = 136;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// The catalog is fetched again on every init, so a re-init picks up a fresh list.
		catalog = AnglerFishCollection.catalog();
		// Sends button id 1. Whether this button is enabled is decided each tick, not here.
		register = m_142416_(Button.m_253074_(Component.m_237113_("1마리 등록"), button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 1))
				.m_252987_(f_97735_ + 32, f_97736_ + 21, 78, 18).m_253136_());
		register.m_257544_(Tooltip.m_257550_(Component.m_237113_("물고기 1마리를 소비해 영구 해금 · 중복 등록 불가")));
		var bulk = m_142416_(Button.m_253074_(Component.m_237113_("인벤토리 등록"), button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 2))
				.m_252987_(f_97735_ + 114, f_97736_ + 21, 108, 18).m_253136_());
		bulk.m_257544_(Tooltip.m_257550_(Component.m_237113_("인벤토리의 미등록 물고기를 종류마다 1마리씩 소비해 등록")));
		search = new EditBox(f_96547_, f_97735_ + 8, f_97736_ + 44, 214, 18, Component.m_237113_("물고기 검색"));
		search.m_257771_(Component.m_237113_("물고기 이름 / @모드"));
		search.m_94199_(80);
		// Any edit returns to the first page, so a narrower filter cannot leave the page past the
		// last one.
		search.m_94151_(value -> page = 0);
		m_142416_(search);
		previous = m_142416_(Button.m_253074_(Component.m_237113_("◀"), button -> page = Math.max(0, page - 1)).m_252987_(f_97735_ + 182, f_97736_ + 70, 32, 20).m_253136_());
		// pages() is at least 1, so the upper clamp never goes below zero.
		next = m_142416_(
				Button.m_253074_(Component.m_237113_("▶"), button -> page = Math.min(pages() - 1, page + 1)).m_252987_(f_97735_ + 182, f_97736_ + 96, 32, 20).m_253136_());
		// Sends button id 0. Unlike register, this button is never disabled.
		m_142416_(
				Button.m_253074_(Component.m_237113_("장착"), button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0)).m_252987_(f_97735_ + 184, f_97736_ + 4, 38, 16).m_253136_());
	}

	/**
	 * Returns an empty set when the player has no angler state. A new set is built on every call,
	 * including per hovered cell while rendering.
	 */
	private Set<String> unlocked() {
		var result = new HashSet<String>();
		var state = AnglerClient.state(f_96541_.f_91074_);
		if (state != null) {
			// 8 = 문자열 태그
			var list = state.m_128437_("Fish", 8);
			for (int index = 0; index < list.size(); index++)
				result.add(list.m_128778_(index));
		}
		return result;
	}

	private List<ItemStack> shown() {
		// The search box is null before init. With an "@" prefix, only the id namespace is
		// matched; for example "@sea" keeps fish whose namespace contains "sea". Otherwise the
		// lowercased display name or the full "namespace:path" id may contain the query.
		String query = search == null ? "" : search.m_94155_().trim().toLowerCase(Locale.ROOT);
		return catalog.stream().filter(stack -> query.isEmpty() || (query.startsWith("@")
				? BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_().contains(query.substring(1))
				: stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query) || BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().contains(query))).toList();
	}

	private int pages() {
		// Ceiling division with a floor of one page: 28 fish give (28+26)/27 = 2 pages, and 0 fish
		// give 0, which becomes 1.
		return Math.max(1, (shown().size() + 26) / 27);
	}

	@Override
	protected void m_181908_() {
		super.m_181908_();
		previous.f_93623_ = page > 0;
		next.f_93623_ = page + 1 < pages();
		// Menu slot 0 holds the fish offered for registration.
		var fish = f_97732_.f_38839_.get(0).m_7993_();
		// Registration is allowed only for an accepted fish whose id is not yet unlocked, so a
		// duplicate cannot be submitted from this screen.
		register.f_93623_ = AnglerFishCollection.accepts(fish) && !unlocked().contains(BuiltInRegistries.f_257033_.m_7981_(fish.m_41720_()).toString());
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
		// Each menu slot gets an 18-pixel dark frame with a 16-pixel grey inset, drawn behind the
		// item.
		for (var slot : f_97732_.f_38839_) {
			graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF373737);
			graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF8B8B8B);
		}
		var shown = shown();
		var unlocked = unlocked();
		// All 27 cells are drawn even when the page has fewer fish. For example, index 13 lands in
		// column 4, row 1.
		for (int index = 0; index < 27; index++) {
			int x = f_97735_ + 8 + index % 9 * 18;
			int y = f_97736_ + 66 + index / 9 * 18;
			graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
			graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
			// Absolute position in the filtered list: page 2, index 4 gives 58.
			int at = page * 27 + index;
			if (at < shown.size()) {
				var fish = shown.get(at);
				graphics.m_280480_(fish, x, y);
				// Unlocked fish get a small 4-by-4 teal corner mark. Locked fish get a
				// half-transparent black overlay (alpha 0x88) across the whole cell.
				if (unlocked.contains(BuiltInRegistries.f_257033_.m_7981_(fish.m_41720_()).toString()))
					graphics.m_280509_(x + 12, y + 12, x + 16, y + 16, 0xFF49CFA9);
				else
					graphics.m_280509_(x, y, x + 16, y + 16, 0x88000000);
			}
		}
		graphics.m_280056_(f_96547_, (page + 1) + " / " + pages(), f_97735_ + 176, f_97736_ + 123, 0x303030, false);
		graphics.m_280056_(f_96547_, "등록 시 1마리 소비 · 영구 해금", f_97735_ + 8, f_97736_ + 123, 0x303030, false);
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
		var unlocked = unlocked();
		// The title is followed by the count of unlocked ids. Coordinates here are relative to the
		// panel, unlike in the background method.
		graphics.m_280056_(f_96547_, f_96539_.getString() + " " + unlocked.size() + "종", 8, 8, 0x303030, false);
		graphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0x303030, false);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Fish tooltips are drawn after super and the slot tooltip, so they appear on top.
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		m_280072_(graphics, mouseX, mouseY);
		var items = shown();
		for (int index = 0; index < 27; index++) {
			int x = f_97735_ + 8 + index % 9 * 18;
			int y = f_97736_ + 66 + index / 9 * 18;
			int at = page * 27 + index;
			// Only the 16-pixel item area of a filled cell triggers the tooltip.
			if (at < items.size() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				var fish = items.get(at);
				graphics.m_280677_(f_96547_, List.of(fish.m_41786_(), Component.m_237113_(unlocked().contains(BuiltInRegistries.f_257033_.m_7981_(fish.m_41720_()).toString()) ? "등록 완료 · 궁극기에서 1회 공격"
						: "미등록 · 물고기 1마리를 넣고 등록하세요")), Optional.empty(), mouseX, mouseY);
			}
		}
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		// Scrolling counts only over the grid area. A negative delta (wheel down) moves one page
		// forward, clamped to the valid range.
		if (mouseX >= f_97735_ + 8 && mouseX < f_97735_ + 222 && mouseY >= f_97736_ + 62 && mouseY < f_97736_ + 121) {
			page = Math.max(0, Math.min(pages() - 1, page + (delta < 0 ? 1 : -1)));
			return true;
		}
		return super.m_6050_(mouseX, mouseY, delta);
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// While the search box has focus, every key except Escape (GLFW 256) is consumed by it, so
		// typing cannot trigger the screen's own key handling.
		if (search.m_93696_() && keyCode != 256) {
			search.m_7933_(keyCode, scanCode, modifiers);
			return true;
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}
}
