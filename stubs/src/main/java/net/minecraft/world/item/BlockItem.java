// Stand-in for Minecraft 1.20.1 in this project: an item that stands for a block and places it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        block.bindItem(this);
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Goes straight to placing here; when placing does not take and the item is food,
        // Minecraft falls back to eating it.
        return m_40576_(new BlockPlaceContext(context));
    }

    /**
     * Places the block where the context says, if it may go there and nothing living stands in it. Forge's
     * place event may refuse it (the block is then put back). The stack shrinks unless the player is in
     * creative.
     */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        CollisionContext collision = player == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(player);
        if (!state.m_60710_(level, pos) || !level.m_45752_(state, pos, collision)) return InteractionResult.FAIL;
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        if (player != null && ForgeEventFactory.onBlockPlace(player, snapshot, context.m_43719_())) {
            snapshot.restore(true, false);
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        if (placed.m_60713_(block)) block.m_6402_(level, pos, placed, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        // No place sound plays, no game event is sent and no BlockEntityTag from the stack is
        // applied here, unlike Minecraft.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    Component name(ItemStack stack) {
        return block.m_49954_();
    }
}
