/*
 * Shows a merchant's market or the shop editor from JSON sent by the server, and turns clicks into
 * LibraryShopActionPayload requests. read parses the config and balances into data and balances.
 * rows() picks which listing indexes are visible, and both widget setup and drawing page through
 * that list in steps of ROWS, so row buttons and their labels line up. Every widget is placed in
 * 480×300 panel units, and drawing and mouse input are mapped through scale, left and top. A
 * pending flag allows one request at a time, until update delivers the reply or 60 ticks pass.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryShopListingFilter;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The market of a merchant and, for operators, the shop config editor, in one fixed 480×300 panel
 * scaled to the window.
 *
 * Market (admin false): config is the market view of LibraryShopMarket. Rows are the listings the
 * tab lets through LibraryShopListingFilter; BUY and SELL carry the listing's index in the config
 * and "quantity|marketQuote", so a trade at a stale price is refused by the server. The cart
 * screen sells many stacks at once.
 *
 * Editor (admin true): config is the shop config itself. A row is picked into the fields, "적용"
 * writes the fields back into the local copy (or appends a new listing), and "저장" sends the whole
 * copy with SAVE, which replaces the server's config.
 */
public final class LibraryShopScreen extends Screen {
	/**
	 * W and H are the panel size in panel units; ROWS is the number of listings shown per page.
	 */
	private static final int W = 480, H = 300, ROWS = 8;
	private static final String[] TABS = {"전체", "구매", "판매"};
	/**
	 * The parsed config (market view or shop config). In editor mode it is edited in place and
	 * sent back whole with SAVE.
	 */
	private JsonObject data;
	/**
	 * Currency id to amount, drawn one line each in the market details.
	 */
	private JsonObject balances;
	private boolean admin;
	private int tab = LibraryShopListingFilter.ALL;
	private int page;
	/**
	 * Index into listings() rather than into rows(), so it keeps pointing at the same listing when
	 * the tab or page changes; -1 means nothing is selected.
	 */
	private int selected = -1;
	/**
	 * Number of bundles to trade; the step buttons keep it between 1 and 1,000,000, and select
	 * resets it to 1.
	 */
	private long quantity = 1L;
	private String message = "";
	/**
	 * Set by send for every action except HUB_ ones, cleared by update or by the 60-tick timeout.
	 */
	private boolean pending;
	private int pendingTicks;
	/**
	 * Caches LibraryItemIdentity.stack per item key for the life of the screen; it is never
	 * cleared.
	 */
	private final Map<String, ItemStack> icons = new HashMap<>();
	/**
	 * The editor fields exist only after initEditor has run, so fill and apply are reached only in
	 * editor mode.
	 */
	private EditBox item, buy, sell, count, currency, categories;

	public LibraryShopScreen(String config, String balances, boolean admin) {
		super(Component.m_237113_(admin ? "상점 설정" : "상점"));
		read(config, balances, admin);
	}

	/**
	 * A reply releases the pending lock. A change between market and editor starts over from the
	 * first page, and the widgets are built again for the new mode.
	 */
	public void update(String config, String balances, boolean admin) {
		// Computed before read overwrites this.admin, since afterwards the old mode is gone.
		boolean modeChanged = admin != this.admin;
		read(config, balances, admin);
		// The server's reply ends the wait at once, without waiting out the 60-tick timeout.
		pending = false;
		pendingTicks = 0;
		if (modeChanged) {
			page = 0;
			selected = -1;
		}
		// The rebuild only happens while f_96541_ is set, so an update can arrive before the
		// screen is shown without touching widgets.
		if (f_96541_ != null)
			m_232761_();
	}

	private void read(String config, String balances, boolean admin) {
		// Gson's getAsJsonObject throws if either string is valid JSON but not an object.
		this.data = JsonParser.parseString(config).getAsJsonObject();
		this.balances = JsonParser.parseString(balances).getAsJsonObject();
		this.admin = admin;
		// Without a tradeMessage the previous message stays on screen.
		if (data.has("tradeMessage"))
			message = data.get("tradeMessage").getAsString();
		// Drops a selection that now points past the end of a shorter listing array; -1 never
		// trips this check.
		if (selected >= listings().size())
			selected = -1;
	}

	private JsonArray listings() {
		return data.getAsJsonArray("listings");
	}

	/**
	 * Returns null for an out-of-range index or a non-object entry, and callers treat null as "no
	 * listing", for example -1 in select and trade.
	 */
	private JsonObject listing(int index) {
		return index >= 0 && index < listings().size() && listings().get(index).isJsonObject()
				? listings().get(index).getAsJsonObject() : null;
	}

