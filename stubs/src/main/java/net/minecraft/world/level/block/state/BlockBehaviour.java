// Stand-in for Minecraft 1.20.1 in this project: a block's behaviour (the hooks blocks override) and its properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /** The properties the block was made with. */
    public BlockBehaviour.Properties properties() {
        return properties;
    }

    /** The outline shape: a full cube, or nothing for air. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.isAir ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /** The collision shape: the outline shape, or nothing for blocks without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public RenderShape m_7514_(BlockState state) {
        return properties.isAir ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public FluidState m_5888_(BlockState state) {
        return FluidState.EMPTY;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        // Only the replaceable flag decides here; Minecraft's check also refuses when the placing
        // player holds this block's own item.
        return properties.replaceable;
    }

    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The redstone power the block gives toward a side (none for the blocks here). */
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return 0;
    }

    /** Runs when the level replaces this state; the level removes the block entity afterwards. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
    }

    /** Runs when the level has placed this state. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        SoundType soundType = SoundType.f_56742_;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static BlockBehaviour.Properties m_284310_() {
            return new BlockBehaviour.Properties();
        }

        /** Air: no shape, replaceable, answers true to isAir. */
        public BlockBehaviour.Properties air() {
            // Minecraft's air() sets only the air flag; turning off collision and occlusion and
            // making the block replaceable are extra here.
            this.isAir = true;
            this.hasCollision = false;
            this.canOcclude = false;
            this.replaceable = true;
            return this;
        }

        public BlockBehaviour.Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60978_(float strength) {
            this.destroyTime = strength;
            this.explosionResistance = strength;
            return this;
        }

        public BlockBehaviour.Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }
    }
}
