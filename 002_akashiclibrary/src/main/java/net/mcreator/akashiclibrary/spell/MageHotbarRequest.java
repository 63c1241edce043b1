/*
 * Client-to-server packet carrying one hotbar input, an action code and a key index, which the
 * registered handler range-checks and forwards to MageHotbarRuntime.input for the server player.
 */
package net.mcreator.akashiclibrary.spell;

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
public record MageHotbarRequest(int action, int key) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MageHotbarRequest> TYPE = new CustomPacketPayload.Type<>(
            new ResourceLocation("akashic_library:mage_hotbar_request"));
    /**
     * Each field goes on the wire as one byte; action is read back unsigned but key signed, so a
     * key byte above 127 arrives negative and fails the key range check.
     */
    public static final StreamCodec<FriendlyByteBuf, MageHotbarRequest> CODEC = StreamCodec.of((b, p) -> {
        b.writeByte(p.action);
        b.writeByte(p.key);
    }, b -> new MageHotbarRequest(b.readUnsignedByte(), b.readByte()));
    @Override
    public CustomPacketPayload.Type<MageHotbarRequest> type() {
        return TYPE;
    }

    /**
     * Registered during common setup through the mod event bus subscription on this record.
     */
    @SubscribeEvent
    public static void register(FMLCommonSetupEvent e) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
            // Drops packets not flowing to the server, actions outside 1 to 4 and keys outside 0
            // to WIDTH minus 1 before any work is queued.
            if (c.flow() != PacketFlow.SERVERBOUND || p.action < 1 || p.action > 4
                    || p.key < 0 || p.key >= MageHotbarRules.WIDTH) {
            return;
        }
        // The runtime call happens inside the queued task, and only when the context player is a
        // ServerPlayer.
        c.enqueueWork(() -> {
            Player player = c.player();
            if (player instanceof ServerPlayer sp) MageHotbarRuntime.input(sp, p.action, p.key);
        });
    });
    }
}
