/*
 * Draws the MinerMenu panel with plain fills and two toggle buttons. The buttons pass the menu's
 * f_38840_ with id 0 (combat) or 1 (doppelganger/shadow) to m_105208_. Each tick relabels both
 * buttons from the menu's enabled() and shadow() state, so the text set at creation is soon
 * replaced. The background draws the grey panel, a header band and an 18×18 frame for each slot.
 * m_88315_ adds a fixed five-line help tooltip over an empty slot whose f_40219_ is below 1.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.miner.MinerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Miner menu screen with the combat and shadow toggle buttons, drawn with plain fills.
 */
public final class MinerScreen extends AbstractContainerScreen<MinerMenu> {
    private Button toggle;
    private Button shadow;

    public MinerScreen(MinerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 182;
        // This 86 is the Y later used for the f_169604_ label in m_280003_.
        this.f_97731_ = 86;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both buttons sit 65 below the panel top, side by side at widths 76 and 80.
        toggle = m_142416_(Button.m_253074_(Component.m_237113_("마이너 전투"),
            button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
            .m_252987_(f_97735_ + 8, f_97736_ + 65, 76, 18).m_253136_());
        shadow = m_142416_(Button.m_253074_(Component.m_237113_("도플갱어"),
            button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 1))
            .m_252987_(f_97735_ + 88, f_97736_ + 65, 80, 18).m_253136_());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        toggle.m_93666_(Component.m_237113_("마이너 전투 " + (f_97732_.enabled() ? "ON" : "OFF")));
        shadow.m_93666_(Component.m_237113_("그림자 " + (f_97732_.shadow() ? "ON" : "OFF")));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + 173, f_97736_ + 24, 0xFFAAAAAA);
        // Each slot gets a dark 18×18 border with a 16×16 fill inset by one pixel.
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF373737);
            graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF8B8B8B);
        }
        // X offset 88 is half the 176 panel width.
        graphics.m_280137_(f_96547_, "기준 근접 무기", f_97735_ + 88, f_97736_ + 28, 0x303030);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 8, 0x303030, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0x303030, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background goes first and the standard tooltip after super, so the custom tooltip
        // below draws over both.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        if (f_97734_ != null && f_97734_.f_40219_ < 1 && !f_97734_.m_6657_()) {
            graphics.m_280677_(f_96547_, List.of(
                Component.m_237113_("한 칸의 능력치를 본체·그림자에 반영"),
                Component.m_237113_("그림자: 1초 뒤 같은 동작·피해"),
                Component.m_237113_("G 메뉴에서 도플갱어 ON/OFF"),
                Component.m_237113_("힘·럭 기반 · 강화·인챈트 반영"),
                Component.m_237113_("전투 OFF 후 장비 교체")
            ), Optional.empty(), mouseX, mouseY);
        }
    }
}
