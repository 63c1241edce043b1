// Stand-in for the TaCZ gun mod in this project: the one item every gun stack is made of (the gun id in its NBT picks the gun).
package com.tacz.guns.item;

import com.tacz.guns.api.item.gun.AbstractGunItem;

import net.minecraft.world.item.Item;

public class ModernKineticGunItem extends AbstractGunItem {
    public static final ModernKineticGunItem INSTANCE = new ModernKineticGunItem();

    public ModernKineticGunItem() {
        super(new Item.Properties().m_41487_(1));
    }
}
