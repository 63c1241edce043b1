// Stand-in for Minecraft 1.20.1 in this project: a loot entry giving one item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    LootItem(Item item) {
        this.item = item;
    }

    public static LootPoolEntryContainer.Builder<?> m_79579_(ItemLike item) {
        // The builder can set nothing more; in the game it also takes weight, quality, conditions
        // and functions.
        return new Single(item.m_5456_());
    }

    @Override
    public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(item));
    }

    private static final class Single extends LootPoolEntryContainer.Builder<Single> {
        private final Item item;

        Single(Item item) {
            this.item = item;
        }

        @Override
        public LootPoolEntryContainer m_7512_() {
            return new LootItem(item);
        }
    }
}
