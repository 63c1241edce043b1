/*
 * Builds client-side ground visuals for a slam. contact finds and caches the first phase at which
 * the stage's weapon tip comes near the ground, and faces and dust turn later phases into ticks
 * since that moment to place debris pyramids and dust puffs at that point. The tile lists tip and
 * lift block tiles around a center, optionally delayed by distance from it. The strength overloads
 * scale the full effects down whenever strength is below 1, and all jitter comes from the
 * deterministic noise.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.juggernaut.JuggernautGroundWave;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class JuggernautGroundEffects {
    public record Dust(Vector3f center, float radius, float stretch, float rotation, int color, float alpha) {}
    public record Contact(float time, Vector3f point) {}

    /**
     * Cache slot per stage, reused only while the same entry object is passed again; slot 1 stays
     * empty because stage 1 has no contact.
     */
    private static final JuggernautMotion.Control[] ENTRIES = new JuggernautMotion.Control[4];
    private static final Contact[] CONTACTS = new Contact[4];
    public static final float LIFETIME = 18.0F;
    private static float clamp(float x) {
        return Math.max(0.0F, Math.min(1.0F, x));
    }

    private static float sin(float x) {
        return (float) Math.sin(x);
    }

    private static float cos(float x) {
        return (float) Math.cos(x);
    }

    /** 整数から0〜1の擬似乱数を作る。 */
    private static float noise(int i) {
        // The remainder lies in (-1, 1), so halving it and adding 0.5 keeps the result within 0 to
        // 1 even when the sine is negative.
        return sin(i * 12.9898F + 8.14F) * 43758.547F % 1.0F * 0.5F + 0.5F;
    }

    public static Contact contact(int stage, JuggernautMotion.Control entry) {
        if (stage < 0 || stage > 3 || stage == 1) return null;
        if (CONTACTS[stage] != null && ENTRIES[stage] == entry) return CONTACTS[stage];
        float a = stage == 0 ? 0.43F : 0.50F;
        float b = stage == 0 ? 0.56F : 0.81F;
        float hit = b;
        // Samples 77 evenly spaced phases across the window and keeps the first whose tip height
        // is at most 0.04; for stage 0, step 38 is phase 0.495. If no sample qualifies, the end of
        // the window is used.
        for (int i = 0; i <= 76; i++) { float t = a + (b-a) * i / 76.0F; Vector3f p = JuggernautMotion.worldTip(JuggernautMotion.control(stage, t, entry)); if (p.y <= 0.04F) { hit = t; break; } }
        Vector3f p = JuggernautMotion.worldTip(JuggernautMotion.control(stage, hit, entry)); p.y = 0.012F;
        ENTRIES[stage] = entry;
        return CONTACTS[stage] = new Contact(hit, p);
    }

    public record Tile(Vector3f center, Quaternionf rotation, float lift) {}

    public static float radius(int stage) { return JuggernautGroundWave.radius(stage); }
    public static float strength(int stage) { return JuggernautGroundWave.strength(stage); }

    /** 強さに応じて傾きと持ち上がりを弱める。 */
    public static List<Tile> tiles(Vector3f center, float ticks, float radius, float strength) {
        // Below strength 1, rotations are slerped from identity and lifts are scaled by the
        // clamped strength, so 0.5 gives half the tilt and half the lift, and 0 gives flat tiles.
        List<Tile> full = tiles(center, ticks, radius);
        if (strength >= 1) return full;
        ArrayList<Tile> out = new ArrayList<>();
        float amount = clamp(strength);
        for (Tile tile : full) out.add(new Tile(tile.center(), new Quaternionf().slerp(tile.rotation(), amount), tile.lift() * amount));
        return out;
    }

    public static List<Tile> tiles(Vector3f center, float ticks, float radius) {
        return propagatingTiles(center, ticks, radius, 0.0F);
    }

    /** 中心からの距離1ブロックごとにticksPerBlockだけ遅れて各タイルが動く。 */
    public static List<Tile> propagatingTiles(Vector3f center, float ticks, float radius, float ticksPerBlock) {
        float delay = Math.max(0, ticksPerBlock);
        // Negative delays act as 0. The effect ends once the farthest tile finishes, so radius 4
        // at 2 ticks per block lasts 18 + 8 = 26 ticks.
        if (ticks < 0 || ticks >= LIFETIME + radius * delay) return List.of();
        ArrayList<Tile> out = new ArrayList<>();
        for (int x = (int) Math.floor(center.x - radius); x <= (int) Math.ceil(center.x + radius); x++) {
            for (int z = (int) Math.floor(center.z - radius); z <= (int) Math.ceil(center.z + radius); z++) {
                float dx = x + 0.5F - center.x, dz = z + 0.5F - center.z;
                float d = (float) Math.sqrt(dx*dx + dz*dz), n = d / radius;
                if (n > 1) continue;
                // Each tile's clock starts when the wave reaches it, d × delay ticks after the
                // start.
                float age = ticks - d * delay;
                if (age < 0 || age >= LIFETIME) continue;
                float settle = 1 - JuggernautMotion.smooth((age - 13) / 5F);
                float impulse = JuggernautMotion.smooth(age / 1.1F) * settle;
                Vector3f axis = new Vector3f(-dz, 0, dx);
                // The axis is horizontal and at right angles to the outward direction. The center
                // column has no direction, so it falls back to X rather than normalizing a zero
                // vector.
                if (axis.lengthSquared() < 0.0001F) axis.set(1, 0, 0); else axis.normalize();
                // Hashing the block coordinates keeps each tile's jitter the same across frames.
                int key = x * 73471 + z * 31573;
                // The main tilt is 0.30 rad at the rim, scaled by distance, plus up to ±0.04 rad
                // of jitter; 2 blocks out at radius 3 gives 0.2 rad before impulse.
                Quaternionf q = new Quaternionf()
                    .rotationAxis((n * 0.30F + (noise(key) - 0.5F) * 0.08F) * impulse, axis)
                    .rotateXYZ(
                        (noise(key + 4) - 0.5F) * 0.10F * impulse,
                        (noise(key + 6) - 0.5F) * 0.18F * impulse,
                        (noise(key + 2) - 0.5F) * 0.10F * impulse);
                out.add(new Tile(new Vector3f(x + 0.5F, center.y - 0.5F, z + 0.5F), q, JuggernautGroundWave.lift(d, radius, age, 1.0)));
            }
        }
        return out;
    }

    public static List<JuggernautEffects.Face> debris(Vector3f center, float ticks, float radius) {
        if (ticks < 0 || ticks >= 12) return List.of();
        ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
        float t = ticks / 12F, fade = 1 - JuggernautMotion.smooth((t - 0.45F) / 0.55F);
        for (int i = 0; i < 24; i++) {
            // Outward distance grows with progress; at t 0.5 with noise 0.5 and radius 4, r is 0.3
            // + 0.5 × 3 = 1.8.
            float a = i * 2.39996F, r = 0.3F + t * (1 + noise(i + 25) * radius);
            float y = 0.08F + sin(t * (float) Math.PI) * (0.3F + noise(i + 8) * 0.75F), s = 0.025F + noise(i + 6) * 0.055F;
            Vector3f p = new Vector3f(center).add(sin(a) * r, y, cos(a) * r), top = new Vector3f(p).add(0, s, 0);
            // Each chunk is a four-sided pyramid of triangles running from two base corners s
            // below p up to an apex s above it, with the apex repeated to fill four points.
            for (int k = 0; k < 4; k++) {
                float u = k * (float) Math.PI / 2, v = (k + 1) * (float) Math.PI / 2;
                out.add(new JuggernautEffects.Face(new Vector3f[] {new Vector3f(p).add(cos(u)*s, -s, sin(u)*s), new Vector3f(p).add(cos(v)*s, -s, sin(v)*s), top, new Vector3f(top)}, k % 2 == 0 ? 0x79818A : 0x454C55, fade * 0.90F));
            }
        }
        return out;
    }

    public static List<Dust> clouds(Vector3f center, float ticks, float radius) {
        if (ticks < 0 || ticks >= 18) return List.of();
        ArrayList<Dust> out = new ArrayList<>();
        float t = ticks / 18F;
        for (int i = 0; i < 23; i++) {
            float a = i * 2.39996F, r = 0.5F + (1 + t * 0.30F) * noise(i + 19) * radius;
            // Fades in over the first 2 ticks; the argument of the fade-out term starts at 0 when
            // t reaches 0.2, which is 3.6 ticks.
            float fade = clamp(ticks / 2) * (1 - JuggernautMotion.smooth((t - 0.2F) / 0.8F));
            Vector3f at = new Vector3f(center).add(sin(a) * r, 0.12F + sin(t * (float) Math.PI) * 0.7F, cos(a) * r);
            out.add(new Dust(at, 0.32F + t * 0.55F, 0.65F, a * 0.5F, i % 3 == 0 ? 0xADAAA3 : 0xA0A5AA, fade * 0.25F));
        }
        return out;
    }

    public static List<JuggernautEffects.Face> debris(Vector3f center, float ticks, float radius, float strength) {
        List<JuggernautEffects.Face> full = debris(center, ticks, radius);
        if (strength >= 1) return full;
        ArrayList<JuggernautEffects.Face> out = new ArrayList<>();
        float amount = clamp(strength);
        for (JuggernautEffects.Face face : full) {
            Vector3f[] points = new Vector3f[face.points().length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Vector3f(face.points()[i]);
                // Heights are squashed toward center.y by strength and alpha is kept between half
                // and full, so strength 0 gives flat, half-faded debris.
                points[i].y = center.y + (points[i].y - center.y) * amount;
            }
            out.add(new JuggernautEffects.Face(points, face.color(), face.alpha() * (0.5F + 0.5F * amount)));
        }
        return out;
    }

    public static List<Dust> clouds(Vector3f center, float ticks, float radius, float strength) {
        List<Dust> full = clouds(center, ticks, radius);
        if (strength >= 1) return full;
        ArrayList<Dust> out = new ArrayList<>();
        float amount = clamp(strength);
        for (Dust cloud : full) {
            Vector3f p = new Vector3f(cloud.center()); p.y = center.y + (p.y - center.y) * amount;
            out.add(new Dust(p, cloud.radius() * (0.5F + 0.5F * amount), cloud.stretch(), cloud.rotation(), cloud.color(), cloud.alpha() * (0.5F + 0.5F * amount)));
        }
        return out;
    }

    public static List<JuggernautEffects.Face> faces(int stage, float t, JuggernautMotion.Control entry) {
        Contact c = contact(stage, entry);
        // One unit of phase counts as 30 ticks after contact, so 0.1 past contact is 3 ticks;
        // earlier phases give negative ticks and therefore nothing.
        return c == null ? List.of() : debris(c.point, (t - c.time) * 30F, radius(stage), strength(stage));
    }

    public static List<Dust> dust(int stage, float t, JuggernautMotion.Control entry) {
        Contact c = contact(stage, entry);
        return c == null ? List.of() : clouds(c.point, (t - c.time) * 30F, radius(stage), strength(stage));
    }


    private JuggernautGroundEffects() {}
}
