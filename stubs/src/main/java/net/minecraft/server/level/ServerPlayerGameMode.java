// Stand-in for Minecraft 1.20.1 in this project: ServerPlayerGameMode (how a server player uses items and blocks, digs and breaks blocks).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    /**
     * Never changes in this stub, which has no way to switch modes, unlike the game's
     * changeGameModeForPlayer.
     */
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    /** The block the player digs, once its START_DESTROY_BLOCK is taken (null when none). */
    private BlockPos destroyPos;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    /**
     * The player uses the stack in the hand (the use packet): refused on cooldown and for spectators,
     * then Forge's RightClickItem (cancelling it gives its result), then the item's use; what it
     * hands back goes into the hand.
     */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResult cancelled = ForgeHooks.onItemRightClick(player, hand);
        if (cancelled != null) {
            return cancelled;
        }
        // Unlike the game, a creative player's stack count and damage are not restored after use.
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        ItemStack held = result.m_19095_();
        if (held != stack || held.m_41619_()) {
            player.m_21008_(hand, held.m_41619_() ? ItemStack.f_41583_ : held);
        }
        return result.m_19089_();
    }

    /**
     * The player uses the stack on a block (the use-on packet): Forge's RightClickBlock (cancelling it
     * gives its result), then the block's use unless denied or sneaking with an item, then the item's
     * use on the block unless denied or on cooldown.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        if (gameModeForPlayer == GameType.SPECTATOR) {
            return InteractionResult.PASS;
        }
        // The game also lets items that bypass sneaking (doesSneakBypassUse) reach the block, runs
        // the item's onItemUseFirst first, and lets a spectator open a block's menu; this stub
        // does none of these.
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (event.getUseBlock() == Event.Result.ALLOW || event.getUseBlock() != Event.Result.DENY && !(player.m_36341_() && holding)) {
            InteractionResult used = level.m_8055_(pos).m_60664_(level, player, hand, hit);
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
     * A dig action from the client: START posts Forge's LeftClickBlock (cancelled: refused) and breaks
     * a block that one tick's progress breaks, else digging starts; STOP breaks the block being dug;
     * ABORT stops digging. The block as it is here is sent back to the client.
     */
    public void m_214168_(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        // No reach, build height or may-interact check is made, so maxBuildHeight is ignored,
        // unlike the game.
        ServerLevel level = player.m_284548_();
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            destroyPos = null;
            if (!ForgeHooks.onLeftClickBlock(player, pos, face, action).isCanceled()) {
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_() && state.m_60625_(player, level, pos) >= 1F) {
                    m_9280_(pos);
                } else {
                    destroyPos = pos;
                }
            }
        } else if (action == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK) {
            // Breaks the block whatever the digging progress, where the game needs at least 0.7 of
            // it.
            if (pos.equals(destroyPos)) {
                destroyPos = null;
                m_9280_(pos);
            }
        } else if (action == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK) {
            destroyPos = null;
        }
        if (action != ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK && player.f_8906_ != null) {
            player.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, level.m_8055_(pos)));
        }
    }

    /**
     * Breaks the block as the player (Forge's destroyBlock): Forge's BreakEvent first (cancelled, or a
     * game mode that may not break it, gives false); in creative mode the block is only removed.
     * Otherwise it is removed, drops what it drops only when the player can harvest it (Forge's
     * correct-tool check and HarvestCheck), and gives the experience the event left.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        int exp = ForgeHooks.onBlockBreakEvent(level, gameModeForPlayer, player, pos);
        if (exp == -1 || player.m_36187_(level, pos, gameModeForPlayer)) {
            return false;
        }
        if (player.m_7500_()) {
            level.m_46961_(pos, false);
            return true;
        }
        // The held tool is not worn down here, unlike the game, which damages it through
        // mineBlock.
        BlockEntity blockEntity = level.m_7702_(pos);
        ItemStack tool = player.m_21205_().m_41777_();
        boolean canHarvest = state.canHarvestBlock(level, pos, player);
        boolean removed = level.m_46961_(pos, false);
        if (removed && canHarvest) {
            state.m_60734_().m_6240_(level, player, pos, state, blockEntity, tool);
        }
        if (removed && exp > 0) {
            state.m_60734_().m_49805_(level, pos, exp);
        }
        return true;
    }
}
