// Stand-in for Minecraft 1.20.1 in this project: vanilla brewing. No potion types or brewing mixes are
// registered here, so nothing is an ingredient and mixing changes nothing.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public final class PotionBrewing {
    private PotionBrewing() {
    }

    public static boolean m_43506_(ItemStack ingredient) {
        return false;
    }

    public static ItemStack m_43529_(ItemStack ingredient, ItemStack potion) {
        return potion;
    }
}
