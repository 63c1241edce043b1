/*
 * Carries a client's request about the open bulldozer cargo menu to the server. The request is
 * either a page query, with a search string and a list of matching ids, or an action on one entry
 * of a view. A negative action takes the query path through menu.query; zero or more passes view,
 * entry and action to menu.act. The server acts only when the sender is a ServerPlayer whose open
 * menu is a BulldozerCargoMenu with a matching f_38840_ and for which m_6875_ returns true.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryCargoRequestPayload(int container, int request, int offset, String query, List<Integer> matches, long view, int entry, int action) implements CustomPacketPayload
{
    public static final Type<LibraryCargoRequestPayload> TYPE = new Type(new ResourceLocation("akashic_library", "cargo_request"));
    public static final StreamCodec<FriendlyByteBuf, LibraryCargoRequestPayload> CODEC = StreamCodec.of((b, v) -> {
        b.m_130130_(v.container);
        b.m_130130_(v.request);
        b.m_130130_(v.offset);
        // The query string uses the same limit of 80 on write and on read, and the match ids are
        // written after their count.
        b.m_130072_(v.query, 80);
        b.m_130130_(v.matches.size());
        for (int id : v.matches) {
            b.m_130130_(id);
        }
        b.m_130103_(v.view);
        b.m_130130_(v.entry);
        b.m_130130_(v.action);
    }, b -> {
        int container = b.m_130242_();
        int request = b.m_130242_();
        int offset = b.m_130242_();
        String query = b.m_130136_(80);
        int count = b.m_130242_();
        // Up to 65536 match ids are accepted. A negative or larger count throws before the list is
        // allocated.
        if (count < 0 || count > 65536) {
            throw new IllegalArgumentException("Cargo search too large");
        }
        ArrayList<Integer> matches = new ArrayList<Integer>(count);
        for (int i = 0; i < count; ++i) {
            matches.add(b.m_130242_());
        }
        // view, entry and action are read in constructor argument order, which Java evaluates left
        // to right, matching the order they were written.
        return new LibraryCargoRequestPayload(container, request, offset, query, matches, b.m_130258_(), b.m_130242_(), b.m_130242_());
    });

    public Type<LibraryCargoRequestPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryCargoRequestPayload payload, IPayloadContext context) {
        // Copies received on the client are ignored.
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer) {
                BulldozerCargoMenu menu;
                ServerPlayer server = (ServerPlayer)player;
                AbstractContainerMenu abstractContainerMenu = server.f_36096_;
                if (abstractContainerMenu instanceof BulldozerCargoMenu && (menu = (BulldozerCargoMenu)abstractContainerMenu).f_38840_ == payload.container && menu.m_6875_((Player)server)) {
                    // For example, action -1 with query text runs a search from offset. Action 0
                    // on entry 5 of view 9 calls act(9, 5, 0) and ignores the query fields.
                    if (payload.action < 0) {
                        menu.query(payload.request, payload.offset, payload.query, payload.matches);
                    } else {
                        menu.act(payload.view, payload.entry, payload.action);
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryCargoRequestPayload::handle);
    }
}
