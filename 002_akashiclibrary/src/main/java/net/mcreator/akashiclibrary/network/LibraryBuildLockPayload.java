/*
 * Carries one boolean from client to server to set or clear the build lock, an integer stored
 * under LibraryBuildProtection.KEY in the player's persistent data. The handler changes that entry
 * on the server's work queue and then answers with a stats sync from
 * LibraryRequestStatsSyncPayload.createSync. Registration happens in common setup through
 * AkashicLibraryMod.addNetworkMessage.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The build protection toggle: true asks to lock the player's current build, false to unlock.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryBuildLockPayload(boolean lock) implements CustomPacketPayload {
	public static final Type<LibraryBuildLockPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_build_lock"));
	/**
	 * A single boolean is the whole payload.
	 */
	public static final StreamCodec<FriendlyByteBuf, LibraryBuildLockPayload> STREAM_CODEC = StreamCodec.of(
			(buffer, message) -> buffer.writeBoolean(message.lock), buffer -> new LibraryBuildLockPayload(buffer.readBoolean()));

	@Override
	public Type<LibraryBuildLockPayload> type() {
		return TYPE;
	}

	/**
	 * Locking stores the build identified now, and only when none is stored and the stats identify
	 * one; unlocking clears the stored lock. The sender gets a fresh stats sync either way, so the
	 * screen shows the real state.
	 */
	public static void handleData(LibraryBuildLockPayload message, IPayloadContext context) {
		// Messages flowing to the client are ignored.
		if (context.flow() == PacketFlow.SERVERBOUND)
			context.enqueueWork(() -> {
				// Without a server player there is no data to change and no sync is sent.
				if (!(context.player() instanceof ServerPlayer player))
					return;
				if (!message.lock) {
					player.getPersistentData().m_128473_(LibraryBuildProtection.KEY);
				} else if (LibraryBuildProtection.locked(player) == 0) {
					int current = LibraryBuildProtection.current(player);
					// current returns 0 when no build is identified, and then nothing is stored.
					if (current != 0)
						player.getPersistentData().m_128405_(LibraryBuildProtection.KEY, current);
				}
				// Runs after both branches, including a lock request that stored nothing.
				PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));
			});
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryBuildLockPayload::handleData);
	}
}
