package net.mcreator.akashiclibrary.mech.arms;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Mining rules for the birds: drill progress and reach checks. */
public final class EngineerBirdMining {
    /** Blocks with any hardness take at least this many ticks to break. */
    public static final int MINIMUM_TICKS = 10;

    private EngineerBirdMining() {}

    /**
     * With hardness above zero, progress is capped at 0.1 per tick, so a break takes at least
     * MINIMUM_TICKS = 10 ticks.
     */
    public static float progress(float hardness, float digSpeed, boolean canHarvest) {
        float vanilla=EngineerDrillRate.progress(hardness,digSpeed,canHarvest);
        // Progress on blocks with hardness is capped at a tenth per tick.
        if(hardness>0)return Math.min(.1f,vanilla);
        return vanilla;
    }

    /** Whether the nearest point of the block's cube lies within reach of the eye. */
    public static boolean withinReach(Vec3 eye, BlockPos pos, double reach) {
        // Per-axis gap between the eye and the cube [x, x + 1], zero inside. Eye x 10.5 to block
        // 12 gives 1.5; eye x 13.5 gives 0.5.
        double dx = Math.max(0.0, Math.max(pos.m_123341_() - eye.f_82479_, eye.f_82479_ - pos.m_123341_() - 1.0));
        double dy = Math.max(0.0, Math.max(pos.m_123342_() - eye.f_82480_, eye.f_82480_ - pos.m_123342_() - 1.0));
        double dz = Math.max(0.0, Math.max(pos.m_123343_() - eye.f_82481_, eye.f_82481_ - pos.m_123343_() - 1.0));
        return dx * dx + dy * dy + dz * dz <= reach * reach;
    }

    /** Uses the aimed hit when it lands on the block within reach; otherwise
     * traces from the eye toward the block's center. Returns null when the
     * block is out of reach or not the first block hit. */
    public static BlockHitResult contact(BlockGetter level, Entity source, Vec3 eye, BlockHitResult aim,
                                          BlockPos target, double reach) {
        // This only uses the nearest point. Each hit point must still be within reach, which is
        // stricter.
        if (!withinReach(eye, target, reach)) return null;
        if (aim.m_6662_() == HitResult.Type.BLOCK && aim.m_82425_().equals(target)
                && eye.m_82557_(aim.m_82450_()) <= reach * reach) return aim;
        // Traces only toward the center, against outline shapes, ignoring fluids. A block hidden
        // at its center fails even if its edges are visible.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, Vec3.m_82512_(target),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, source));
        return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(target)
                && eye.m_82557_(hit.m_82450_()) <= reach * reach ? hit : null;
    }
}
