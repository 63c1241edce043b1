// Stand-in for the TaCZ gun mod in this project: block items that carry a gunpack block id.
package com.tacz.guns.api.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IBlock {
    String BLOCK_ID_TAG = "BlockId";

    @Nullable
    default ResourceLocation getBlockId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(BLOCK_ID_TAG)) {
            return null;
        }
        return ResourceLocation.m_135820_(tag.m_128461_(BLOCK_ID_TAG));
    }
}
