/*
 * Loads a bow recipe and a sword recipe into the level's RecipeManager, runs filter, and checks
 * which remain craftable. filter reads the manager's two private maps by reflection, records every
 * recipe's output with VendingCraftingIndex before any check, drops a recipe if any block rule
 * fires, and writes fresh maps back. The index therefore lists outputs that no recipe still makes,
 * which the last assertion checks for the bow.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.archer.ArcherWeapons;
import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.content.LibraryBlockedStations;
import net.mcreator.akashiclibrary.recipe.ArmorAssemblyRecipes;
import net.mcreator.akashiclibrary.recipe.BossWeaponRecipes;
import net.mcreator.akashiclibrary.shop.VendingCraftingIndex;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The filter LibraryBlockedStationRecipesMixin runs after RecipeManager loads (the stand-in weaves
 * no mixins): every recipe's output goes into the vending index, and a recipe whose output is
 * blocked (here a bow, which only the boss material policy may craft) is left out of both maps
 * while an ordinary sword recipe stays.
 */
class LibraryBlockedStationRecipesMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's RETURN filter over the manager's two private maps. */
	@SuppressWarnings("unchecked")
	private static void filter(RecipeManager manager, RegistryAccess registries) throws ReflectiveOperationException {
		// The two private maps are found by their field names; a renamed field makes
		// getDeclaredField throw NoSuchFieldException.
		Field byType = RecipeManager.class.getDeclaredField("f_44007_");
		Field byName = RecipeManager.class.getDeclaredField("f_199900_");
		byType.setAccessible(true);
		byName.setAccessible(true);
		// Fresh maps replace the old ones wholesale, so a skipped recipe vanishes from both
		// lookups at once instead of being removed entry by entry.
		Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> types = new HashMap<>();
		// A LinkedHashMap keeps the surviving recipes in the order the old by-name map yielded
		// them.
		Map<ResourceLocation, Recipe<?>> names = new LinkedHashMap<>();
		for (Recipe<?> recipe : ((Map<ResourceLocation, Recipe<?>>) byName.get(manager)).values()) {
			// Recording comes before the block checks, so blocked outputs are indexed too.
			VendingCraftingIndex.record(manager, recipe, registries);
			ItemStack output = recipe.m_8043_(registries);
			// The checks are ORed in order: blocked armor; then, for outputs ArmorAssemblyRecipes
			// manages, whether this recipe is permitted, otherwise BossWeaponRecipes.blocked; then
			// blocked stations; then the bow identity check on the output's key and
			// ArcherWeapons.bow. Any true skips the recipe.
			boolean blocked = LibraryBlockedArmor.blocked(output)
					|| (ArmorAssemblyRecipes.managed(output) ? !ArmorAssemblyRecipes.permitted(recipe, output) : BossWeaponRecipes.blocked(output))
					|| LibraryBlockedStations.blockedItem(output)
					|| BossWeaponRecipes.blockedBowIdentity(LibraryItemIdentity.key(output), ArcherWeapons.bow(output));
			if (blocked)
				continue;
			// Recipes are grouped by m_6671_ and keyed by m_6423_; a later recipe with the same id
			// overwrites an earlier one in both maps.
			types.computeIfAbsent(recipe.m_6671_(), ignored -> new HashMap<>()).put(recipe.m_6423_(), recipe);
			names.put(recipe.m_6423_(), recipe);
		}
		// The maps are swapped in only after the loop, so the iteration over the old by-name map
		// is never disturbed.
		byType.set(manager, types);
		byName.set(manager, names);
	}

	/**
	 * No ingredients, an empty group and the MISC category; only the id and result matter to the
	 * filter.
	 */
	private static ShapelessRecipe recipe(String id, ItemStack result) {
		return new ShapelessRecipe(new ResourceLocation("akashic_test", id), "", CraftingBookCategory.MISC, result,
				NonNullList.m_122779_());
	}

	@Test
	void aBlockedOutputIsIndexedButNotCraftable() throws ReflectiveOperationException {
		RecipeManager manager = host.level().m_7465_();
		ShapelessRecipe bowRecipe = recipe("bow", new ItemStack(Items.f_42411_));
		ShapelessRecipe swordRecipe = recipe("sword", new ItemStack(Items.f_42425_));
		manager.m_44024_(List.of(bowRecipe, swordRecipe));

		filter(manager, host.server().m_206579_());

		// Lookup by id finds no bow recipe but still finds the sword, and the sword is still
		// listed under RecipeType.f_44107_.
		assertFalse(manager.m_44043_(bowRecipe.m_6423_()).isPresent());
		assertTrue(manager.m_44043_(swordRecipe.m_6423_()).isPresent());
		assertTrue(manager.m_44013_(RecipeType.f_44107_).contains(swordRecipe));
		// The bow was recorded before being skipped, so the index holds minecraft:bow although no
		// recipe makes it.
		assertTrue(VendingCraftingIndex.recorded(manager).contains("minecraft:bow"));
	}
}
