/*
 * Static timing and geometry rules for a scripted boss: a tick length per action, frame tests for
 * when each strike fires, a crow travel distance, plus clamping, smoothstep easing and
 * point-to-segment distance in the XZ plane. Every method is a pure function of its arguments.
 */
package net.mcreator.akashiclibrary.boss.jack;

public final class JackRules {
    public static final int IDLE = 0;
    public static final int INTRO = 1;
    public static final int SCYTHE = 2;
    public static final int BOMBS = 3;
    public static final int CROWS = 4;
    public static final int ENRAGE = 5;

    public static int duration(int action, boolean enraged) {
        // IDLE and any unknown value give 0; SCYTHE lasts 82 ticks when enraged and 60 otherwise.
        return switch (action) {
            case INTRO -> 70;
            case SCYTHE -> enraged ? 82 : 60;
            case BOMBS -> 86;
            case CROWS -> 76;
            case ENRAGE -> 64;
            default -> 0;
        };
    }

    public static boolean slash(int action, int age) {
        return action == SCYTHE && age == 24;
    }

    public static boolean slam(int action, int age, boolean enraged) {
        return action == SCYTHE && enraged && age == 51;
    }

    public static boolean throwBomb(int action, int age) {
        return action == BOMBS && (age == 22 || age == 32 || age == 42);
    }

    public static boolean crow(int action, int age) {
        // True on every frame from 24 through 46 inclusive, 23 frames in all.
        return action == CROWS && age >= 24 && age <= 46;
    }

    public static double crowDistance(double age) {
        // Zero through age 20, then 0.72 per tick: age 30 gives 7.2.
        return Math.max(0, age - 20) * 0.72;
    }

    public static double clamp(double value) {
        return Math.max(0, Math.min(1, value));
    }

    public static double ease(double value) {
        value = clamp(value);
        // Smoothstep 3v²-2v³ on the clamped input: 0.5 maps to 0.5 and 0.25 to 0.15625.
        return value * value * (3 - 2 * value);
    }

    public static double pointSegment(double px, double pz, double ax, double az,
                                      double bx, double bz) {
        double dx = bx - ax, dz = bz - az;
        double length = dx * dx + dz * dz;
        // t is P's clamped projection onto AB; a squared length under 1e-8 treats the segment as
        // point A. E.g. P(1,1), A(0,0), B(2,0) gives t 0.5 and distance 1.
        double t = length < 1.0e-8 ? 0 : clamp(((px - ax) * dx + (pz - az) * dz) / length);
        return Math.hypot(px - ax - t * dx, pz - az - t * dz);
    }

    private JackRules() {
    }
}
