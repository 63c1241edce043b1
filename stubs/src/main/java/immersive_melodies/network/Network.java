// Stand-in for Immersive Melodies in this project: sends its messages; client and server share this process, so delivery hands the message over directly.
package immersive_melodies.network;

import immersive_melodies.network.s2c.MelodyListMessage;

import net.minecraft.server.level.ServerPlayer;

public final class Network {
    private Network() {
    }

    public static void sendToPlayer(Object message, ServerPlayer player) {
        if (message instanceof MelodyListMessage list) list.receive();
    }
}
