// Stand-in for Apotheosis in this project: the gem item; which gem it is sits in its NBT.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GemItem extends Item {
    public static final String GEM = "gem";

    public GemItem(Item.Properties properties) {
        super(properties);
    }

    /** The stack's gem; an unbound holder when it names none. */
    public static DynamicHolder<Gem> getGem(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(GEM)) return GemRegistry.INSTANCE.emptyHolder();
        return GemRegistry.INSTANCE.holder(ResourceLocation.m_135820_(stack.m_41783_().m_128461_(GEM)));
    }

    public static void setGem(ItemStack stack, Gem gem) {
        stack.m_41784_().m_128359_(GEM, GemRegistry.INSTANCE.getKey(gem).toString());
    }
}
