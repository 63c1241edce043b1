/*
 * Draws a two-part panel from the shared ChefClient state: three menu cards on top and, below
 * them, a searchable, paged grid of foods from the "Inventory" list, with a tooltip for whatever
 * is under the mouse. Nothing is cached; each frame, hit-test, click and scroll re-reads
 * ChefClient.state() and re-filters the foods, so the panel follows the latest state. The layout
 * fields set when widgets are added are shared by drawing, hoveredStack, clicks and scrolling,
 * which repeat one geometry: cards at y+34, 51 pixels tall, and 22-pixel food cells on a 24-pixel
 * pitch starting at y+152.
 */
package net.mcreator.akashiclibrary.client.chef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.mcreator.akashiclibrary.chef.ChefFoods;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ChefScreen extends Screen {
	public record Hover(ItemStack stack, int x, int y) {
	}

	private int x;
	private int y;
	private int w;
	private int h;
	/**
	 * Starts from the state's "Selected" value, but clicks then change it locally without waiting
	 * for the state to change.
	 */
	private int selected = ChefClient.state().m_128451_("Selected");
	/**
	 * Index into the filtered food list; it is clamped again on each frame and on each scroll
	 * because filtering can shrink the list.
	 */
	private int page;
	private EditBox search;
	private Button toggle;

	public ChefScreen() {
		super(Component.m_237113_("오늘의 메뉴 · 배틀셰프"));
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	protected void m_7856_() {
		// The panel is capped at 366 by 278 and otherwise keeps a 6-pixel margin on each side; a
		// 300-wide screen gives w=288 and x=6.
		w = Math.min(366, f_96543_ - 12);
		h = Math.min(278, f_96544_ - 12);
		x = (f_96543_ - w) / 2;
		y = (f_96544_ - h) / 2;
		toggle = m_142416_(Button.m_253074_(Component.m_237113_("전투 전환"), b -> ChefClient.send(4, 0, 0)).m_252987_(x + w - 90, y + 7, 80, 20).m_253136_());
		search = new EditBox(f_96547_, x + 12, y + 124, w - 24, 18, Component.m_237113_("음식 검색"));
		search.m_257771_(Component.m_237113_("음식 검색 / @모드"));
		// Any edit to the search text jumps back to the first page of results.
		search.m_94151_(s -> page = 0);
		m_142416_(search);
		m_142416_(Button.m_253074_(Component.m_237113_("닫기"), b -> m_7379_()).m_252987_(x + w - 70, y + h - 27, 58, 20).m_253136_());
	}

	public int panelX() {
		return x;
	}

	public int panelY() {
		return y;
	}

	public int panelWidth() {
		return w;
	}

	public int panelHeight() {
		return h;
	}

	/**
	 * Menu cards are tested before the grid; a card whose item is empty returns empty rather than
	 * falling through. The returned position is where the item is drawn.
	 */
	public Optional<Hover> hoveredStack(double mx, double my) {
		int sw = (w - 24) / 3;
		ListTag menu = ChefClient.state().m_128437_("Menu", 10);
		for (int n = 0; n < Math.min(3, menu.size()); n++) {
			int xx = x + 12 + n * sw, yy = y + 34;
			if (mx >= xx && mx < xx + sw - 3 && my >= yy && my < yy + 51) {
				ItemStack item = ItemStack.m_41712_(menu.m_128728_(n).m_128469_("Item"));
				return item.m_41619_() ? Optional.empty() : Optional.of(new Hover(item, xx + 6, yy + 6));
			}
		}
		List<CompoundTag> foods = foods();
		for (int n = 0; n < capacity() && page * capacity() + n < foods.size(); n++) {
			int xx = x + 12 + (n % columns()) * 24, yy = y + 152 + (n / columns()) * 24;
			if (mx >= xx && mx < xx + 22 && my >= yy && my < yy + 22)
				return Optional.of(new Hover(ItemStack.m_41712_(foods.get(page * capacity() + n).m_128469_("Item")), xx + 3, yy + 3));
		}
		return Optional.empty();
	}

	private int columns() {
		// With w=366 this gives 342/24 = 14 columns; with h=278, rows gives 78/24 = 3, so a page
		// holds 42 foods. The floor of 1 keeps capacity above zero for the divisions that use it.
		return Math.max(1, (w - 24) / 24);
	}

	private int rows() {
		return Math.max(1, (h - 200) / 24);
	}

	private int capacity() {
		return columns() * rows();
	}

	// A query starting with "@" filters by registry id prefix, otherwise by name or id substring.
	private List<CompoundTag> foods() {
		ArrayList<CompoundTag> out = new ArrayList<>();
		// Before the search box exists, the query is taken as blank.
		String query = search == null ? "" : search.m_94155_().toLowerCase(Locale.ROOT);
		for (Tag raw : ChefClient.state().m_128437_("Inventory", 10)) {
			CompoundTag row = (CompoundTag) raw;
			ItemStack item = ItemStack.m_41712_(row.m_128469_("Item"));
			String id = BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString();
			if (query.startsWith("@") ? !id.startsWith(query.substring(1)) : !item.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query) && !id.contains(query))
				continue;
			out.add(row);
		}
		return out;
	}

	private void text(GuiGraphics g, String value, int xx, int yy, int limit, int color) {
		// Clips the string to the pixel limit; a negative limit from a narrow panel is clamped to
		// 0.
		g.m_280056_(f_96547_, f_96547_.m_92834_(value, Math.max(0, limit)), xx, yy, color, false);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
		m_280273_(g);
		g.m_280509_(x, y, x + w, y + h, 0xFFC6C6C6);
		g.m_280509_(x + 2, y + 2, x + w - 2, y + 3, 0xFFFFFFFF);
		g.m_280509_(x + w - 2, y + 2, x + w, y + h, 0xFF555555);
		g.m_280509_(x, y + h - 2, x + w, y + h, 0xFF555555);
		text(g, "오늘의 메뉴 · 배틀셰프", x + 12, y + 13, w - 110, 0xFF303030);
		toggle.m_93666_(Component.m_237113_(ChefClient.state().m_128471_("Enabled") ? "전투 ON" : "전투 OFF"));
		ListTag menu = ChefClient.state().m_128437_("Menu", 10);
		int sw = (w - 24) / 3;
		ItemStack hover = ItemStack.f_41583_;
		CompoundTag hovered = null;
		// Three cards are always drawn; missing menu rows use an empty tag, so they show no item
		// and zero counts.
		for (int n = 0; n < 3; n++) {
			int xx = x + 12 + n * sw, yy = y + 34;
			g.m_280509_(xx, yy, xx + sw - 3, yy + 51, n == selected ? 0xFF99713C : 0xFF777777);
			g.m_280509_(xx + 1, yy + 1, xx + sw - 4, yy + 50, 0xFF373737);
			CompoundTag row = n < menu.size() ? menu.m_128728_(n) : new CompoundTag();
			ItemStack item = ItemStack.m_41712_(row.m_128469_("Item"));
			g.m_280480_(item, xx + 6, yy + 6);
			// The arrow follows the state's "Selected", while the highlight at 138 follows the
			// local field, so the two can differ just after a click.
			text(g, "메뉴 " + (n + 1) + (n == ChefClient.state().m_128451_("Selected") ? " ◀" : ""), xx + 27, yy + 7, sw - 32, 0xFFFFD993);
			text(g, item.m_41619_() ? "음식을 선택하세요" : item.m_41786_().getString(), xx + 6, yy + 25, sw - 13, 0xFFFFFFFF);
			text(g, "남은 " + row.m_128451_("Remaining") + "회", xx + 6, yy + 38, sw - 13, row.m_128471_("Ready") ? 0xFFB4E0A0 : 0xFFFFAAAA);
			if (mx >= xx && mx < xx + sw - 3 && my >= yy && my < yy + 51) {
				hover = item;
				hovered = row;
			}
		}
		CompoundTag chosen = selected < menu.size() ? menu.m_128728_(selected) : new CompoundTag();
		text(g, "① 메뉴 칸 선택 → ② 아래 소지 음식 클릭", x + 12, y + 92, w - 24, 0xFF333333);
		// Kind is clamped to 0..4 before it indexes ChefFoods.NAMES.
		int kind = Math.max(0, Math.min(4, chosen.m_128451_("Kind")));
		text(g, chosen.m_128441_("Tier") ? ChefFoods.NAMES[kind] + " · 품질 " + chosen.m_128451_("Tier") + " · 한 접시 " + chosen.m_128451_("Portions") + "회" : "등록은 무료 · 기술 사용 시 음식 1개 소비", x + 12, y + 107, w - 24, 0xFF70471F);
		List<CompoundTag> foods = foods();
		// Ceiling division: 43 foods with capacity 42 give 2 pages, and no foods still give 1.
		int pages = Math.max(1, (foods.size() + capacity() - 1) / capacity());
		page = Math.max(0, Math.min(pages - 1, page));
		for (int n = 0; n < capacity() && page * capacity() + n < foods.size(); n++) {
			CompoundTag row = foods.get(page * capacity() + n);
			int xx = x + 12 + (n % columns()) * 24, yy = y + 152 + (n / columns()) * 24;
			g.m_280509_(xx, yy, xx + 22, yy + 22, 0xFF666666);
			g.m_280509_(xx + 1, yy + 1, xx + 21, yy + 21, 0xFF8B8B8B);
			ItemStack item = ItemStack.m_41712_(row.m_128469_("Item"));
			g.m_280480_(item, xx + 3, yy + 3);
			g.m_280370_(f_96547_, item, xx + 3, yy + 3);
			if (mx >= xx && mx < xx + 22 && my >= yy && my < yy + 22) {
				hover = item;
				hovered = row;
			}
		}
		text(g, "휠: 목록 이동 · " + (page + 1) + "/" + pages, x + 12, y + h - 42, w - 24, 0xFF444444);
		text(g, "남은 분량을 쓴 뒤 메뉴 교체", x + 12, y + h - 20, w - 95, 0xFF555555);
		// Widgets are drawn after the panel so they sit on top, and the tooltip after them so it
		// covers everything.
		super.m_88315_(g, mx, my, dt);
		if (!hover.m_41619_()) {
			ArrayList<Component> lines = new ArrayList<>();
			lines.add(hover.m_41786_());
			if (hovered != null) {
				lines.add(Component.m_237113_(ChefFoods.NAMES[Math.max(0, Math.min(4, hovered.m_128451_("Kind")))]));
				lines.add(Component.m_237113_("품질 " + hovered.m_128451_("Tier") + " · 한 접시 " + hovered.m_128451_("Portions") + "회"));
				if (hovered.m_128441_("Radius"))
					lines.add(Component.m_237113_("팬 지름 " + String.format(Locale.ROOT, "%.1f", hovered.m_128459_("Radius") * 2) + "블록 · " + hovered.m_128451_("Seconds") + "초"));
				lines.add(Component.m_237113_("등록 후 사용 시 인벤토리 음식 소비"));
			}
			g.m_280666_(f_96547_, lines, mx, my);
		}
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		// Only the left button selects; other buttons go straight to the superclass.
		if (button == 0) {
			int sw = (w - 24) / 3;
			for (int n = 0; n < 3; n++)
				if (mx >= x + 12 + n * sw && mx < x + 12 + (n + 1) * sw - 3 && my >= y + 34 && my < y + 85) {
					// Card bounds match those used in hoveredStack and drawing, since (n+1)*sw-3
					// equals n*sw+sw-3.
					selected = n;
					ChefClient.send(2, n, 0);
					return true;
				}
			List<CompoundTag> foods = foods();
			for (int n = 0; n < capacity() && page * capacity() + n < foods.size(); n++) {
				int xx = x + 12 + (n % columns()) * 24, yy = y + 152 + (n / columns()) * 24;
				if (mx >= xx && mx < xx + 22 && my >= yy && my < yy + 22) {
					// Sends the chosen card index and the row's own "Slot" value, not the cell's
					// position in the grid.
					ChefClient.send(3, selected, foods.get(page * capacity() + n).m_128451_("Slot"));
					return true;
				}
			}
		}
		return super.m_6375_(mx, my, button);
	}

	@Override
	public boolean m_6050_(double mx, double my, double delta) {
		// Scrolling down (negative delta) moves to the next page. The last index is
		// (size-1)/capacity, so 42 foods stay on page 0, and an empty list gives 0 because -1/42
		// truncates to 0.
		page = Math.max(0, Math.min(Math.max(0, (foods().size() - 1) / capacity()), page + (delta < 0 ? 1 : -1)));
		return true;
	}

	@Override
	public void m_7379_() {
		// Sends code 1 before the screen is closed.
		ChefClient.send(1, 0, 0);
		super.m_7379_();
	}
}
