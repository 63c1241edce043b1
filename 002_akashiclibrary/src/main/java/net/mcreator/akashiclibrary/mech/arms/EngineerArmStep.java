/*
 * Lifts the body in 1/32 increments up to maxRise, giving up as soon as the vertical route to the
 * lifted point is blocked. At the first increment where EngineerArmPassage.canAdvance succeeds, it
 * bisects back within that increment to narrow the needed lift.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

/** Step-up solver: finds the lowest lift that lets the body advance. */
public final class EngineerArmStep {
    private EngineerArmStep() {}

    public static final double SPEED = 0.38;

    /**
     * @return the step movement, or null if no step is needed or none fits
     */
    public static Vec3 solve(Vec3 body, Vec3 horizontal, double maxRise,
                             Predicate<Vec3> clear) {
        // No step is sought when m_165925_ of horizontal is below 1.0E-4, when maxRise is not
        // positive, or when the path already advances.
        if (horizontal.m_165925_() < 1.0E-4 || maxRise <= 0
                || EngineerArmPassage.canAdvance(body, horizontal, clear)) return null;

        double rise = 1.0 / 32.0;
        while (rise <= maxRise + 1.0E-5) {
            Vec3 lifted = body.m_82520_(0, rise, 0);
            if (!EngineerArmMantle.clearRoute(body, List.of(lifted), clear)) return null;
            if (!EngineerArmPassage.canAdvance(lifted, horizontal, clear)) {
                rise += 1.0 / 32.0;
                continue;
            }

            double lo = Math.max(0, rise - 1.0 / 32.0), hi = rise;
            for (int i = 0; i < 18; i++) {
                double mid = (lo + hi) * 0.5;
                if (EngineerArmPassage.canAdvance(body.m_82520_(0, mid, 0), horizontal, clear)) hi = mid;
                else lo = mid;
            }

            // The lift is capped at SPEED. If advancing first works at a rise of 0.5, bisection
            // leaves hi between 15/32 and 0.5, so dy is 0.38. Forward x and z are kept only if
            // advancing also works at 0.38; otherwise they come from Vec3.f_82478_ and the body
            // only rises on this call.
            double dy = Math.min(hi + 0.001, SPEED);
            Vec3 forward = EngineerArmPassage.canAdvance(body.m_82520_(0, dy, 0), horizontal, clear)
                    ? horizontal : Vec3.f_82478_;
            return new Vec3(forward.f_82479_, dy, forward.f_82481_);
        }
        return null;
    }
}
