/*
 * Produces geometry for the bard's sound effects as coloured, alpha-blended polygons built fresh
 * on each call. Spreading ground rings, note-shaped glyphs and a star burst are placed from an
 * origin plus caller-supplied right and up axes, driven by an age value. groundPulse and
 * allyReceipt take age in 0–1, while burstNotes, detonation and impact take ticks. Ages outside a
 * method's window yield an empty list. detonation combines the note positions from burstNotes with
 * the impact star.
 */
package net.mcreator.akashiclibrary.client.bard;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class BardSoundEffects {
    public record Face(List<Vector3f> points, int color, float alpha) {}
    /**
     * Describes one note in a burst. index is its slot 0–7, and it decides the colour in
     * detonation.
     */
    public record FlyingNote(int index, Vector3f position, float size, float alpha, float roll) {}

    private static Vector3f v(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }

    public static Vector3f bodyOrigin(Vector3f feet, float height) {
        // Rejects a null or non-finite position and any non-finite, zero or negative height.
        // Otherwise it returns a new point halfway up: feet (0,64,0) with height 1.8 gives
        // (0,64.9,0).
        if (feet == null || !feet.isFinite() || !Float.isFinite(height) || height <= 0) throw new IllegalArgumentException("Invalid body bounds");
        return new Vector3f(feet).add(0, height * .5F, 0);
    }

    @Deprecated
    public static List<Face> sample(int stage, float progress, boolean first) { return List.of(); }
    /**
     * Draws a flat annulus in the horizontal plane from 72 quads. The inner radius is clamped at
     * zero, so a width larger than the radius gives a filled disc. Nothing is added when alpha or
     * radius is not positive.
     */
    private static void ring(List<Face> out, Vector3f center, float radius, float width, int color, float alpha) {
        if (alpha <= 0 || radius <= 0) return; int segments = 72;
        for (int i = 0; i < segments; i++) {
            double a = Math.PI * 2 * i / segments, b = Math.PI * 2 * (i + 1) / segments;
            float inner = Math.max(0, radius - width);
            out.add(new Face(List.of(new Vector3f(center).add(v(Math.cos(a) * inner,0,Math.sin(a) * inner)), new Vector3f(center).add(v(Math.cos(b) * inner,0,Math.sin(b) * inner)), new Vector3f(center).add(v(Math.cos(b) * radius,0,Math.sin(b) * radius)), new Vector3f(center).add(v(Math.cos(a) * radius,0,Math.sin(a) * radius))), color, alpha));
        }
    }
    public static List<Face> groundPulse(Vector3f ground, float age, float radius) {
        // The radius grows linearly with age. The fade stays at 1 until age 0.8, then falls to 0
        // at age 1: at age 0.9 the fade is 0.5.
        ArrayList<Face> out = new ArrayList<>(); if (age < 0 || age > 1) return out; float r = radius * age, fade = Math.min(1, (1 - age) * 5);
        Vector3f c = new Vector3f(ground).add(0,.035F,0); ring(out,c,r,.105F,0xFFDFA1,.72F * fade);
        // A narrower violet ring trails 0.22 behind the leading edge, and a wide faint halo sits
        // just below it. The small height offsets keep the three layers at distinct depths.
        ring(out,new Vector3f(c).add(0,.002F,0),Math.max(0,r - .22F),.035F,0xC9B5FF,.43F * fade);
        ring(out,new Vector3f(c).add(0,-.005F,0),r,.32F,0xEAB6FF,.08F * fade); return out;
    }

    /**
     * coords holds x,y pairs and must have even length. Each pair is rotated by roll, scaled by
     * size, then placed as origin + right·x' + up·y'.
     */
    private static void quad(List<Face> out, Vector3f origin, Vector3f right, Vector3f up, float size, float roll, int color, float alpha, double... coords) {
        ArrayList<Vector3f> ps = new ArrayList<>(); double c = Math.cos(roll), s = Math.sin(roll);
        for (int i = 0; i < coords.length; i += 2) {
            double x = coords[i], y = coords[i + 1]; ps.add(new Vector3f(origin).add(new Vector3f(right).mul((float)((x * c - y * s) * size))).add(new Vector3f(up).mul((float)((x * s + y * c) * size))));
        }
        out.add(new Face(ps, color, alpha));
    }
    public static List<Face> note(Vector3f origin, Vector3f right, Vector3f up, float size, float roll, int color, float alpha) {
        // The note head is an ellipse centred at (-.09,-.12) with radii .14 by .095. It is made of
        // ten slices, each a quad that repeats the centre.
        ArrayList<Face> out = new ArrayList<>(); for (int i = 0; i < 10; i++) { double a = Math.PI * 2 * i / 10, b = Math.PI * 2 * (i + 1) / 10; quad(out,origin,right,up,size,roll,color,alpha,-.09,-.12,-.09 + Math.cos(a) * .14,-.12 + Math.sin(a) * .095,-.09 + Math.cos(b) * .14,-.12 + Math.sin(b) * .095,-.09,-.12); }
        // Stem, followed by two quads that form the flag hanging from its top.
        quad(out,origin,right,up,size,roll,color,alpha,.005,-.12,.065,-.12,.065,.42,.005,.42);
        quad(out,origin,right,up,size,roll,color,alpha,.065,.42,.23,.31,.27,.17,.065,.30);
        quad(out,origin,right,up,size,roll,color,alpha,.23,.31,.27,.17,.20,.08,.21,.20); return out;
    }
    public static List<FlyingNote> burstNotes(Vector3f origin, float ageTicks) {
        if (ageTicks < 0 || ageTicks >= 22) return List.of(); ArrayList<FlyingNote> out = new ArrayList<>();
        // Notes move outward 0.19 per tick and fade over the last seven ticks. At tick 18 the
        // travel is 3.66 and the fade is 4/7 ≈ 0.57.
        float travel = .24F + ageTicks * .19F, fade = Math.min(1, (22 - ageTicks) / 7F);
        // Eight notes sit at 45° steps in the horizontal plane. Each gets a roll that wobbles
        // within ±0.22 radians, offset per index.
        for (int i = 0; i < 8; i++) { double angle = Math.PI * i / 4; Vector3f at = new Vector3f(origin).add(v(Math.cos(angle) * travel, 0, Math.sin(angle) * travel)); out.add(new FlyingNote(i,at,.74F,fade,(float)(Math.sin(i * 2.7 + ageTicks * .17) * .22))); }
        return List.copyOf(out);
    }
    public static List<Face> detonation(Vector3f origin, float ageTicks, Vector3f right, Vector3f up) {
        ArrayList<Face> out = new ArrayList<>();
        for (FlyingNote n : burstNotes(origin, ageTicks)) {
            // A larger, faint violet copy goes first so the main note added after it draws over a
            // glow. The main note alternates gold and lilac by even or odd index.
            out.addAll(note(n.position(), right, up, n.size() * 1.16F, n.roll(), 0x9B74DD, n.alpha() * .35F));
            out.addAll(note(n.position(), right, up, n.size(), n.roll(), n.index() % 2 == 0 ? 0xFFE7A6 : 0xD7C1FF, n.alpha() * .98F));
        }
        out.addAll(impact(origin, ageTicks, right, up)); return out;
    }
    public static List<Face> impact(Vector3f origin, float ageTicks, Vector3f right, Vector3f up) {
        // Active only for ticks 0 to 6. The radius grows from 0.16 by 0.08 per tick while the fade
        // falls linearly: at tick 3, r = 0.40 and alpha = 0.45. Eight diamond spikes 45° apart
        // form a star.
        ArrayList<Face> out = new ArrayList<>(); if (!(ageTicks >= 0 && ageTicks < 6)) return out; float r = .16F + ageTicks * .08F, fade = 1 - ageTicks / 6F;
        for (int i = 0; i < 8; i++) { float roll = (float)(Math.PI * i / 4); quad(out,origin,right,up,1F,roll,0xFFF4D0,fade * .9F,0,0,r * .24,-r * .10,r,0,r * .24,r * .10); }
        return out;
    }

    /**
     * A single teal ring whose radius grows from 0.44 to 0.72 while its alpha falls from 0.8 to 0
     * as age goes from 0 to 1.
     */
    public static List<Face> allyReceipt(Vector3f ground, float age) { ArrayList<Face> out = new ArrayList<>(); if (age < 0 || age > 1) return out; ring(out,new Vector3f(ground).add(0,.06F,0),.44F + age * .28F,.055F,0x8FE6CA,(1 - age) * .8F); return out; }
    private BardSoundEffects() {}
}
