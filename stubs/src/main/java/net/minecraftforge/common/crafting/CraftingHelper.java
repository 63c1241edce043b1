// Stand-in for Forge 47 in this project: the custom ingredient serializers by id, and reading and writing such ingredients.
package net.minecraftforge.common.crafting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public final class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new ConcurrentHashMap<>();

    private CraftingHelper() {
    }

    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation key, IIngredientSerializer<T> serializer) {
        // Only the key is checked here; Forge also rejects the same serializer registered under a
        // second id.
        if (INGREDIENTS.putIfAbsent(key, serializer) != null) throw new IllegalStateException("Duplicate ingredient serializer " + key);
        return serializer;
    }

    /** Writes a custom ingredient: its serializer's id, then what the serializer writes. */
    @SuppressWarnings("unchecked")
    public static <T extends Ingredient> void write(FriendlyByteBuf buffer, T ingredient) {
        if (!(ingredient instanceof AbstractIngredient custom)) throw new IllegalArgumentException("Not a custom ingredient: " + ingredient);
        IIngredientSerializer<T> serializer = (IIngredientSerializer<T>) custom.getSerializer();
        ResourceLocation key = INGREDIENTS.entrySet().stream().filter(e -> e.getValue() == serializer).map(Map.Entry::getKey).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered ingredient serializer " + serializer));
        buffer.m_130085_(key);
        serializer.write(buffer, ingredient);
    }

    public static Ingredient getIngredient(ResourceLocation type, FriendlyByteBuf buffer) {
        IIngredientSerializer<?> serializer = INGREDIENTS.get(type);
        if (serializer == null) throw new IllegalArgumentException("Can not deserialize unknown Ingredient type: " + type);
        return serializer.parse(buffer);
    }

    /** Reads a typed ingredient ({"type": id, ...}) with its serializer; any other form as vanilla reads it. */
    public static Ingredient getIngredient(JsonElement json, boolean allowEmpty) {
        // Every object with a type key goes to this map, so a vanilla type id fails here unless
        // registered; Forge registers serializers for the vanilla types itself.
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has("type")) {
            JsonObject object = json.getAsJsonObject();
            ResourceLocation type = new ResourceLocation(object.get("type").getAsString());
            IIngredientSerializer<?> serializer = INGREDIENTS.get(type);
            if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
            return serializer.parse(object);
        }
        Ingredient ingredient = Ingredient.m_43917_(json);
        if (!allowEmpty && ingredient.m_43947_()) throw new JsonSyntaxException("Ingredients cannot be empty");
        return ingredient;
    }
}
