/*
 * Registers a one-byte client request and its handler during common setup. The handler ignores
 * anything not flowing serverbound or with an action above 10. It then uses enqueueWork so the
 * dispatch runs later on the server work queue, where a sender that is not a ServerPlayer is
 * dropped. Codes 0, 1 and 2 open, toggle and stop JuggernautRuntime, and 3 requests the wave
 * skill. Codes 4–6 and 7–10 pass the raw code on to the guard and slam handlers.
 */
package net.mcreator.akashiclibrary.juggernaut;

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
public record JuggernautRequest(int action) implements CustomPacketPayload {
    public static final Type<JuggernautRequest> TYPE = new Type<>(new ResourceLocation("akashic_library", "juggernaut_request"));
    /**
     * The action is written as one byte and read back unsigned, so any value arrives in 0..255;
     * for example, 300 would arrive as 44.
     */
    public static final StreamCodec<FriendlyByteBuf, JuggernautRequest> CODEC = StreamCodec.of((buf, value) -> buf.writeByte(value.action), buf -> new JuggernautRequest(buf.readUnsignedByte()));

    public Type<JuggernautRequest> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (msg, ctx) -> {
            // Because the read is unsigned, no negative code gets here, and this one upper bound
            // leaves only 0..10.
            if (ctx.flow() != PacketFlow.SERVERBOUND || msg.action > 10)
                return;
            ctx.enqueueWork(() -> {
                Player player = ctx.player();
                if (!(player instanceof ServerPlayer server))
                    return;
                switch (msg.action) {
                    case 0 -> JuggernautRuntime.open(server);
                    case 1 -> JuggernautRuntime.toggle(server);
                    case 2 -> JuggernautRuntime.stop(server);
                    case 3 -> JuggernautWaveSkill.request(server);
                    case 4, 5, 6 -> JuggernautGuard.request(server, msg.action);
                    case 7, 8, 9, 10 -> JuggernautSlamSkill.request(server, msg.action);
                    default -> {
                    }
                }
            });
        });
    }
}
