/*
 * Client-to-server packet carrying an action code and a value, one byte each. The handler drops
 * anything not serverbound, actions above 7 or values above 3. It then runs the matching call on
 * the server's work queue: 0 input mask, 1 toggle, 2 open, 3 suspend, 4 melody, and 5 to 7 go to
 * BardMusic.request.
 */
package net.mcreator.akashiclibrary.spirit;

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

/** 클라이언트의 정신 직업 조작 요청. 서버에서만 처리한다. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record SpiritRequest(int action, int value) implements CustomPacketPayload {
    public static final Type<SpiritRequest> TYPE = new Type<>(new ResourceLocation("akashic_library:spirit_request"));
    /**
     * Bytes are read unsigned, so decoded values lie in 0 to 255 and are never negative; the
     * handler's upper checks are the only limits.
     */
    public static final StreamCodec<FriendlyByteBuf, SpiritRequest> CODEC = StreamCodec.of((b, p) -> { b.writeByte(p.action); b.writeByte(p.value); }, b -> new SpiritRequest(b.readUnsignedByte(), b.readUnsignedByte()));
    @Override public Type<SpiritRequest> type() { return TYPE; }
    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) { AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> { if (c.flow() != PacketFlow.SERVERBOUND || p.action > 7 || p.value > 3) return; c.enqueueWork(() -> { Player player = c.player(); if (player instanceof ServerPlayer sp) switch (p.action) {
        case 0 -> SpiritRuntime.input(sp, p.value);
        case 1 -> SpiritRuntime.toggle(sp);
        case 2 -> SpiritRuntime.open(sp);
        case 3 -> SpiritRuntime.suspend(sp);
        case 4 -> SpiritRuntime.melody(sp, p.value);
        case 5, 6, 7 -> BardMusic.request(sp, p.action);
        default -> {}
    } }); }); }
}
