// Stand-in for Forge 47 in this project: the base of a mod's custom ingredient.
package net.minecraftforge.common.crafting;

import java.util.stream.Stream;

import com.google.gson.JsonElement;

import net.minecraft.world.item.crafting.Ingredient;

public abstract class AbstractIngredient extends Ingredient {
    protected AbstractIngredient() {
        super(Stream.of());
    }

    protected AbstractIngredient(Stream<? extends Ingredient.Value> values) {
        super(values);
    }

    /** Whether matching depends on the item alone. */
    public abstract boolean isSimple();

    public abstract IIngredientSerializer<? extends Ingredient> getSerializer();

    @Override
    public abstract JsonElement m_43942_();
}
