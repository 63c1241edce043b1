/*
 * Sends every payload through one Forge SimpleChannel message at index 0, by wrapping it in an
 * Envelope and writing the payload's type id ahead of its codec bytes. Payload types register a
 * codec and handler keyed by that id, and the receiving side looks them up by the id it reads.
 * Each type must be registered before freeze, and initialize adds the channel message that carries
 * the envelope.
 */
package net.mcreator.akashiclibrary.port.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.mcreator.akashiclibrary.character.CharacterSlotPacket;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge backend for packets using our CustomPacketPayload API.
 */
public final class LibraryNetwork {
	private static final String PROTOCOL = "akashic-1.20.1-port-101-mage-weapon1";
	/**
	 * The version string depends on the two engineer flags, and both sides accept only an exactly
	 * equal string, so client and server must agree on both flags to connect.
	 */
	private static String protocol() {
		if (!EngineerArmsTest.PROTOTYPE)
			return "akashic-1.20.1-port-101-mage-weapon1";
		return EngineerDroneMode.ENABLED
				? "akashic-1.20.1-port-101-engineer-bird-mage-weapon1"
				: "akashic-1.20.1-port-101-engineer-mage-weapon1";
	}
	private static final String TEST_PROTOCOL = "akashic-1.20.1-port-101-engineer-mage-weapon1";
	/**
	 * This is a concurrent map because network threads read it while registration is synchronized
	 * on the class.
	 */
	private static final Map<ResourceLocation, Binding<?>> TYPES = new ConcurrentHashMap<>();
	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("akashic_library", "main"), LibraryNetwork::protocol, s -> protocol().equals(s), s -> protocol().equals(s));
	/**
	 * The default supplier yields no player, which makes IPayloadContext.enqueueWork skip client
	 * work until the supplier is replaced.
	 */
	static Supplier<Player> clientPlayer = () -> null;
	private static boolean initialized, frozen;
	public static volatile boolean clientGameplayLocked;

	private record Envelope(CustomPacketPayload payload) {}

	private record Binding<T extends CustomPacketPayload>(StreamCodec<FriendlyByteBuf, T> codec,
			IPayloadHandler<T> handler) {
		/**
		 * The unchecked cast relies on the payload's own type id having picked this binding.
		 */
		void encode(FriendlyByteBuf buffer, CustomPacketPayload payload) { codec.encode(buffer, (T) payload); }
		void handle(CustomPacketPayload payload, IPayloadContext context) {
			handler.handle((T) payload, context);
		}
	}

	/**
	 * Repeat calls return early, so index 0 is registered once.
	 */
	public static synchronized void initialize() {
		if (initialized) return;
		CHANNEL.registerMessage(0, Envelope.class, LibraryNetwork::encode, LibraryNetwork::decode, LibraryNetwork::handle);
		initialized = true;
	}

	public static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
			StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		if (frozen) throw new IllegalStateException("Packet registration is closed");
		// putIfAbsent makes a second registration of the same id fail instead of replacing the
		// first handler.
		if (TYPES.putIfAbsent(type.id(), new Binding<>(codec, handler)) != null)
			throw new IllegalStateException("Duplicate packet type: " + type.id());
	}

	public static synchronized void freeze() { frozen = true; }

	private static Binding<?> binding(ResourceLocation id) {
		Binding<?> result = TYPES.get(id);
		if (result == null) throw new IllegalArgumentException("Unknown library packet: " + id);
		return result;
	}

	private static void encode(Envelope message, FriendlyByteBuf buffer) {
		ResourceLocation id = message.payload().type().id();
		buffer.m_130085_(id);
		binding(id).encode(buffer, message.payload());
	}

	private static Envelope decode(FriendlyByteBuf buffer) {
		// The decoded payload must report the id that selected its codec and must consume every
		// byte, otherwise the packet is rejected.
		ResourceLocation id = buffer.m_130281_();
		CustomPacketPayload payload = binding(id).codec().decode(buffer);
		if (!payload.type().id().equals(id) || buffer.isReadable())
			throw new IllegalArgumentException("Invalid library packet schema: " + id);
		return new Envelope(payload);
	}

	private static void handle(Envelope message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		binding(message.payload().type().id()).handle(message.payload(), new IPayloadContext(context));
		// The packet is marked handled after the handler returns; an unknown id throws in binding
		// before this point.
		context.setPacketHandled(true);
	}

	public static void sendToServer(CustomPacketPayload payload) {
		// While gameplay is locked on the client, only character slot packets are sent.
		if (clientGameplayLocked && !(payload instanceof CharacterSlotPacket)) return;
		CHANNEL.sendToServer(new Envelope(payload));
	}
	/**
	 * Both send methods wrap the payload in an Envelope, and sendToTracking targets the clients
	 * tracking the entity.
	 */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
				new Envelope(payload));
	}
	public static void sendToTracking(Entity entity, CustomPacketPayload payload) {
		CHANNEL.send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity),
				new Envelope(payload));
	}

	private LibraryNetwork() {}
}
