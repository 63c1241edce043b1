/*
 * Container screen for the reaper menu: it draws a plain gray panel with framed slots and adds a
 * toggle button that reports its press to the menu. The button label is refreshed every tick from
 * the menu's enabled state, and hovering the empty first slot shows a three-line hint.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.reaper.ReaperMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class ReaperScreen extends AbstractContainerScreen<ReaperMenu> {
	private Button toggle;

	public ReaperScreen(ReaperMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		// These sizes set the panel rectangle drawn in the background pass. The 86 is the y at
		// which the second label is drawn.
		f_97726_ = 176;
		f_97727_ = 182;
		f_97731_ = 86;
	}

	@Override protected void m_7856_() {
		super.m_7856_();
		// A press sends button index 0 with this menu's id and changes nothing locally. The ON/OFF
		// text only updates once the tick handler reads the menu's enabled state again.
		toggle = m_142416_(Button.m_253074_(Component.m_237113_("사신 전투"), button ->
			f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0)).m_252987_(f_97735_+8, f_97736_+65, 78, 18).m_253136_());
	}

	@Override protected void m_181908_() {
		super.m_181908_();
		toggle.m_93666_(Component.m_237113_("사신 전투 "+(f_97732_.enabled()?"ON":"OFF")));
	}

	@Override protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
		g.m_280509_(f_97735_,f_97736_,f_97735_+f_97726_,f_97736_+f_97727_,0xFFC6C6C6);
		g.m_280509_(f_97735_+3,f_97736_+3,f_97735_+173,f_97736_+24,0xFFAAAAAA);
		for (Slot slot : f_97732_.f_38839_) {
			// Each slot gets an 18×18 dark frame one pixel outside its position and a 16×16
			// lighter fill inside it.
			g.m_280509_(f_97735_+slot.f_40220_-1,f_97736_+slot.f_40221_-1,f_97735_+slot.f_40220_+17,f_97736_+slot.f_40221_+17,0xFF373737);
			g.m_280509_(f_97735_+slot.f_40220_,f_97736_+slot.f_40221_,f_97735_+slot.f_40220_+16,f_97736_+slot.f_40221_+16,0xFF8B8B8B);
		}
		g.m_280137_(f_96547_,"기준 근접 무기",f_97735_+88,f_97736_+28,0x303030);
	}

	@Override protected void m_280003_(GuiGraphics g, int mx, int my) {
		g.m_280614_(f_96547_,f_96539_,8,8,0x303030,false);
		g.m_280614_(f_96547_,f_169604_,8,f_97731_,0x303030,false);
	}

	@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		m_280273_(g);
		super.m_88315_(g,mx,my,pt);
		m_280072_(g,mx,my);
		// The hint appears only over a slot with index below 1 that holds no item, after the
		// normal item tooltip has been drawn.
		if (f_97734_ != null && f_97734_.f_40219_ < 1 && !f_97734_.m_6657_()) {
			g.m_280677_(f_96547_,List.of(Component.m_237113_("한 칸의 능력치를 낫·회전격·참격에 반영"),
				Component.m_237113_("정신·LUK 기반 · 강화·인챈트 반영"),
				Component.m_237113_("전투 OFF 후 장비 교체")),Optional.empty(),mx,my);
		}
	}
}
