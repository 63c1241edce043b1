/*
 * Ray traces for an engineer laser. clip walks the blocks between two points and passes through
 * plants, vines, growing plants, sugar cane, glow lichen and anything in a block tag. It stops on
 * the first other block's collision shape, or at an unloaded or out-of-border position. phase
 * ignores block shapes entirely and stops only where the world is unloaded, outside build height
 * or outside the border. When nothing stops them, both return a miss at the end point.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class EngineerLaserTrace {
    /**
     * This block tag lets data packs add pass-through blocks beyond the hard-coded plant classes.
     */
    public static final TagKey<Block> TRANSPARENT = TagKey.m_203882_(Registries.f_256747_,
        new ResourceLocation("akashic_library", "engineer_laser_transparent"));

    private EngineerLaserTrace() {}

    public static boolean transparent(BlockState state) {
        Block block = state.m_60734_();
        return block instanceof BushBlock || block instanceof VineBlock || block instanceof GrowingPlantBlock
            || block instanceof SugarCaneBlock || block instanceof GlowLichenBlock
            || state.m_204336_(TRANSPARENT);
    }

    public static BlockHitResult clip(BlockGetter world, Vec3 start, Vec3 end, Entity source) {
        // With no source entity, shapes come from the empty context; with a source, shapes that
        // depend on the entity use it.
        CollisionContext context = source == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(source);
        return BlockGetter.m_151361_(start, end, context, (ctx, pos) -> {
            // Unloaded or out-of-border positions stop the trace
            if (world instanceof Level level && (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos))) {
                // Reports a hit at the block's centre, on the face pointing back toward the start,
                // which ends the walk here.
                return new BlockHitResult(Vec3.m_82512_(pos), Direction.m_122366_(start.f_82479_ - end.f_82479_,
                    start.f_82480_ - end.f_82480_, start.f_82481_ - end.f_82481_), pos, false);
            }
            BlockState state = world.m_8055_(pos);
            if (transparent(state)) {
                // Null tells the block walk to go on to the next position.
                return null;
            }
            // Clips the segment against this block's collision shape; a null result from an empty
            // shape or a miss also continues the walk.
            return state.m_60742_(world, pos, ctx).m_83220_(start, end, pos);
        }, ctx -> BlockHitResult.m_82426_(end, Direction.m_122366_(start.f_82479_ - end.f_82479_, start.f_82480_ - end.f_82480_, start.f_82481_ - end.f_82481_),
            BlockPos.m_274446_(end)));
    }

    public static BlockHitResult phase(BlockGetter world, Vec3 start, Vec3 end) {
        // The world itself is passed as the context for each step.
        return BlockGetter.m_151361_(start, end, world, (level, pos) -> {
            // Unlike clip, positions outside the build height also stop the trace.
            if (level instanceof Level actual && (!actual.m_46805_(pos) || actual.m_151570_(pos)
                || !actual.m_6857_().m_61937_(pos))) {
                return new BlockHitResult(Vec3.m_82512_(pos), Direction.m_122366_(start.f_82479_ - end.f_82479_,
                    start.f_82480_ - end.f_82480_, start.f_82481_ - end.f_82481_), pos, false);
            }
            // Every loaded, in-range position is passed through, whether solid or not.
            return null;
        }, level -> BlockHitResult.m_82426_(end, Direction.m_122366_(start.f_82479_ - end.f_82479_, start.f_82480_ - end.f_82480_, start.f_82481_ - end.f_82481_),
            BlockPos.m_274446_(end)));
    }
}
