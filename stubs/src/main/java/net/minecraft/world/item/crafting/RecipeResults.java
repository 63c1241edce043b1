// Stand-in for Minecraft 1.20.1 in this project: reads a recipe's "result" object (item, count and Forge's nbt).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class RecipeResults {
    private RecipeResults() {
    }

    static ItemStack read(JsonObject json) {
        if (json == null) throw new JsonParseException("Missing result");
        Items.bootstrap();
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null) throw new JsonParseException("Unknown item '" + id + "'");
        // Unlike the game's reader, which rejects air as a result item, this stub accepts whatever
        // item the registry returns.
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("nbt")) {
            try {
                String nbt = json.get("nbt").isJsonObject() ? json.get("nbt").toString() : json.get("nbt").getAsString();
                stack.m_41751_(TagParser.m_129359_(nbt));
            } catch (CommandSyntaxException e) {
                throw new JsonParseException("Invalid NBT entry: " + e.getMessage());
            }
        }
        return stack;
    }
}
