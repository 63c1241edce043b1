package net.mcreator.akashiclibrary.reaper;

import java.util.Optional;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Returns the box entry point if it is closer than the given squared distance. */
public final class ReaperTargetRay {
    public static Optional<Vec3> nearer(Vec3 eye, Vec3 end, AABB box,
            double nearestSquared) {
        // An eye inside the box counts as a hit at distance 0.
        Optional<Vec3> hit = box.m_82390_(eye) ? Optional.of(eye) : box.m_82371_(eye, end);
        // The comparison is strict, so a hit exactly at nearestSquared is rejected.
        return hit.filter(v -> eye.m_82557_(v) < nearestSquared);
    }
    private ReaperTargetRay() {}
}
