/*
 * Draws the assassin menu from flat filled rectangles: a grey panel, a header strip, a framed
 * square behind each menu slot and a centred caption. One button sends a menu action. Its label is
 * rebuilt every tick from menu.enabled(), so the shown ON/OFF follows the menu's state, not the
 * click itself.
 */
package net.mcreator.akashiclibrary.client.assassin;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.assassin.AssassinMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class AssassinScreen extends AbstractContainerScreen<AssassinMenu> {
	private Button toggle;
	/**
	 * 176 and 182 size the panel drawn in the background pass, and 86 is the y at which the second
	 * label is drawn.
	 */
	public AssassinScreen(AssassinMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); this.f_97726_ = 176; this.f_97727_ = 182; this.f_97731_ = 86; }
	@Override protected void m_7856_() {
		super.m_7856_();
		// Clicking passes the menu's field and button value 0 through the client game-mode object
		// and does not flip any local state.
		toggle = this.m_142416_(Button.m_253074_(Component.m_237113_("암살 전투"), button ->
				this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0)).m_252987_(this.f_97735_ + 8, this.f_97736_ + 65, 78, 18).m_253136_());
	}
	@Override protected void m_181908_() { super.m_181908_(); toggle.m_93666_(Component.m_237113_("암살 전투 " + (this.f_97732_.enabled() ? "ON" : "OFF"))); }
	@Override protected void m_7286_(GuiGraphics g, float partial, int x, int y) {
		g.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFFC6C6C6);
		g.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + 173, this.f_97736_ + 24, 0xFFAAAAAA);
		for (Slot slot : this.f_97732_.f_38839_) {
			// Each slot gets a dark 18-pixel frame and a lighter 16-pixel inset. A slot at x 8
			// gets its frame at 7 to 25 and its fill at 8 to 24.
			g.m_280509_(this.f_97735_ + slot.f_40220_ - 1, this.f_97736_ + slot.f_40221_ - 1, this.f_97735_ + slot.f_40220_ + 17, this.f_97736_ + slot.f_40221_ + 17, 0xFF373737);
			g.m_280509_(this.f_97735_ + slot.f_40220_, this.f_97736_ + slot.f_40221_, this.f_97735_ + slot.f_40220_ + 16, this.f_97736_ + slot.f_40221_ + 16, 0xFF8B8B8B);
		}
		g.m_280137_(this.f_96547_, "기준 근접 무기", this.f_97735_ + 88, this.f_97736_ + 28, 0x303030);
	}
	@Override protected void m_280003_(GuiGraphics g, int x, int y) {
		g.m_280614_(this.f_96547_, this.f_96539_, 8, 8, 0x303030, false);
		g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0x303030, false);
	}
	@Override public void m_88315_(GuiGraphics g, int x, int y, float partial) {
		this.m_280273_(g); super.m_88315_(g, x, y, partial); this.m_280072_(g, x, y);
		// The three-line tooltip appears only over a slot whose index field is below 1 and for
		// which m_6657_ returns false.
		if (this.f_97734_ != null && this.f_97734_.f_40219_ < 1 && !this.f_97734_.m_6657_()) g.m_280677_(this.f_96547_,
				List.of(Component.m_237113_("한 칸의 능력치를 카타나·표창에 반영"), Component.m_237113_("DEX·LUK 기반 · 강화·인챈트 반영"), Component.m_237113_("전투 OFF 후 장비 교체")), Optional.empty(), x, y);
	}
}
