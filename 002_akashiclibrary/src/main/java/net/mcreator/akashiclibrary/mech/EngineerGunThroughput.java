/*
 * Helper arithmetic for gun throughput: per-shot damage with pellet handling, and reload times for
 * three known scripted shotgun reloads. A NaN result means no scripted time applies.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.Map;

public final class EngineerGunThroughput {
    public static double shotDamage(double attachmentDamage,
                                    int pellets,
                                    boolean perPelletOverride,
                                    double globalMultiplier) {
        if (!Double.isFinite(attachmentDamage) || attachmentDamage < 0.0
                || pellets < 1)
            return 0.0;
        double total = attachmentDamage;
        // Only an override is per pellet. For example, 5 damage, 8 pellets and multiplier 1 give
        // 40; without an override the damage comes back unchanged.
        if (perPelletOverride) {
            if (!Double.isFinite(globalMultiplier) || globalMultiplier < 0.0)
                return 0.0;
            total *= globalMultiplier * pellets;
        }
        return Double.isFinite(total) ? total : 0.0;
    }

    public static double scriptedReload(String script,
                                        Map<String, Object> params,
                                        int magazine) {
        boolean paired = "tacz:m1014_gun_logic".equals(script);
        if (!paired && !"tacz:m870_gun_logic".equals(script)
                && !"tacz:m870_unload_gun_logic".equals(script))
            return Double.NaN;
        double intro = seconds(params, "intro_empty");
        double loop = seconds(params, "loop");
        double end = seconds(params, "ending");
        // Any missing, negative or non-finite parameter makes the sum NaN, which rejects the
        // script.
        if (magazine < 1 || !Double.isFinite(intro + loop + end))
            return Double.NaN;
        double loops = magazine * loop;
        if (paired) {
            double pair = seconds(params, "loop_2");
            if (!Double.isFinite(pair))
                return Double.NaN;
            // The paired script loads two rounds per loop_2, using integer division: a magazine of
            // 7 takes 3 × loop_2 plus one loop.
            loops = magazine / 2 * pair + magazine % 2 * loop;
        }
        double total = intro + loops + end;
        return Double.isFinite(total) ? total : Double.NaN;
    }

    private static double seconds(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        // Returns NaN for a null map, a missing key, a non-number, or a negative or non-finite
        // value.
        return value instanceof Number number && Double.isFinite(number.doubleValue())
                && number.doubleValue() >= 0.0
            ? number.doubleValue() : Double.NaN;
    }

    private EngineerGunThroughput() {}
}
