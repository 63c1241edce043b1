/*
 * Carries one engineer bird bolt update to clients: its dimension, shot number, stage, and
 * previous and current positions. On the client the queued work passes it to
 * EngineerBirdBoltEffects.receive. The handler is an inline lambda registered on
 * FMLCommonSetupEvent that ignores serverbound copies.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.mech.arms.EngineerBirdBoltEffects;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryEngineerBirdShotPayload(ResourceLocation dimension, int shot, int stage, Vec3 previous, Vec3 current) implements CustomPacketPayload
{
    public static final Type<LibraryEngineerBirdShotPayload> TYPE = new Type(new ResourceLocation("akashic_library", "engineer_bird_shot"));
    public static final StreamCodec<FriendlyByteBuf, LibraryEngineerBirdShotPayload> CODEC = StreamCodec.of((b, v) -> {
        b.m_130085_(v.dimension);
        b.writeInt(v.shot);
        // stage is written as a single byte and read back unsigned, so only values 0 to 255 arrive
        // unchanged. For example, 300 arrives as 44.
        b.writeByte(v.stage);
        // Both positions are written as three doubles each, in the order f_82479_, f_82480_,
        // f_82481_, with previous first. The reader builds the two Vec3 values in that same
        // argument order.
        for (Vec3 p : new Vec3[]{v.previous, v.current}) {
            b.writeDouble(p.f_82479_);
            b.writeDouble(p.f_82480_);
            b.writeDouble(p.f_82481_);
        }
    }, b -> new LibraryEngineerBirdShotPayload(b.m_130281_(), b.readInt(), b.readUnsignedByte(), new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), new Vec3(b.readDouble(), b.readDouble(), b.readDouble())));

    public Type<LibraryEngineerBirdShotPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
            if (context.flow() == PacketFlow.CLIENTBOUND) {
                context.enqueueWork(() -> EngineerBirdBoltEffects.receive(message));
            }
        });
    }
}
