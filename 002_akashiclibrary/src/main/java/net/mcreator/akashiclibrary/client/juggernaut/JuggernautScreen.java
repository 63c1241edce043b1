/*
 * Draws the container screen for JuggernautMenu as a flat grey panel with a dark outline and a
 * frame behind every slot. It labels the equipped-weapon and temporary-storage areas and shows a
 * line telling which look the weapon in slot 0 will take.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import net.mcreator.akashiclibrary.juggernaut.JuggernautMenu;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWeapons;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class JuggernautScreen extends AbstractContainerScreen<JuggernautMenu> {
    public JuggernautScreen(JuggernautMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 176 by 194; f_97731_ is set to 100, the same y at which f_169604_ is drawn
        // in the label pass.
        this.f_97726_ = 176;
        this.f_97727_ = 194;
        this.f_97731_ = 100;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        graphics.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF404040);
        for (Slot slot : f_97732_.f_38839_) {
            // Each slot gets a dark square from x-1 to x+17, then a 16 by 16 lighter square on
            // top, leaving a one-pixel border.
            graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17,
                    f_97736_ + slot.f_40221_ + 17, 0xFF373737);
            graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16,
                    f_97736_ + slot.f_40221_ + 16, 0xFF8B8B8B);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xFF303030, false);
        graphics.m_280056_(f_96547_, "장착 무기", 25, 25, 0xFF303030, false);
        graphics.m_280056_(f_96547_, "임시 보관", 113, 25, 0xFF303030, false);
        // Slot 0 holds the equipped weapon: empty asks for a melee weapon, a greatsword keeps its
        // own look, and anything else shows the Guts greatsword look.
        ItemStack active = f_97732_.f_38839_.get(0).m_7993_();
        graphics.m_280056_(f_96547_, active.m_41619_() ? "근접 무기를 넣어주세요"
                : JuggernautWeapons.greatsword(active) ? "외형: 장착한 대검" : "외형: 가츠 대검",
                8, 67, 0xFF303030, false);
        graphics.m_280056_(f_96547_, "스킬 ON \u2192 F 전투/일반", 8, 82, 0xFF303030, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, 100, 0xFF303030, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the container draw and m_280072_ after it, so what m_280072_ draws
        // sits on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
