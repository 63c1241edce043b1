// Stand-in for Minecraft 1.20.1 in this project: a shaped crafting recipe (a pattern of ingredients,
// matched at any offset in the grid, mirrored or not).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.IShapedRecipe;

public class ShapedRecipe implements CraftingRecipe, IShapedRecipe<CraftingContainer> {
    /** The vanilla "minecraft:crafting_shaped" serializer. */
    static final RecipeSerializer<ShapedRecipe> SERIALIZER = new ShapedRecipe.Serializer();

    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
            NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public String m_6076_() {
        return group;
    }

    public int m_44220_() {
        return width;
    }

    public int m_44221_() {
        return height;
    }

    @Override
    public int getRecipeWidth() {
        return width;
    }

    @Override
    public int getRecipeHeight() {
        return height;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
    }

    @Override
    public boolean m_8004_(int gridWidth, int gridHeight) {
        return gridWidth >= width && gridHeight >= height;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer grid, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - offsetX, py = y - offsetY;
                Ingredient wanted = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    wanted = recipeItems.get(mirrored ? width - px - 1 + py * width : px + py * width);
                }
                if (!wanted.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        return result.m_41777_();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }

    /** Reads "pattern", "key", "result" (item, count, nbt), "group" and "category". */
    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = readCategory(json);
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1) throw new JsonParseException("Invalid key entry: '" + e.getKey() + "' is an invalid symbol (must be 1 character only).");
                if (" ".equals(e.getKey())) throw new JsonParseException("Invalid key entry: ' ' is a reserved symbol.");
                key.put(e.getKey(), Ingredient.m_43917_(e.getValue()));
            }
            // Unlike vanilla, key symbols that the pattern never uses are accepted here rather
            // than rejected.
            key.put(" ", Ingredient.f_43901_);
            JsonArray rows = json.getAsJsonArray("pattern");
            if (rows == null || rows.isEmpty()) throw new JsonParseException("Invalid pattern: empty pattern not allowed");
            // Unlike vanilla, the pattern is not capped at 3 rows or columns and its empty border
            // rows and columns are not trimmed. A blank edge therefore stays part of the recipe's
            // size and must line up with empty grid slots.
            int height = rows.size();
            int width = rows.get(0).getAsString().length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int y = 0; y < height; y++) {
                String row = rows.get(y).getAsString();
                if (row.length() != width) throw new JsonParseException("Invalid pattern: each row must be the same width");
                for (int x = 0; x < width; x++) {
                    Ingredient ingredient = key.get(String.valueOf(row.charAt(x)));
                    if (ingredient == null) throw new JsonParseException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    items.set(x + y * width, ingredient);
                }
            }
            return new ShapedRecipe(id, group, category, width, height, items, RecipeResults.read(json.getAsJsonObject("result")));
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            int width = buffer.m_130242_();
            int height = buffer.m_130242_();
            String group = buffer.m_130277_();
            CraftingBookCategory category = CraftingBookCategory.values()[buffer.m_130242_()];
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buffer));
            return new ShapedRecipe(id, group, category, width, height, items, buffer.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            buffer.m_130130_(recipe.width);
            buffer.m_130130_(recipe.height);
            buffer.m_130070_(recipe.group);
            buffer.m_130130_(recipe.category.ordinal());
            for (Ingredient ingredient : recipe.recipeItems) ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }

        static CraftingBookCategory readCategory(JsonObject json) {
            if (!json.has("category")) return CraftingBookCategory.MISC;
            try {
                return CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException unknown) {
                return CraftingBookCategory.MISC;
            }
        }
    }
}
