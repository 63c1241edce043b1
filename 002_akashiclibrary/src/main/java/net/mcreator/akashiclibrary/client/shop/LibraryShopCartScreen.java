/*
 * Keeps the server's config JSON and a balances string, plus a cart that maps inventory slots to
 * the stack size seen when each slot was added. Drawing, the totals and the sale all re-read the
 * live inventory through slot and re-match listings with offer. A stack that changed after being
 * carted is therefore re-priced or skipped. sell sends one entry per still-sellable slot together
 * with marketQuote. It then locks input until a reply carrying tradeMessage arrives or 60 ticks
 * pass.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The sell cart: click inventory slots (0 to 35) whose item the merchant buys to put the whole
 * stack in the cart, then sell them all at the quote the screen was given (SELL_CART). The server
 * checks every entry again and refuses the lot if the quote or any stack changed. Fixed 420×250
 * panel scaled to the window.
 */
public final class LibraryShopCartScreen extends Screen {
	private static final int W = 420, H = 250;
	private JsonObject data;
	/**
	 * Handed unchanged to LibraryShopScreen when switching; this screen never reads it otherwise.
	 */
	private String balances;
	/** Slot to count, in the order the slots were added. */
	private final Map<Integer, Integer> cart = new LinkedHashMap<>();
	private String message = "";
	private boolean pending;
	private int pendingTicks;

	public LibraryShopCartScreen(String config, String balances) {
		super(Component.m_237113_("판매함"));
		// Parsed at construction, so a config that is not a JSON object throws here.
		this.data = JsonParser.parseString(config).getAsJsonObject();
		this.balances = balances;
	}

	/**
	 * A reply to the sale (it carries tradeMessage) empties the cart, since the slots it named have
	 * changed or the sale was refused; a quote broadcast keeps it.
	 */
	public void update(String config, String balances) {
		this.data = JsonParser.parseString(config).getAsJsonObject();
		this.balances = balances;
		// Without tradeMessage the pending lock stays, so a quote broadcast arriving mid-sale does
		// not release it early.
		if (data.has("tradeMessage")) {
			message = data.get("tradeMessage").getAsString();
			cart.clear();
			pending = false;
			pendingTicks = 0;
		}
	}

	private ItemStack slot(int slot) {
		// Until the screen has a client and a local player, every slot reads as empty, so nothing
		// is sellable.
		return f_96541_ == null || f_96541_.f_91074_ == null ? ItemStack.f_41583_
				: f_96541_.f_91074_.m_150109_().f_35974_.get(slot);
	}

	/**
	 * The first listing the merchant buys this stack through, or -1. Listings are matched by item
	 * key, in config order, as the server matches them.
	 */
	int offer(ItemStack stack) {
		// Empty stacks never match, so empty slots can never be carted.
		if (stack.m_41619_())
			return -1;
		String key = LibraryItemIdentity.key(stack);
		JsonArray listings = data.getAsJsonArray("listings");
		for (int i = 0; i < listings.size(); i++) {
			JsonObject l = listings.get(i).getAsJsonObject();
			// A listing must name this exact key, carry a sell value of 0 or more, and not have
			// merchantAvailable set to false; an absent merchantAvailable counts as available. The
			// first match wins, so a later listing for the same key is never used.
			if (l.get("item").getAsString().equals(key) && l.has("sell") && l.get("sell").getAsLong() >= 0
					&& (!l.has("merchantAvailable") || l.get("merchantAvailable").getAsBoolean()))
				return i;
		}
		return -1;
	}

