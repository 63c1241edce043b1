package net.mcreator.akashiclibrary.mech.arms;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

/** Finds heights at which the arms can pass. */
public final class EngineerArmPassage {
    private EngineerArmPassage() {}

    /** True if the route from position to position + ahead is clear. */
    public static boolean canAdvance(Vec3 position, Vec3 ahead, Predicate<Vec3> clear) {
        return EngineerArmMantle.clearRoute(position, List.of(position.m_82549_(ahead)), clear);
    }

    /**
     * Chooses the hover height above the floor.
     *
     * @return the desired height if it can advance there, otherwise the highest passable height found
     */
    public static double fittingHeight(double desired, Vec3 floor, Vec3 ahead,
            Predicate<Vec3> clear) {
        // If the floor level is also blocked, this falls back to the highest clear point above the
        // floor, without checking whether the arms can advance from there.
        if (canAdvance(floor.m_82520_(0, desired, 0), ahead, clear)) return desired;
        if (!canAdvance(floor, ahead, clear)) return localHeight(desired, floor, clear);

        // Bisection assumes that passable heights form one range starting from the floor. After
        // six halvings the result is within desired/64 below the true limit; for 0.65 that is
        // about 0.01.
        double lo = 0, hi = desired;
        for (int i = 0; i < 6; i++) {
            double mid = (lo + hi) / 2;
            if (canAdvance(floor.m_82520_(0, mid, 0), ahead, clear)) lo = mid;
            else hi = mid;
        }
        return lo;
    }

    private static double localHeight(double desired, Vec3 floor, Predicate<Vec3> clear) {
        if (clear.test(floor.m_82520_(0, desired, 0))) return desired;
        // When the floor itself is blocked, the result is 0.
        if (!clear.test(floor)) return 0;
        double lo = 0, hi = desired;
        for (int i = 0; i < 6; i++) {
            double mid = (lo + hi) / 2;
            if (clear.test(floor.m_82520_(0, mid, 0))) lo = mid;
            else hi = mid;
        }
        return lo;
    }

    /** Moves vertically to the landing height first, then across to the landing. */
    public static List<Vec3> stepPath(Vec3 start, Vec3 landing) {
        // The first point keeps the start's horizontal position, so the rise happens before any
        // horizontal movement.
        return List.of(new Vec3(start.f_82479_, landing.f_82480_, start.f_82481_), landing);
    }
}
