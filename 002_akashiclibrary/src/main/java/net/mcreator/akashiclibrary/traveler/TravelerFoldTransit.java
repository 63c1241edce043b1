/*
 * Teleports a projectile through the nearest aperture its next step crosses, keeping its motion.
 * move takes the segment from the current position to position plus motion, asks
 * TravelerFoldRules.apertureCrossing for each gate's crossing and keeps the closest. It gives up
 * if a block or another entity is struck before that point, or if the exit spot is unloaded or
 * occupied. Otherwise it relocates the shot, restores its motion and, on a server level, sends
 * position and motion packets. A persistent tick stamp refuses a new transit within two ticks of
 * the last.
 */
package net.mcreator.akashiclibrary.traveler;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.mixin.LibraryTravelerBulletAccess;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Moves one projectile through the nearest aperture plane at most once. */
public final class TravelerFoldTransit {
    /** @param entry aperture point, @param exit arrival point, @param forward aperture normal. */
    public record Gate(Vec3 entry, Vec3 exit, Vec3 forward) {}

    /** Teleport at most one bounded move through gates, preserving velocity. */
    public static boolean move(Projectile shot, java.util.List<Gate> gates, long now) {
        if (gates.isEmpty() || shot.m_213877_() || shot.m_20159_())
            return false;
        Level world = shot.m_9236_();
        Vec3 motion = shot.m_20184_();
        if (motion.m_82556_() < 1e-8)
            return false;
        CompoundTag tags = shot.getPersistentData();
        // Stamped at tick 100, a shot is refused at 101 and allowed again at 102.
        if (tags.m_128441_("akashic_fold_tick") && now - tags.m_128454_("akashic_fold_tick") < 2)
            return false;
        Vec3 from = shot.m_20182_(), to = from.m_82549_(motion), crossing = null;
        Gate gate = null;
        double best = Double.MAX_VALUE;
        for (Gate g : gates) {
            Vec3 c = TravelerFoldRules.apertureCrossing(from, to, g.entry, g.forward, shot.m_20205_(),
                    shot.m_20206_());
            // When several gates are crossed, the crossing nearest the start by squared distance
            // wins.
            if (c != null && from.m_82557_(c) < best) {
                best = from.m_82557_(c);
                gate = g;
                crossing = c;
            }
        }
        if (gate == null)
            return false;
        BlockHitResult solid = world.m_45547_(new ClipContext(from, crossing, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, shot));
        // The 1e-5 slack lets a block hit exactly at the crossing point still count as clear.
        if (solid.m_6662_() != HitResult.Type.MISS && from.m_82557_(solid.m_82450_()) + 1e-5 < best)
            return false;
        for (Entity e : world.m_6249_(shot, new AABB(from, crossing).m_82400_(.5),
                entity -> entity.m_6087_() && entity != shot.m_19749_() && !entity.m_5833_())) {
            // Each box is grown by half the shot's width so that a graze counts; any hit nearer
            // than the crossing cancels the transit.
            Optional<Vec3> hit = e.m_20191_().m_82400_(shot.m_20205_() * .5).m_82371_(from, crossing);
            if (hit.isPresent() && from.m_82557_(hit.get()) < best)
                return false;
        }
        Vec3 next = TravelerFoldRules.projectileExit(crossing, gate.entry, gate.exit, gate.forward,
                shot.m_20205_() * .5);
        // The exit must be loaded, and the shot's box, shifted by the same offset, must be free.
        if (!world.m_46805_(BlockPos.m_274446_(next)) || !world.m_45756_(shot,
                shot.m_20191_().m_82383_(next.m_82546_(from))))
            return false;
        Vec3 shift = next.m_82546_(from);
        // A stored fold start moves by the same offset, so it stays relative to the shot.
        if (shot instanceof LibraryTravelerBulletAccess access) {
            Vec3 started = access.akashic$foldStart();
            if (started != null)
                access.akashic$foldStart(started.m_82549_(shift));
        }
        shot.m_146884_(next);
        // The previous-position fields are set to next as well, so the jump is not treated as
        // travel from the old spot.
        shot.f_19854_ = shot.f_19790_ = next.f_82479_;
        shot.f_19855_ = shot.f_19791_ = next.f_82480_;
        shot.f_19856_ = shot.f_19792_ = next.f_82481_;
        shot.m_20256_(motion);
        shot.f_19812_ = true;
        // Stamped only after a successful move.
        tags.m_128356_("akashic_fold_tick", now);
        if (world instanceof ServerLevel server) {
            // Send the new position and motion to tracking clients.
            server.m_7726_().m_8445_(shot, new ClientboundTeleportEntityPacket(shot));
            server.m_7726_().m_8445_(shot, new ClientboundSetEntityMotionPacket(shot));
        }
        return true;
    }
    private TravelerFoldTransit() {}
}
