// Stand-in for Minecraft 1.20.1 in this project: the one-slot result of a crafting grid (it remembers the recipe used).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class ResultContainer implements Container {
    private final NonNullList<ItemStack> itemStacks = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private Recipe<?> recipeUsed;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return itemStacks.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return itemStacks.get(0);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return m_8016_(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = itemStacks.get(0);
        itemStacks.set(0, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        itemStacks.set(0, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        itemStacks.set(0, ItemStack.f_41583_);
    }

    public Recipe<?> m_7928_() {
        return recipeUsed;
    }

    /** Remembers the recipe; true (the player may use every recipe here). */
    public boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) {
        // The game refuses a recipe the player lacks when doLimitedCrafting is on; here no check
        // is made.
        this.recipeUsed = recipe;
        return true;
    }
}
