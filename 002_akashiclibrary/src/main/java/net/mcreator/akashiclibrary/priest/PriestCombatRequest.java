/*
 * Carries the client's held combat-button mask to the server as a one-byte payload and passes it
 * to the priest combat runtime. The codec writes the mask as a byte and reads it back unsigned, so
 * a mask of 0–3 arrives unchanged. On common setup the handler is registered. It drops packets
 * that do not flow serverbound or whose mask is outside 0–3. It then queues the rest of the work,
 * where a server-player sender is fed to PriestCombatRuntime.input.
 */
package net.mcreator.akashiclibrary.priest;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record PriestCombatRequest(int mask) implements CustomPacketPayload {
    public static final Type<PriestCombatRequest> TYPE = new Type<>(new ResourceLocation("akashic_library:priest_combat"));
    /**
     * An unsigned read yields 0–255, so a byte such as 0xFF arrives as 255 and is then rejected by
     * validMask, never as a negative mask.
     */
    public static final StreamCodec<FriendlyByteBuf, PriestCombatRequest> CODEC = StreamCodec.of(
            (buffer, packet) -> buffer.writeByte(packet.mask), buffer -> new PriestCombatRequest(buffer.readUnsignedByte()));

    @Override
    public Type<PriestCombatRequest> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (packet, context) -> {
            // The direction and range checks run before any work is queued, so a bad packet never
            // reaches the runtime.
            if (context.flow() != PacketFlow.SERVERBOUND || !PriestCombatRules.validMask(packet.mask)) return;
            context.enqueueWork(() -> {
                Player sender = context.player();
                if (sender instanceof ServerPlayer player) PriestCombatRuntime.input(player, packet.mask);
            });
        });
    }
}
