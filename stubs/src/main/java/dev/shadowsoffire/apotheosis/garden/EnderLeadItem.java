// Stand-in for Apotheosis in this project: the ender lead item.
package dev.shadowsoffire.apotheosis.garden;

import net.minecraft.world.item.Item;

public class EnderLeadItem extends Item {
    public EnderLeadItem() {
        super(new Item.Properties().m_41487_(1));
    }
}
