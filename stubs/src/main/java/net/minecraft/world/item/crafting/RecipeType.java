// Stand-in for Minecraft 1.20.1 in this project: a recipe type (crafting, smithing, ...).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = RecipeType.m_44119_("crafting");
    RecipeType<SmithingTransformRecipe> f_44113_ = RecipeType.m_44119_("smithing");

    /** A vanilla recipe type with the id. */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
