// Stand-in for Forge 47 in this project: opens a menu on the server and its screen on the client, and spawns entities on clients.
package net.minecraftforge.network;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.standin.StandInLink;

public final class NetworkHooks {
    private static final Map<ServerPlayer, Integer> CONTAINER_COUNTERS = new WeakHashMap<>();

    private NetworkHooks() {
    }

    /** The packet that spawns the entity on clients. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // This sends vanilla's packet; Forge sends its own spawn message, which also carries
        // IEntityAdditionalSpawnData.
        return new ClientboundAddEntityPacket(entity);
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    /**
     * Opens the provider's menu for the player on the server, then hands its type, id, title and
     * the extra data to the client, which makes its own menu from them and opens the screen
     * registered for that type; the server player then starts syncing the menu (initMenu).
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int windowId;
        synchronized (CONTAINER_COUNTERS) {
            // Ids are counted per player in this map and cycle from 1 to 100, so 100 is followed
            // by 1. Forge uses the player's own counter (nextContainerCounter), which vanilla
            // menus share.
            windowId = CONTAINER_COUNTERS.merge(player, 1, (old, one) -> old % 100 + 1);
        }
        // The extra data has no size check here; Forge throws IllegalArgumentException when it
        // passes 32600 bytes.
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        MenuType<?> type = menu.m_6772_();
        Component title = containerSupplier.m_5446_();
        player.f_36096_ = menu;
        if (StandInLink.player() == null || StandInLink.player() == player) {
            StandInLink.toClient(() -> openOnClient(type, windowId, title, extraData));
        }
        player.m_143399_(menu);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
    }

    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, int windowId, Component title, FriendlyByteBuf extraData) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        MenuScreens.getScreenFactory(type, mc, windowId, title).ifPresent(factory -> {
            T menu = type.create(windowId, mc.f_91074_.m_150109_(), extraData);
            Screen screen = factory.m_96214_(menu, mc.f_91074_.m_150109_(), title);
            mc.f_91074_.f_36096_ = menu;
            mc.m_91152_(screen);
        });
    }
}
