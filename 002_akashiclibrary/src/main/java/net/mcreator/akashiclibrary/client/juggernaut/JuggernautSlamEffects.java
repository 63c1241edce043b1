/*
 * Builds the slam's translucent geometry as lists of quads and dust puffs, recomputed from a tick
 * timer each frame and keeping no state between calls. The timer follows JuggernautSlamMotion's
 * timeline. faces() draws converging charge sparks up to tick 40, then a weapon trail during the
 * drop, then the impact burst from tick 48, and dust() adds clouds after impact. Positions come
 * from JuggernautSlamMotion.impact() and its poses. Variation comes from noise(i), so each index
 * jitters the same way on every frame.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class JuggernautSlamEffects {
    /**
     * Filled only by dust(): color is a packed 0xRRGGBB value, and alpha already includes the
     * timer's fade in and out.
     */
    public record Dust(Vector3f center, float radius, float stretch, float rotation, int color, float alpha) {}

    public static final float GROUND_RADIUS = 9.2F;
    public static final float GROUND_DELAY = 0.65F;
    public static final float GROUND_CORE = 1.3F;
    private static final float PI = (float) Math.PI;

    private static float sin(float a) { return (float) Math.sin(a); }
    private static float cos(float a) { return (float) Math.cos(a); }
    private static float clamp(float a) { return Math.max(0F, Math.min(1F, a)); }
    /**
     * Deterministic hash of an index into [0,1): the scaled sine modulo 1 lies in (-1,1), adding 1
     * shifts it to (0,2), and the final % 1 folds it back, so effects do not flicker between
     * frames.
     */
    private static float noise(int i) {
        return (float) (Math.sin((double) i * 127.1 + 311.7) * 43758.5453 % 1.0 + 1.0) % 1F;
    }
    private static Vector3f v(float x, float y, float z) { return new Vector3f(x, y, z); }

    /** The slam spawns no ground tiles. */
    public static List<JuggernautGroundEffects.Tile> groundTiles(float timer) {
        return List.of();
    }

    /**
     * Quads at alpha 0.002 or below are dropped rather than submitted, and alpha is capped at 1.
     */
    private static void face(List<JuggernautEffects.Face> out, int color, float alpha, Vector3f... p) {
        if (alpha > 0.002F) out.add(new JuggernautEffects.Face(p, color, clamp(alpha)));
    }

    /**
     * Emits one kite-shaped quad: pointed at start, widest 16% of the way along, and tapering to a
     * point at end; width is the half-width on each side.
     */
    private static void streak(List<JuggernautEffects.Face> out, Vector3f start, Vector3f end,
            float width, int color, float alpha) {
        Vector3f d = end.sub(start, new Vector3f()).normalize();
        Vector3f side = d.cross(v(0F, 1F, 0F), new Vector3f());
        // A nearly vertical streak has a near-zero cross product with the up axis, so the x axis
        // is used as the side direction instead.
        if (side.lengthSquared() < 0.001) side.set(1F, 0F, 0F);
        side.normalize().mul(width);
        Vector3f base = new Vector3f(start).lerp(end, 0.16F);
        face(out, color, alpha, start,
                new Vector3f(base).add(side), end, new Vector3f(base).sub(side));
    }

    /** Dust clouds and low ground fog kicked up by the impact, separate from slash geometry. */
    public static List<Dust> dust(float timer) {
        // Ticks since impact at tick 48; dust exists only while 1 < t < 34.
        float t = timer - 48F;
        if (t <= 1F || t >= 34F) return List.of();
        ArrayList<Dust> out = new ArrayList<>();
        Vector3f origin = JuggernautSlamMotion.impact();
        for (int i = 0; i < 26; i++) {
            // Spreads the 26 clouds over a fan of about ±1.135 radians around +z, because x takes
            // sin(a) and z takes cos(a).
            float a = ((i / 25F) - 0.5F) * 2.27F;
            // Each cloud starts up to 2 ticks late, using its own noise, and takes 26 ticks to
            // travel outward; spread is an ease-out of that progress.
            float radial = clamp((t - 1F - noise(i) * 2F) / 26F);
            float spread = 1F - (1F - radial) * (1F - radial);
            float r = 0.25F + spread * (6.6F + noise(i + 21) * 2F);
            // Height arcs with sin(radial·π): it rises mid-travel and settles near the ground as
            // the cloud finishes.
            Vector3f c = new Vector3f(origin).add(sin(a) * r,
                    0.25F + sin(radial * PI) * (0.45F + noise(i + 80) * 0.7F), cos(a) * r);
            float size = 0.3F + radial * (0.9F + noise(i + 7) * 0.7F);
            // Fades in over 3 ticks after t=1 and out between t=15 and t=34; e.g. at t=24.5 alpha
            // is 1·(1−9.5/19)·0.82 = 0.41.
            float alpha = clamp((t - 1F) / 3F) * (1F - clamp((t - 15F) / 19F)) * 0.82F;
            out.add(new Dust(c, size, 0.65F + noise(i) * 0.25F, noise(i + 11) * 6.28F + radial * 0.5F,
                    0xC4B49A, alpha));
            // Every third cloud (9 of 26) gets a darker puff 0.4 above it at 60% alpha, so this
            // loop yields 35 entries.
            if (i % 3 == 0) out.add(new Dust(new Vector3f(c).add(0F, 0.4F, 0.12F), size * 0.8F,
                    1F, noise(i + 2) * 6.28F, 0xA59785, alpha * 0.6F));
        }
        // Second layer: 30 plumes that reach full width in 13 ticks, rise higher and fade out from
        // t=12 to t=31.
        for (int i = 0; i < 30; i++) {
            float a = ((i / 29F) - 0.5F) * 2.12F;
            float radial = clamp((t - 1F) / 13F);
            float spread = 1F - (1F - radial) * (1F - radial);
            float r = 0.25F + spread * (4.4F + noise(i + 310) * 3.5F);
            // The rise peaks when t/26 reaches 0.5/0.68, about t=19, then settles at sin(0.68π) ≈
            // 0.84 from t=26 onward.
            float rise = sin(clamp(t / 26F) * PI * 0.68F);
            Vector3f c = new Vector3f(origin).add(sin(a) * r, 0.15F + rise * (5.2F + noise(i + 140) * 4.5F), cos(a) * r);
            float size = 0.25F + spread * (1.6F + noise(i + 222) * 1.4F);
            float alpha = clamp((t - 1F) / 3F) * (1F - clamp((t - 12F) / 19F)) * 0.62F;
            out.add(new Dust(c, size, 1.0F + noise(i + 16) * 0.35F,
                    noise(i + 92) * 6.28F + radial * 0.4F, 0xC9B295, alpha));
        }
        return out;
    }

    /**
     * Sparks drawn toward the weapon hand, present only for 4 < timer ≤ 40; p is charge progress
     * from 0 to 1 and widens, lengthens and brightens them.
     */
    public static List<JuggernautEffects.Face> charge(float timer) {
        if (timer <= 4F || timer > 40F) return List.of();
        ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
        float p = clamp(timer / 40F);
        Vector3f center = JuggernautMotion.worldHand(JuggernautSlamMotion.charge(timer));

        for (int i = 0; i < 18; i++) {
            // Phase advances 0.07 per tick, a cycle of about 14.3 ticks, and is offset 0.618 per
            // index so sparks stay out of step; the angle step of about 2.4 radians spreads their
            // directions.
            float phase = (timer * 0.07F + i * 0.618F) % 1F;
            float angle = i * 2.39996F;
            Vector3f axis = v(cos(angle), sin(angle) * 0.65F, 0.4F * cos(angle * 1.7F)).normalize();
            // r1 shrinks from 1.3 + 0.5p down to 0.1 as phase goes from 0 to 1, so each spark
            // travels inward to the hand and then restarts outside.
            float r1 = (1F - phase) * (1.2F + p * 0.5F) + 0.1F;
            Vector3f a = new Vector3f(center).add(new Vector3f(axis).mul(r1));
            Vector3f b = new Vector3f(center).add(new Vector3f(axis).mul(r1 + 0.12F + p * 0.2F));
            // Alpha p·sin(phase·π)·0.85 fades each spark in and out over its cycle; every third
            // spark is amber.
            streak(out, a, b, 0.012F + p * 0.009F,
                    i % 3 == 0 ? 0xFFBB55 : 0xFFF0C1, p * sin(phase * PI) * 0.85F);
        }
        return out;
    }

    /**
     * Burst geometry for t ticks after impact, empty outside 0..34; charge sets scale from 0.65 to
     * 1.0 for the flash, curtain, rings and cracks but not the debris.
     */
    public static List<JuggernautEffects.Face> burst(float t, float charge) {
        if (t < 0F || t > 34F) return List.of();
        ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
        Vector3f origin = JuggernautSlamMotion.impact();
        float c = clamp(charge);
        float scale = 0.65F + 0.35F * c;
        // Flight time for debris chunks, in units of 20 ticks
        float flight = t / 20F;

        // The flash lasts 6 ticks as 28 double streaks, a wide amber one under a narrow pale core;
        // their length factor grows from 0.25 to 1.25 over 3 ticks.
        float flash = 1F - clamp(t / 6F);
        if (flash > 0F) {
            for (int i = 0; i < 28; i++) {
                float a = ((i / 27F) - 0.5F) * 2.27F;
                float length = (2.5F + noise(i) * 3.4F) * scale * (0.25F + clamp(t / 3F));
                Vector3f start = new Vector3f(origin).add(sin(a) * 0.08F, 0.08F, cos(a) * 0.08F);
                Vector3f end = new Vector3f(origin)
                        .add(sin(a) * length * 0.7F, 0.25F + noise(i + 100) * 2.3F, cos(a) * length);
                streak(out, start, end, 0.16F + noise(i + 300) * 0.22F, 0xD47B28, flash * 0.62F);
                streak(out, start, end, 0.065F + noise(i + 300) * 0.09F, 0xFFF1CC, flash * 0.95F);
            }
            // Twelve rays 30° apart in the x-y plane, each lengthening by 0.16 per tick.
            for (int i = 0; i < 12; i++) {
                float a = i * PI / 6F;
                Vector3f tip = new Vector3f(origin).add(cos(a) * (0.7F + t * 0.16F),
                        0.2F + sin(a) * 0.5F, 0F);
                streak(out, new Vector3f(origin).add(0F, 0.12F, 0F), tip, 0.08F, 0xFFF8DF, flash);
            }
        }

        // Curtain opacity ramps from 0.4 to full over 1.5 ticks and fades out between t=3 and
        // t=16; e.g. at t=9.5 it is 1·(1−6.5/13) = 0.5.
        float curtain = (1F - clamp((t - 3F) / 13F)) * (0.4F + 0.6F * clamp(t / 1.5F));
        if (curtain > 0F) {
            // grow eases out from 0.16 to 1 over the first 4 ticks and sizes every curtain streak.
            float grow = 0.16F + 0.84F * (1F - (1F - clamp(t / 4F)) * (1F - clamp(t / 4F)));
            for (int i = 0; i < 52; i++) {
                float a = ((i / 51F) - 0.5F) * 2.2F;
                float r = (6.5F + noise(i + 430) * 4F) * grow * scale;
                // Height drops 14% per radian away from the fan's centre, so the curtain is
                // tallest in the middle.
                float height = (9F + noise(i + 170) * 5F)
                        * (1F - 0.14F * Math.abs(a)) * grow * scale;
                Vector3f start = new Vector3f(origin).add(sin(a) * 0.28F, 0.12F, cos(a) * 0.28F);
                Vector3f end = new Vector3f(origin).add(sin(a) * r, height, cos(a) * r);
                float width = (0.85F + noise(i + 43) * 1.05F) * grow;
                streak(out, start, end, width, 0xD9A55F, curtain * 0.15F);
                // The inner layers end 4% and 9% short of the outer tip, which keeps the bright
                // core inside the dim glow.
                streak(out, start, new Vector3f(end).lerp(start, 0.04F), width * 0.72F, 0xFFE2A4, curtain * 0.45F);
                streak(out, start, new Vector3f(end).lerp(start, 0.09F), width * 0.34F, 0xFFF1CC, curtain * 0.8F);
            }
            for (int i = 0; i < 24; i++) {
                float a = ((i / 23F) - 0.5F) * 2.1F;
                float r = (6F + noise(i + 300) * 4F) * grow;
                Vector3f end = new Vector3f(origin).add(sin(a) * r,
                        (10F + noise(i + 5) * 4.5F) * grow, cos(a) * r);
                // These 24 thin sparks cover only the last 22% of each line, giving bright tips
                // along the curtain's top.
                Vector3f start = new Vector3f(origin).lerp(end, 0.78F);
                streak(out, start, end, 0.055F, 0xFFF8DF, curtain * 0.75F);
            }
        }

        // Three shock rings start 1.6 ticks apart and each lasts 16 ticks, with r expanding from
        // 0.35 to 9.15 times scale.
        for (int wave = 0; wave < 3; wave++) {
            float raw = (t - wave * 1.6F) / 16F;
            if (raw < 0F || raw > 1F) continue;
            float r = (0.35F + raw * 8.8F) * scale;
            float y = (0.15F + 0.65F * sin(raw * PI)) * scale;
            int segments = 44;
            for (int i = 0; i < segments; i++) {
                float a1 = ((i / (float) segments) - 0.5F) * 2.27F;
                float a2 = (((i + 1F) / (float) segments) - 0.5F) * 2.27F;
                // The inner edge trails the outer by 0.4 to 0.75 units but stays at least 0.05;
                // each quad rises from the outer edge on the ground to the inner edge at height y,
                // which peaks mid-life.
                float inner = Math.max(0.05F, r - 0.4F - 0.35F * (1F - raw));
                Vector3f[] ring = {
                    v(sin(a1) * r, 0.06F, cos(a1) * r), v(sin(a2) * r, 0.06F, cos(a2) * r),
                    v(sin(a2) * inner, y, cos(a2) * inner), v(sin(a1) * inner, y, cos(a1) * inner)
                };
                for (Vector3f point : ring) point.add(origin);
                // The first ring uses a paler color, and each later wave loses 0.15 of peak alpha;
                // alpha also falls linearly as raw grows.
                face(out, wave == 0 ? 0xFFF1CC : 0xE5CFAB, (1F - raw)
                        * (0.78F - wave * 0.15F), ring);
                if (i % 3 == 0) {
                    Vector3f end = new Vector3f(origin).add(sin(a1) * (r + 0.6F), 0.1F, cos(a1) * (r + 0.6F));
                    streak(out, new Vector3f(origin).add(sin(a1) * inner, 0.18F, cos(a1) * inner),
                            end, 0.045F, 0xFFF0D3, (1F - raw) * 0.8F);
                }
            }
        }

        // Ground cracks are 18 jittered streaks spanning 34–74% to 80–112% of a radius that grows
        // over 16 ticks, fading out between t=4 and t=15.
        float radialGlow = clamp(t / 16F);
        float radius = (0.35F + radialGlow * 8.5F) * scale;
        float groundAlpha = 1F - clamp((t - 4F) / 11F);
        if (groundAlpha > 0F) {
            for (int i = 0; i < 18; i++) {
                float a = ((i / 17F) - 0.5F) * 2.2F + (noise(i + 36) - 0.5F) * 0.07F;
                float inner = radius * (0.34F + noise(i + 10) * 0.4F);
                float outer = radius * (0.8F + noise(i + 200) * 0.32F);
                streak(out, new Vector3f(origin).add(sin(a) * inner, 0.07F, cos(a) * inner),
                        new Vector3f(origin).add(sin(a) * outer, 0.09F, cos(a) * outer),
                        0.045F, 0xEAD5B3, groundAlpha * 0.5F);
            }
        }

        if (t < 26F) for (int i = 0; i < 24; i++) {
            float a = ((i / 23F) - 0.5F) * 2.27F;
            float vr = 3F + noise(i + 41) * 4.2F;
            float vy = 3.4F + noise(i + 1) * 4F;
            // Ballistic arc in units of 20 ticks, where chunks already back below ground are
            // skipped; e.g. vy=3.4 lands at 3.4/4.6 ≈ 0.74, about tick 15.
            float y = vy * flight - 4.6F * flight * flight;
            if (y < 0F) continue;
            float r = 0.15F + vr * flight;
            Vector3f chunk = new Vector3f(origin).add(sin(a) * r, y + 0.1F, cos(a) * r);
            float size = 0.035F + noise(i + 3) * 0.085F;
            Vector3f top = new Vector3f(chunk).add(0F, size, 0F);
            Vector3f bottom = new Vector3f(chunk).add(0F, -size, 0F);
            // Four quads sharing the top and bottom points form a small diamond-shaped chunk.
            for (int side = 0; side < 4; side++) {
                float b = side * PI / 2F;
                Vector3f p1 = new Vector3f(chunk).add(cos(b) * size, 0F, sin(b) * size);
                Vector3f p2 = new Vector3f(chunk).add(
                        cos(b + PI / 2F) * size, 0F, sin(b + PI / 2F) * size);
                face(out, 0x85735C, 0.95F, top, p1, bottom, p2);
            }
        }
        return out;
    }

    /**
     * Charge sparks before tick 40, otherwise the full-charge burst; between 40 and 48 burst
     * receives a negative t and returns nothing.
     */
    public static List<JuggernautEffects.Face> faces(float timer) {
        ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
        out.addAll(timer < 40F ? charge(timer) : burst(timer - 48F, 1F));
        float drop = timer - 40F;
        // The trail exists while drop is between 2 and 13 and covers at most the last 3.5 ticks of
        // the release, clamped to 2..8; e.g. at drop=10 it spans 4.5..8 with fade 0.6.
        if (drop > 2F && drop < 13F) {
            float end = Math.min(8F, drop);
            float start = Math.max(2F, end - 3.5F);
            float fade = 1F - clamp((drop - 8F) / 5F);
            int samples = 24;
            // Each of the 24 pose samples adds two strips from the tip toward the hand: a dim band
            // reaching 32% of the way and a thin bright edge at 2.5%.
            for (int i = 0; i < samples; i++) {
                JuggernautMotion.Control a = JuggernautSlamMotion.release(start + (end - start) * i / samples);
                JuggernautMotion.Control b = JuggernautSlamMotion.release(start + (end - start) * (i + 1) / samples);
                Vector3f ta = JuggernautMotion.worldTip(a), tb = JuggernautMotion.worldTip(b);
                Vector3f ha = JuggernautMotion.worldHand(a), hb = JuggernautMotion.worldHand(b);
                face(out, 0xB2AFA4, fade * 0.36F, new Vector3f(ta).lerp(ha, 0.32F), ta, tb,
                        new Vector3f(tb).lerp(hb, 0.32F));
                face(out, 0xFFF0D4, fade * 0.85F, new Vector3f(ta).lerp(ha, 0.025F), ta, tb,
                        new Vector3f(tb).lerp(hb, 0.025F));
            }
        }
        return out;
    }

    private JuggernautSlamEffects() {}
}
