/*
 * Turns movement input into a per-tick motion vector for the octo arms and bends it around
 * obstacles. heading builds a raw direction from yaw and input, and wish scales it to SPEED.
 * conveniences may then drop a blocked downward part, step up, or lower the body under a low
 * ceiling, using the clear predicate to test space.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

public final class EngineerOctoMotion {
    public static final double SPEED = 0.5;
    public static final double REACH = 3.25;
    public static final double MAX_REACH = 8.5;

    public static Vec3 heading(Vec3 look, float yaw, EngineerArmMovement.Input input) {
        // Yaw 0 gives forward (0,0,1) and left (1,0,0); yaw 90 gives forward (-1,0,0) and left
        // (0,0,1).
        double r = Math.toRadians(yaw);
        Vec3 left = new Vec3(Math.cos(r), 0, Math.sin(r));
        Vec3 forward = new Vec3(-Math.sin(r), 0, Math.cos(r));
        // Pressing jump and descend together cancels out to 0.
        double vertical = (input.jump() ? 1 : 0) - (input.descend() ? 1 : 0);
        return forward.m_82490_(input.forward()).m_82549_(left.m_82490_(input.strafe())).m_82520_(0, vertical, 0);
    }

    /**
     * A near-zero heading becomes zero motion instead of being normalised; otherwise the length is
     * always 0.5, so forward plus strafe moves 0.5, not about 0.707.
     */
    public static Vec3 wish(Vec3 heading) { return heading.m_82556_() < 1.0e-8 ? Vec3.f_82478_ : heading.m_82541_().m_82490_(SPEED); }

    public static Vec3 conveniences(Vec3 feet, Vec3 wish, boolean descend, double floor, Predicate<Vec3> clear) {
        Vec3 flat = new Vec3(wish.f_82479_, 0, wish.f_82481_);
        // Purely vertical or zero motion needs no adjustment.
        if (flat.m_82556_() < 1.0e-8) return wish;
        // Drop the downward part when the way below is blocked but the way ahead is free
        if (wish.f_82480_ < 0 && EngineerArmPassage.canAdvance(feet, flat, clear)
                && !EngineerArmPassage.canAdvance(feet, new Vec3(0, wish.f_82480_, 0), clear)) return flat;
        if (!descend) {
            // Tries a step with height parameter 1.08 only when not descending; null means no step
            // applies.
            Vec3 step = EngineerArmStep.solve(feet, flat, 1.08, clear);
            if (step != null) return step;
        }
        // Crouch lower to squeeze under a low ceiling
        if (Double.isFinite(floor) && !EngineerArmPassage.canAdvance(feet, flat, clear)) {
            // Current height above the floor, clamped at 0.
            double height = Math.max(0, feet.f_82480_ - floor);
            Vec3 base = new Vec3(feet.f_82479_, floor, feet.f_82481_);
            double fit = EngineerArmPassage.fittingHeight(height, base, flat, clear);
            // Ignores fits less than 0.005 below the current height.
            if (fit < height - 0.005) {
                // Lowers by at most 0.32 per tick; for example, height 1.0 and fit 0.5 give dy
                // -0.32.
                double dy = Math.max(-0.32, fit - height);
                Vec3 lowered = feet.m_82520_(0, dy, 0);
                if (EngineerArmPassage.canAdvance(feet, new Vec3(0, dy, 0), clear)) {
                    // If the lowered position can move ahead, the body moves and drops together;
                    // otherwise it only drops this tick.
                    return EngineerArmPassage.canAdvance(lowered, flat, clear) ? flat.m_82520_(0, dy, 0) : new Vec3(0, dy, 0);
                }
            }
        }
        return wish;
    }

    private EngineerOctoMotion() {}
}
