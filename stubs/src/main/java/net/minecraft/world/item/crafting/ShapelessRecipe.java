// Stand-in for Minecraft 1.20.1 in this project: a shapeless crafting recipe (its ingredients in any slots).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    /** The vanilla "minecraft:crafting_shapeless" serializer. */
    static final RecipeSerializer<ShapelessRecipe> SERIALIZER = new ShapelessRecipe.Serializer();

    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public String m_6076_() {
        return group;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    /** Each ingredient takes a different non-empty stack and no stack is left over. */
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) stacks.add(grid.m_8020_(i));
        return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
    }

    private boolean assign(int index, List<ItemStack> stacks, boolean[] used) {
        if (index == ingredients.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && ingredients.get(index).test(stacks.get(i))) {
                used[i] = true;
                if (assign(index + 1, stacks, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        return result.m_41777_();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement each : json.getAsJsonArray("ingredients")) {
                Ingredient ingredient = Ingredient.m_43917_(each);
                if (!ingredient.m_43947_()) ingredients.add(ingredient);
            }
            // Unlike the game's reader, there is no upper limit here; the game rejects more
            // ingredients than its crafting grid holds.
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            return new ShapelessRecipe(id, group, ShapedRecipe.Serializer.readCategory(json), RecipeResults.read(json.getAsJsonObject("result")), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            String group = buffer.m_130277_();
            CraftingBookCategory category = CraftingBookCategory.values()[buffer.m_130242_()];
            int size = buffer.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(size, Ingredient.f_43901_);
            for (int i = 0; i < size; i++) ingredients.set(i, Ingredient.m_43940_(buffer));
            return new ShapelessRecipe(id, group, category, buffer.m_130267_(), ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapelessRecipe recipe) {
            buffer.m_130070_(recipe.group);
            buffer.m_130130_(recipe.category.ordinal());
            buffer.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
