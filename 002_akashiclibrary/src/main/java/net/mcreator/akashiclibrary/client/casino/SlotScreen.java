/*
 * A client screen for a slot machine that runs on the server. It shows the JSON state the server
 * last sent (gold, message, cooldown, nonce, last result). A lever pull sends the stake and the
 * echoed nonce. It then marks the request pending until a reply arrives through receive, which
 * updates this screen in place. A reply carrying a result restarts the reel animation at the
 * current tick. The stake box and lever are enabled only when nothing is pending, the reels are
 * still and the cooldown is over. The widgets are rebuilt whenever one of those conditions
 * changes.
 */
package net.mcreator.akashiclibrary.client.casino;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.mcreator.akashiclibrary.casino.SlotPayload;
import net.mcreator.akashiclibrary.casino.SlotServer;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The casino slot machine: gold held, three reels, a stake box and the lever. The reels roll
 * for SlotServer.SPIN_TICKS after a result arrives, stopping one by one, before the message and
 * the new gold show.
 */
public final class SlotScreen extends Screen {
	/**
	 * Last JSON object from the server; read for gold, nonce, message and wait.
	 */
	private JsonObject data;
	/**
	 * age counts screen ticks. start is the tick the last result arrived; at -1000, age - start
	 * begins at 1000, which reads as stopped while SPIN_TICKS is below that. wait is the server's
	 * cooldown in ticks.
	 */
	private int age, start = -1000, wait;
	private int[] reels = {0, 0, 0};
	/**
	 * True from sending a spin until the next server update.
	 */
	private boolean pending;
	private EditBox stake;
	private String stakeText = "100", message = "", error = "";

	public SlotScreen(JsonObject data) {
		super(Component.m_237113_("GOLDEN CROWN · SLOT"));
		update(data);
	}

	/** An open slot screen is updated in place; otherwise a new one opens. */
	public static void receive(String json) {
		Minecraft mc = Minecraft.m_91087_();
		JsonObject d = JsonParser.parseString(json).getAsJsonObject();
		if (mc.f_91080_ instanceof SlotScreen s) s.update(d);
		else mc.m_91152_(new SlotScreen(d));
	}

	/**
	 * Every update clears pending and replaces message and wait. Only an update with a "result"
	 * array restarts the spin.
	 */
	private void update(JsonObject d) {
		data = d;
		pending = false;
		message = d.get("message").getAsString();
		wait = d.get("wait").getAsInt();
		if (d.has("result")) {
			for (int i = 0; i < 3; i++) reels[i] = d.getAsJsonArray("result").get(i).getAsInt();
			start = age;
		}
		// f_96541_ is null until the screen is first initialised, so widgets are rebuilt only for
		// a screen already showing.
		if (f_96541_ != null) m_7856_();
	}

	private boolean spinning() {
		return age - start < SlotServer.SPIN_TICKS;
	}

	@Override
	protected void m_7856_() {
		// All widgets are removed and rebuilt, so enabled states always reflect the current
		// pending, spin and cooldown state.
		m_169413_();
		int x = f_96543_ / 2, y = f_96544_ / 2;
		stake = new EditBox(f_96547_, x - 100, y + 30, 90, 20, Component.m_237113_("베팅 골드"));
		stake.m_94199_(7);
		stake.m_94144_(stakeText);
		// Editing the stake keeps its text across rebuilds and clears any earlier error.
		stake.m_94151_(v -> {
			stakeText = v;
			error = "";
		});
		stake.m_94186_(!pending && !spinning() && wait <= 0);
		m_142416_(stake);
		m_142416_(Button.m_253074_(Component.m_237113_("레버 당기기"), b -> request()).m_252987_(x, y + 30, 100, 20).m_253136_()).f_93623_ = !pending && !spinning() && wait <= 0;
		m_142416_(Button.m_253074_(Component.m_237113_("닫기"), b -> m_7379_()).m_252987_(x - 30, y + 60, 60, 20).m_253136_());
	}

	/** Same stake rule as the roulette: an integer from 1 to 1,000,000, no more than the gold held. */
	private void request() {
		// The same gates as the widget enable flags, in case a click arrives before a rebuild.
		if (pending || spinning() || wait > 0) return;
		int value;
		try {
			value = Integer.parseInt(stakeText);
			// The range error is thrown only to share the catch with a NumberFormatException from
			// parsing; both show the same message.
			if (value < 1 || value > SlotServer.MAX_STAKE) throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			error = "베팅 금액: 1~1,000,000 정수";
			return;
		}
		// Gold is read as a long, so a large balance cannot overflow the comparison.
		if (value > data.get("gold").getAsLong()) {
			error = "골드가 부족합니다.";
			return;
		}
		error = "";
		JsonObject p = new JsonObject();
		// The server's nonce is sent back unchanged with the stake.
		p.add("nonce", data.get("nonce"));
		p.addProperty("stake", value);
		pending = true;
		PacketDistributor.sendToServer(new SlotPayload("slot_spin", p.toString()));
		// Rebuilding now disables the lever and stake box while the request is pending.
		m_7856_();
	}

	@Override
	public void m_86600_() {
		age++;
		// Parsed as (wait > 0 && --wait == 0) || spin just ended. The cooldown only counts down
		// while positive. Either event triggers one rebuild, which re-enables the controls.
		if (wait > 0 && --wait == 0 || age - start == SlotServer.SPIN_TICKS) m_7856_();
	}

	@Override
	public boolean m_7043_() {
		// Not a pause screen, so the game keeps ticking and age advances.
		return false;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
		int x = f_96543_ / 2, y = f_96544_ / 2;
		g.m_280509_(x - 130, y - 80, x + 130, y + 90, 0xEE291811);
		g.m_280137_(f_96547_, "GOLDEN CROWN  ·  SLOT", x, y - 70, 0xFFDF89);
		g.m_280137_(f_96547_, "보유 골드: " + (spinning() ? "정산 중…" : data.get("gold").getAsString() + " G"), x, y - 56, 0xFFDF89);
		for (int i = 0; i < 3; i++) {
			// Reel i stops at a third of the spin per reel; until then it rolls through the faces.
			boolean rolling = age - start < SlotServer.SPIN_TICKS * (i + 1) / 3;
			// While rolling, each reel shows the symbol at (age + 2i) mod the symbol count, so
			// neighbouring reels are two symbols apart. Once stopped, it shows the server's result
			// index.
			String face = SlotServer.SYMBOLS[rolling ? (age + i * 2) % SlotServer.SYMBOLS.length : reels[i]];
			g.m_280509_(x - 75 + i * 50, y - 40, x - 35 + i * 50, y, 0xFFF4EFE2);
			// Hearts, diamonds and sevens are drawn red; every other symbol is drawn near-black.
			g.m_280137_(f_96547_, face, x - 55 + i * 50, y - 24, face.equals("♥") || face.equals("♦") || face.equals("7") ? 0xC8102E : 0x111111);
		}
		g.m_280137_(f_96547_, "7 7 7: 50배 · 트리플: 10배 · 페어: 반환", x, y + 12, 0xC4D9CA);
		g.m_280137_(f_96547_, spinning() ? "릴 회전 중…" : error.isEmpty() ? message : error, x, y + 84, 0xFFDD99);
		super.m_88315_(g, mouseX, mouseY, partial);
	}
}
