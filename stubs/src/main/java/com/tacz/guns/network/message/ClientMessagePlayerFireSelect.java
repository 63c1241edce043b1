// Stand-in for the TaCZ gun mod in this project: the client's fire-mode switch request, handled on the server.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessagePlayerFireSelect {
    /** The sender's drawn gun moves to its next fire mode. */
    public static void handle(ClientMessagePlayerFireSelect message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                IGunOperator.fromLivingEntity(player).fireSelect();
            }
        });
        context.setPacketHandled(true);
    }
}
