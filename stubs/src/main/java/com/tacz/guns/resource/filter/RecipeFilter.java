// Stand-in for the TaCZ gun mod in this project: the recipe ids a gunsmith table admits.
package com.tacz.guns.resource.filter;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class RecipeFilter {
    private final Set<ResourceLocation> whitelist;
    private final Set<ResourceLocation> blacklist;

    /** An empty whitelist admits every id not on the blacklist. */
    public RecipeFilter(Set<ResourceLocation> whitelist, Set<ResourceLocation> blacklist) {
        this.whitelist = Set.copyOf(whitelist);
        this.blacklist = Set.copyOf(blacklist);
    }

    public boolean contains(ResourceLocation id) {
        return (whitelist.isEmpty() || whitelist.contains(id)) && !blacklist.contains(id);
    }
}
