// Stand-in for Minecraft 1.20.1 in this project: an item model property read from a stack, from 0 to 1 (net.minecraft.client.renderer.item.ClampedItemPropertyFunction).
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    /**
     * Unlike Minecraft, no clamping wrapper exists.
     */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
