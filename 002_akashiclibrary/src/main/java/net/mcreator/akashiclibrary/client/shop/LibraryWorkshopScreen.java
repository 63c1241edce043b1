/*
 * Draws the workshop from the JSON state sent by the server and turns equipment picks and the
 * apply button into requests. Every pick goes out as WORKSHOP_SELECT with the new source and
 * target slots, and the reply arrives through update, which replaces data and releases the pending
 * lock. Source, target, canApply, message and reason are always read from data, so the screen
 * keeps no selection of its own. Layout and mouse input use a 460×280 panel scaled like the shop
 * screen.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The smithy's workshop (enhancement/WorkshopServices): "transfer" moves an enhancement from one
 * piece of equipment (the first pick) to another of its kind (the second pick); "extract" lifts
 * the enchantments of the picked item onto a book. Picks are sent with WORKSHOP_SELECT, so the
 * server's reason and canApply always describe the current pair. Fixed 460×280 panel scaled to the
 * window.
 */
public final class LibraryWorkshopScreen extends Screen {
	private static final int W = 460, H = 280;
	/**
	 * The server's last reply, with mode, source, target, canApply, message, reason and the
	 * equipment list; it is replaced whole by update.
	 */
	private JsonObject data;
	/**
	 * Kept so its f_93623_ flag can be set again on every frame from pending and canApply.
	 */
	private Button applyButton;
	private boolean pending;
	private int pendingTicks;

	public LibraryWorkshopScreen(JsonObject data) {
		// The title is fixed here from the first data's mode; update does not change it.
		super(Component.m_237113_(transfer(data) ? "강화 이전" : "인챈트 추출"));
		this.data = data;
	}

	/** Asks the server for a workshop; its reply opens this screen over the enhancement screen. */
	public static void open(String mode) {
		PacketDistributor.sendToServer(new LibraryShopActionPayload("WORKSHOP_OPEN", -1, mode));
	}

	/**
	 * Widgets are not rebuilt, since the two buttons read their state from data at click and draw
	 * time.
	 */
	public void update(JsonObject data) {
		this.data = data;
		this.pending = false;
		this.pendingTicks = 0;
	}

	private static boolean transfer(JsonObject data) {
		// A missing mode or any value other than "transfer" means extract.
		return data.has("mode") && "transfer".equals(data.get("mode").getAsString());
	}

	private int source() {
		return data.get("source").getAsInt();
	}

	private int target() {
		return data.get("target").getAsInt();
	}

	/**
	 * In transfer mode the first pick is the source and the second the target; picking the source
	 * again clears both. Extract has only a source.
	 */
	private void pick(int slot) {
		int source = source(), target = target();
		// Transfer with source 3: clicking 7 sets target 7, clicking 7 again clears the target,
		// and clicking 3 clears both. In extract, or with no source yet, the click becomes the
		// source, and clicking the current source clears it.
		if (!transfer(data) || source < 0 || slot == source) {
			source = slot == source ? -1 : slot;
			target = -1;
		} else
			target = slot == target ? -1 : slot;
		send("WORKSHOP_SELECT", source, target);
	}

	/**
	 * Requests carry {"source":s,"target":t} with index -1, and one wait at a time blocks further
	 * picks and applies.
	 */
	private void send(String action, int source, int target) {
		if (pending)
			return;
		JsonObject request = new JsonObject();
		request.addProperty("source", source);
		request.addProperty("target", target);
		pending = true;
		pendingTicks = 0;
		PacketDistributor.sendToServer(new LibraryShopActionPayload(action, -1, request.toString()));
	}

