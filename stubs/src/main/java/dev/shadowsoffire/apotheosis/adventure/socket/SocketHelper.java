// Stand-in for Apotheosis in this project: a stack's socket count and socketed gems (NBT "affix_data").
package dev.shadowsoffire.apotheosis.adventure.socket;

import java.util.ArrayList;
import java.util.List;

import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class SocketHelper {
    public static final String SOCKETS = "sockets";
    public static final String GEMS = "gems";

    private SocketHelper() {
    }

    public static int getSockets(ItemStack stack) {
        return AffixHelper.getAffixData(stack).m_128451_(SOCKETS);
    }

    public static void setSockets(ItemStack stack, int sockets) {
        CompoundTag root = stack.m_41784_();
        CompoundTag data = root.m_128469_(AffixHelper.AFFIX_DATA);
        data.m_128405_(SOCKETS, sockets);
        root.m_128365_(AffixHelper.AFFIX_DATA, data);
    }

    /** The gems in the stack's sockets, at most one per socket. */
    public static SocketedGems getGems(ItemStack stack) {
        List<ItemStack> gems = new ArrayList<>();
        ListTag list = AffixHelper.getAffixData(stack).m_128437_(GEMS, 10);
        int sockets = getSockets(stack);
        for (int i = 0; i < list.size() && i < sockets; i++) gems.add(ItemStack.m_41712_(list.m_128728_(i)));
        return new SocketedGems(stack, gems);
    }
}
