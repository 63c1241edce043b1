// Stand-in for Forge 47 in this project: draws one HUD overlay (net.minecraftforge.client.gui.overlay.IGuiOverlay).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface IGuiOverlay {
    void render(Gui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
