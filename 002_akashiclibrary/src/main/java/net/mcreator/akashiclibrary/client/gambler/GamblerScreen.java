/*
 * Renders the gambler menu as a fixed-size dark panel with framed slots, a mode button and
 * mode-specific tooltips for the first slot. The button's label is rebuilt from fixer() and
 * enabled() of GamblerMenu each time m_181908_ runs. Pressing the button passes the menu's
 * f_38840_ and the value 0 to m_105208_.
 */
package net.mcreator.akashiclibrary.client.gambler;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.gambler.GamblerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class GamblerScreen extends AbstractContainerScreen<GamblerMenu> {
    /**
     * Created in m_7856_ and relabelled in m_181908_. It is null until m_7856_ has run, so
     * m_181908_ depends on that order.
     */
    private Button toggle;

    public GamblerScreen(GamblerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 and 182 bound the outer box drawn in m_7286_. 86 is the vertical offset that
        // m_280003_ uses for the f_169604_ label.
        f_97726_ = 176;
        f_97727_ = 182;
        f_97731_ = 86;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // This first label has no ON/OFF suffix until m_181908_ adds one. The 98-wide button at x
        // 39 spans 39 to 137, so it is centred on 88 in the 176-wide panel.
        toggle = m_142416_(Button.m_253074_(Component.m_237113_(f_97732_.fixer() ? "해결사 전투" : "카드 전투"),
                button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
                .m_252987_(f_97735_ + 39, f_97736_ + 65, 98, 18).m_253136_());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        toggle.m_93666_(Component.m_237113_((f_97732_.fixer() ? "해결사 전투 " : "카드 전투 ") + (f_97732_.enabled() ? "ON" : "OFF")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF171626);
        guiGraphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + 173, f_97736_ + 24, 0xFF463552);
        for (Slot slot : f_97732_.f_38839_) {
            // Each slot gets an 18-pixel box starting one pixel up and left of its position, then
            // a 16-pixel box over it, which leaves a one-pixel 0xFF9B8059 border.
            guiGraphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF9B8059);
            guiGraphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF302A39);
        }
        // x 88 is the midpoint of the 176-wide panel.
        guiGraphics.m_280137_(f_96547_, "근접무기 장착", f_97735_ + 88, f_97736_ + 28, 0xE8D8AB);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Unlike m_7286_, these positions omit f_97735_ and f_97736_.
        guiGraphics.m_280614_(f_96547_, f_96539_, 8, 8, 0xFFEAD4, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xD9C9B7, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
        // Tooltips appear only when the hovered slot has index 0 and m_6657_() is false. The fixer
        // branch returns early, so its three lines never mix with the six card-mode lines.
        if (f_97732_.fixer()) {
            if (f_97734_ != null && f_97734_.f_40219_ == 0 && !f_97734_.m_6657_()) {
                guiGraphics.m_280677_(f_96547_, List.of(
                        Component.m_237113_("근접무기 1개 장착 · 공격력·공격속도 반영"),
                        Component.m_237113_("강화·인챈트 적용 · 모든 근접 공격에 반영"),
                        Component.m_237113_("전투 OFF 후 무기 교체 · 날아가는 총알이 있으면 잠김")),
                        Optional.empty(), mouseX, mouseY);
            }
            return;
        }
        if (f_97734_ != null && f_97734_.f_40219_ == 0 && !f_97734_.m_6657_()) {
            guiGraphics.m_280677_(f_96547_, List.of(
                    Component.m_237113_("무기 공격력 기반 · 공격속도 · 적중 효과 유지"),
                    Component.m_237113_("2~A: 피해 60~180% · ♦는 추가 2배"),
                    Component.m_237113_("조커: 180% + 모든 문양 효과"),
                    Component.m_237113_("ON + 좌클릭: 카드 투척 (24칸) · 빈손 불필요"),
                    Component.m_237113_("OFF: 원래 손 아이템 표시·사용 복귀"),
                    Component.m_237113_("날아가는 카드가 있으면 장비 교체 잠김")),
                    Optional.empty(), mouseX, mouseY);
        }
    }
}
