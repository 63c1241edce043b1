// Stand-in for Forge 47 in this project: the brewing recipes (vanilla potion brewing).
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionBrewing;

public final class BrewingRecipeRegistry {
    private BrewingRecipeRegistry() {
    }

    /** The potion that brewing the ingredient into the input makes, or an empty stack. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (!isValidInput(input) || !isValidIngredient(ingredient)) return ItemStack.f_41583_;
        ItemStack result = PotionBrewing.m_43529_(ingredient, input.m_41777_());
        return ItemStack.m_41728_(result, input) ? ItemStack.f_41583_ : result;
    }

    /** A single potion (or splash or lingering potion). */
    public static boolean isValidInput(ItemStack stack) {
        return stack.m_41613_() == 1 && stack.m_41720_() instanceof PotionItem;
    }

    public static boolean isValidIngredient(ItemStack stack) {
        return !stack.m_41619_() && PotionBrewing.m_43506_(stack);
    }
}
