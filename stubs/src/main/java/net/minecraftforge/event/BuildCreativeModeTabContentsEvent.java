// Stand-in for Forge 47 in this project: asks mods for the items of a creative tab (mod bus).
package net.minecraftforge.event;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    /**
     * Kept but never exposed here; Forge offers hasPermissions().
     */
    private final boolean hasPermissions;
    private final Consumer<ItemStack> output;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, boolean hasPermissions, Consumer<ItemStack> output) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.hasPermissions = hasPermissions;
        this.output = output;
    }

    public CreativeModeTab getTab() {
        return tab;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** Adds a stack to the tab (CreativeModeTab.Output.accept). */
    public void m_246342_(ItemStack stack) {
        // Stacks go straight to output with no tab visibility, which Forge records for each entry.
        output.accept(stack);
    }

    /** Adds one of the item to the tab. */
    public void m_246326_(ItemLike item) {
        output.accept(new ItemStack(item));
    }
}
