// Stand-in for Minecraft 1.20.1 in this project: a screen that shows a container menu (net.minecraft.client.gui.screens.inventory.MenuAccess).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The game's interface declares a getter for the menu; this one is empty.
 */
public interface MenuAccess<T extends AbstractContainerMenu> {
}
