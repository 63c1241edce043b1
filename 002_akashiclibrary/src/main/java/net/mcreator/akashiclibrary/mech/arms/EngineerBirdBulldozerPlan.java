package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.mech.BulldozerWork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Plans a bulldozer sweep as a square grid of columns in front of the base,
 * advancing outward row by row. Each column clears terrain above it and, when
 * open, gets a fill task for its floor. */
public final class EngineerBirdBulldozerPlan {
    /**
     * fill false means clear the block at pos; fill true means place a floor block there.
     */
    public record Task(BlockPos pos, boolean fill) {}

    public static List<Task> plan(BlockGetter world, BlockPos base, Direction dir, int width,
                                  boolean bridge, Predicate<BlockPos> accepted) {
        // Only widths 3, 5 and 7 are planned. Any other width, or a direction rejected by the axis
        // check, yields an empty plan.
        if ((width != 3 && width != 5 && width != 7) || dir.m_122434_().m_122478_())
            return List.of();
        ArrayList<Task> out = new ArrayList<>();
        Direction side = dir.m_122427_();
        // The grid is width by width. For width 5, advance runs 1..5 and o runs -2..2, giving 25
        // columns.
        for (int advance = 1; advance <= width; advance++) {
            columns:
            for (int o = -width / 2; o <= width / 2; o++) {
                BlockPos col = base.m_5484_(dir, advance).m_5484_(side, o);
                boolean blocked = false;
                // Heights run top-down, so a column's clear tasks come highest first. A rejected
                // or non-replaceable cell only marks the column blocked; the other heights still
                // get their clear tasks.
                for (int h = 3; h >= 1; h--) {
                    BlockPos p = col.m_6630_(h);
                    if (!accepted.test(p)) { blocked = true; continue; }
                    BlockState st = world.m_8055_(p);
                    if (!BulldozerWork.replaceable(st)) blocked = true;
                    if (BulldozerWork.terrain(st))
                        out.add(new Task(p, false));
                }
                // Replaceability is judged on the current states. A column that still has terrain
                // above it gets clear tasks but no fill in this plan.
                if (blocked || !accepted.test(col) || !BulldozerWork.replaceable(world.m_8055_(col)))
                    continue;
                // In bridge mode the floor cell is filled directly.
                if (bridge) { out.add(new Task(col, true)); continue; }
                // Searches at most 8 blocks down. A rejected cell, no solid block within 8, or a
                // non-sturdy top face leaves the column without a fill.
                for (int depth = 1; depth <= 8; depth++) {
                    BlockPos support = col.m_6625_(depth);
                    if (!accepted.test(support)) continue columns;
                    BlockState st = world.m_8055_(support);
                    if (!BulldozerWork.replaceable(st)) {
                        // Fill on top of the first solid block below, if its top face is sturdy.
                        if (st.m_60783_(world, support, Direction.UP))
                            out.add(new Task(support.m_7494_(), true));
                        continue columns;
                    }
                }
            }
        }
        // Returns an unmodifiable copy.
        return List.copyOf(out);
    }

    private EngineerBirdBulldozerPlan() {}
}
