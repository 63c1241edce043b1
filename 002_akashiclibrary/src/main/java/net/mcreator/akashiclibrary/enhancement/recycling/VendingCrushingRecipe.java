/*
 * Defines a crushing recipe with exactly one ingredient, normally a VendingIngredient, and a list
 * of chance-weighted outputs. The serializer reads it from JSON, where count and chance both
 * default to 1. Over the network it carries the ingredient, a varint output count, and each output
 * stack followed by its chance. The network read and write must keep this same order. The recipe
 * type is looked up by the create:crushing id, so the recipe sits among Create's crushing recipes
 * while its serializer stays this mod's.
 */
package net.mcreator.akashiclibrary.enhancement.recycling;

import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A Create crushing recipe that recycles one vending item (a VendingIngredient) into its results,
 * usually enhancement shards. It is of Create's crushing type, so crushing wheels and millstones
 * run it; its JSON is {"type": "akashic_library:vending_crushing", "ingredient": {...},
 * "results": [{"item": id, "count": n, "chance": p}]}. VendingCraftingIndex leaves these out when
 * it collects what crafting can make.
 */
public final class VendingCrushingRecipe extends ProcessingRecipe<Container> {
	/**
	 * Id of Create's crushing recipe type. It is looked up in the registry on every type request
	 * rather than held as a type object.
	 */
	public static final ResourceLocation CRUSHING = new ResourceLocation("create", "crushing");

	public VendingCrushingRecipe(ResourceLocation id, Ingredient ingredient, List<ProcessingOutput> results) {
		// Create's base class takes a list of ingredients. single wraps the one ingredient, so
		// ingredients.get(0) always exists for matching and for network writing.
		super(id, single(ingredient), results);
	}

	private static NonNullList<Ingredient> single(Ingredient ingredient) {
		NonNullList<Ingredient> list = NonNullList.m_122779_();
		list.add(ingredient);
		return list;
	}

	@Override
	public boolean m_5818_(Container container, Level level) {
		// Only slot 0 is checked, and an empty container never matches, even if the ingredient
		// would accept an empty stack.
		return !container.m_7983_() && ingredients.get(0).test(container.m_8020_(0));
	}

	@Override
	public ItemStack m_5874_(Container container, RegistryAccess registries) {
		// Returns a copy, so a caller may change the returned stack without touching the recipe's
		// stored result. Chances and further outputs are not applied here.
		return m_8043_(registries).m_41777_();
	}

	@Override
	public boolean m_8004_(int width, int height) {
		// Any size fits, because the recipe is not tied to a crafting grid.
		return true;
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return CreateRecycling.SERIALIZER.get();
	}

	@Override
	public RecipeType<?> m_6671_() {
		return ForgeRegistries.RECIPE_TYPES.getValue(CRUSHING);
	}

	public static final class Serializer implements RecipeSerializer<VendingCrushingRecipe> {
		@Override
		public VendingCrushingRecipe m_6729_(ResourceLocation id, JsonObject json) {
			// The second argument, false, means an empty ingredient is not allowed in the JSON.
			Ingredient ingredient = CraftingHelper.getIngredient(json.get("ingredient"), false);
			List<ProcessingOutput> results = new ArrayList<>();
			for (var element : json.getAsJsonArray("results")) {
				JsonObject result = element.getAsJsonObject();
				// Each result's item id is looked up in the item registry, and a missing count
				// means 1. For example, {"item": id, "chance": 0.5} yields one item half the time.
				ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(result.get("item").getAsString())),
						result.has("count") ? result.get("count").getAsInt() : 1);
				// A missing chance becomes 1F, an output that is always produced.
				results.add(new ProcessingOutput(stack, result.has("chance") ? result.get("chance").getAsFloat() : 1F));
			}
			return new VendingCrushingRecipe(id, ingredient, results);
		}

		@Override
		public VendingCrushingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
			Ingredient ingredient = Ingredient.m_43940_(buffer);
			// The output count is a varint, matching the writer's m_130130_. Each output is then
			// read as a stack followed by a float chance.
			int size = buffer.m_130242_();
			List<ProcessingOutput> results = new ArrayList<>();
			for (int i = 0; i < size; i++)
				results.add(new ProcessingOutput(buffer.m_130267_(), buffer.readFloat()));
			return new VendingCrushingRecipe(id, ingredient, results);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, VendingCrushingRecipe recipe) {
			// Only the first ingredient is written, since the recipe never holds more. The reader
			// rebuilds the list through the constructor's single.
			recipe.ingredients.get(0).m_43923_(buffer);
			buffer.m_130130_(recipe.results.size());
			for (ProcessingOutput result : recipe.results) {
				buffer.m_130055_(result.getStack());
				buffer.writeFloat(result.getChance());
			}
		}
	}
}
