/*
 * Evaluates a piecewise cubic Hermite curve through keyframes. at finds the segment holding t,
 * derives end tangents from neighbouring slopes and blends the two values. pairs first unpacks
 * interleaved time/value arguments.
 */
package net.mcreator.akashiclibrary.client.fixer;

public final class FixerMotionCurve {
    private static float slope(float sa, float sb, float ha, float hb) {
        // The tangent is zero at a local peak or flat run; otherwise it is a weighted harmonic
        // mean of the two slopes, which keeps the curve from overshooting between keys.
        if (sa * sb <= 0) return 0;
        float aa = 2 * hb + ha;
        float bb = hb + 2 * ha;
        return (aa + bb) / (aa / sa + bb / sb);
    }

    public static float at(float t, float[] times, float[] values) {
        int n = times.length;
        // Times must ascend with at least one key; outside the range the end value is held, and
        // the first and last keys get zero tangents.
        if (t <= times[0]) return values[0];
        if (t >= times[n - 1]) return values[n - 1];
        int i = 0;
        while (i < n - 2 && t > times[i + 1]) i++;
        float h = times[i + 1] - times[i];
        float s = (values[i + 1] - values[i]) / h;
        float sa = i == 0 ? 0 : slope((values[i] - values[i - 1]) / (times[i] - times[i - 1]), s,
                times[i] - times[i - 1], h);
        float sb = i + 1 == n - 1 ? 0
                : slope(s, (values[i + 2] - values[i + 1]) / (times[i + 2] - times[i + 1]), h,
                times[i + 2] - times[i + 1]);
        float u = (t - times[i]) / h;
        float u2 = u * u;
        float u3 = u2 * u;
        return (2 * u3 - 3 * u2 + 1) * values[i] + (u3 - 2 * u2 + u) * h * sa
                + (-2 * u3 + 3 * u2) * values[i + 1] + (u3 - u2) * h * sb;
    }

    public static float pairs(float t, float... pairs) {
        int n = pairs.length / 2;
        float[] time = new float[n], value = new float[n];
        for (int i = 0; i < n; i++) {
            time[i] = pairs[i * 2];
            value[i] = pairs[i * 2 + 1];
        }
        return at(t, time, value);
    }

    private FixerMotionCurve() {}
}
