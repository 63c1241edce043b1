// Stand-in for Minecraft 1.20.1 in this project: finds loot tables by id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    /** The table with the id, or the empty table. */
    LootTable m_278676_(ResourceLocation id);
}
