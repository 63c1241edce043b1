// Stand-in for Forge 47 in this project: a HUD overlay with its id (net.minecraftforge.client.gui.overlay.NamedGuiOverlay).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
