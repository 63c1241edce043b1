// Stand-in for Minecraft 1.20.1 in this project: a smithing table upgrade (template, base and addition
// give the result, which keeps the base's tag).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, which implements SmithingRecipe, this stub implements Recipe directly, so it has
 * no isTemplateIngredient, isBaseIngredient or isAdditionIngredient checks.
 */
public class SmithingTransformRecipe implements Recipe<Container> {
    /** The vanilla "minecraft:smithing_transform" serializer. */
    static final RecipeSerializer<SmithingTransformRecipe> SERIALIZER = new SmithingTransformRecipe.Serializer();

    private final ResourceLocation id;
    final Ingredient template;
    final Ingredient base;
    final Ingredient addition;
    final ItemStack result;

    public SmithingTransformRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.id = id;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return template.test(container.m_8020_(0)) && base.test(container.m_8020_(1)) && addition.test(container.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registries) {
        ItemStack out = result.m_41777_();
        if (container.m_8020_(1).m_41782_()) out.m_41751_(container.m_8020_(1).m_41783_().m_6426_());
        return out;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 3;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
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
        return RecipeType.f_44113_;
    }

    public static class Serializer implements RecipeSerializer<SmithingTransformRecipe> {
        @Override
        public SmithingTransformRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new SmithingTransformRecipe(id, Ingredient.m_43917_(json.get("template")), Ingredient.m_43917_(json.get("base")),
                    Ingredient.m_43917_(json.get("addition")), RecipeResults.read(json.getAsJsonObject("result")));
        }

        @Override
        public SmithingTransformRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new SmithingTransformRecipe(id, Ingredient.m_43940_(buffer), Ingredient.m_43940_(buffer), Ingredient.m_43940_(buffer), buffer.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SmithingTransformRecipe recipe) {
            recipe.template.m_43923_(buffer);
            recipe.base.m_43923_(buffer);
            recipe.addition.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
