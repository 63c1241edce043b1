/*
 * Builds a roulette table from four cells of the same block laid out in a 2x2 grid, each tagged
 * with PART 0 to 3 relative to a root cell at PART 0. A state with LARGE false stands alone as a
 * complete table with a full-width top. Placement checks all four cells before anything is set,
 * and the remaining three are filled in after placement. Clicking any cell resolves to the root
 * and opens RouletteServer, but only when the group is complete. Removing one cell tells
 * RouletteServer to forget the root and clears the cells that still belong to the group.
 */
package net.mcreator.akashiclibrary.casino;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Roulette wheel occupying two by two by one blocks. */
public final class RouletteBlock extends Block {
    /**
     * Index of a cell inside the 2x2 group; 0 is the root, and position() maps 1 to 3 to the other
     * three cells.
     */
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 3);
    public static final BooleanProperty LARGE = BooleanProperty.m_61465_("large");
    /**
     * Set while m_6810_ clears sibling cells, so the removal callbacks those clears trigger skip
     * the group teardown instead of re-entering it.
     */
    private static final ThreadLocal<Boolean> REMOVING = ThreadLocal.withInitial(() -> false);

    public RouletteBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60955_().m_60978_(3f)
                .m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK));
        m_49959_(f_49792_.m_61090_().m_61124_(PART, 0).m_61124_(LARGE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PART, LARGE);
    }

    /**
     * part % 2 picks the column and part / 2 picks the row, so part 0 is the root itself and part
     * 3 lands at root plus (1, 0, 1).
     */
    public static BlockPos position(BlockPos root, int part) {
        return root.m_7918_(part % 2, 0, part / 2);
    }

    /**
     * Inverse of position(): a cell with PART 2 at (5, 64, 9) gives root (5, 64, 8).
     */
    public static BlockPos root(BlockPos position, BlockState state) {
        int part = state.m_61143_(PART);
        return position.m_7918_(-(part % 2), 0, -(part / 2));
    }

    /**
     * Requires PART 0 at the root; a LARGE root also needs all four cells loaded and each equal to
     * the root state with only PART changed, so a difference in any other property fails the
     * check.
     */
    public static boolean complete(Level level, BlockPos root) {
        BlockState state = level.m_8055_(root);
        if (!(state.m_60734_() instanceof RouletteBlock) || state.m_61143_(PART) != 0) return false;
        if (!state.m_61143_(LARGE)) return true;
        for (int part = 0; part < 4; part++) {
            BlockPos position = position(root, part);
            if (!level.m_46805_(position) || !level.m_8055_(position).equals(state.m_61124_(PART, part))) return false;
        }
        return true;
    }

    /**
     * Rejects placement by returning null if any of the four cells is outside build height,
     * outside the world border, unloaded, not replaceable, or would collide with an entity in its
     * final state.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        for (int part = 0; part < 4; part++) {
            BlockPos position = position(context.m_8083_(), part);
            if (level.m_151570_(position) || !level.m_6857_().m_61937_(position)
                    || !level.m_46805_(position) || !level.m_8055_(position).m_60629_(
                            BlockPlaceContext.m_43644_(context, position, context.m_43719_()))
                    || !level.m_45752_(m_49966_().m_61124_(LARGE, true).m_61124_(PART, part),
                            position, CollisionContext.m_82749_())) return null;
        }
        // The root keeps the default PART 0; the other three cells are written in m_6402_ once
        // placement succeeds.
        return m_49966_().m_61124_(LARGE, true);
    }

    @Override
    public void m_6402_(Level level, BlockPos position, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, position, state, placer, stack);
        if (state.m_61143_(LARGE)) {
            // Starts at 1 because the root cell was already placed by the normal placement flow.
            for (int part = 1; part < 4; part++) {
                level.m_7731_(position(position, part), state.m_61124_(PART, part), 3);
            }
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        // Every LARGE cell has a top plate from height 10 to 15 plus a 6-wide post below it; for
        // example, part 1 gets a post spanning x 6 to 12 and z 4 to 10.
        if (!state.m_61143_(LARGE)) return Block.m_49796_(0, 0, 0, 16, 15, 16);
        int part = state.m_61143_(PART);
        int x = part % 2 == 0 ? 4 : 6;
        int z = part / 2 == 0 ? 4 : 6;
        return Shapes.m_83110_(Block.m_49796_(0, 10, 0, 16, 15, 16), Block.m_49796_(x, 0, z, x + 6, 10, z + 6));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos position,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any cell resolves to the same root, so the whole table opens one shared RouletteServer
        // session.
        BlockPos root = root(position, state);
        if (player instanceof ServerPlayer serverPlayer && complete(level, root)) {
            RouletteServer.open(serverPlayer, root);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
        // Runs only when the block is really replaced by a different block, only on a ServerLevel,
        // and only outside an ongoing group teardown.
        if (!state.m_60713_(replacement.m_60734_()) && level instanceof ServerLevel serverLevel && !REMOVING.get()) {
            REMOVING.set(true);
            try {
                BlockPos root = root(position, state);
                RouletteServer.forget(serverLevel, root);
                if (state.m_61143_(LARGE)) {
                    for (int part = 0; part < 4; part++) {
                        BlockPos other = position(root, part);
                        // Clears only cells that still hold the exact expected state, so an
                        // unrelated block in a cell's place is left alone.
                        if (!other.equals(position) && level.m_46805_(other)
                                && level.m_8055_(other).equals(state.m_61124_(PART, part))) {
                            level.m_7471_(other, false);
                        }
                    }
                }
            } finally {
                // Reset in finally so a failure during teardown cannot leave later removals on
                // this thread skipping cleanup.
                REMOVING.set(false);
            }
        }
        super.m_6810_(state, level, position, replacement, moving);
    }
}
