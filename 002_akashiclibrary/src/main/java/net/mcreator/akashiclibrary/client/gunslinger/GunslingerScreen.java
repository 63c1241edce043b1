/*
 * Draws the gunslinger menu as a 260 by 234 grey panel with framed slots, four group labels, a
 * storage label and a start button. The button passes the menu's f_38840_ and the value 0 to
 * m_105208_, and the screen keeps no state of its own.
 */
package net.mcreator.akashiclibrary.client.gunslinger;

import net.mcreator.akashiclibrary.gunslinger.GunslingerMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class GunslingerScreen extends AbstractContainerScreen<GunslingerMenu> {
    public GunslingerScreen(GunslingerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // m_280003_ draws at the literal 47, 139 instead of reading the two fields set below, so
        // changing those fields does not move that label.
        f_97726_ = 260;
        f_97727_ = 234;
        f_97730_ = 47;
        f_97731_ = 139;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The 118-wide button at x 71 spans 71 to 189, so it is centred on 130, half of the 260
        // width.
        m_142416_(Button.m_253074_(Component.m_237113_("전투모드 시작"),
                button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
                .m_252987_(f_97735_ + 71, f_97736_ + 117, 118, 20).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        graphics.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF373737);
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
        for (int group = 0; group < 4; group++) {
            // The labels sit 44 pixels apart at x 40, 84, 128 and 172. group + 1 is added before
            // the string is joined, so group 0 prints 1번.
            graphics.m_280137_(f_96547_, group + 1 + "번", f_97735_ + 40 + group * 44, f_97736_ + 23, 0xFF303030);
        }
        graphics.m_280056_(f_96547_, "보관", f_97735_ + 217, f_97736_ + 28, 0xFF303030, false);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 10, 8, 0xFF303030, false);
        graphics.m_280614_(f_96547_, f_169604_, 47, 139, 0xFF303030, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Same drawing order as GamblerScreen: m_280273_ before the inherited render and m_280072_
        // after it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
