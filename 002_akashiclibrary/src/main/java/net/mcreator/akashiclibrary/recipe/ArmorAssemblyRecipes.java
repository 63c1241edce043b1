/*
 * Decides which crafting outputs fall under armor-assembly control: only when the create and
 * kubejs mods are both loaded and the rules list the output's key. A recipe is permitted only if
 * it is an ArmorAssemblyRecipe whose id equals the recipe id the rules give for that output.
 */
package net.mcreator.akashiclibrary.recipe;

import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.fml.ModList;

public final class ArmorAssemblyRecipes {
    private ArmorAssemblyRecipes() {}

    public static boolean managed(ItemStack output) {
        return ModList.get().isLoaded("create") && ModList.get().isLoaded("kubejs") && !output.m_41619_()
                && ArmorAssemblyRules.contains(LibraryItemIdentity.key(output));
    }

    public static boolean permitted(Recipe<?> recipe, ItemStack output) {
        return recipe instanceof ArmorAssemblyRecipe && ArmorAssemblyRules.recipe(LibraryItemIdentity.key(output)).equals(recipe.m_6423_().toString());
    }
}
