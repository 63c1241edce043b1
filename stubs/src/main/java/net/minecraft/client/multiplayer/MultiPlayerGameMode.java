// Stand-in for Minecraft 1.20.1 in this project: the client game mode: menu clicks are done on the server player through the in-process link (net.minecraft.client.multiplayer.MultiPlayerGameMode).
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.standin.StandInLink;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private BlockPos destroyPos;
    private float destroyProgress;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private static void onServerMenu(int containerId, Consumer<ServerPlayer> action) {
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null && server.f_36096_.f_38840_ == containerId && server.f_36096_.m_6875_(server)) {
                action.accept(server);
                server.f_36096_.m_38946_();
            }
        });
    }

    /** A click on a menu button: the server player's open menu takes it. */
    public void m_105208_(int containerId, int buttonId) {
        onServerMenu(containerId, server -> server.f_36096_.m_6366_(server, buttonId));
    }

    /** A click on a slot: done on this side's menu and on the server player's. */
    public void m_171799_(int containerId, int slot, int button, ClickType type, Player player) {
        if (player.f_36096_.f_38840_ != containerId) {
            return;
        }
        player.f_36096_.m_150399_(slot, button, type, player);
        onServerMenu(containerId, server -> server.f_36096_.m_150399_(slot, button, type, server));
    }

    /** Mining goes on: the block's destroy progress adds up, and the server player breaks it at 1. */
    public boolean m_105283_(BlockPos pos, Direction face) {
        if (!pos.equals(destroyPos)) {
            destroyPos = pos;
            destroyProgress = 0F;
        }
        LocalPlayer player = minecraft.f_91074_;
        BlockState state = minecraft.f_91073_.m_8055_(pos);
        if (state.m_60795_()) {
            m_105276_();
            return false;
        }
        destroyProgress += state.m_60625_(player, minecraft.f_91073_, pos);
        if (destroyProgress >= 1F) {
            BlockPos broken = pos;
            StandInLink.toServer(() -> {
                ServerPlayer server = StandInLink.player();
                if (server != null) {
                    server.f_8941_.m_9280_(broken);
                }
            });
            m_105276_();
        }
        return true;
    }

    public void m_105276_() {
        destroyPos = null;
        destroyProgress = 0F;
    }
}
