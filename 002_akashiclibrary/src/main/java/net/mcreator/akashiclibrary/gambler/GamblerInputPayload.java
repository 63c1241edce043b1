/*
 * Carries a one-byte gambler input action from client to server and dispatches it there. Action 0
 * opens a menu, chosen by a fixed order of class eligibility and stored-item checks with the
 * gambler menu as the fallback; action 1 fires the gambler weapon. Handling is registered during
 * common setup, and the work is queued rather than run directly in the network handler.
 */
package net.mcreator.akashiclibrary.gambler;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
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
public record GamblerInputPayload(int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<GamblerInputPayload> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library", "gambler_input"));
    /**
     * Writes one byte and reads it unsigned, so decoded actions range from 0 to 255 and the
     * handler rejects everything above 1.
     */
    public static final StreamCodec<FriendlyByteBuf, GamblerInputPayload> CODEC = StreamCodec.of((buf, value) -> buf.writeByte(value.action), buf -> new GamblerInputPayload(buf.readUnsignedByte()));

    @Override
    public CustomPacketPayload.Type<GamblerInputPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent e) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
            // Drops packets not sent toward the server and any action other than 0 or 1.
            if (context.flow() != PacketFlow.SERVERBOUND || payload.action < 0 || payload.action > 1) return;
            // Player lookup and menu changes happen inside the queued work, not in the network
            // handler itself.
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer sp) {
                    if (payload.action == 0) {
                        // The first matching branch wins: eligible assassin, angler, alchemist and
                        // fixer come first, stored alchemist or angler items are checked only for
                        // players who are not eligible gamblers, and stored assassin items come
                        // last.
                        if (AssassinRuntime.eligible(sp))
                            AssassinRuntime.open(sp);
                        else if (AnglerRuntime.eligible(sp))
                            AnglerRuntime.open(sp);
                        else if (AlchemistRuntime.eligible(sp))
                            AlchemistRuntime.open(sp);
                        else if (FixerRuntime.eligible(sp) || !FixerRuntime.state(sp).loadout.isEmpty())
                            FixerRuntime.open(sp);
                        else if (!GamblerRules.eligible(sp) && AlchemistRuntime.hasStoredItems(sp))
                            AlchemistRuntime.open(sp);
                        else if (!GamblerRules.eligible(sp) && AnglerRuntime.hasStoredItems(sp))
                            AnglerRuntime.open(sp);
                        else if (AssassinRuntime.hasStoredItems(sp))
                            AssassinRuntime.open(sp);
                        else
                            GamblerRuntime.open(sp);
                    }
                    else GamblerRuntime.shoot(sp);
                }
            });
        });
    }
}
