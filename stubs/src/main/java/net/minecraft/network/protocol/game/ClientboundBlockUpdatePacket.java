// Stand-in for Minecraft 1.20.1 in this project: ClientboundBlockUpdatePacket (the block state at a position, for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public class ClientboundBlockUpdatePacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockState state;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) {
        this.pos = pos.m_7949_();
        this.state = state;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6773_(this);
    }

    public BlockPos m_131749_() {
        return pos;
    }

    public BlockState m_131746_() {
        return state;
    }
}
