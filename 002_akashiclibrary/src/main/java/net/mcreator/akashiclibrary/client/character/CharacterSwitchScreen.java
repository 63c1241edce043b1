/*
 * Full-screen notice for character switching that draws only the given message, centred. It wraps
 * to the screen width minus 40 and steps 12 pixels per line, starting 10 above the middle. Both
 * boolean overrides return false.
 */
package net.mcreator.akashiclibrary.client.character;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class CharacterSwitchScreen extends Screen {
private final String message;
public CharacterSwitchScreen(String message) {
    super(Component.m_237113_("캐릭터 전환"));
    this.message = message;
}
@Override
public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    m_280273_(graphics);
    int row = f_96544_ / 2 - 10;
    for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(message), f_96543_ - 40)) {
        graphics.m_280364_(f_96547_, line, f_96543_ / 2, row, 0xFFFFFFFF);
        row += 12;
    }
}
@Override public boolean m_7043_() {return false;}
@Override public boolean m_6913_() {return false;}
}
