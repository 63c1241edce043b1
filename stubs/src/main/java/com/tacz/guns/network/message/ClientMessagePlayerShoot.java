// Stand-in for the TaCZ gun mod in this project: the client's shot request, handled on the server.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessagePlayerShoot {
    private final long timestamp;
    private final float chargeProgress;

    public ClientMessagePlayerShoot(long timestamp, float chargeProgress) {
        this.timestamp = timestamp;
        this.chargeProgress = chargeProgress;
    }

    /** The sender fires its drawn gun, looking where it looks. */
    public static void handle(ClientMessagePlayerShoot message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            IGunOperator.fromLivingEntity(player).shoot(player::m_146909_, player::m_146908_, message.timestamp, message.chargeProgress);
        });
        context.setPacketHandled(true);
    }
}
