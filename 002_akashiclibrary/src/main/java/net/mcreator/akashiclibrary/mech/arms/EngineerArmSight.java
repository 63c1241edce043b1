/*
 * Looks for a laser shot at a target's bounding box from one of the player's arms. A fixed table
 * of points inside a unit cube is mapped onto the box. Each point gets a muzzle position from
 * EngineerArmLaserMounts, and a segment is clear when EngineerLaserTrace.clip misses. select and
 * at take the muzzle and clearance checks as functions, so shot binds them to a real player while
 * other callers can supply their own.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Chooses a target sample point for which both the eye-to-muzzle and muzzle-to-sample rays are clear.
 */
public final class EngineerArmSight {
    private EngineerArmSight() {}

    public record Shot(Vec3 start, Vec3 end, int sample) {}
    private static final List<Vec3> SAMPLES = samples();

    private static List<Vec3> samples() {
        // Builds 27 points: centre, top centre and bottom centre, then the eight ring points
        // around each centre for the middle, top and bottom layers in that order, skipping x = z =
        // 0.5, which is already added. Index 0 is therefore the box centre.
        ArrayList<Vec3> points = new ArrayList<>();
        points.add(new Vec3(0.5, 0.5, 0.5));
        points.add(new Vec3(0.5, 0.92, 0.5));
        points.add(new Vec3(0.5, 0.12, 0.5));
        for (double y : new double[]{0.5, 0.92, 0.12})
            for (double x : new double[]{0.08, 0.5, 0.92})
                for (double z : new double[]{0.08, 0.5, 0.92})
                    if (x != 0.5 || z != 0.5) points.add(new Vec3(x, y, z));
        return List.copyOf(points);
    }

    public static int sampleCount() { return SAMPLES.size(); }

    public static Vec3 point(AABB box, int index) {
        // An out-of-range index falls back to sample 0. Each component is a base field of the box
        // plus another box value for that axis times the sample fraction.
        Vec3 at = SAMPLES.get(index >= 0 && index < SAMPLES.size() ? index : 0);
        return new Vec3(box.f_82288_ + box.m_82362_() * at.f_82479_,
                box.f_82289_ + box.m_82376_() * at.f_82480_,
                box.f_82290_ + box.m_82385_() * at.f_82481_);
    }

    public static Vec3 muzzle(Player player, Vec3 point, int arm) {
        Vec3 relative = point.m_82546_(player.m_20182_());
        double yaw = Math.toRadians(player.m_146908_());
        double c = Math.cos(yaw), s = Math.sin(yaw);
        // The point relative to player.m_20182_() is rotated by yaw into the player's frame and
        // passed to EngineerArmLaserMounts.muzzle. The result is rotated back by the inverse
        // rotation and added to that same position.
        Vector3f local = EngineerArmLaserMounts.muzzle(arm,
                new Vector3f((float) (c * relative.f_82479_ + s * relative.f_82481_),
                        (float) relative.f_82480_,
                        (float) (-s * relative.f_82479_ + c * relative.f_82481_)));
        return player.m_20182_().m_82520_(c * local.x - s * local.z, local.y, s * local.x + c * local.z);
    }

    public static boolean clear(Player player, Vec3 start, Vec3 end) {
        // A segment counts as clear when the clip result has type HitResult.Type.MISS; the player
        // is passed along to the trace.
        return EngineerLaserTrace.clip(player.m_9236_(), start, end, player).m_6662_() == HitResult.Type.MISS;
    }

    /** Finds a clear shot from the given arm, trying the preferred sample first. */
    public static Shot shot(Player player, LivingEntity target, int arm, int preferred) {
        return select(target.m_20191_(), player.m_146892_(),
                point -> muzzle(player, point, arm), (start, end) -> clear(player, start, end),
                preferred);
    }

    /** Tries the preferred sample, then every other sample in order. */
    public static Shot select(AABB box, Vec3 eye, Function<Vec3, Vec3> muzzle,
                              BiPredicate<Vec3, Vec3> clear, int preferred) {
        // An out-of-range preferred is skipped here. No index then equals it, so all 27 samples
        // are tried in table order; null means no sample is clear.
        if (preferred >= 0 && preferred < SAMPLES.size()) {
            Shot shot = at(box, eye, muzzle, clear, preferred);
            if (shot != null) return shot;
        }
        for (int index = 0; index < SAMPLES.size(); index++)
            if (index != preferred) {
                Shot shot = at(box, eye, muzzle, clear, index);
                if (shot != null) return shot;
            }
        return null;
    }

    private static Shot at(AABB box, Vec3 eye, Function<Vec3, Vec3> muzzle,
                           BiPredicate<Vec3, Vec3> clear, int index) {
        Vec3 end = point(box, index);
        Vec3 start = muzzle.apply(end);
        // Both segments must be clear; the eye-to-muzzle test runs first and short-circuits.
        return clear.test(eye, start) && clear.test(start, end) ? new Shot(start, end, index) : null;
    }

    public static boolean visible(Player player, LivingEntity target) {
        // Tries arms 0 to 3 with sample 0 preferred and stops at the first clear shot.
        for (int arm = 0; arm < 4; arm++) if (shot(player, target, arm, 0) != null) return true;
        return false;
    }
}
