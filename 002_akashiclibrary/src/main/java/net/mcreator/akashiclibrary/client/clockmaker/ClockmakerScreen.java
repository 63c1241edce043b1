/*
 * Draws the clockmaker container screen. It shows flat grey panels with a framed square behind
 * each menu slot, a single button whose label shows ON or OFF from the menu's enabled state, and a
 * fixed five-line tooltip over one kind of slot.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.clockmaker.ClockmakerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class ClockmakerScreen extends AbstractContainerScreen<ClockmakerMenu> {
	private Button toggle;
	private Button automatic;

	public ClockmakerScreen(ClockmakerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97726_ = 176;
		f_97727_ = 182;
		f_97731_ = 86;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// The button is 160 by 18, placed 8 right and 65 down from the panel's corner. Pressing it
		// passes the menu's f_38840_ and the value 0 to m_105208_.
		toggle = m_142416_(Button.m_253074_(Component.m_237113_("시계공 전투"),
				button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0)).m_252987_(f_97735_ + 8, f_97736_ + 65, 160, 18).m_253136_());
	}

	@Override
	protected void m_181908_() {
		super.m_181908_();
		// The label is rebuilt on every call, so it follows enabled() without recreating the
		// button.
		toggle.m_93666_(Component.m_237113_("시계공 전투 " + (f_97732_.enabled() ? "ON" : "OFF")));
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
		graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + 173, f_97736_ + 24, 0xFFAAAAAA);
		for (Slot slot : f_97732_.f_38839_) {
			// Each slot gets a dark 18-pixel square starting one pixel up and left, then a lighter
			// 16-pixel fill on top. A slot at x=8 spans 7..25 dark and 8..24 light.
			graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF373737);
			graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF8B8B8B);
		}
		graphics.m_280137_(f_96547_, "기준 근접 무기", f_97735_ + 88, f_97736_ + 28, 0x303030);
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.m_280614_(f_96547_, f_96539_, 8, 8, 0x303030, false);
		graphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0x303030, false);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		m_280072_(graphics, mouseX, mouseY);
		// The tooltip is drawn only when f_97734_ is set, its f_40219_ is below 1, and m_6657_ is
		// false.
		if (f_97734_ != null && f_97734_.f_40219_ < 1 && !f_97734_.m_6657_())
			graphics.m_280677_(f_96547_, List.of(Component.m_237113_("한 칸의 능력치를 시계추·잔상에 반영"), Component.m_237113_("평타 적중 +1 · 최대 12스택"),
					Component.m_237113_("우클릭: 전부 소비 · 잔상당 ×0.8"), Component.m_237113_("TECH·정신 기반 · 강화·인챈트 반영"),
					Component.m_237113_("전투 OFF 후 장비 교체")), Optional.empty(), mouseX, mouseY);
	}
}
