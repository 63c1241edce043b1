/*
 * Shows the player's open portal links, read from the Folds list of the client spirit state, with
 * a close button on each row. A shared button sends id 0 to close all of them, and a third button
 * closes the screen and sends a SpiritRequest. refresh lays out the panel and rebuilds the
 * buttons. The tick handler rebuilds the screen when the list of ids changes and closes it if the
 * player is missing or not alive. Rendering reads the same list again on each frame, so the text
 * stays current between rebuilds.
 */
package net.mcreator.akashiclibrary.client.spirit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.mcreator.akashiclibrary.spirit.TravelerPortalRequest;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;

/** Lists the open portal connections and lets the player close them one by one or all at once. */
public final class TravelerPortalScreen extends Screen {
	/**
	 * The ids, in order, that the current buttons were built for; the tick handler compares
	 * against this.
	 */
	private List<Long> rows = List.of();
	private int x, y, w;

	public TravelerPortalScreen() {
		super(Component.m_237113_("차원술사 · 열린 포탈 관리"));
	}

	private ListTag portals() {
		CompoundTag n = SpiritClient.state(f_96541_.f_91074_);
		return n == null ? new ListTag() : n.m_128437_("Folds", 10);
	}

	@Override protected void m_7856_() {
		refresh();
	}

	private void refresh() {
		// Width is capped at 500 with a 12-pixel margin on each side. For example, a screen width
		// of 300 gives w 276 and x 12, and a height of 240 gives y = max(14, 23) = 23.
		m_169413_(); w = Math.min(500, f_96543_ - 24); x = (f_96543_ - w) / 2; y = Math.max(14, (f_96544_ - 194) / 2);
		ListTag list = portals(); ArrayList<Long> ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			long id = list.m_128728_(i).m_128454_("Id"); ids.add(id);
			m_142416_(Button.m_253074_(Component.m_237113_("닫기"), button -> {
				// The button is disabled after one click so the request is not sent twice; a later
				// refresh rebuilds it.
				button.f_93623_ = false;
				LibraryNetwork.sendToServer(new TravelerPortalRequest(id));
			}).m_252987_(x + w - 62, y + 44 + i * 45, 54, 20).m_253136_());
		}
		rows = List.copyOf(ids);
		m_142416_(Button.m_253074_(Component.m_237113_("모두 닫기"), button -> {
			// Id 0 asks the server to close every link, and the button is only enabled while there
			// are rows.
			button.f_93623_ = false; LibraryNetwork.sendToServer(new TravelerPortalRequest(0L));
		}).m_252987_(x, y + 168, w / 2 - 4, 20).m_253136_()).f_93623_ = !rows.isEmpty();
		m_142416_(Button.m_253074_(Component.m_237113_("무기 장착"), button -> {
			// Closing goes through the override below, so the release request also runs here.
			m_7379_();
			LibraryNetwork.sendToServer(new SpiritRequest(2, 0));
		}).m_252987_(x + w / 2 + 4, y + 168, w / 2 - 4, 20).m_253136_());
	}

	@Override public void m_86600_() {
		if (f_96541_.f_91074_ == null || !f_96541_.f_91074_.m_6084_()) { m_7379_(); return; }
		ListTag list = portals(); ArrayList<Long> ids = new ArrayList<>(); for (int i = 0; i < list.size(); i++) ids.add(list.m_128728_(i).m_128454_("Id"));
		// The comparison is order-sensitive, so reordering alone also triggers a rebuild.
		if (!rows.equals(ids)) refresh();
	}

	private String coordinate(CompoundTag portal, String prefix) {
		return String.format(Locale.ROOT, "%.1f, %.1f, %.1f", portal.m_128459_(prefix + "X"), portal.m_128459_(prefix + "Y"), portal.m_128459_(prefix + "Z"));
	}

	@Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
		m_280273_(graphics); graphics.m_280509_(x - 8, y - 14, x + w + 8, y + 194, 0xE9181926);
		graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y - 4, 0xFFD4EAFF);
		// Each link has an entry and an exit, so the portal count is twice the number of links.
		ListTag list = portals(); graphics.m_280056_(f_96547_, "포탈 " + list.size() * 2 + "/4개 · 연결 " + list.size() + "/2쌍 · 32블록", x, y + 16, 0xFFA9D5EF, false);
		if (list.isEmpty()) graphics.m_280137_(f_96547_, "열려 있는 포탈이 없습니다.", f_96543_ / 2, y + 90, 0xFFADADBA);
		for (int i = 0; i < list.size(); i++) {
			// Rows are 45 pixels apart and 40 tall, and each row's close button sits 6 pixels
			// below its top.
			CompoundTag portal = list.m_128728_(i); int top = y + 38 + i * 45; graphics.m_280509_(x, top, x + w, top + 40, 0xCC30374A);
			graphics.m_280056_(f_96547_, f_96547_.m_92834_("연결 " + (i + 1) + " · 입구 " + coordinate(portal, "FoldEntry"), w - 78), x + 7, top + 5, 0xFFEEF5FF, false);
			graphics.m_280056_(f_96547_, f_96547_.m_92834_("출구 " + coordinate(portal, "FoldExit"), w - 78), x + 7, top + 20, 0xFFA8DBE8, false);
		}
		// If there is no state, the mana shown is 0.
		CompoundTag state = SpiritClient.state(f_96541_.f_91074_); int mana = state == null ? 0 : state.m_128451_("FoldManaPerSecond");
		graphics.m_280056_(f_96547_, "유지 마나: " + mana + " / 초 (한 쌍당 8)", x, y + 137, 0xFFDAC5FF, false);
		graphics.m_280056_(f_96547_, "마나 부족 시 모두 닫힘", x, y + 151, 0xFFADADBA, false);
		super.m_88315_(graphics, mouseX, mouseY, partial);
	}

	@Override public boolean m_7043_() { return false; }
	/**
	 * Every close path, including the tick handler when the player dies, calls requireRelease
	 * before the screen is cleared.
	 */
	@Override public void m_7379_() { SpiritClient.requireRelease(); f_96541_.m_91152_(null); }
}
