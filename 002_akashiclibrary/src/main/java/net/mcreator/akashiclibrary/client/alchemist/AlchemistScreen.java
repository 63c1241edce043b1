/*
 * Draws the alchemist container with flat filled rectangles, frames every slot of the menu, and
 * adds two buttons whose clicks pass f_97732_.f_38840_ with 0 or 1 to m_105208_. The first button
 * is kept in toggle and relabelled on each m_181908_ call with ON or OFF from f_97732_.enabled().
 * Sizes set in the constructor drive both the background fill and the lower label position.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.alchemist.AlchemistMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class AlchemistScreen extends AbstractContainerScreen<AlchemistMenu> {
    private Button toggle;

    public AlchemistScreen(AlchemistMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // f_97726_ and f_97727_ are the width and height m_7286_ fills; f_97731_ is the Y where
        // m_280003_ draws the second label.
        this.f_97726_ = 176;
        this.f_97727_ = 182;
        this.f_97731_ = 86;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Kept in a field because m_181908_ relabels it, so m_181908_ depends on this method
        // having run first.
        toggle = Button.m_253074_(Component.m_237113_("연금 전투"), b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
                .m_252987_(f_97735_ + 8, f_97736_ + 65, 78, 18).m_253136_();
        m_142416_(toggle);
        m_142416_(Button.m_253074_(Component.m_237113_("포션 창고"), b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 1))
                .m_252987_(f_97735_ + 92, f_97736_ + 65, 76, 18).m_253136_());
    }

    @Override
    protected void m_181908_() {
        // The label is rebuilt on every call, so it follows f_97732_.enabled() without any other
        // update path.
        super.m_181908_();
        toggle.m_93666_(Component.m_237113_("연금 전투 " + (f_97732_.enabled() ? "ON" : "OFF")));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFF171626);
        g.m_280509_(x + 3, y + 3, x + 173, y + 24, 0xFF463552);
        // Each slot gets an 18x18 frame drawn first and then a 16x16 inner square over it, leaving
        // a one-pixel border.
        for (Slot s : f_97732_.f_38839_) {
            g.m_280509_(x + s.f_40220_ - 1, y + s.f_40221_ - 1, x + s.f_40220_ + 17, y + s.f_40221_ + 17, 0xFF9B8059);
            g.m_280509_(x + s.f_40220_, y + s.f_40221_, x + s.f_40220_ + 16, y + s.f_40221_ + 16, 0xFF302A39);
        }
        g.m_280137_(f_96547_, "무기 1개 장착", x + 88, y + 28, 0xE8D8AB);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here carry no f_97735_/f_97736_ offset, unlike the fills in m_7286_.
        g.m_280614_(f_96547_, f_96539_, 8, 8, 0xFFEAD4, false);
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xD9C9B7, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        // The three fixed lines appear at the mouse only for the f_97734_ whose f_40219_ is 0 and
        // only while m_6657_() is false; they are drawn last, after m_280072_.
        if (f_97734_ != null && f_97734_.f_40219_ == 0 && !f_97734_.m_6657_()) {
            g.m_280677_(f_96547_, List.of(Component.m_237113_("무기 공격력·공격속도·강화·인챈트 반영"),
                    Component.m_237113_("TECH·INT 기반 · 주문력 적용 · 무속성 마법 피해"),
                    Component.m_237113_("좌클릭 투척 · 반경 6블록 · 전투 OFF 후 무기 교체")), Optional.empty(), mouseX, mouseY);
        }
    }
}
