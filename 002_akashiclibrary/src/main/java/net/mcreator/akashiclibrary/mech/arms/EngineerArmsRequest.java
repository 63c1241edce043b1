/*
 * Carries one client request for the arms to the server and hands it to EngineerArmsRuntime. CODEC
 * packs the record's fields and TYPE names the channel. register runs on common setup and adds the
 * message with a handler that acts only on serverbound packets and defers its work through
 * enqueueWork.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** Client arm request: command, gesture and movement input as primitives. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record EngineerArmsRequest(int kind, int slot, int gesture, boolean enabled, float forward, float strafe,
                                  boolean jump, boolean down, int armMask) implements CustomPacketPayload {
    /**
     * Shorter constructor for callers with no arm selection; armMask defaults to 1.
     */
    public EngineerArmsRequest(int kind, int slot, int gesture, boolean enabled, float forward,
                               float strafe, boolean jump, boolean down) {
        this(kind, slot, gesture, enabled, forward, strafe, jump, down, 1);
    }

    public static final Type<EngineerArmsRequest> TYPE = new Type<>(new ResourceLocation(
            "akashic_library", "engineer_arms_request"));
    /**
     * kind, slot, gesture and armMask each travel as one byte and are read back unsigned, so only
     * 0 to 255 survive: 300 arrives as 44 and -1 as 255. The decoder must read fields in exactly
     * the order the writer writes them.
     */
    public static final StreamCodec<FriendlyByteBuf, EngineerArmsRequest> CODEC = StreamCodec.of(
            (b, m) -> {
                b.writeByte(m.kind); b.writeByte(m.slot); b.writeByte(m.gesture);
                b.writeBoolean(m.enabled); b.writeFloat(m.forward); b.writeFloat(m.strafe);
                b.writeBoolean(m.jump); b.writeBoolean(m.down); b.writeByte(m.armMask);
            },
            b -> new EngineerArmsRequest(b.readUnsignedByte(), b.readUnsignedByte(), b.readUnsignedByte(),
                    b.readBoolean(), b.readFloat(), b.readFloat(), b.readBoolean(), b.readBoolean(),
                    b.readUnsignedByte()));

    @Override
    public Type<EngineerArmsRequest> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent e) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (m, c) -> {
            // Packets in any other direction are ignored; inside the queued task, a sender that is
            // not a ServerPlayer is dropped.
            if (c.flow() == PacketFlow.SERVERBOUND) {
                c.enqueueWork(() -> {
                    if (c.player() instanceof ServerPlayer p) EngineerArmsRuntime.request(p, m);
                });
            }
        });
    }
}
