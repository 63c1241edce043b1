/*
 * Draws the container screen for the Fixer equipment menu: a flat grey panel, a dark-bordered cell
 * behind each menu slot, four column labels, a toggle button and a hint line. The button's label
 * is rebuilt from the menu's enabled() when the screen is set up and again on every m_181908_
 * call, so it follows changes made elsewhere. Clicking the button passes f_97732_.f_38840_ and id
 * 0 to m_105208_. Hovering a slot with index below 4 whose m_6657_() is false shows a two-line
 * tooltip.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.fixer.FixerEquipmentMenu;
import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class FixerEquipmentScreen extends AbstractContainerScreen<FixerEquipmentMenu> {
    private Button toggle;

    public FixerEquipmentScreen(FixerEquipmentMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The background drawing reads these values: f_97726_ by f_97727_ is the panel size (304
        // by 228), and f_97730_, f_97731_ place the second label drawn in m_280003_.
        f_97726_ = 304;
        f_97727_ = 228;
        f_97730_ = 71;
        f_97731_ = 134;
    }

    protected void m_7856_() {
        super.m_7856_();
        // The button starts with an empty message that update() fills in right after. It is placed
        // 93,105 from the same origin the background is drawn from.
        toggle = m_142416_(Button.m_253074_(Component.m_237119_(),
                        b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
                .m_252987_(f_97735_ + 93, f_97736_ + 105, 118, 20).m_253136_());
        update();
    }

    private void update() {
        toggle.m_93666_(Component.m_237113_("해결사 전투 " + (f_97732_.enabled() ? "ON" : "OFF")));
    }

    protected void m_181908_() {
        super.m_181908_();
        update();
    }

    protected void m_7286_(GuiGraphics g, float partial, int x, int y) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        g.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, 0xFFB6B6B6);
        // Each slot gets an 18x18 dark frame with a 16x16 grey fill inside, offset one pixel up
        // and left of the slot position.
        for (Slot slot : f_97732_.f_38839_) {
            int sx = f_97735_ + slot.f_40220_, sy = f_97736_ + slot.f_40221_;
            g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF373737);
            g.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
        }
        String[] labels = new String[] {"근접 공통", "권총 [3]", "총기 [4]", "장비 회수"};
        // Columns are 73 pixels apart from x 17, so the labels start at 17, 90, 163 and 236 from
        // the panel's left edge.
        for (int i = 0; i < 4; i++)
            g.m_280056_(f_96547_, labels[i], f_97735_ + 17 + i * 73, f_97736_ + 28, 0xFF303030, false);
    }

    protected void m_280003_(GuiGraphics g, int x, int y) {
        g.m_280614_(f_96547_, f_96539_, 10, 9, 0xFF303030, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF303030, false);
        // The hint text switches while the menu reports locked().
        g.m_280056_(f_96547_,
                f_97732_.locked()
                        ? "공격·장전 종료 후 장비 교체 가능"
                        : "근접은 공통 무기 · 총은 각각 장착",
                10, 77, 0xFF303030, false);
    }

    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        m_280273_(g);
        super.m_88315_(g, x, y, partial);
        m_280072_(g, x, y);
        // Only slot indexes 0 to 3 have entries in LABELS. Index 3, 0 and 2 each get their own
        // description, and index 1 falls through to the last branch.
        if (f_97734_ != null && f_97734_.f_40219_ < 4 && !f_97734_.m_6657_()) {
            int at = f_97734_.f_40219_;
            g.m_280677_(f_96547_, List.of(
                    Component.m_237113_(FixerLoadout.LABELS[at]),
                    Component.m_237113_(at == 3 ? "기존 장비를 안전하게 꺼내는 회수 칸"
                            : at == 0 ? "모든 근접 기술에 능력치 반영"
                            : at == 2 ? "모든 TACZ 총기 · 미사용 중 마나 자동 장전"
                            : "권총 · 미사용 중 마나 자동 장전")
            ), Optional.empty(), x, y);
        }
    }
}
