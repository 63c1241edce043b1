// Stand-in for Minecraft 1.20.1 in this project: a recipe (what it matches, what it makes, its id, type and serializer).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this stub has no isSpecial, showNotification, getToastSymbol or isIncomplete
 * defaults.
 */
public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    ItemStack m_5874_(C container, RegistryAccess registries);

    boolean m_8004_(int width, int height);

    ItemStack m_8043_(RegistryAccess registries);

    /** What stays in each slot after crafting: the crafting remainder of what was there. */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) out.set(i, container.m_8020_(i).getCraftingRemainingItem());
        return out;
    }

    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    default String m_6076_() {
        return "";
    }

    ResourceLocation m_6423_();

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
