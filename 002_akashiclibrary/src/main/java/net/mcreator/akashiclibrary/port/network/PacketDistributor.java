/*
 * Static entry points for sending payloads, both delegating to LibraryNetwork, which owns the
 * channel and any filtering.
 */
package net.mcreator.akashiclibrary.port.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Sending side of our packet layer; both calls go through LibraryNetwork's channel.
 */
public final class PacketDistributor {
	private PacketDistributor() {
	}

	/**
	 * Delivers the payload to one connected player only.
	 */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		LibraryNetwork.sendToPlayer(player, payload);
	}

	/**
	 * While LibraryNetwork.clientGameplayLocked is set, everything but character slot packets is
	 * dropped.
	 */
	public static void sendToServer(CustomPacketPayload payload) {
		LibraryNetwork.sendToServer(payload);
	}
}
