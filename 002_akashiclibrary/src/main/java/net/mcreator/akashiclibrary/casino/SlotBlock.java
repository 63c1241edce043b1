/*
 * Builds a slot machine from two stacked cells of this block that share FACING, with the lower
 * cell marked UPPER false and the upper cell UPPER true. Placement is refused when the cell above
 * cannot take the top half, and the top half is written right after the lower one is placed.
 * Clicking either half resolves to the lower position and opens SlotServer once both halves match.
 * Removing either half makes SlotServer forget the lower position and clears the partner half.
 */
package net.mcreator.akashiclibrary.casino;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

/** Slot machine occupying two vertically stacked blocks. */
public final class SlotBlock extends Block {
    public static final BooleanProperty UPPER = BooleanProperty.m_61465_("upper");
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public SlotBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60955_().m_60978_(3f)
                .m_60918_(SoundType.f_56743_).m_60953_(state -> 9).m_278166_(PushReaction.BLOCK));
        m_49959_(f_49792_.m_61090_()
                .m_61124_(UPPER, false).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(UPPER, FACING);
    }

    /**
     * The cell above must equal the lower state with only UPPER flipped, so a top half with a
     * different FACING makes the machine incomplete.
     */
    public static boolean complete(Level level, BlockPos lower) {
        BlockState state = level.m_8055_(lower);
        return state.m_60734_() instanceof SlotBlock && !state.m_61143_(UPPER)
                && level.m_8055_(lower.m_7494_()).equals(state.m_61124_(UPPER, true));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Returns null when the cell above is outside build height, outside the world border or
        // not replaceable; otherwise FACING is the opposite of the direction from
        // context.m_8125_().
        BlockPos upper = context.m_8083_().m_7494_();
        return context.m_43725_().m_151570_(upper)
                || !context.m_43725_().m_6857_().m_61937_(upper)
                || !context.m_43725_().m_8055_(upper).m_60629_(context)
                ? null : m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos position, BlockState state, LivingEntity placer, ItemStack stack) {
        // The top half copies the lower state, so both halves keep the same FACING.
        level.m_7731_(position.m_7494_(), state.m_61124_(UPPER, true), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos position,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Both halves resolve to the lower cell, which is the key SlotServer is opened and
        // forgotten with.
        BlockPos lower = state.m_61143_(UPPER) ? position.m_7495_() : position;
        if (player instanceof ServerPlayer serverPlayer && complete(level, lower)) SlotServer.open(serverPlayer, lower);
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
        if (!state.m_60713_(replacement.m_60734_()) && !level.m_5776_()) {
            BlockPos lower = state.m_61143_(UPPER) ? position.m_7495_() : position;
            // Despite its name, upper holds the partner half: below for a top half, above for a
            // bottom half.
            BlockPos upper = state.m_61143_(UPPER) ? position.m_7495_() : position.m_7494_();
            SlotServer.forget((ServerLevel) level, lower);
            // The partner is cleared only if it is still this block, so anything that already
            // replaced it stays.
            if (level.m_8055_(upper).m_60734_() == this) level.m_7471_(upper, false);
        }
        super.m_6810_(state, level, position, replacement, moving);
    }
}
