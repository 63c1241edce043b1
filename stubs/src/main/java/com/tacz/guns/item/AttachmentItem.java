// Stand-in for the TaCZ gun mod in this project: the one item every attachment stack is made of (the attachment id in its NBT picks it).
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAttachment;

import net.minecraft.world.item.Item;

public class AttachmentItem extends Item implements IAttachment {
    public static final AttachmentItem INSTANCE = new AttachmentItem();

    public AttachmentItem() {
        super(new Item.Properties());
    }
}
