/*
 * Client-to-server command packet holding two small integers, action and mask, which the server
 * turns into a ClockmakerRuntime call for the sending player. The handler is registered once at
 * common setup on the mod event bus.
 */
package net.mcreator.akashiclibrary.clockmaker;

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
public record ClockmakerRequest(int action, int mask) implements CustomPacketPayload {
    public static final Type<ClockmakerRequest> TYPE = new Type<>(new ResourceLocation("akashic_library:clockmaker_request"));
    /**
     * Each field is written as one byte and read back unsigned, so values range 0–255; a value of
     * 257 would arrive as 1.
     */
    public static final StreamCodec<FriendlyByteBuf, ClockmakerRequest> CODEC = StreamCodec.of((b, p) ->
            { b.writeByte(p.action); b.writeByte(p.mask); }, b -> new ClockmakerRequest(b.readUnsignedByte(), b.readUnsignedByte()));
    public Type<ClockmakerRequest> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) { AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
        // Drops anything not sent to the server and any action or mask above 3, so the dispatch
        // below sees only 0–3.
        if (c.flow() != PacketFlow.SERVERBOUND || p.action > 3 || p.mask > 3) return;
        // Work is queued for the server thread: action 0 passes the mask to input, 1 toggles, 2
        // opens and 3 suspends.
        c.enqueueWork(() -> { Player player = c.player(); if (player instanceof ServerPlayer sp) { if (p.action == 0) ClockmakerRuntime.input(sp, p.mask); else if (p.action == 1) ClockmakerRuntime.toggle(sp); else if (p.action == 2) ClockmakerRuntime.open(sp); else ClockmakerRuntime.suspend(sp); } });
    });
    }
}
