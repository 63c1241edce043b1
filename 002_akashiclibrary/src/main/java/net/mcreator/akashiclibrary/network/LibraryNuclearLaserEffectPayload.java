/*
 * Tells clients to draw one laser beam fired by a mech. The codec packs the mech id, the side and
 * both beam ends into the buffer. The handler registered in setup acts only on packets flowing
 * toward the client and defers NuclearLaserEffects.receive into enqueueWork, so serverbound copies
 * are ignored.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.mech.NuclearLaserEffects;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * One laser beam to draw: the firing mech's entity id, the mount side (0 and 1 for the shoulder
 * slots, 8 + arm for arm shots) and the beam's two ends.
 */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryNuclearLaserEffectPayload(int mech, int side, Vec3 start, Vec3 end) implements CustomPacketPayload
{
    public static final Type<LibraryNuclearLaserEffectPayload> TYPE = new Type(new ResourceLocation("akashic_library", "nuclear_laser_effect"));
    public static final StreamCodec<FriendlyByteBuf, LibraryNuclearLaserEffectPayload> CODEC = StreamCodec.of((b, v) -> {
        b.writeInt(v.mech);
        // writeByte keeps only the low eight bits and the reader uses readUnsignedByte, so sides 0
        // to 255 arrive intact: 8 + arm, say 9, reads back as 9, while 264 would read back as 8.
        b.writeByte(v.side);
        // start is written before end, each as three doubles, and read back in the same order.
        for (Vec3 p : new Vec3[]{v.start, v.end}) {
            // Each point is written as f_82479_, f_82480_, f_82481_ in that order and rebuilt by
            // the Vec3 constructor reading three doubles in the same order. The whole packet is 4
            // + 1 + 48 = 53 bytes.
            b.writeDouble(p.f_82479_);
            b.writeDouble(p.f_82480_);
            b.writeDouble(p.f_82481_);
        }
    }, b -> new LibraryNuclearLaserEffectPayload(b.readInt(), b.readUnsignedByte(), new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), new Vec3(b.readDouble(), b.readDouble(), b.readDouble())));

    public Type<LibraryNuclearLaserEffectPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
            if (context.flow() == PacketFlow.CLIENTBOUND) {
                context.enqueueWork(() -> NuclearLaserEffects.receive(message));
            }
        });
    }
}
