/*
 * Decides whether a TACZ gunsmith recipe can be crafted at any workbench the library does not
 * block. The public overload turns every TACZ common block index into a Workbench. It then passes
 * them, with the recipe id and tab, to the package overload that makes the decision.
 */
package net.mcreator.akashiclibrary.shop;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.block.AbstractGunSmithTableBlock;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.resource.filter.RecipeFilter;
import com.tacz.guns.resource.index.CommonBlockIndex;
import com.tacz.guns.resource.pojo.data.block.TabConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.content.LibraryBlockedStations;
import net.minecraft.resources.ResourceLocation;

public final class VendingTaczCrafting {
    private VendingTaczCrafting() {}

    record Workbench(ResourceLocation id, boolean crafting, List<ResourceLocation> tabs,
                     Predicate<ResourceLocation> filter) {}

    public static boolean available(GunSmithTableRecipe recipe) {
        var blocks = new ArrayList<Workbench>();
        for (Map.Entry<ResourceLocation, CommonBlockIndex> entry : TimelessAPI.getAllCommonBlockIndex()) {
            CommonBlockIndex block = entry.getValue();
            // Only blocks whose m_40614_() is an AbstractGunSmithTableBlock count, and blocked ids
            // are skipped before tabs are read.
            boolean crafting = block.getBlock() != null
                    && block.getBlock().m_40614_() instanceof AbstractGunSmithTableBlock;
            if (!crafting || LibraryBlockedStations.blockedId(entry.getKey())) continue;
            // Missing data or tabs give an empty tab list, so that bench can match no recipe.
            List<ResourceLocation> tabs = block.getData() == null || block.getData().getTabs() == null
                    ? List.of() : block.getData().getTabs().stream().map(TabConfig::id).toList();
            RecipeFilter filter = block.getFilter();
            // A bench without a filter admits every recipe id.
            blocks.add(new Workbench(entry.getKey(), true, tabs,
                    filter == null ? recipeId -> true : filter::contains));
        }
        return available(recipe.m_6423_(), recipe.getTab(), blocks);
    }

    /** True if an unblocked crafting workbench has the tab and its filter admits the recipe. */
    static boolean available(ResourceLocation recipe, ResourceLocation tab, Iterable<Workbench> blocks) {
        // The blocked and crafting checks repeat here, so any list passed in is held to the same
        // rules as the one built above.
        for (var block : blocks)
            if (!LibraryBlockedStations.blockedId(block.id()) && block.crafting()
                    && block.tabs().contains(tab) && block.filter().test(recipe)) return true;
        return false;
    }
}
