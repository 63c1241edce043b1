/*
 * Tracks which block positions a drone should mine as the aim changes over time. Mode 0 mines only
 * the aimed block. Modes 1 and 2 latch a plane of size 3 or 5 at the aimed face and keep offering
 * its remaining positions. completed is called after each attempt: it drops the position from
 * pending and records failures, so they are not offered again until the next clear.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class EngineerMiningSelection {
    private final List<BlockPos> pending = new ArrayList<>();
    /**
     * Immutable copies of failed positions; these are filtered out of every result.
     */
    private final Set<BlockPos> rejected = new HashSet<>();
    /**
     * True once a plane is chosen; a held plane is kept even when the aim moves elsewhere.
     */
    private boolean latched;

    public void clear() {
        pending.clear();
        rejected.clear();
        latched = false;
    }

    public void completed(BlockPos pos, boolean success) {
        pending.remove(pos);
        if (!success) rejected.add(pos.m_7949_());
    }

    public List<BlockPos> select(int mode, BlockHitResult hit, Predicate<BlockPos> mineable) {
        // Only modes 0, 1 and 2 exist.
        if (mode < 0 || mode > 2) throw new IllegalArgumentException("mining mode");
        boolean aimed = hit.m_6662_() == HitResult.Type.BLOCK;
        BlockPos at = hit.m_82425_();
        if (mode == 0) {
            pending.clear();
            latched = false;
            // In single mode a rejection is kept only while the same block stays aimed, so looking
            // away and back allows a retry.
            rejected.removeIf(pos -> !aimed || !pos.equals(at));
            return aimed && !rejected.contains(at) && mineable.test(at) ? List.of(at.m_7949_()) : List.of();
        }
        List<BlockPos> candidates = candidates(mineable);
        // Latch a new plane when none is held, or when the current one is used up and a fresh block is aimed at
        if (aimed && (!latched || candidates.isEmpty() && !pending.contains(at) && !rejected.contains(at))) {
            pending.clear();
            // Mode 1 passes size 3 and mode 2 passes size 5; EngineerDronePlan.plane decides the
            // shape.
            pending.addAll(EngineerDronePlan.plane(at, hit.m_82434_(), mode == 1 ? 3 : 5));
            latched = true;
            // Recomputed so the new plane's positions pass the same rejection and mineable
            // filters.
            candidates = candidates(mineable);
        }
        return candidates;
    }

    private List<BlockPos> candidates(Predicate<BlockPos> mineable) {
        return pending.stream().filter(pos -> !rejected.contains(pos) && mineable.test(pos)).toList();
    }
}
