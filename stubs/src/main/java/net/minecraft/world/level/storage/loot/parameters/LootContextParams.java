// Stand-in for Minecraft 1.20.1 in this project: the loot parameters that the project names.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class LootContextParams {
    /** The entity the loot is for (the looter of a chest, the dead mob). */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>(new ResourceLocation("this_entity"));

    private LootContextParams() {
    }
}
