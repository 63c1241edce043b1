/*
 * Holds the deferred register for recipe serializers under the akashic_library namespace, and its
 * one entry, vending_crushing, which builds VendingCrushingRecipe instances. SERIALIZER.get()
 * resolves only after RECIPES has been registered on an event bus.
 */
package net.mcreator.akashiclibrary.enhancement.recycling;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The recycling recipe serializer, registered only when Create is loaded (RecyclingRegistration),
 * since the recipes run on Create's crushing machines.
 */
public final class CreateRecycling {
	public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "akashic_library");
	/**
	 * This id, with the akashic_library namespace, is the type string a recipe JSON must name. The
	 * recipe's serializer getter returns this entry.
	 */
	public static final RegistryObject<RecipeSerializer<VendingCrushingRecipe>> SERIALIZER = RECIPES.register("vending_crushing", VendingCrushingRecipe.Serializer::new);

	private CreateRecycling() {
	}
}
