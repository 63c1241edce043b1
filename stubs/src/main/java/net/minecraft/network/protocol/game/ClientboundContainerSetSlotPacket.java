// Stand-in for Minecraft 1.20.1 in this project: ClientboundContainerSetSlotPacket (one slot of an open menu for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final int stateId;
    private final int slot;
    private final ItemStack itemStack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        this.itemStack = itemStack.m_41777_();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5735_(this);
    }

    public int m_131987_() {
        return containerId;
    }

    public int m_182717_() {
        return stateId;
    }

    public int m_131990_() {
        return slot;
    }

    public ItemStack m_131991_() {
        return itemStack;
    }
}
