// Stand-in for Create in this project: a machine processing recipe with ingredients and chanced results.
package com.simibubi.create.content.processing.recipe;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public abstract class ProcessingRecipe<T extends Container> implements Recipe<T> {
    protected final ResourceLocation id;
    protected final NonNullList<Ingredient> ingredients;
    protected final List<ProcessingOutput> results;

    protected ProcessingRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients, List<ProcessingOutput> results) {
        this.id = id;
        this.ingredients = ingredients;
        this.results = List.copyOf(results);
    }

    public List<ProcessingOutput> getRollableResults() {
        return results;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    /** The first result. */
    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).getStack();
    }
}
