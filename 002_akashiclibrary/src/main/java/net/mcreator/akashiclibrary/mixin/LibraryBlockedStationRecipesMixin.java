/*
 * Removes recipes from the recipe manager on each reload or recipe replacement when their output
 * fails any of several block checks. At the head of apply, the raw recipe JSON goes to
 * VendingCraftingIndex.beginReload. At the return of apply or replaceRecipes, every recipe in
 * f_199900_ is passed to VendingCraftingIndex.record and then tested. Both shadowed maps are then
 * rebuilt from the same surviving set, so lookups by type and by id stay consistent.
 */
package net.mcreator.akashiclibrary.mixin;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.archer.ArcherWeapons;
import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.content.LibraryBlockedStations;
import net.mcreator.akashiclibrary.recipe.ArmorAssemblyRecipes;
import net.mcreator.akashiclibrary.recipe.BossWeaponRecipes;
import net.mcreator.akashiclibrary.shop.VendingCraftingIndex;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public abstract class LibraryBlockedStationRecipesMixin {

    /**
     * Shadowed map from recipe type to id-keyed recipes. It is not read here, only replaced
     * wholesale at the end of akashic$filter.
     */
    @Shadow private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> f_44007_;
    /**
     * Shadowed id-keyed recipe map. It is the input the filter iterates, and it is then replaced
     * with the kept subset.
     */
    @Shadow private Map<ResourceLocation, Recipe<?>> f_199900_;

    @Inject(
            method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD"))
    private void akashic$captureCrafts(Map<ResourceLocation, JsonElement> input, ResourceManager resources,
            ProfilerFiller profiler, CallbackInfo callback) {
        // Runs before apply does its work, so the index has this reload's raw JSON before any
        // record call arrives from the RETURN injection.
        VendingCraftingIndex.beginReload((RecipeManager) (Object) this, input.values());
    }

    @Inject(
            method = {"apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", "replaceRecipes"},
            at = @At("RETURN"))
    private void akashic$filter(CallbackInfo callback) {
        // Mutable per-type buckets filled during the loop and frozen into immutable maps
        // afterwards.
        HashMap<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> types = new HashMap<>();
        ImmutableMap.Builder<ResourceLocation, Recipe<?>> names = ImmutableMap.builder();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server, a registry access built from the built-in registries is used, so
        // outputs can still be computed during early loading.
        RegistryAccess registries = server != null ? server.m_206579_() : RegistryAccess.m_206165_(BuiltInRegistries.f_257047_);

        for (Recipe<?> recipe : f_199900_.values()) {
            // Recording happens before the block checks, so the index sees dropped recipes as well
            // as kept ones.
            VendingCraftingIndex.record((RecipeManager) (Object) this, recipe, registries);
            boolean blocked = false;
            try {
                ItemStack output = recipe.m_8043_(registries);
                // Any single check being true drops the recipe. For outputs that
                // ArmorAssemblyRecipes manages, the recipe-specific permitted test replaces
                // BossWeaponRecipes.blocked. For example, a managed output from a recipe that is
                // not permitted is blocked even when every other check is false.
                blocked = LibraryBlockedArmor.blocked(output)
                        || (ArmorAssemblyRecipes.managed(output)
                        ? !ArmorAssemblyRecipes.permitted(recipe, output)
                        : BossWeaponRecipes.blocked(output))
                        || LibraryBlockedStations.blockedItem(output)
                        || BossWeaponRecipes.blockedBowIdentity(LibraryItemIdentity.key(output),
                        ArcherWeapons.bow(output));
            } catch (RuntimeException exception) {
                // A check that throws leaves blocked false, so the recipe survives instead of
                // vanishing silently.
                LoggerFactory.getLogger(LibraryBlockedStationRecipesMixin.class)
                        .warn("Cannot inspect recipe output {}; preserving recipe", recipe.m_6423_(), exception);
            }
            if (blocked) continue;
            types.computeIfAbsent(recipe.m_6671_(), ignored -> new HashMap<>()).put(recipe.m_6423_(), recipe);
            names.put(recipe.m_6423_(), recipe);
        }

        ImmutableMap.Builder<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> immutableTypes = ImmutableMap.builder();
        // Each bucket is copied into an ImmutableMap, so callers cannot modify the per-type maps.
        types.forEach((type, entries) -> immutableTypes.put(type, ImmutableMap.copyOf(entries)));
        // Both fields are assigned only after the whole loop finishes.
        f_44007_ = immutableTypes.build();
        f_199900_ = names.build();
    }
}
