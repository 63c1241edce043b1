// Stand-in for the TaCZ gun mod in this project: builds attachment stacks.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.item.AttachmentItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AttachmentItemBuilder {
    private ResourceLocation attachmentId;

    private AttachmentItemBuilder() {
    }

    public static AttachmentItemBuilder create() {
        return new AttachmentItemBuilder();
    }

    public AttachmentItemBuilder setId(ResourceLocation id) {
        this.attachmentId = id;
        return this;
    }

    /** The stack, or the empty stack without an id. */
    public ItemStack build() {
        if (attachmentId == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(AttachmentItem.INSTANCE);
        AttachmentItem.INSTANCE.setAttachmentId(stack, attachmentId);
        return stack;
    }
}
