// Stand-in for Immersive Melodies in this project: server to client, the melodies a player can choose from.
package immersive_melodies.network.s2c;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class MelodyListMessage {
    /** The melodies the server knows; none are bundled with the stand-in. */
    public static final List<String> MELODIES = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final List<String> melodies;

    public MelodyListMessage(ServerPlayer player) {
        this.melodies = List.copyOf(MELODIES);
    }

    public List<String> melodies() {
        return melodies;
    }

    /** On the client: the received list becomes the one the melody screen offers. */
    public void receive() {
        ClientMelodies.set(melodies);
    }

    /** The melody list the local client last received. */
    public static final class ClientMelodies {
        private static volatile List<String> melodies = List.of();

        private ClientMelodies() {
        }

        static void set(List<String> list) {
            melodies = list;
        }

        public static List<String> get() {
            return melodies;
        }
    }
}
