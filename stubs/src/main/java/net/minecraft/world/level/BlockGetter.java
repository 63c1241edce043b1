// Stand-in for Minecraft 1.20.1 in this project: read access to block states, with ray traces through them.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);

    /** The lowest y that holds blocks. */
    default int m_141937_() {
        // Fixed for every level here, while the game takes the build range from the dimension type
        // (0 to 256 in a default Nether, for instance).
        return -64;
    }

    /** One above the highest y that holds blocks. */
    default int m_151558_() {
        return 320;
    }

    default boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** The first block (or fluid, as the context says) whose shape the segment hits, or a miss at its end. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        return m_151361_(from, to, context, (ctx, pos) -> {
            BlockState state = m_8055_(pos);
            VoxelShape blockShape = ctx.m_45694_(state, this, pos);
            // The block's interaction shape is not consulted here, while the game, on a closer hit
            // against that shape, takes that hit's face.
            BlockHitResult blockHit = blockShape.m_83220_(from, to, pos);
            VoxelShape fluidShape = ctx.m_45698_(m_6425_(pos), this, pos);
            BlockHitResult fluidHit = fluidShape.m_83220_(from, to, pos);
            if (blockHit == null) return fluidHit;
            if (fluidHit == null) return blockHit;
            return from.m_82557_(blockHit.m_82450_()) <= from.m_82557_(fluidHit.m_82450_()) ? blockHit : fluidHit;
        }, ctx -> {
            Vec3 d = from.m_82546_(to);
            return BlockHitResult.m_82426_(to, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
        });
    }

    /**
     * Walks the block positions the segment passes through, in order, and returns the first non-null
     * answer of {@code visit}; when none answers, returns {@code miss}.
     */
    static <T, C> T m_151361_(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visit, Function<C, T> miss) {
        if (from.equals(to)) return miss.apply(context);
        // Nudged a little, as the game does, so that a segment ending on a face stays in the block before it.
        double x1 = lerp(-1.0E-7D, to.f_82479_, from.f_82479_), y1 = lerp(-1.0E-7D, to.f_82480_, from.f_82480_), z1 = lerp(-1.0E-7D, to.f_82481_, from.f_82481_);
        double x0 = lerp(-1.0E-7D, from.f_82479_, to.f_82479_), y0 = lerp(-1.0E-7D, from.f_82480_, to.f_82480_), z0 = lerp(-1.0E-7D, from.f_82481_, to.f_82481_);
        int bx = (int) Math.floor(x0), by = (int) Math.floor(y0), bz = (int) Math.floor(z0);
        T first = visit.apply(context, new BlockPos(bx, by, bz));
        if (first != null) return first;
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double stepX = sx == 0 ? Double.MAX_VALUE : sx / dx;
        double stepY = sy == 0 ? Double.MAX_VALUE : sy / dy;
        double stepZ = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tX = stepX * (sx > 0 ? 1.0D - frac(x0) : frac(x0));
        double tY = stepY * (sy > 0 ? 1.0D - frac(y0) : frac(y0));
        double tZ = stepZ * (sz > 0 ? 1.0D - frac(z0) : frac(z0));
        while (tX <= 1.0D || tY <= 1.0D || tZ <= 1.0D) {
            if (tX < tY) {
                if (tX < tZ) { bx += sx; tX += stepX; } else { bz += sz; tZ += stepZ; }
            } else if (tY < tZ) {
                by += sy; tY += stepY;
            } else {
                bz += sz; tZ += stepZ;
            }
            T answer = visit.apply(context, new BlockPos(bx, by, bz));
            if (answer != null) return answer;
        }
        return miss.apply(context);
    }

    private static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    private static double frac(double value) {
        return value - Math.floor(value);
    }
}
