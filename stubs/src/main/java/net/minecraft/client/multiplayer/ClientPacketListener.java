// Stand-in for Minecraft 1.20.1 in this project: the client end of the game connection: its profile and connection; packets sent go through the connection (net.minecraft.client.multiplayer.ClientPacketListener).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;
import net.minecraft.network.Connection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Screen callbackScreen;
    private final Connection connection;
    private final ServerData serverData;
    private final GameProfile localGameProfile;
    private final WorldSessionTelemetryManager telemetryManager;

    public ClientPacketListener(Minecraft minecraft, Screen callbackScreen, Connection connection, ServerData serverData, GameProfile profile,
            WorldSessionTelemetryManager telemetryManager) {
        this.minecraft = minecraft;
        this.callbackScreen = callbackScreen;
        this.connection = connection;
        this.serverData = serverData;
        this.localGameProfile = profile;
        this.telemetryManager = telemetryManager;
    }

    public Connection m_104910_() {
        return connection;
    }

    public GameProfile m_105144_() {
        return localGameProfile;
    }

    @Override
    public boolean m_6198_() {
        return connection.m_129536_();
    }

    @Override
    public void m_5612_(ClientboundSetCarriedItemPacket packet) {
        if (minecraft.f_91074_ != null && Inventory.m_36045_(packet.m_142772_())) {
            minecraft.f_91074_.m_150109_().f_35977_ = packet.m_142772_();
        }
    }

    @Override
    public void m_5587_(ClientboundSetEntityMotionPacket packet) {
        Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(packet.m_133192_());
        if (entity != null) {
            entity.m_20334_(packet.m_133196_() / 8000D, packet.m_133197_() / 8000D, packet.m_133198_() / 8000D);
        }
    }

    @Override
    public void m_6435_(ClientboundTeleportEntityPacket packet) {
        Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(packet.m_133545_());
        if (entity != null) {
            // The game leaves an entity this client controls where it is. Other entities are
            // lerped there over three ticks and get their on-ground flag set; here the entity is
            // moved at once.
            entity.m_7678_(packet.m_133539_(), packet.m_133540_(), packet.m_133541_(), packet.m_133542_() * 360F / 256F,
                    packet.m_133543_() * 360F / 256F);
        }
    }

    /** A slot's contents from the server: -1 is the carried stack, -2 the inventory, else the open menu. */
    @Override
    public void m_5735_(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }
        ItemStack stack = packet.m_131991_();
        int slot = packet.m_131990_();
        if (packet.m_131987_() == -1) {
            player.f_36096_.m_142503_(stack);
        } else if (packet.m_131987_() == -2) {
            player.m_150109_().m_6836_(slot, stack);
        } else if (packet.m_131987_() == player.f_36096_.f_38840_) {
            player.f_36096_.m_182406_(slot, packet.m_182717_(), stack);
        }
    }

    /** Every slot of a menu at once (0 is the inventory menu), from the server. */
    @Override
    public void m_6837_(ClientboundContainerSetContentPacket packet) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }
        if (packet.m_131947_() == 0) {
            player.f_36095_.m_182410_(packet.m_182708_(), packet.m_131953_(), packet.m_182709_());
        } else if (packet.m_131947_() == player.f_36096_.f_38840_) {
            player.f_36096_.m_182410_(packet.m_182708_(), packet.m_131953_(), packet.m_182709_());
        }
    }

    /** The server closed the open menu: it closes here too, with its screen. */
    @Override
    public void m_7776_(ClientboundContainerClosePacket packet) {
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_108763_();
        }
    }

    /**
     * The server moved this client's player: it goes there (each relative axis added to its own), its
     * motion kept only along relative axes. The game answers with the teleport's acceptance and the
     * new position; the server here already holds it, so nothing goes back.
     */
    @Override
    public void m_5682_(ClientboundPlayerPositionPacket packet) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }
        Set<RelativeMovement> relative = packet.m_132826_();
        Vec3 motion = player.m_20184_();
        double dx = packet.m_132818_();
        double dy = packet.m_132821_();
        double dz = packet.m_132822_();
        double x = dx;
        double y = dy;
        double z = dz;
        if (relative.contains(RelativeMovement.X)) {
            x += player.m_20185_();
            player.f_19790_ += dx;
            player.f_19854_ += dx;
        } else {
            player.f_19790_ = player.f_19854_ = x;
        }
        if (relative.contains(RelativeMovement.Y)) {
            y += player.m_20186_();
            player.f_19791_ += dy;
            player.f_19855_ += dy;
        } else {
            player.f_19791_ = player.f_19855_ = y;
        }
        if (relative.contains(RelativeMovement.Z)) {
            z += player.m_20189_();
            player.f_19792_ += dz;
            player.f_19856_ += dz;
        } else {
            player.f_19792_ = player.f_19856_ = z;
        }
        player.m_6034_(x, y, z);
        player.m_20334_(relative.contains(RelativeMovement.X) ? motion.f_82479_ : 0.0D, relative.contains(RelativeMovement.Y) ? motion.f_82480_ : 0.0D,
                relative.contains(RelativeMovement.Z) ? motion.f_82481_ : 0.0D);
        float yRot = packet.m_132823_();
        float xRot = packet.m_132824_();
        if (relative.contains(RelativeMovement.X_ROT)) {
            player.m_146926_(player.m_146909_() + xRot);
            player.f_19860_ += xRot;
        } else {
            player.m_146926_(xRot);
            player.f_19860_ = xRot;
        }
        if (relative.contains(RelativeMovement.Y_ROT)) {
            player.m_146922_(player.m_146908_() + yRot);
            player.f_19859_ += yRot;
        } else {
            player.m_146922_(yRot);
            player.f_19859_ = yRot;
        }
    }

    /** A data value of the open menu (progress bars and the like), from the server. */
    @Override
    public void m_7257_(ClientboundContainerSetDataPacket packet) {
        LocalPlayer player = minecraft.f_91074_;
        if (player != null && player.f_36096_.f_38840_ == packet.m_131968_()) {
            player.f_36096_.m_7511_(packet.m_131971_(), packet.m_131972_());
        }
    }

    /** A system message: above the hotbar when it is an overlay, else in the chat. */
    @Override
    public void m_213990_(ClientboundSystemChatPacket packet) {
        if (packet.f_240374_()) {
            minecraft.f_91065_.m_93063_(packet.f_237849_(), false);
        } else {
            minecraft.f_91065_.m_93076_().m_93785_(packet.f_237849_());
        }
    }

    /** An entity the server added: made from its type here and put in the client's level. */
    @Override
    public void m_6771_(ClientboundAddEntityPacket packet) {
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        Entity entity = packet.m_131508_().m_20615_(level);
        if (entity == null) {
            return;
        }
        entity.m_20234_(packet.m_131496_());
        entity.m_20084_(packet.m_131499_());
        // The game also takes the yaw and pitch from the packet; here the new entity keeps its
        // own.
        entity.m_7678_(packet.m_131500_(), packet.m_131501_(), packet.m_131502_(), entity.m_146908_(), entity.m_146909_());
        level.m_7967_(entity);
    }

    /** An entity's synced values from the server. */
    @Override
    public void m_6455_(ClientboundSetEntityDataPacket packet) {
        Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(packet.f_133143_());
        if (entity != null) {
            entity.m_20088_().m_135356_(packet.f_252501_());
        }
    }

    /** Entities the server removed (or no longer shows): marked removed here, which the level then forgets. */
    @Override
    public void m_182047_(ClientboundRemoveEntitiesPacket packet) {
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        for (int id : packet.m_182730_()) {
            Entity entity = level.m_6815_(id);
            if (entity != null) {
                entity.m_142467_(Entity.RemovalReason.DISCARDED);
            }
        }
    }

    /** A block the server changed, set in the client's level. */
    @Override
    public void m_6773_(ClientboundBlockUpdatePacket packet) {
        if (minecraft.f_91073_ != null) {
            // The game passes the change through its block-prediction handler, which only records
            // it while a local prediction at that place awaits acknowledgement; here the block is
            // set at once.
            minecraft.f_91073_.m_7731_(packet.m_131749_(), packet.m_131746_(), 19);
        }
    }

    /**
     * Bytes on a mod channel. The stand-in's Forge channels hand their messages over directly, so
     * no channel listens here and the bytes are dropped, as the game drops an unknown channel's.
     */
    @Override
    public void m_7413_(ClientboundCustomPayloadPacket packet) {
    }
}
