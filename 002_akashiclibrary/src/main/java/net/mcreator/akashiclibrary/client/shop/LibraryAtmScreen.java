/*
 * Keeps the last JSON object from the server and draws straight from its gold, cheques, maxCheque
 * and message fields; update swaps in a new object. Every action goes out as a
 * LibraryShopActionPayload with slot -1 and the pos field echoed back, gated by the pending flag.
 * Drawing and input share one transform: the panel is translated and scaled, and localX and localY
 * map the mouse back into panel units. That way widgets placed in panel coordinates receive clicks
 * in the same coordinates.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The gold ATM: shows the gold balance and the cheques carried, writes a cheque for the amount in
 * the box (ATM_WITHDRAW) and cashes every cheque carried (ATM_DEPOSIT). Laid out in a fixed 300×190
 * panel scaled to fit the window, like the other shop screens.
 */
public final class LibraryAtmScreen extends Screen {
	private static final int W = 300, H = 190;
	private JsonObject data;
	private EditBox amount;
	private boolean pending;
	private int pendingTicks;

	public LibraryAtmScreen(JsonObject data) {
		super(Component.m_237113_("골드 ATM"));
		this.data = data;
	}

	/** A server reply replaces the view and releases the pending lock. */
	public void update(JsonObject data) {
		this.data = data;
		this.pending = false;
		this.pendingTicks = 0;
	}

	private float scale() {
		// Fits the panel with a 4-unit margin on each side, capped at 1 and floored at 0.1.
		// Example: f_96543_ 200 and f_96544_ 300 give min(192/300, 292/190) = 0.64, so left() is
		// (200 − 192) / 2 = 4.
		return Math.max(0.1f, Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H)));
	}

	private float left() { return (f_96543_ - W * scale()) / 2.0f; }
	private float top() { return (f_96544_ - H * scale()) / 2.0f; }
	private double localX(double x) { return (x - left()) / scale(); }
	private double localY(double y) { return (y - top()) / scale(); }

	@Override
	protected void m_7856_() {
		// The box is recreated each time this runs, so the typed text is carried over from the old
		// box.
		String typed = amount == null ? "" : amount.m_94155_();
		amount = new EditBox(f_96547_, 16, 92, 150, 20, Component.m_237113_("금액"));
		amount.m_94199_(13);
		amount.m_257771_(Component.m_237113_("발행할 금액"));
		amount.m_94144_(typed);
		m_142416_(amount);
		int x = 172;
		for (long step : new long[] {1_000L, 10_000L, 100_000L}) {
			// Each step adds to the parsed amount and caps the result at maxCheque. For example,
			// 995,000 plus 10,000 with a cap of 1,000,000 sets the box to 1000000, and text that
			// is not a number counts as 0.
			m_142416_(Button.m_253074_(Component.m_237113_("+" + String.format(Locale.ROOT, "%,d", step)),
					b -> amount.m_94144_(Long.toString(Math.min(data.get("maxCheque").getAsLong(), typed() + step))))
					.m_252987_(x, 92, 38, 20).m_253136_());
			x += 40;
		}
		m_142416_(Button.m_253074_(Component.m_237113_("수표 발행"), b -> withdraw()).m_252987_(16, 122, 130, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("수표 전부 입금"), b -> request("ATM_DEPOSIT", null))
				.m_252987_(154, 122, 130, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("닫기"), b -> m_7379_()).m_252987_(204, 162, 80, 20).m_253136_());
	}

	/** The typed amount, or 0 when the box holds no number. */
	private long typed() {
		try {
			// Commas are stripped, so "12,000" parses as 12000. Negative numbers become 0, and
			// unparsable text, including empty text, falls to 0 in the catch.
			return Math.max(0L, Long.parseLong(amount.m_94155_().trim().replace(",", "")));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private void withdraw() {
		// A zero or unparsable amount never reaches the server.
		if (typed() > 0)
			request("ATM_WITHDRAW", typed());
	}

	/** One request at a time; the lock clears on the reply or after 60 ticks. */
	private void request(String action, Long value) {
		// A click while waiting is dropped, not queued.
		if (pending)
			return;
		JsonObject request = new JsonObject();
		// The pos element from the current data is sent back unchanged.
		request.add("pos", data.get("pos"));
		if (value != null)
			request.addProperty("amount", value);
		pending = true;
		pendingTicks = 0;
		PacketDistributor.sendToServer(new LibraryShopActionPayload(action, -1, request.toString()));
	}

	@Override
	public void m_86600_() {
		// Pre-increment: the lock is released on the 60th call even if no reply came.
		if (pending && ++pendingTicks >= 60)
			pending = false;
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(left(), top(), 0);
		g.m_280168_().m_85841_(scale(), scale(), 1);
		g.m_280509_(0, 0, W, H, 0xFF202020);
		g.m_280637_(0, 0, W, H, 0xFFD3AB58);
		g.m_280137_(f_96547_, "골드 ATM · 수표 발행과 입금", W / 2, 12, 0xFFFFDD66);
		// getAsLong is used on each field, so the data must carry gold, cheques, maxCheque and
		// message for drawing to succeed.
		g.m_280488_(f_96547_, String.format(Locale.ROOT, "잔액: %,d 골드", data.get("gold").getAsLong()), 16, 36, 0xFFFFE49A);
		g.m_280488_(f_96547_, String.format(Locale.ROOT, "보유 수표: %,d 골드", data.get("cheques").getAsLong()), 16, 54, 0xFFEEE0B0);
		g.m_280488_(f_96547_, String.format(Locale.ROOT, "수표 1장 최대 %,d 골드", data.get("maxCheque").getAsLong()), 16, 72, 0xFFBBBBBB);
		g.m_280554_(f_96547_, Component.m_237113_(pending ? "처리 중…" : data.get("message").getAsString()), 16, 150, 180,
				0xFFFFAA77);
		// Widgets are drawn under the same transform with the mouse mapped into panel units, so
		// hover highlights match what is on screen.
		for (Renderable widget : f_169369_)
			widget.m_88315_(g, (int) localX(mx), (int) localY(my), pt);
		g.m_280168_().m_85849_();
	}

	/**
	 * Clicks and releases are mapped the same way before the superclass handles them, keeping
	 * hit-testing consistent with the scaled drawing.
	 */
	@Override public boolean m_6375_(double x, double y, int b) { return super.m_6375_(localX(x), localY(y), b); }
	@Override public boolean m_6348_(double x, double y, int b) { return super.m_6348_(localX(x), localY(y), b); }
}
