// Stand-in for the TaCZ gun mod in this project: the attachment item interface, with the attachment id in the stack's NBT.
package com.tacz.guns.api.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAttachment {
    String ATTACHMENT_ID_TAG = "AttachmentId";

    @Nullable
    static IAttachment getIAttachmentOrNull(@Nullable ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        return stack.m_41720_() instanceof IAttachment attachment ? attachment : null;
    }

    @Nullable
    default ResourceLocation getAttachmentId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(ATTACHMENT_ID_TAG)) {
            return null;
        }
        return ResourceLocation.m_135820_(tag.m_128461_(ATTACHMENT_ID_TAG));
    }

    default void setAttachmentId(ItemStack stack, @Nullable ResourceLocation id) {
        if (id == null) {
            stack.m_41784_().m_128473_(ATTACHMENT_ID_TAG);
        } else {
            stack.m_41784_().m_128359_(ATTACHMENT_ID_TAG, id.toString());
        }
    }
}
