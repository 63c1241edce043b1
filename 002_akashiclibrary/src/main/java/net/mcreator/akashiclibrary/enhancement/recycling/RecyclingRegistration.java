/*
 * Registers two custom crafting ingredient serializers during common setup. It also registers the
 * CreateRecycling recipe register on the mod bus, but only when a mod with id "create" is loaded.
 */
package net.mcreator.akashiclibrary.enhancement.recycling;

import net.mcreator.akashiclibrary.recipe.StageMedalIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@SuppressWarnings({"removal", "deprecation"})
public final class RecyclingRegistration {
    public static void register(IEventBus modBus) {
        // enqueueWork defers the serializer registration to the main thread, after the parallel
        // common-setup phase.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            CraftingHelper.register(VendingIngredient.ID, VendingIngredient.SERIALIZER);
            CraftingHelper.register(StageMedalIngredient.ID, StageMedalIngredient.SERIALIZER);
        }));
        // Checking for the mod first means CreateRecycling is only touched when "create" is
        // present.
        if (ModList.get().isLoaded("create")) CreateRecycling.RECIPES.register(modBus);
    }

    private RecyclingRegistration() {
    }
}
