// Stand-in for Forge 47 in this project: an indexed message channel that hands packets between the
// integrated server and the client in this process, through a FriendlyByteBuf.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.standin.StandInLink;

public class SimpleChannel {
    private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        Message<MSG> message = new Message<>(index, type, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, message) != null) throw new IllegalStateException("Duplicate message index " + index + " on " + name);
        byType.put(type, message);
    }

    public <MSG> void sendToServer(MSG message) {
        FriendlyByteBuf buf = encode(message);
        StandInLink.toServer(() -> receive(buf, NetworkDirection.PLAY_TO_SERVER));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (!target.reachesClient()) return;
        FriendlyByteBuf buf = encode(message);
        StandInLink.toClient(() -> receive(buf, NetworkDirection.PLAY_TO_CLIENT));
    }

    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Message<MSG> m = (Message<MSG>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        m.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <MSG> void receive(FriendlyByteBuf buf, NetworkDirection direction) {
        int index = buf.readUnsignedByte();
        Message<MSG> m = (Message<MSG>) byIndex.get(index);
        // Forge logs an unknown discriminator byte and drops the packet; here it throws.
        if (m == null) throw new IllegalArgumentException("Unknown message index " + index + " on " + name);
        MSG message = m.decoder().apply(buf);
        boolean serverbound = direction == NetworkDirection.PLAY_TO_SERVER;
        NetworkEvent.Context context = new NetworkEvent.Context(direction,
                serverbound ? StandInLink.serverConnection() : StandInLink.clientConnection(),
                serverbound ? StandInLink.player() : null);
        m.handler().accept(message, () -> context);
    }
}
