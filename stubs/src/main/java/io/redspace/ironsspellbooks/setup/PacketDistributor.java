// Stand-in for Iron's Spells 'n Spellbooks in this project: sends the mod's packets; client and server share this process, so delivery hands the packet over directly.
package io.redspace.ironsspellbooks.setup;

import io.redspace.ironsspellbooks.network.SyncCooldownPacket;
import io.redspace.ironsspellbooks.network.SyncManaPacket;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        if (packet instanceof SyncManaPacket mana) mana.handle();
        else if (packet instanceof SyncCooldownPacket cooldown) cooldown.handle();
    }
}
