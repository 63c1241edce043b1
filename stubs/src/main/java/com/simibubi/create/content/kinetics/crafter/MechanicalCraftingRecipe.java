// Stand-in for Create in this project: a shaped recipe made by mechanical crafters, which may also accept the mirrored layout.
package com.simibubi.create.content.kinetics.crafter;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * matches is inherited from ShapedRecipe, so mirrored layouts match even with acceptMirrored
 * false; Create's matches also refuses grids that are not mechanical crafter inventories.
 */
public class MechanicalCraftingRecipe extends ShapedRecipe {
    private final boolean acceptMirrored;

    public MechanicalCraftingRecipe(ResourceLocation id, String group, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result, boolean acceptMirrored) {
        super(id, group, CraftingBookCategory.MISC, width, height, ingredients, result);
        this.acceptMirrored = acceptMirrored;
    }

    public boolean acceptsMirrored() {
        return acceptMirrored;
    }

    private static MechanicalCraftingRecipe fromShaped(ShapedRecipe recipe, boolean acceptMirrored) {
        return new MechanicalCraftingRecipe(recipe.m_6423_(), recipe.m_6076_(), recipe.m_44220_(), recipe.m_44221_(), recipe.m_7527_(),
                recipe.m_8043_(net.minecraft.core.RegistryAccess.f_243945_), acceptMirrored);
    }

    /** Reads the shaped recipe and its "acceptMirrored" flag (true when absent). */
    public static class Serializer extends ShapedRecipe.Serializer {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return fromShaped(super.m_6729_(id, json), !json.has("acceptMirrored") || json.get("acceptMirrored").getAsBoolean());
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return fromShaped(super.m_8005_(id, buffer), buffer.readBoolean());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            super.m_6178_(buffer, recipe);
            buffer.writeBoolean(!(recipe instanceof MechanicalCraftingRecipe mechanical) || mechanical.acceptMirrored);
        }
    }
}
