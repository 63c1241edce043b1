// Stand-in for Minecraft 1.20.1 in this project: the client game mode: menu clicks, item use and its release, block use, attacks and digging are done here and on the server player through the in-process link (net.minecraft.client.multiplayer.MultiPlayerGameMode).
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.standin.StandInLink;

/**
 * The server side of each action runs directly on the server player in this stub, unlike
 * Minecraft, which sends packets. There are also no game-mode checks here: a spectator can use
 * items and attack, which Minecraft blocks.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    /** The block this client digs (null when none) and its progress. */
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

    /**
     * The use key with an item: Forge's RightClickItem here (cancelling it gives its result), then the
     * item's use on this side; the server player's game mode does the same with its own stack.
     */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        InteractionResult result = use(player, hand);
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null) {
                server.f_8941_.m_6261_(server, server.m_9236_(), server.m_21120_(hand), hand);
            }
        });
        return result;
    }

    private InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResult cancelled = ForgeHooks.onItemRightClick(player, hand);
        if (cancelled != null) {
            return cancelled;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(minecraft.f_91073_, player, hand);
        if (result.m_19095_() != stack) {
            player.m_21008_(hand, result.m_19095_());
        }
        return result.m_19089_();
    }

    /**
     * The use key on a block: Forge's RightClickBlock here (cancelling it gives its result), the
     * block's use unless denied or sneaking with an item, then the item's use on the block; the server
     * player's game mode does the same with its own stack.
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = useOn(player, hand, hit);
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null) {
                server.f_8941_.m_7179_(server, server.m_9236_(), server.m_21120_(hand), hand, hit);
            }
        });
        return result;
    }

    private InteractionResult useOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        ItemStack stack = player.m_21120_(hand);
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        // Forge's doesSneakBypassUse on the held items is not consulted here. In Minecraft an item
        // that bypasses sneaking still lets the block be used.
        if (event.getUseBlock() == Event.Result.ALLOW || event.getUseBlock() != Event.Result.DENY && !(player.m_36341_() && holding)) {
            InteractionResult used = minecraft.f_91073_.m_8055_(pos).m_60664_(minecraft.f_91073_, player, hand, hit);
            if (used.m_19077_()) {
                return used;
            }
        }
        if (event.getUseItem() == Event.Result.DENY) {
            return InteractionResult.PASS;
        }
        if (event.getUseItem() == Event.Result.ALLOW || !stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_())) {
            return stack.m_41661_(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /**
     * The attack key on an entity: the server player attacks the server's entity with that id, and
     * this player attacks it here; its attack strength starts over.
     */
    public void m_105223_(Player player, Entity target) {
        int id = target.m_19879_();
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            Entity entity = server == null ? null : server.m_9236_().m_6815_(id);
            if (entity != null && entity != server) {
                server.m_5706_(entity);
            }
        });
        player.m_5706_(target);
        player.m_36334_();
    }

    /**
     * The attack key on a block: Forge's LeftClickBlock here; unless it denies the item, a block that
     * one tick's progress breaks is broken at once (here ahead of the server), else digging starts.
     * The server player posts LeftClickBlock too and, unless it is cancelled, breaks the block at
     * once or waits for the end of digging; it sends back the block as it has it.
     */
    public boolean m_105269_(BlockPos pos, Direction face) {
        if (pos.equals(destroyPos)) {
            return true;
        }
        LocalPlayer player = minecraft.f_91074_;
        PlayerInteractEvent.LeftClickBlock event = ForgeHooks.onLeftClickBlock(player, pos, face, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK);
        sendAction(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
        destroyPos = null;
        destroyProgress = 0F;
        if (event.getUseItem() == Event.Result.DENY) {
            return true;
        }
        BlockState state = minecraft.f_91073_.m_8055_(pos);
        if (!state.m_60795_() && state.m_60625_(player, minecraft.f_91073_, pos) >= 1F) {
            destroyBlock(pos);
        } else {
            destroyPos = pos;
        }
        return true;
    }

    /**
     * Digging goes on: another block starts anew; the block's destroy progress adds up, and at 1 it
     * is broken here (ahead of the server) and the server player breaks it if it is the block its
     * game mode digs, sending back the block as it has it.
     */
    public boolean m_105283_(BlockPos pos, Direction face) {
        if (!pos.equals(destroyPos)) {
            return m_105269_(pos, face);
        }
        BlockState state = minecraft.f_91073_.m_8055_(pos);
        if (state.m_60795_()) {
            destroyPos = null;
            return false;
        }
        destroyProgress += state.m_60625_(minecraft.f_91074_, minecraft.f_91073_, pos);
        if (destroyProgress >= 1F) {
            destroyPos = null;
            destroyProgress = 0F;
            // A new block can start at once in this stub, while Minecraft waits 5 ticks after a
            // break. No crack progress is shown to the level either.
            destroyBlock(pos);
            sendAction(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face);
        }
        return true;
    }

    /** Digging stops (the server player's too) and the attack strength starts over. */
    public void m_105276_() {
        if (destroyPos == null) {
            return;
        }
        sendAction(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, destroyPos, Direction.DOWN);
        destroyPos = null;
        destroyProgress = 0F;
        minecraft.f_91074_.m_36334_();
    }

    /** The client breaks a block ahead of the server, which then sends back what it has. */
    private void destroyBlock(BlockPos pos) {
        // Air is always set in this stub. Minecraft's onDestroyedByPlayer leaves the block's fluid
        // instead, and Minecraft also runs playerWillDestroy, the block's destroy hook and the
        // held item's mineBlock.
        minecraft.f_91073_.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
    }

    /** A dig action for the server player's game mode, as the player action packet carries it. */
    private static void sendAction(ServerboundPlayerActionPacket.Action action, BlockPos pos, Direction face) {
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null) {
                server.f_8941_.m_214168_(pos, action, face, server.m_9236_().m_151558_(), 0);
            }
        });
    }

    /**
     * Letting go of the use key while using an item: the server player lets go of its item, and so
     * does this player.
     */
    public void m_105277_(Player player) {
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null) {
                server.m_21253_();
            }
        });
        player.m_21253_();
    }
}
