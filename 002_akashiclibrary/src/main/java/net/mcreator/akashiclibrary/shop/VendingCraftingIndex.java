/*
 * Keeps, per RecipeManager, the set of item keys some recipe can produce, so craftable items can
 * be kept out of vending draws. beginReload seeds a manager's set from raw recipe JSON through
 * VendingCraftingRules, and record adds parsed recipes one by one. outputs(level) merges that set
 * with every recipe the manager currently holds and with TaCZ gun smith recipes. The map is
 * weak-keyed, so a discarded manager's set can be collected, and the three accessors that touch it
 * are synchronized.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonElement;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.enhancement.recycling.VendingCrushingRecipe;
import net.mcreator.akashiclibrary.enhancement.recycling.VendingIngredient;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

import org.slf4j.LoggerFactory;

public final class VendingCraftingIndex {
    private static final Map<RecipeManager, Set<String>> SOURCES = new WeakHashMap<>();

    private VendingCraftingIndex() {}

    /**
     * Replaces any earlier set for this manager, so outputs from a previous reload do not linger.
     */
    public static synchronized void beginReload(
            RecipeManager manager, Collection<JsonElement> recipes) {
        HashSet<String> outputs = new HashSet<>();
        recipes.forEach(recipe -> outputs.addAll(VendingCraftingRules.outputs(recipe)));
        SOURCES.put(manager, outputs);
    }

    public static synchronized void record(
            RecipeManager manager, Recipe<?> recipe, RegistryAccess registries) {
        // computeIfAbsent covers recipes recorded before beginReload ran for this manager.
        collect(SOURCES.computeIfAbsent(manager, ignored -> new HashSet<>()), recipe, registries);
    }

    public static synchronized Set<String> recorded(RecipeManager manager) {
        // An immutable copy, so callers never see the shared set while another thread writes to
        // it.
        return Set.copyOf(SOURCES.getOrDefault(manager, Set.of()));
    }

    static void addStack(Set<String> outputs, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        String key = VendingIngredient.identity(stack);
        // Identity keys come from VendingIngredient.identity; air and barrier are never added
        // under that key.
        if (!key.equals("minecraft:air") && !key.equals("minecraft:barrier")) outputs.add(key);
        // Non-TaCZ stacks are also withheld under their plain registry id.
        if (!key.startsWith("tacz_gun|") && !key.startsWith("tacz_attachment|"))
            outputs.add(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
    }

    static void collect(Set<String> outputs, Recipe<?> recipe, RegistryAccess registries) {
        // Recycling recipes are not a crafting source.
        if (recipe instanceof VendingCrushingRecipe) return;
        // Gun smith recipes TaCZ reports as unavailable are skipped, so their outputs stay
        // drawable.
        if (recipe instanceof GunSmithTableRecipe table && !VendingTaczCrafting.available(table)) return;
        try {
            addStack(outputs, recipe.m_8043_(registries));
            // For Create processing recipes each rollable result with a chance above zero also
            // counts; a zero-chance result can never be produced.
            if (recipe instanceof ProcessingRecipe<?> processing)
                for (ProcessingOutput result : processing.getRollableResults())
                    if (result.getChance() > 0) addStack(outputs, result.getStack());
        } catch (RuntimeException error) {
            // Only the offending recipe is skipped.
            LoggerFactory.getLogger(VendingCraftingIndex.class).warn(
                    "Cannot resolve vending exclusion for recipe {}; raw outputs remain excluded",
                    recipe.m_6423_(), error);
        }
    }

    public static Set<String> outputs(ServerLevel level) {
        RecipeManager manager = level.m_7465_();
        // Starts from the recorded JSON outputs and adds the live recipes, so an output named by
        // either source is excluded.
        HashSet<String> outputs = new HashSet<>(recorded(manager));
        for (Recipe<?> recipe : manager.m_44051_())
            collect(outputs, recipe, level.m_9598_());
        // Gun Smith Table recipes known to TaCZ may live outside the RecipeManager;
        // outputs of unavailable ones stay drawable.
        for (GunSmithTableRecipe recipe : TimelessAPI.getAllRecipes().values())
            if (VendingTaczCrafting.available(recipe)) addStack(outputs, recipe.getOutput());
        // Returns an immutable snapshot, separate from the working set.
        return Set.copyOf(outputs);
    }
}
