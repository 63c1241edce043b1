/*
 * Callback type run for each received payload of one registered kind.
 */
package net.mcreator.akashiclibrary.port.network;

/**
 * Receives a decoded payload on the network thread; work touching the game goes through
 * context.enqueueWork.
 */
@FunctionalInterface
public interface IPayloadHandler<T extends CustomPacketPayload> {
	void handle(T payload, IPayloadContext context);
}
