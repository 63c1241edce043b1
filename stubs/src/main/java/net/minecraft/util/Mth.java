// Stand-in for Minecraft 1.20.1 in this project: Mth (Minecraft's math helpers).
package net.minecraft.util;

public final class Mth {
    /** Half of pi, as a float. */
    public static final float f_144831_ = (float) (Math.PI / 2.0D);
    private Mth() {
    }

    /**
     * This stub gives exact Math.sin and Math.cos values, unlike Minecraft's Mth, which reads sine
     * and cosine from a 65536-entry table, so its results differ slightly.
     */
    public static float m_14031_(float angle) {
        return (float) Math.sin(angle);
    }

    public static float m_14089_(float angle) {
        return (float) Math.cos(angle);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** The angle in degrees, wrapped to [-180, 180). */
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    /** Interpolates between two angles along the shorter way. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    /** Moves an angle towards a target by at most the step, along the shorter way. */
    public static float m_14148_(float current, float target, float step) {
        float difference = m_14177_(target - current);
        return current + m_14036_(difference, -step, step);
    }
}
