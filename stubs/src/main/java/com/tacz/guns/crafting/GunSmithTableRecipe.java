// Stand-in for the TaCZ gun mod in this project: a gunsmith table recipe (made on the table's own screen, by tab).
package com.tacz.guns.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A gunsmith recipe reduced here to an id, a tab and one output stack, with no ingredients; the
 * serializer reads tab and result from JSON, with count defaulting to 1, and writes the tab then
 * the stack to the network buffer, which is read back in that same order.
 */
public class GunSmithTableRecipe implements Recipe<Container> {
    public static final RecipeType<GunSmithTableRecipe> TYPE = RecipeType.m_44119_("tacz:gun_smith_table_crafting");
    public static final Serializer SERIALIZER = new Serializer();

    private final ResourceLocation id;
    private final ResourceLocation tab;
    private final ItemStack output;

    public GunSmithTableRecipe(ResourceLocation id, ResourceLocation tab, ItemStack output) {
        this.id = id;
        this.tab = tab;
        this.output = output;
    }

    public ResourceLocation getTab() {
        return tab;
    }

    public ItemStack getOutput() {
        return output;
    }

    /** These recipes are picked on the gunsmith table's screen, never matched against a container. */
    @Override
    public boolean m_5818_(Container container, Level level) {
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registries) {
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return output.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return TYPE;
    }

    /** JSON: {"tab": "ns:tab", "result": {"item": "ns:item", "count": 1}}. */
    public static class Serializer implements RecipeSerializer<GunSmithTableRecipe> {
        @Override
        public GunSmithTableRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ResourceLocation tab = new ResourceLocation(json.get("tab").getAsString());
            JsonObject result = json.getAsJsonObject("result");
            ResourceLocation item = new ResourceLocation(result.get("item").getAsString());
            int count = result.has("count") ? result.get("count").getAsInt() : 1;
            return new GunSmithTableRecipe(id, tab, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(item), count));
        }

        @Override
        public GunSmithTableRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            ResourceLocation tab = buffer.m_130281_();
            return new GunSmithTableRecipe(id, tab, buffer.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, GunSmithTableRecipe recipe) {
            buffer.m_130085_(recipe.tab);
            buffer.m_130055_(recipe.output);
        }
    }
}
