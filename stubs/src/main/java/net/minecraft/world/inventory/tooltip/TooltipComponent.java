// Stand-in for Minecraft 1.20.1 in this project: extra data an item shows in its tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