	/** Expected gold per currency: per listing, floor(sell × items / count), as the server pays. */
	private Map<String, Long> totals() {
		// Slots are grouped by listing first, so the floor is taken once per listing. Example:
		// sell 10 for count 3 with two carted slots of 2 gives floor(10 × 4 / 3) = 13, where
		// flooring per slot would give 6 + 6 = 12.
		Map<Integer, Long> items = new LinkedHashMap<>();
		for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
			// Priced from the live slot, so a slot emptied after being carted adds nothing. The
			// count used here is the carted one, while sell caps it at the live stack size.
			int index = offer(slot(e.getKey()));
			if (index >= 0)
				items.merge(index, (long) e.getValue(), Long::sum);
		}
		Map<String, Long> totals = new TreeMap<>();
		for (Map.Entry<Integer, Long> e : items.entrySet()) {
			JsonObject l = data.getAsJsonArray("listings").get(e.getKey()).getAsJsonObject();
			// A count below 1, or no count at all, is treated as 1, so the division never divides
			// by zero.
			long count = Math.max(1L, l.has("count") ? l.get("count").getAsLong() : 1L);
			long value = l.get("sell").getAsLong() * e.getValue() / count;
			// Listings without a currency are summed under one shared key; the TreeMap keeps the
			// currency lines in sorted order.
			totals.merge(l.has("currency") ? l.get("currency").getAsString() : "", value, Long::sum);
		}
		return totals;
	}

	private String currencyName(String id) {
		JsonObject currencies = data.has("currencies") ? data.getAsJsonObject("currencies") : new JsonObject();
		// Falls back to the raw id when no display name is configured.
		return currencies.has(id) && currencies.getAsJsonObject(id).has("name")
				? currencies.getAsJsonObject(id).get("name").getAsString() : id;
	}

	private void toggle(int slot) {
		// A click on a carted slot removes it; any other slot is added only if a listing buys it,
		// recording its stack size at that moment.
		if (cart.remove(slot) != null)
			return;
		ItemStack stack = slot(slot);
		if (offer(stack) >= 0)
			cart.put(slot, stack.m_41613_());
	}

	private void sell() {
		// Nothing is sent while locked, with an empty cart, or before the data carries
		// marketQuote.
		if (pending || cart.isEmpty() || !data.has("marketQuote"))
			return;
		JsonArray entries = new JsonArray();
		for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
			ItemStack stack = slot(e.getKey());
			int index = offer(stack);
			// Slots that no longer match a listing are skipped, so the entries can be empty even
			// when the cart is not.
			if (index < 0)
				continue;
			JsonObject entry = new JsonObject();
			entry.addProperty("slot", e.getKey());
			// Capped at the live stack size, so a stack that shrank is sent at its current size,
			// and one that grew still sends the carted count.
			entry.addProperty("count", Math.min(e.getValue(), stack.m_41613_()));
			entry.addProperty("index", index);
			entry.addProperty("key", LibraryItemIdentity.key(stack));
			entries.add(entry);
		}
		JsonObject request = new JsonObject();
		// The quote is sent back as it stands in the current data.
		request.add("quote", data.get("marketQuote"));
		request.add("entries", entries);
		pending = true;
		pendingTicks = 0;
		PacketDistributor.sendToServer(new LibraryShopActionPayload("SELL_CART", -1, request.toString()));
	}

	private float scale() {
		return Math.max(0.1f, Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H)));
	}

	private float left() { return (f_96543_ - W * scale()) / 2.0f; }
	private float top() { return (f_96544_ - H * scale()) / 2.0f; }
	private double localX(double x) { return (x - left()) / scale(); }
	private double localY(double y) { return (y - top()) / scale(); }

	private static boolean inside(double x, double y, int l, int t, int w, int h) {
		// Half-open bounds: each cell's right and bottom edges are excluded, so the 2-unit gap
		// between 22-unit cells hits nothing.
		return x >= l && x < l + w && y >= t && y < t + h;
	}

	/** Slot n sits in column n % 9 and row n / 9 of the grid at (12, 40), 24 units apart. */
	private static int cellX(int slot) { return 12 + slot % 9 * 24; }
	private static int cellY(int slot) { return 40 + slot / 9 * 24; }

	@Override
	protected void m_7856_() {
		m_142416_(Button.m_253074_(Component.m_237113_("일괄 판매"), b -> sell()).m_252987_(240, 150, 168, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("비우기"), b -> cart.clear()).m_252987_(240, 174, 82, 20).m_253136_());
		// The button replaces the screen directly rather than through m_7379_, so switching to the
		// shop sends no HUB_CLOSE.
		m_142416_(Button.m_253074_(Component.m_237113_("상점으로"),
				b -> f_96541_.m_91152_(new LibraryShopScreen(data.toString(), balances, false))).m_252987_(326, 174, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("닫기"), b -> m_7379_()).m_252987_(326, 222, 82, 20).m_253136_());
	}

	@Override
	public void m_86600_() {
		if (pending && ++pendingTicks >= 60)
			pending = false;
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_7379_() {
		// HUB_CLOSE goes out before the superclass call, on every close made through this method.
		PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_CLOSE", 0, ""));
		super.m_7379_();
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		// The mouse is mapped into panel units once and reused for hover tests and widget drawing.
		double lx = localX(mx), ly = localY(my);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(left(), top(), 0);
		g.m_280168_().m_85841_(scale(), scale(), 1);
		g.m_280509_(0, 0, W, H, 0xFF202020);
		g.m_280637_(0, 0, W, H, 0xFF888888);
		g.m_280137_(f_96547_, "판매함 · 팔 물건을 눌러 담으세요", W / 2, 12, 0xFFFFDD66);
		ItemStack hovered = ItemStack.f_41583_;
		for (int slot = 0; slot < 36; slot++) {
			ItemStack stack = slot(slot);
			int x = cellX(slot), y = cellY(slot);
			// The cell colour marks three states in priority order: carted, sellable, neither.
			g.m_280509_(x, y, x + 22, y + 22, cart.containsKey(slot) ? 0xFF77702B : offer(stack) >= 0 ? 0xFF35503A : 0xFF353535);
			g.m_280480_(stack, x + 3, y + 3);
			g.m_280370_(f_96547_, stack, x + 3, y + 3);
			if (inside(lx, ly, x, y, 22, 22))
				hovered = stack;
		}
		int y = 40;
		g.m_280488_(f_96547_, "담은 칸: " + cart.size(), 240, y, 0xFFFFFFFF);
		// One line per currency under the slot count, 14 units apart, recomputed every frame from
		// the live inventory.
		for (Map.Entry<String, Long> e : totals().entrySet()) {
			y += 14;
			g.m_280488_(f_96547_, String.format(Locale.ROOT, "예상 %,d %s", e.getValue(), currencyName(e.getKey())), 240, y, 0xFFFFE49A);
		}
		g.m_280554_(f_96547_, Component.m_237113_(pending ? "처리 중…" : message), 12, 150, 216, 0xFFFFAA77);
		for (Renderable widget : f_169369_)
			widget.m_88315_(g, (int) lx, (int) ly, pt);
		g.m_280168_().m_85849_();
		// The tooltip is drawn after the transform is popped, at raw mouse coordinates, so it is
		// not scaled with the panel.
		if (!hovered.m_41619_())
			g.m_280153_(f_96547_, hovered, mx, my);
	}

	@Override
	public boolean m_6375_(double x, double y, int button) {
		double lx = localX(x), ly = localY(y);
		// Only left clicks while not pending toggle slots. A click on a cell is consumed there and
		// never reaches the buttons.
		if (button == 0 && !pending)
			for (int slot = 0; slot < 36; slot++)
				if (inside(lx, ly, cellX(slot), cellY(slot), 22, 22)) {
					toggle(slot);
					return true;
				}
		return super.m_6375_(lx, ly, button);
	}

	/**
	 * Releases are mapped into panel units the same way as clicks.
	 */
	@Override public boolean m_6348_(double x, double y, int b) { return super.m_6348_(localX(x), localY(y), b); }
}
