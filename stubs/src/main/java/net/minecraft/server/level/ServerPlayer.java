// Stand-in for Minecraft 1.20.1 in this project: ServerPlayer (a player on the server: its connection, server, game mode, stats and advancements).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    /**
     * A fresh, empty counter and advancements object for each player; the game takes both from the
     * player list, which loads and saves them per player.
     */
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private boolean disconnected;
    /** Sends a menu's changes to this player's client as packets. */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void m_142589_(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
            send(new ClientboundContainerSetContentPacket(menu.f_38840_, menu.m_182424_(), items, carried));
            for (int i = 0; i < data.length; i++) {
                send(new ClientboundContainerSetDataPacket(menu.f_38840_, i, data[i]));
            }
        }

        @Override
        public void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack) {
            send(new ClientboundContainerSetSlotPacket(menu.f_38840_, menu.m_182424_(), slot, stack));
        }

        @Override
        public void m_142529_(AbstractContainerMenu menu, ItemStack carried) {
            send(new ClientboundContainerSetSlotPacket(-1, menu.m_182424_(), -1, carried));
        }

        @Override
        public void m_142145_(AbstractContainerMenu menu, int id, int value) {
            send(new ClientboundContainerSetDataPacket(menu.f_38840_, id, value));
        }

        private void send(Packet<?> packet) {
            if (f_8906_ != null) {
                f_8906_.m_9829_(packet);
            }
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // The spawn angle is fixed at 0, where the game passes the level's shared spawn angle.
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** Whether the player has left the server. */
    public boolean m_9232_() {
        return disconnected;
    }

    /** Marks the player as gone; the player list calls this when the player leaves. */
    public void m_9231_() {
        // Only sets the flag; the game's disconnect also ejects passengers and wakes a sleeping
        // player.
        this.disconnected = true;
    }

    /** Starts syncing the menu to this player's client (everything is sent now, changes later). */
    public void m_143399_(AbstractContainerMenu menu) {
        menu.m_150416_(containerSynchronizer);
    }

    public void m_143429_() {
        m_143399_(this.f_36095_);
    }

    /** A tick: the player's own, then what changed in the open menu goes to the client. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The game also closes a menu that is no longer valid for the player (stillValid) at this
        // point; this stub never does.
        this.f_36096_.m_38946_();
    }

    /** Closes the open menu: the client is told to close it too, then it closes here. */
    @Override
    public void m_6915_() {
        if (f_8906_ != null) {
            f_8906_.m_9829_(new ClientboundContainerClosePacket(this.f_36096_.f_38840_));
        }
        m_9230_();
    }

    /** Closes the open menu on the server side, back to the inventory menu. */
    public void m_9230_() {
        // Unlike Forge, no PlayerContainerEvent.Close is posted, and the inventory menu takes over
        // no state from the closed one.
        this.f_36096_.m_6877_(this);
        this.f_36096_ = this.f_36095_;
    }

    /** The singleplayer owner has every permission (cheats on); others have none. */
    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_129944_(m_36316_()) >= level;
    }

    /** A message for this player: shown to the player as a chat line. */
    @Override
    public void m_213846_(Component message) {
        this.m_5661_(message, false);
    }

    /** Sends the message to this player's client, for its chat or (actionBar) above the hotbar. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (f_8906_ != null) {
            f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
        }
    }

    /** Moves the player, into another level if need be; its client is told where it now is. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        if (target != from) {
            from.m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
            ((Entity) this).m_146912_();
            this.setLevel(target);
            this.m_7678_(x, y, z, yaw, pitch);
            target.m_8834_(this);
        }
        teleport(x, y, z, yaw, pitch, Set.of());
    }

    @Override
    public boolean m_264318_(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yaw, float pitch) {
        if (target == m_284548_()) {
            teleport(x, y, z, yaw, pitch, relative);
        } else {
            m_8999_(target, x, y, z, yaw, pitch);
        }
        // The game first wakes a sleeping player before teleporting; this stub does not.
        this.m_5616_(yaw);
        return true;
    }

    /** Moves the player in its level, looking the same way; its client is told. */
    @Override
    public void m_6021_(double x, double y, double z) {
        teleport(x, y, z, m_146908_(), m_146909_(), EnumSet.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT));
    }

    /** Through the connection, which moves the player and tells its client; a player without one is only moved. */
    private void teleport(double x, double y, double z, float yaw, float pitch, Set<RelativeMovement> relative) {
        if (f_8906_ != null) {
            f_8906_.m_9780_(x, y, z, yaw, pitch, relative);
        } else {
            this.m_7678_(x, y, z, yaw, pitch);
        }
    }

    /** Recomputes the name shown in the tab list; the stand-in client keeps no tab list, so there is nothing to refresh. */
    public void refreshTabListName() {
    }
}
