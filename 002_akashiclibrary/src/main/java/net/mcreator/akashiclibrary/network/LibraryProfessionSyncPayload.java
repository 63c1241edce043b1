/*
 * Pushes a player's profession state from server to client: profession name, cooldown,
 * infinite-ammo flag, burst ticks and gunslinger-ammo flag. On the client, the queued work hands
 * all five values to LibraryClientProfession.set in a single call. Serverbound copies are dropped
 * before anything is queued.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.profession.LibraryClientProfession;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryProfessionSyncPayload(String profession, int cooldown, boolean infiniteAmmo, int burstTicks, boolean gunslingerAmmo) implements CustomPacketPayload
{
    public static final Type<LibraryProfessionSyncPayload> TYPE = new Type(new ResourceLocation("akashic_library", "profession_sync"));
    /**
     * The profession string uses the same limit of 16 on write and on read. The remaining fields
     * are read back in the order they are written.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryProfessionSyncPayload> STREAM_CODEC = StreamCodec.of((buffer, payload) -> {
        buffer.m_130072_(payload.profession, 16);
        buffer.m_130130_(payload.cooldown);
        buffer.writeBoolean(payload.infiniteAmmo);
        buffer.m_130130_(payload.burstTicks);
        buffer.writeBoolean(payload.gunslingerAmmo);
    }, buffer -> new LibraryProfessionSyncPayload(buffer.m_130136_(16), buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_(), buffer.readBoolean()));

    public Type<LibraryProfessionSyncPayload> type() {
        return TYPE;
    }

    public static void handleData(LibraryProfessionSyncPayload message, IPayloadContext context) {
        // The direction check runs before queuing, so a serverbound copy never reaches
        // LibraryClientProfession.
        if (context.flow() != PacketFlow.CLIENTBOUND) {
            return;
        }
        context.enqueueWork(() -> LibraryClientProfession.set(message.profession, message.cooldown, message.infiniteAmmo, message.burstTicks, message.gunslingerAmmo));
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryProfessionSyncPayload::handleData);
    }
}
