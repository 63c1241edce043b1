// Stand-in for Minecraft 1.20.1 in this project: a recipe ingredient (items and item tags that it accepts),
// read from and written to JSON and the network. Forge's custom ingredients go through CraftingHelper.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.crafting.CraftingHelper;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(Stream.empty());

    private final Ingredient.Value[] values;
    private ItemStack[] itemStacks;

    protected Ingredient(Stream<? extends Ingredient.Value> values) {
        this.values = values.toArray(Ingredient.Value[]::new);
    }

    public static Ingredient m_43938_(Stream<? extends Ingredient.Value> values) {
        Ingredient made = new Ingredient(values);
        return made.values.length == 0 ? f_43901_ : made;
    }

    /** Every stack the ingredient accepts. */
    public ItemStack[] m_43908_() {
        // Computed once and kept; Forge recomputes the stacks after tags reload.
        if (itemStacks == null) {
            LinkedHashSet<ItemStack> all = new LinkedHashSet<>();
            for (Ingredient.Value value : values) all.addAll(value.m_6223_());
            itemStacks = all.toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack accepted : m_43908_()) {
            if (accepted.m_150930_(stack.m_41720_())) return true;
        }
        return false;
    }

    public boolean m_43947_() {
        return values.length == 0;
    }

    /** Forge: whether matching depends on the item alone. */
    public boolean isSimple() {
        return true;
    }

    /** Forge: whether this is a vanilla ingredient (not a mod's custom one). */
    public boolean isVanilla() {
        return getClass() == Ingredient.class;
    }

    public JsonElement m_43942_() {
        if (values.length == 1) return values[0].m_6544_();
        JsonArray array = new JsonArray();
        for (Ingredient.Value value : values) array.add(value.m_6544_());
        return array;
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        if (!isVanilla()) {
            buffer.m_130130_(-1);
            CraftingHelper.write(buffer, this);
            return;
        }
        ItemStack[] stacks = m_43908_();
        buffer.m_130130_(stacks.length);
        for (ItemStack stack : stacks) buffer.m_130055_(stack);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        if (size == -1) return CraftingHelper.getIngredient(buffer.m_130281_(), buffer);
        List<Ingredient.Value> read = new ArrayList<>();
        for (int i = 0; i < size; i++) read.add(new Ingredient.ItemValue(buffer.m_130267_()));
        return m_43938_(read.stream());
    }

    /** Reads an item ({"item": id}), a tag ({"tag": id}), a list of those, or a mod's typed ingredient. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) return CraftingHelper.getIngredient(json, false);
        if (json.isJsonObject()) return m_43938_(Stream.of(valueFromJson(json.getAsJsonObject())));
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            List<Ingredient.Value> read = new ArrayList<>();
            for (JsonElement each : array) read.add(valueFromJson(each.getAsJsonObject()));
            return m_43938_(read.stream());
        }
        throw new JsonParseException("Expected item to be object or array of objects");
    }

    private static Ingredient.Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            Items.bootstrap();
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            // An item that resolves to air is not refused here; vanilla rejects it as an invalid
            // item.
            if (item == null) throw new JsonParseException("Unknown item '" + id + "'");
            return new Ingredient.ItemValue(new ItemStack(item));
        }
        if (json.has("tag")) {
            return new Ingredient.TagValue(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    /** One thing an ingredient accepts. */
    public interface Value {
        Collection<ItemStack> m_6223_();

        JsonObject m_6544_();
    }

    public static class ItemValue implements Ingredient.Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) {
            this.item = item;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return List.of(item);
        }

        @Override
        public JsonObject m_6544_() {
            JsonObject json = new JsonObject();
            json.addProperty("item", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(item.m_41720_())));
            return json;
        }
    }

    public static class TagValue implements Ingredient.Value {
        private final TagKey<Item> tag;

        public TagValue(TagKey<Item> tag) {
            this.tag = tag;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            List<ItemStack> out = new ArrayList<>();
            for (Item item : BuiltInRegistries.f_257033_) {
                if (item.m_204114_().m_203656_(tag)) out.add(new ItemStack(item));
            }
            // A tag with no items gives an empty list here; Forge puts in a barrier stack named
            // after the tag.
            return out;
        }

        @Override
        public JsonObject m_6544_() {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.f_203868_().toString());
            return json;
        }
    }
}
