/*
 * Carries a recipe-transfer request for the bulldozer cargo menu from client to server, and the
 * server's result back to the client. A request has status -1. The server checks that the open
 * menu's f_38840_ equals container, then calls transferRecipe. It replies with the same fields and
 * the returned status, which the client passes to recipeStatus together with the echoed sequence.
 * If transferRecipe returns a negative status, no reply is sent. The handler is registered on
 * FMLCommonSetupEvent through AkashicLibraryMod.addNetworkMessage.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryCargoCraftPayload(int container, int sequence, ResourceLocation recipe, boolean maximum, boolean execute, int status) implements CustomPacketPayload
{
    public static final Type<LibraryCargoCraftPayload> TYPE = new Type(new ResourceLocation("akashic_library", "cargo_craft"));
    /**
     * The writer and reader must keep the same field order: container, sequence, recipe, maximum,
     * execute, status. Any change to one side must be mirrored on the other.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryCargoCraftPayload> CODEC = StreamCodec.of((b, v) -> {
        b.m_130130_(v.container);
        b.m_130130_(v.sequence);
        b.m_130085_(v.recipe);
        b.writeBoolean(v.maximum);
        b.writeBoolean(v.execute);
        b.m_130130_(v.status);
    }, b -> new LibraryCargoCraftPayload(b.m_130242_(), b.m_130242_(), b.m_130281_(), b.readBoolean(), b.readBoolean(), b.m_130242_()));

    public Type<LibraryCargoCraftPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryCargoCraftPayload payload, IPayloadContext context) {
        // All menu checks run inside the work queued through the context, not directly in handle.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player == null) {
                return;
            }
            AbstractContainerMenu abstractContainerMenu = player.f_36096_;
            if (abstractContainerMenu instanceof BulldozerCargoMenu) {
                BulldozerCargoMenu menu = (BulldozerCargoMenu)abstractContainerMenu;
                // A payload for a different menu id is dropped, so a request or reply that arrives
                // after the player has switched menus does nothing.
                if (menu.f_38840_ != payload.container) {
                    return;
                }
                // Status -1 marks a request, which is acted on only when it is serverbound from a
                // ServerPlayer. The transfer then runs only if menu.m_6875_(player) returns true.
                if (context.flow() == PacketFlow.SERVERBOUND && payload.status == -1 && player instanceof ServerPlayer) {
                    ServerPlayer server = (ServerPlayer)player;
                    if (menu.m_6875_(player)) {
                        int status = menu.transferRecipe(payload.recipe, payload.maximum, payload.execute);
                        if (status < 0) {
                            return;
                        }
                        // The reply echoes container, sequence, recipe and both flags, so the
                        // client can match it to the request it answers.
                        LibraryNetwork.sendToPlayer(server, new LibraryCargoCraftPayload(payload.container, payload.sequence, payload.recipe, payload.maximum, payload.execute, status));
                        // A message is shown only for an executed transfer with nonzero status.
                        // Status 1 picks the first text and any other positive status picks the
                        // second. For example, a preview (execute false) returning 1 shows
                        // nothing.
                        if (payload.execute && status != 0) {
                            player.m_5661_(Component.m_237113_(status == 1 ? "\uc7ac\ub8cc\ucc3d\uace0\uc640 \uc778\ubca4\ud1a0\ub9ac\uc5d0 \uc870\ud569 \uc7ac\ub8cc\uac00 \ubd80\uc871\ud569\ub2c8\ub2e4." : "\ud734\ub300\uc6a9 \uc81c\uc791\ub300\uc640 \uc870\ud569\ubc95\uc744 \ud655\uc778\ud558\uc138\uc694."), true);
                        }
                    }
                } else if (context.flow() == PacketFlow.CLIENTBOUND && payload.status >= 0) {
                    // Only clientbound payloads with status 0 or more are treated as replies; a
                    // clientbound -1 is ignored.
                    menu.recipeStatus(payload.recipe, payload.sequence, payload.status);
                }
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryCargoCraftPayload::handle);
    }
}
