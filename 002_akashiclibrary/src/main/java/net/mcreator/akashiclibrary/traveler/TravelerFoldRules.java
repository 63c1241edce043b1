/*
 * Geometry for a fold aperture, a plane through an entry point with normal forward.
 * apertureCrossing finds where a move crosses that plane from its negative to its non-negative
 * side and checks that a body of the given width and height fits the opening. projectileExit and
 * arrival carry the crossing over to the exit point, and openness eases the opening over
 * OPEN_TICKS.
 */
package net.mcreator.akashiclibrary.traveler;

import net.minecraft.world.phys.Vec3;

/** Geometry rules for fold apertures. */
public final class TravelerFoldRules {
    public static final double ENTRY_DISTANCE = 1.2;
    public static final double HALF_WIDTH = .76;
    public static final double HEIGHT = 2.4;
    public static final double MIN_RANGE = 3, RANGE = 32;
    public static final int OPEN_TICKS = 6;
    public static final int COOLDOWN_TICKS = 160;
    public static final int TRANSIT_DELAY = 10;
    public static final int MAX_LINKS = 2;
    public static final int MANA_PER_LINK_SECOND = 8;
    public static final int BILLING_TICKS = 20;

    public static Vec3 crossing(Vec3 before, Vec3 after, Vec3 entry, Vec3 forward, double width, double height) {
        // Moves longer than 4 blocks, squared 16, are rejected.
        if (before.m_82557_(after) > 16.0)
            return null;
        return apertureCrossing(before, after, entry, forward, width, height);
    }

    public static Vec3 apertureCrossing(Vec3 before, Vec3 after, Vec3 entry, Vec3 forward, double width, double height) {
        double a = before.m_82546_(entry).m_82526_(forward), b = after.m_82546_(entry).m_82526_(forward);
        if (a >= 0 || b < 0 || b - a < 1e-7)
            return null;
        // Fraction of the move at which the plane is reached: a -0.5 and b 1.5 give 0.25.
        Vec3 at = before.m_165921_(after, -a / (b - a));
        Vec3 rel = at.m_82546_(entry);
        Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_);
        // Lateral offset plus half the width must stay within HALF_WIDTH, so width 0.6 allows an
        // offset up to 0.46; the bottom may sit 0.1 below entry and the top no higher than HEIGHT.
        if (Math.abs(rel.m_82526_(right)) + width * .5 > HALF_WIDTH || rel.f_82480_ < -.1
                || rel.f_82480_ + height > HEIGHT)
            return null;
        return at;
    }

    public static Vec3 projectileExit(Vec3 crossing, Vec3 entry, Vec3 exit, Vec3 forward, double radius) {
        // Keeps the offset from entry and pushes forward by radius plus 0.06, so the shot starts
        // ahead of the exit point.
        return exit.m_82549_(crossing.m_82546_(entry)).m_82549_(forward.m_82490_(radius + .06));
    }

    public static Vec3 arrival(Vec3 crossing, Vec3 entry, Vec3 exit, Vec3 forward, double width) {
        Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_);
        double off = crossing.m_82546_(entry).m_82526_(right);
        return exit.m_82549_(right.m_82490_(off)).m_82549_(forward.m_82490_(width * .5 + .1));
    }

    public static float openness(double age) {
        if (age < 0)
            return 0;
        // Smoothstep: age 3 gives t 0.5 and openness 0.5; age 6 or more gives 1.
        double t = Math.min(1, age / OPEN_TICKS);
        return (float) smooth(t);
    }

    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    private TravelerFoldRules() {}
}