	private float scale() {
		// Same fit-to-window rule as the shop screen: 4 units of margin per side, at most 1, at
		// least 0.1.
		return Math.max(0.1f, Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H)));
	}

	private float left() { return (f_96543_ - W * scale()) / 2.0f; }
	private float top() { return (f_96544_ - H * scale()) / 2.0f; }
	private double localX(double x) { return (x - left()) / scale(); }
	private double localY(double y) { return (y - top()) / scale(); }

	private static boolean inside(double x, double y, int l, int t, int w, int h) {
		// Half-open bounds, so neighbouring cells never both claim a pixel on their shared edge.
		return x >= l && x < l + w && y >= t && y < t + h;
	}

	/** Entry i of the equipment list sits in column i % 9, row i / 9 of the grid at (16, 50). */
	private static int cellX(int i) { return 16 + i % 9 * 24; }
	/**
	 * Entry 10 falls in column 1, row 1, at (40, 72).
	 */
	private static int cellY(int i) { return 50 + i / 9 * 22; }

	@Override
	protected void m_7856_() {
		applyButton = m_142416_(Button.m_253074_(Component.m_237113_(transfer(data) ? "이전" : "추출"), b -> {
			// Checked again at click time, since the button's active flag is only refreshed while
			// drawing.
			if (!pending && data.get("canApply").getAsBoolean())
				send("WORKSHOP_APPLY", source(), target());
		}).m_252987_(250, 246, 100, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("강화로 돌아가기"),
				b -> PacketDistributor.sendToServer(new LibraryShopActionPayload("WORKSHOP_BACK", -1, "")))
				.m_252987_(354, 246, 94, 20).m_253136_());
	}

	@Override
	public void m_86600_() {
		// Same 60-tick release as the shop screen, in case no reply comes.
		if (pending && ++pendingTicks >= 60)
			pending = false;
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_7379_() {
		PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_CLOSE", 0, ""));
		super.m_7379_();
	}

	/**
	 * Linear search by inventory slot; -1 or a slot not in the list gives null, which describe
	 * shows as "없음".
	 */
	private JsonObject entry(int slot) {
		for (var e : data.getAsJsonArray("equipment"))
			if (e.getAsJsonObject().get("slot").getAsInt() == slot)
				return e.getAsJsonObject();
		return null;
	}

	private String describe(String label, int slot) {
		JsonObject e = entry(slot);
		if (e == null)
			return label + ": 없음";
		return label + ": " + e.get("name").getAsString() + (transfer(data)
				? " · +" + e.get("level").getAsLong() + " (보스 +" + e.get("boundLevel").getAsInt() + ")"
				: " · 인챈트 " + e.get("enchantments").getAsInt() + "개");
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		double lx = localX(mx), ly = localY(my);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(left(), top(), 0);
		g.m_280168_().m_85841_(scale(), scale(), 1);
		g.m_280509_(0, 0, W, H, 0xFF202020);
		g.m_280637_(0, 0, W, H, 0xFF888888);
		boolean transfer = transfer(data);
		g.m_280137_(f_96547_, transfer ? "강화 이전 · 보스 기본 강화는 옮겨지지 않습니다" : "인챈트 추출 · 인챈트를 책으로 옮깁니다", W / 2, 12, 0xFFFFDD66);
		g.m_280488_(f_96547_, transfer ? "보낼 장비, 받을 장비 순서로 선택" : "인챈트를 뺄 장비 선택", 16, 34, 0xFFBBBBBB);
		JsonArray equipment = data.getAsJsonArray("equipment");
		JsonObject hovered = null;
		// At most 36 entries, four rows of nine, are drawn; later entries are neither shown nor
		// clickable.
		for (int i = 0; i < Math.min(36, equipment.size()); i++) {
			JsonObject e = equipment.get(i).getAsJsonObject();
			int slot = e.get("slot").getAsInt(), x = cellX(i), y = cellY(i);
			// The source cell is tinted yellow and the target blue; the source colour wins if both
			// point at one slot.
			g.m_280509_(x, y, x + 22, y + 20, slot == source() ? 0xFF77702B : slot == target() ? 0xFF2B5577 : 0xFF353535);
			// The icon is read from the player's live inventory slot m_8020_, not from the JSON
			// entry.
			ItemStack item = f_96541_ == null || f_96541_.f_91074_ == null ? ItemStack.f_41583_
					: f_96541_.f_91074_.m_150109_().m_8020_(slot);
			g.m_280480_(item, x + 3, y + 2);
			if (inside(lx, ly, x, y, 22, 20))
				hovered = e;
		}
		if (equipment.isEmpty())
			g.m_280488_(f_96547_, transfer ? "강화된 장비가 없습니다." : "인챈트된 장비가 없습니다.", 16, 60, 0xFFBBBBBB);
		g.m_280488_(f_96547_, f_96547_.m_92834_(describe(transfer ? "보내는 장비" : "대상", source()), 190), 250, 50, 0xFFFFDD66);
		if (transfer)
			g.m_280488_(f_96547_, f_96547_.m_92834_(describe("받는 장비", target()), 190), 250, 70, 0xFF77CCFF);
		String message = data.get("message").getAsString();
		// Shows the pending text first, then a non-empty message, otherwise the server's reason.
		g.m_280554_(f_96547_, Component.m_237113_(pending ? "처리 중…" : message.isEmpty() ? data.get("reason").getAsString() : message),
				250, 100, 196, 0xFFFFAA77);
		// Set before the widgets draw, so the apply button's look matches the state drawn on this
		// frame.
		applyButton.f_93623_ = !pending && data.get("canApply").getAsBoolean();
		for (Renderable widget : f_169369_)
			widget.m_88315_(g, (int) lx, (int) ly, pt);
		g.m_280168_().m_85849_();
		if (hovered != null)
			g.m_280557_(f_96547_, Component.m_237113_(hovered.get("name").getAsString()), mx, my);
	}

	@Override
	public boolean m_6375_(double x, double y, int button) {
		double lx = localX(x), ly = localY(y);
		// Only the left button picks, and never while waiting; other clicks fall through to the
		// widgets in panel units.
		if (button == 0 && !pending) {
			JsonArray equipment = data.getAsJsonArray("equipment");
			for (int i = 0; i < Math.min(36, equipment.size()); i++)
				if (inside(lx, ly, cellX(i), cellY(i), 22, 20)) {
					pick(equipment.get(i).getAsJsonObject().get("slot").getAsInt());
					return true;
				}
		}
		return super.m_6375_(lx, ly, button);
	}

	@Override public boolean m_6348_(double x, double y, int b) { return super.m_6348_(localX(x), localY(y), b); }
}
