/*
 * Draws the client screen for AnglerMenu: a grey panel with a header band and a frame under every
 * menu slot, two buttons that each pass the menu's id and an index to the same call, and help
 * text. The first button is kept in a field so a later override can rewrite its label from the
 * menu's enabled() flag, which needs the button-creating override to have run first.
 */
package net.mcreator.akashiclibrary.client.angler;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.angler.AnglerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class AnglerScreen extends AbstractContainerScreen<AnglerMenu> {

	private Button toggle;

	public AnglerScreen(AnglerMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		// 176 and 182 become the width and height of the background fill below, and 86 is the y of
		// the second label.
		this.f_97726_ = 176;
		this.f_97727_ = 182;
		this.f_97731_ = 86;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Both buttons are 78 wide at y+65: the first spans x+8 to x+86, the second x+90 to x+168,
		// leaving 4 between them and 8 at each side of the 176-wide panel; they differ only in the
		// index passed, 0 or 1.
		toggle = m_142416_(Button.m_253074_(Component.m_237113_("낚시 전투"), b ->
				this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0))
				.m_252987_(this.f_97735_ + 8, this.f_97736_ + 65, 78, 18).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237113_("물고기 도감"), b ->
				this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 1))
				.m_252987_(this.f_97735_ + 90, this.f_97736_ + 65, 78, 18).m_253136_());
	}

	@Override
	protected void m_181908_() {
		super.m_181908_();
		toggle.m_93666_(Component.m_237113_("낚시 전투 " + (this.f_97732_.enabled() ? "ON" : "OFF")));
	}

	@Override
	protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
		g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
		g.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + 173, f_97736_ + 24, 0xFFAAAAAA);
		for (Slot s : this.f_97732_.f_38839_) {
			// Each slot gets an 18-square dark frame one pixel outside it and a 16-square fill
			// inside, so a slot at x 8 has its frame from 7 to 25 and its fill from 8 to 24.
			g.m_280509_(f_97735_ + s.f_40220_ - 1, f_97736_ + s.f_40221_ - 1, f_97735_ + s.f_40220_ + 17,
					f_97736_ + s.f_40221_ + 17, 0xFF373737);
			g.m_280509_(f_97735_ + s.f_40220_, f_97736_ + s.f_40221_, f_97735_ + s.f_40220_ + 16,
					f_97736_ + s.f_40221_ + 16, 0xFF8B8B8B);
		}
		g.m_280137_(this.f_96547_, "낚싯대        무기", f_97735_ + 88, f_97736_ + 28, 0x303030);
	}

	@Override
	protected void m_280003_(GuiGraphics g, int mx, int my) {
		g.m_280614_(this.f_96547_, this.f_96539_, 8, 8, 0x303030, false);
		g.m_280614_(this.f_96547_, this.f_169604_, 8, f_97731_, 0x303030, false);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		// Later calls paint over earlier ones, so the help lines drawn last appear on top.
		this.m_280273_(g);
		super.m_88315_(g, mx, my, pt);
		this.m_280072_(g, mx, my);
		if (this.f_97734_ != null && this.f_97734_.f_40219_ < 2 && !this.f_97734_.m_6657_()) {
			g.m_280677_(this.f_96547_, List.of(
					Component.m_237113_("왼쪽: 낚싯대 / 오른쪽: 근접 무기"),
					Component.m_237113_("TECH·LUK 기반 · 강화·인챈트 반영"),
					Component.m_237113_("전투 OFF 후 장비 교체 · Aquaculture 지원")), Optional.empty(), mx, my);
		}
	}
}
