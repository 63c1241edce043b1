/*
 * Contract for every message sent through the mod's own packet layer: each payload reports a Type
 * whose id identifies its kind on the wire.
 */
package net.mcreator.akashiclibrary.port.network;

import net.minecraft.resources.ResourceLocation;

/**
 * A message of our own packet layer. Its type id is written ahead of its body, and LibraryNetwork
 * finds the codec and handler for a received message by that id.
 */
public interface CustomPacketPayload {
	/**
	 * The id of the returned Type is what LibraryNetwork writes ahead of the body.
	 */
	Type<? extends CustomPacketPayload> type();

	/**
	 * Names one kind of payload; two payload classes must never share an id.
	 */
	record Type<T extends CustomPacketPayload>(ResourceLocation id) {
	}
}