	/**
	 * Falls back when the object is null, the key is missing, or the value is an array, object or
	 * JSON null.
	 */
	private static String text(JsonObject o, String key, String fallback) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : fallback;
	}

	/**
	 * Any Gson conversion failure, such as the string "abc" under the key, gives the fallback
	 * instead of an exception.
	 */
	private static long number(JsonObject o, String key, long fallback) {
		try {
			return o != null && o.has(key) ? o.get(key).getAsLong() : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private ItemStack icon(String key) {
		return icons.computeIfAbsent(key, LibraryItemIdentity::stack);
	}

	/**
	 * Shows the configured name of a currency, or the raw id when there is no currencies table, no
	 * entry, or the entry has no name.
	 */
	private String currencyName(String id) {
		JsonObject currencies = data.has("currencies") ? data.getAsJsonObject("currencies") : null;
		return currencies != null && currencies.has(id) ? text(currencies.getAsJsonObject(id), "name", id) : id;
	}

	/** Counts of each item key in the local player's main inventory. */
	private Map<String, Long> owned() {
		Map<String, Long> owned = new HashMap<>();
		// Stacks with the same key are summed, so stacks of 64 and 10 of one item count as 74.
		if (f_96541_ != null && f_96541_.f_91074_ != null)
			for (ItemStack s : f_96541_.f_91074_.m_150109_().f_35974_)
				if (!s.m_41619_())
					owned.merge(LibraryItemIdentity.key(s), (long) s.m_41613_(), Long::sum);
		return owned;
	}

	/** Indexes into the listings of the rows shown, in config order. */
	List<Integer> rows() {
		List<Integer> rows = new ArrayList<>();
		Map<String, Long> owned = admin ? Map.of() : owned();
		for (int i = 0; i < listings().size(); i++) {
			JsonObject l = listing(i);
			if (l != null && (admin || LibraryShopListingFilter.visible(l, tab, owned)))
				rows.add(i);
		}
		return rows;
	}

	private int pages() {
		// Ceiling division with a minimum of one: 17 rows give (17 + 7) / 8 = 3 pages, and 0 rows
		// still give page "1 / 1".
		return Math.max(1, (rows().size() + ROWS - 1) / ROWS);
	}

	private float scale() {
		// Fits the panel inside the window with 4 units of margin on each side and never enlarges
		// it. A 400×400 window gives min(392/480, 392/300) ≈ 0.817. The 0.1 floor keeps tiny
		// windows from collapsing the panel.
		return Math.max(0.1f, Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H)));
	}

	/**
	 * left and top centre the scaled panel. localX and localY invert that transform, turning
	 * screen coordinates into panel units.
	 */
	private float left() { return (f_96543_ - W * scale()) / 2.0f; }
	private float top() { return (f_96544_ - H * scale()) / 2.0f; }
	private double localX(double x) { return (x - left()) / scale(); }
	private double localY(double y) { return (y - top()) / scale(); }

	@Override
	protected void m_7856_() {
		// The row count can shrink between rebuilds (a delete, a tab change, a new config), so the
		// page is pulled back to the last one that exists.
		page = Math.min(page, pages() - 1);
		if (!admin) {
			for (int t = 0; t < TABS.length; t++) {
				final int chosen = t;
				// The current tab is marked with ▶. A tab change returns to page 0 and rebuilds so
				// the row buttons match the new filter.
				m_142416_(Button.m_253074_(Component.m_237113_((tab == t ? "▶ " : "") + TABS[t]), b -> {
					tab = chosen;
					page = 0;
					m_232761_();
				}).m_252987_(12 + t * 62, 30, 60, 18).m_253136_());
			}
		}
		// One button per row, 22 apart from y 54; the labels are drawn over them in render.
		List<Integer> rows = rows();
		for (int r = 0; r < ROWS && page * ROWS + r < rows.size(); r++) {
			final int index = rows.get(page * ROWS + r);
			// The button captures the listing's config index, not its row position, so select
			// stores an index that listing() can resolve.
			m_142416_(Button.m_253074_(Component.m_237113_(""), b -> select(index)).m_252987_(12, 54 + r * 22, 276, 20).m_253136_());
		}
		m_142416_(Button.m_253074_(Component.m_237113_("이전"), b -> {
			page = Math.max(0, page - 1);
			m_232761_();
		}).m_252987_(12, 234, 60, 18).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("다음"), b -> {
			page = Math.min(pages() - 1, page + 1);
			m_232761_();
		}).m_252987_(228, 234, 60, 18).m_253136_());
		if (admin)
			initEditor();
		else
			initMarket();
	}

	private void initMarket() {
		// Clicks move quantity by these amounts; the lambda clamps the result, so 5 with -10 gives
		// 1.
		long[] steps = {-10, -1, 1, 10};
		for (int i = 0; i < steps.length; i++) {
			final long step = steps[i];
			m_142416_(Button.m_253074_(Component.m_237113_((step > 0 ? "+" : "") + step),
					b -> quantity = Math.max(1L, Math.min(1_000_000L, quantity + step)))
					.m_252987_(300 + i * 42, 150, 40, 18).m_253136_());
		}
		m_142416_(Button.m_253074_(Component.m_237113_("구매"), b -> trade("BUY")).m_252987_(300, 174, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("판매"), b -> trade("SELL")).m_252987_(386, 174, 82, 20).m_253136_());
		// The cart screen gets string copies of data and balances, so its parsing works on its own
		// objects.
		m_142416_(Button.m_253074_(Component.m_237113_("판매함"), b -> f_96541_.m_91152_(
				new LibraryShopCartScreen(data.toString(), balances.toString()))).m_252987_(300, 200, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("새로고침"), b -> send("REFRESH", -1, "")).m_252987_(386, 200, 82, 20).m_253136_());
		// HUB_BACK does not set the pending lock (see send), so the shop list can be reopened even
		// if no reply follows.
		m_142416_(Button.m_253074_(Component.m_237113_("상점 목록"), b -> send("HUB_BACK", 0, "")).m_252987_(300, 262, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("관리"), b -> send("ADMIN", -1, "")).m_252987_(386, 262, 82, 20).m_253136_());
	}

	private void initEditor() {
		// All six boxes must exist before fill runs, because fill writes to each of them.
		item = field(300, 40, "아이템 키");
		buy = field(300, 64, "구매가 (-1 = 판매 안 함)");
		sell = field(300, 88, "매입가 (-1 = 매입 안 함)");
		count = field(300, 112, "묶음 수량");
		currency = field(300, 136, "화폐 id");
		categories = field(300, 160, "분류 (쉼표로 구분)");
		fill(listing(selected));
		m_142416_(Button.m_253074_(Component.m_237113_("적용"), b -> apply()).m_252987_(300, 186, 54, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("새 항목"), b -> {
			selected = -1;
			fill(null);
			// Prefills the item key from the player's m_21205_ stack so a new listing can start
			// from it.
			if (f_96541_.f_91074_ != null)
				item.m_94144_(LibraryItemIdentity.key(f_96541_.f_91074_.m_21205_()));
		}).m_252987_(357, 186, 54, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("삭제"), b -> {
			// Removing an entry shifts the indexes of every later listing down by one, so the
			// selection is cleared instead of left pointing at the next listing. The change stays
			// local until SAVE.
			if (listing(selected) != null) {
				listings().remove(selected);
				selected = -1;
				message = "삭제했습니다. 저장을 눌러 반영하세요.";
				m_232761_();
			}
		}).m_252987_(414, 186, 54, 20).m_253136_());
		// Sends the entire local copy, so every unsaved apply or delete goes to the server in one
		// request.
		m_142416_(Button.m_253074_(Component.m_237113_("저장"), b -> send("SAVE", -1, data.toString())).m_252987_(300, 212, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("시장 보기"), b -> send("OPEN", -1, "")).m_252987_(386, 212, 82, 20).m_253136_());
	}

	private EditBox field(int x, int y, String hint) {
		EditBox box = new EditBox(f_96547_, x, y, 168, 20, Component.m_237113_(hint));
		// Text is capped at 256 characters; the hint shows while the box is empty.
		box.m_94199_(256);
		box.m_257771_(Component.m_237113_(hint));
		return m_142416_(box);
	}

	/**
	 * With null every field gets its default: empty item, buy -1, sell -1, count 1, currency
	 * "gold".
	 */
	private void fill(JsonObject l) {
		item.m_94144_(text(l, "item", ""));
		buy.m_94144_(Long.toString(number(l, "buy", -1)));
		sell.m_94144_(Long.toString(number(l, "sell", -1)));
		count.m_94144_(Long.toString(number(l, "count", 1)));
		currency.m_94144_(text(l, "currency", "gold"));
		List<String> ids = new ArrayList<>();
		if (l != null && l.has("categories") && l.get("categories").isJsonArray())
			for (JsonElement e : l.getAsJsonArray("categories"))
				ids.add(e.getAsString());
		// A listing without categories shows "uncategorized", so saving it unchanged writes that
		// category explicitly.
		categories.m_94144_(String.join(",", ids.isEmpty() ? List.of("uncategorized") : ids));
	}

	/**
	 * Writes the fields into the selected listing, or appends a new one. Other keys of the listing
	 * (buyback flags and so on) are kept. A field that is not a number refuses the whole edit.
	 */
	private void apply() {
		JsonObject l;
		try {
			// Both checks and all three parses run before the first addProperty, so a rejected
			// edit leaves an existing listing untouched.
			l = listing(selected) == null ? new JsonObject() : listing(selected);
			if (item.m_94155_().isBlank())
				throw new NumberFormatException();
			long b = Long.parseLong(buy.m_94155_().trim()), s = Long.parseLong(sell.m_94155_().trim()),
					c = Long.parseLong(count.m_94155_().trim());
			// Bundle size must be at least 1. Negative buy and sell prices pass, matching the "-1"
			// hints on the fields.
			if (c < 1)
				throw new NumberFormatException();
			l.addProperty("item", item.m_94155_().trim());
			l.addProperty("buy", b);
			l.addProperty("sell", s);
			l.addProperty("count", c);
			l.addProperty("currency", currency.m_94155_().trim());
		} catch (NumberFormatException e) {
			message = "아이템 키와 숫자 칸을 확인하세요.";
			return;
		}
		JsonArray ids = new JsonArray();
		// Splits on commas and trims, dropping blank pieces: " a, ,b" becomes ["a","b"]. An empty
		// field writes an empty array.
		for (String id : categories.m_94155_().split(","))
			if (!id.isBlank())
				ids.add(id.trim());
		l.add("categories", ids);
		// When nothing was selected the new object is appended, and selected moves to it so the
		// next apply edits it in place.
		if (listing(selected) == null) {
			listings().add(l);
			selected = listings().size() - 1;
		}
		message = "적용했습니다. 저장을 눌러 반영하세요.";
		m_232761_();
	}

	private void select(int index) {
		selected = index;
		quantity = 1L;
		if (admin)
			fill(listing(index));
	}

	/**
	 * Needs a selected listing and the market's marketQuote. The payload is quantity, "|" and the
	 * quote, so quantity 5 sends "5|" followed by the quote string.
	 */
	private void trade(String action) {
		JsonObject l = listing(selected);
		if (pending || l == null || !data.has("marketQuote"))
			return;
		send(action, selected, quantity + "|" + data.get("marketQuote").getAsString());
	}

	/** One request at a time; the lock clears on the reply or after 60 ticks. */
	private void send(String action, int index, String json) {
		if (pending)
			return;
		if (!action.startsWith("HUB_")) {
			pending = true;
			pendingTicks = 0;
		}
		PacketDistributor.sendToServer(new LibraryShopActionPayload(action, index, json));
	}

	@Override
	public void m_86600_() {
		// 60 ticks is three seconds at 20 ticks per second, after which a lost reply no longer
		// blocks input.
		if (pending && ++pendingTicks >= 60)
			pending = false;
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_7379_() {
		// Sent before super, so the server hears of the close whatever super then does.
		PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_CLOSE", 0, ""));
		super.m_7379_();
	}

	/** The price of the chosen quantity of bundles, or -1 when unpriced or beyond a long. */
	private long total(long unit) {
		try {
			// Unit 250 with quantity 4 gives 1000. Long.MAX_VALUE with quantity 2 overflows, so
			// multiplyExact throws and the total is -1, drawn as "-".
			return unit < 0 ? -1 : Math.multiplyExact(unit, quantity);
		} catch (ArithmeticException e) {
			return -1;
		}
	}

	private String price(long amount, String currency) {
		// Locale.ROOT fixes the grouping to commas whatever the client locale, so 12345 is drawn
		// as "12,345" followed by the currency name.
		return amount < 0 ? "-" : String.format(Locale.ROOT, "%,d %s", amount, currencyName(currency));
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		// Mouse position in panel units, for widget hover and the row hit test. The tooltip still
		// uses raw mx, my because it is drawn after the pop.
		int lx = (int) localX(mx), ly = (int) localY(my);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
		// Everything up to the pop is drawn in panel units, translated to left/top and scaled.
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(left(), top(), 0);
		g.m_280168_().m_85841_(scale(), scale(), 1);
		g.m_280509_(0, 0, W, H, 0xFF202020);
		g.m_280637_(0, 0, W, H, 0xFF888888);
		g.m_280137_(f_96547_, admin ? "상점 설정 · 관리자" : text(data, "merchantName", "상점") + " · 시세 "
				+ (data.has("unlockedStage") ? data.get("unlockedStage").getAsInt() + "단계" : ""), W / 2, 12, 0xFFFFDD66);
		for (Renderable widget : f_169369_)
			widget.m_88315_(g, lx, ly, pt);
		ItemStack hovered = ItemStack.f_41583_;
		List<Integer> rows = rows();
		// Same page slice as the row buttons in widget setup, so each label lands on its button.
		for (int r = 0; r < ROWS && page * ROWS + r < rows.size(); r++) {
			int index = rows.get(page * ROWS + r);
			JsonObject l = listing(index);
			int y = 54 + r * 22;
			if (index == selected)
				g.m_280637_(12, y, 276, 20, 0xFFFFDD66);
			ItemStack stack = icon(text(l, "item", ""));
			g.m_280480_(stack, 14, y + 2);
			// When the key resolves to an empty stack, the raw key is shown instead of a name.
			String name = stack.m_41619_() ? text(l, "item", "?") : stack.m_41786_().getString();
			g.m_280488_(f_96547_, f_96547_.m_92834_(name + " ×" + number(l, "count", 1), 120), 34, y + 6, 0xFFFFFFFF);
			g.m_280488_(f_96547_, f_96547_.m_92834_(price(number(l, "buy", -1), text(l, "currency", "")) + " / "
					+ price(number(l, "sell", -1), text(l, "currency", "")), 130), 156, y + 6, 0xFFFFE49A);
			if (lx >= 12 && lx < 288 && ly >= y && ly < y + 20)
				hovered = stack;
		}
		g.m_280137_(f_96547_, (page + 1) + " / " + pages(), 150, 239, 0xFFDDDDDD);
		if (!admin)
			renderDetails(g);
		// While waiting, the status line shows the pending text instead of the last message.
		g.m_280554_(f_96547_, Component.m_237113_(pending ? "처리 중…" : message), 12, 262, 280, 0xFFFFAA77);
		// Popped before the tooltip so it is drawn at normal size under the real cursor.
		g.m_280168_().m_85849_();
		if (!hovered.m_41619_())
			g.m_280153_(f_96547_, hovered, mx, my);
	}

	private void renderDetails(GuiGraphics g) {
		int y = 36;
		// Balances are drawn in the order the balances object holds them, one every 12 units down
		// from y 36.
		for (Map.Entry<String, JsonElement> e : balances.entrySet()) {
			g.m_280488_(f_96547_, currencyName(e.getKey()) + ": " + String.format(Locale.ROOT, "%,d", e.getValue().getAsLong()),
					300, y, 0xFFFFE49A);
			y += 12;
		}
		JsonObject l = listing(selected);
		if (l == null) {
			g.m_280488_(f_96547_, "왼쪽 목록에서 상품을 고르세요.", 300, 90, 0xFFBBBBBB);
			return;
		}
		String cur = text(l, "currency", "");
		long buyPrice = number(l, "buy", -1), sellPrice = number(l, "sell", -1);
		g.m_280488_(f_96547_, "시세 " + number(l, "marketPercent", 100) + "% · 묶음 " + number(l, "count", 1) + "개", 300, 90, 0xFFDDDDDD);
		g.m_280488_(f_96547_, "구매 합계: " + price(total(buyPrice), cur), 300, 104, 0xFFFFE49A);
		g.m_280488_(f_96547_, "판매 합계: " + price(total(sellPrice), cur), 300, 118, 0xFFFFE49A);
		// Only one note is shown, in this order: a boss purchase block, then a progression lock
		// with its required stage, then the mere presence of weaponBuyback.
		String note = l.has("bossPurchaseBlocked") && l.get("bossPurchaseBlocked").getAsBoolean() ? "보스 보상은 살 수 없습니다."
				: l.has("progressionLocked") && l.get("progressionLocked").getAsBoolean() ? number(l, "requiredStage", 0) + "단계 보스 이후 구매 가능"
				: l.has("weaponBuyback") ? "매입은 판매함에서만" : "";
		g.m_280488_(f_96547_, note, 300, 132, 0xFFFF8888);
		g.m_280137_(f_96547_, "수량 " + quantity, 384, 141, 0xFFFFFFFF);
	}

	/**
	 * Both overrides convert the pointer from screen to panel units before passing it on, since
	 * every widget was placed in panel units.
	 */
	@Override public boolean m_6375_(double x, double y, int b) { return super.m_6375_(localX(x), localY(y), b); }
	@Override public boolean m_6348_(double x, double y, int b) { return super.m_6348_(localX(x), localY(y), b); }
}
