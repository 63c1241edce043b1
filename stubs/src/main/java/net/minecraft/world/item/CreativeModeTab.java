// Stand-in for Minecraft 1.20.1 in this project: a creative mode tab (its title).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/**
 * Holds only a title here; Minecraft's tab also builds and lists its items.
 */
public class CreativeModeTab {
    private final Component displayName;

    public CreativeModeTab(Component displayName) {
        this.displayName = displayName;
    }

    public Component m_40786_() {
        return displayName;
    }
}
