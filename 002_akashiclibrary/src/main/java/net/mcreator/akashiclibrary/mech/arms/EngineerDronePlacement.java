/*
 * Lets a drone place a block through the normal item-use path while handing its real target
 * position and replace flag to placement hooks. placing stores a Placement in a thread-local only
 * while a supplied action runs, and replacing and target read it back only when the UseOnContext
 * they receive matches the stored player, hand, face and click location. translate shifts a hit by
 * a block offset, and visible checks line of sight from an eye position to a chosen hit.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class EngineerDronePlacement {
    /**
     * The hit is kept whole so its face and exact location can be compared against later contexts;
     * target is the block actually meant to change.
     */
    private record Placement(Player player, InteractionHand hand, BlockHitResult hit, BlockPos target, boolean replace) {
    }

    // Placement currently being performed by a drone on this thread, consulted by item/block hooks.
    private static final ThreadLocal<Placement> ACTIVE = new ThreadLocal<>();

    /**
     * Returns the active placement only if ctx describes the same click: same player and hand by
     * identity, same face, and a click location within a squared distance of 1e-12, which in
     * effect means equal; any other use of an item on this thread gets null.
     */
    private static Placement matching(UseOnContext ctx) {
        Placement active = ACTIVE.get();
        return active != null
                && active.player() == ctx.m_43723_()
                && active.hand() == ctx.m_43724_()
                && active.hit().m_82434_() == ctx.m_43719_()
                && active.hit().m_82450_().m_82557_(ctx.m_43720_()) < 1.0e-12 ? active : null;
    }

    /**
     * False both when no drone placement is active and when the matching one is a plain placement.
     */
    public static boolean replacing(UseOnContext ctx) {
        Placement active = matching(ctx);
        return active != null && active.replace();
    }

    /**
     * Null when ctx does not match the active placement, so callers must treat null as an ordinary
     * use.
     */
    public static BlockPos target(UseOnContext ctx) {
        Placement active = matching(ctx);
        return active == null ? null : active.target();
    }

    /**
     * The previous value is saved and put back in finally, so a nested call restores the outer
     * placement and an exception inside work still clears the thread-local.
     */
    public static <T> T placing(Player player, InteractionHand hand, BlockHitResult hit, BlockPos target, boolean replace, Supplier<T> work) {
        Placement old = ACTIVE.get();
        // The target is stored as an immutable position so later changes to a mutable argument
        // cannot move it.
        ACTIVE.set(new Placement(player, hand, hit, target.m_7949_(), replace));
        try {
            return work.get();
        } finally {
            if (old == null) {
                ACTIVE.remove();
            } else {
                ACTIVE.set(old);
            }
        }
    }

    /**
     * Moves both the click location and the clicked block by delta and keeps face and inside flag;
     * for example delta (1,0,0) turns a click at (10.5, 64.0, 3.2) on block (10,64,3) into (11.5,
     * 64.0, 3.2) on block (11,64,3).
     */
    public static BlockHitResult translate(BlockHitResult hit, BlockPos delta) {
        return new BlockHitResult(
                hit.m_82450_().m_82520_(delta.m_123341_(), delta.m_123342_(), delta.m_123343_()),
                hit.m_82434_(),
                hit.m_82425_().m_121955_(delta),
                hit.m_82436_());
    }

    public static boolean visible(BlockGetter world, Player player, Vec3 eye, BlockHitResult selected) {
        // The ray end is pushed 0.001 past the selected location along the eye-to-hit direction so
        // the clip reaches into the selected block instead of stopping on its surface.
        Vec3 end = selected.m_82450_().m_82549_(
                selected.m_82450_().m_82546_(eye).m_82541_().m_82490_(0.001));
        BlockHitResult ray = world.m_45547_(new ClipContext(
                eye,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player));
        // A miss or a hit on the selected block itself counts as visible; any other block in the
        // way blocks it.
        return ray.m_6662_() == HitResult.Type.MISS
                || ray.m_82425_().equals(selected.m_82425_());
    }

    private EngineerDronePlacement() {
    }
}
