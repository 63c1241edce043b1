// Stand-in for Minecraft 1.20.1 in this project: an entry of a loot pool (what it gives when chosen).
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class LootPoolEntryContainer {
    /** How likely this entry is chosen among the pool's entries. */
    public int weight() {
        // Fixed at 1 here; in the game an entry's weight and quality come from its data.
        return 1;
    }

    /** Gives the entry's stacks. */
    public abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    public abstract static class Builder<T extends LootPoolEntryContainer.Builder<T>> {
        public abstract LootPoolEntryContainer m_7512_();
    }
}
