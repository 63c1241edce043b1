// Stand-in for the TaCZ gun mod in this project: the loaded gunpack indexes and recipes.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonBlockIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, CommonBlockIndex> BLOCKS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, GunSmithTableRecipe> RECIPES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, GunDisplayInstance> DISPLAYS = new LinkedHashMap<>();

    private TimelessAPI() {
    }

    /**
     * Gunpacks are not parsed in this stand-in: a loaded gun (or attachment, block, recipe, display)
     * is put here by whoever loads it.
     */
    public static void registerCommonGunIndex(ResourceLocation id, CommonGunIndex index) {
        GUNS.put(id, index);
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(GUNS.get(id));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() {
        return Collections.unmodifiableMap(GUNS).entrySet();
    }

    public static Set<Map.Entry<ResourceLocation, CommonAttachmentIndex>> getAllCommonAttachmentIndex() {
        return Collections.unmodifiableMap(ATTACHMENTS).entrySet();
    }

    public static Set<Map.Entry<ResourceLocation, CommonBlockIndex>> getAllCommonBlockIndex() {
        return Collections.unmodifiableMap(BLOCKS).entrySet();
    }

    public static Map<ResourceLocation, GunSmithTableRecipe> getAllRecipes() {
        return Collections.unmodifiableMap(RECIPES);
    }

    /** The client display of the gun in the stack, when it is a gun with a loaded display. */
    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        ResourceLocation id = gun == null ? null : gun.getGunId(stack);
        return id == null ? Optional.empty() : Optional.ofNullable(DISPLAYS.get(id));
    }
}
