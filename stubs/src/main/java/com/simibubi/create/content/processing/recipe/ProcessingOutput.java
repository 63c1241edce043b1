// Stand-in for Create in this project: one possible result of a processing recipe, with its chance.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    /** The result of one roll: a copy of the stack, or empty when the roll misses. */
    public ItemStack rollOutput(RandomSource random) {
        // One roll for the whole stack; Create rolls each item separately.
        return random.m_188501_() < chance ? stack.m_41777_() : ItemStack.f_41583_;
    }
}
