// Stand-in for Minecraft 1.20.1 in this project: ServerboundPlayerActionPacket (digging, dropping and hand swapping; the stand-in client sends none).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    private final Action action;

    /**
     * Minecraft's packet also holds a block position, a direction and a sequence; here only the
     * action is kept.
     */
    protected ServerboundPlayerActionPacket(Action action) {
        this.action = action;
    }

    public Action m_134285_() {
        return action;
    }

    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
    }
}
