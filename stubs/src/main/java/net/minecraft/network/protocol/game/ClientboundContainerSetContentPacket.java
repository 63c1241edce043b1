// Stand-in for Minecraft 1.20.1 in this project: ClientboundContainerSetContentPacket (every slot of an open menu for the client).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetContentPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final int stateId;
    private final List<ItemStack> items;
    private final ItemStack carriedItem;

    public ClientboundContainerSetContentPacket(int containerId, int stateId, NonNullList<ItemStack> items, ItemStack carried) {
        this.containerId = containerId;
        this.stateId = stateId;
        // The list is unmodifiable here; Minecraft stores copies in a NonNullList that set can
        // change.
        this.items = items.stream().map(ItemStack::m_41777_).toList();
        this.carriedItem = carried.m_41777_();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6837_(this);
    }

    public int m_131947_() {
        return containerId;
    }

    public int m_182708_() {
        return stateId;
    }

    public List<ItemStack> m_131953_() {
        return items;
    }

    public ItemStack m_182709_() {
        return carriedItem;
    }
}
