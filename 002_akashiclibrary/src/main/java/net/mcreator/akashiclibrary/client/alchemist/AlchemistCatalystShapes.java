/*
 * Produces face lists for ChefVisualShapes.Face: a single crystal, and a platform of six crystals
 * placed around a circle. Edges and rings are built with line(), a thin flat quad laid along a
 * segment. platform() places a crystal at each anchor() point, makes them all bob together, grows
 * the newly filled slot from small to full size, and for three ticks draws a fading arc from that
 * slot to a point in front of the ring.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.chef.ChefVisualShapes;

import org.joml.Vector3f;

/** Face geometry for catalyst crystals and the ring of six crystals around them. */
public final class AlchemistCatalystShapes {
    private static Vector3f vec(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z); }
    private static void quad(List<ChefVisualShapes.Face> out,
            Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
        out.add(new ChefVisualShapes.Face(new Vector3f[]{a, b, c, d}, color, alpha));
    }
    /**
     * Places six slots 60 degrees apart on a radius of 0.95 at z 1.55; slot 1, for example, lands
     * at about (0.475, 0.823, 1.55). floorMod wraps any int into 0..5.
     */
    public static Vector3f anchor(int slot) {
        double a = Math.floorMod(slot, 6) * Math.PI / 3;
        return vec(Math.cos(a) * .95, Math.sin(a) * .95, 1.55);
    }

    /**
     * The quad's sides lie at ±width along the segment crossed with +Y. A near-vertical segment
     * makes that cross product vanish, so x is used instead.
     */
    private static void line(List<ChefVisualShapes.Face> out, Vector3f a, Vector3f b,
            float width, int color, float alpha) {
        Vector3f side = new Vector3f(b).sub(a).cross(0, 1, 0);
        if (side.lengthSquared() < 1e-5F) side.set(1, 0, 0);
        side.normalize().mul(width);
        quad(out, new Vector3f(a).sub(side), new Vector3f(a).add(side),
            new Vector3f(b).add(side), new Vector3f(b).sub(side), color, alpha);
    }

    /**
     * Builds a four-sided bipyramid with an equator of radius 0.095 at y 0.02, a top apex at 0.19
     * and a bottom apex at -0.14. Each face is a quad that repeats its apex. Lower faces list p1
     * before p0 to reverse their winding. Their shade index is shifted by one so the two halves
     * are coloured differently.
     */
    public static List<ChefVisualShapes.Face> crystal(float spin) {
        ArrayList<ChefVisualShapes.Face> out = new ArrayList<>();
        Vector3f top = vec(0, .19, 0), bottom = vec(0, -.14, 0);
        int[] shade = {0xd7c7ff, 0x9274c7, 0xb39adf, 0x73558f};
        for (int i = 0; i < 4; i++) {
            double a = spin + i * Math.PI / 2, n = spin + (i + 1) * Math.PI / 2;
            Vector3f p0 = vec(Math.cos(a) * .095, .02, Math.sin(a) * .095);
            Vector3f p1 = vec(Math.cos(n) * .095, .02, Math.sin(n) * .095);
            quad(out, top, p0, p1, top, shade[i], 1);
            quad(out, bottom, p1, p0, bottom, shade[(i + 1) % 4], 1);
            // The gold edge is pushed 4% outward so it sits just outside the faces rather than
            // through them.
            line(out, new Vector3f(p0).mul(1.04F), new Vector3f(p1).mul(1.04F),
                .005F, 0xf6d894, 1);
        }
        return out;
    }

    public static List<ChefVisualShapes.Face> platform(float age, int slot, float animation) {
        ArrayList<ChefVisualShapes.Face> out = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Vector3f a = anchor(i);
            // Every crystal uses the same bob, sin(animation*0.09)*0.025, so the ring moves as one
            // piece.
            a.y += (float) Math.sin(animation * .09) * .025F;
            boolean grow = i == slot && age >= 0 && age < 8;
            // Only the chosen slot grows, at age/8 with a floor of 0.05: age 4 gives 0.5, and from
            // age 8 on it is full size.
            float scale = grow ? Math.max(.05F, Math.min(1, age / 8)) : 1;
            for (var f : crystal(animation * .025F + i * .6F)) {
                Vector3f[] p = new Vector3f[4];
                // Copies each point before scaling it and then translating it to the anchor, so
                // the shared crystal geometry is never changed in place.
                for (int v = 0; v < 4; v++) p[v] = new Vector3f(f.points()[v]).mul(scale).add(a);
                out.add(new ChefVisualShapes.Face(p, f.color(), f.alpha()));
            }
            Vector3f g = new Vector3f(0, -.16F, 0);
            // Draws a 24-segment ring, 15 degrees per segment with a radius of 0.17, 0.16 below
            // the anchor.
            for (int v = 0; v < 24; v++) {
                double angle = v * Math.PI / 12, next = (v + 1) * Math.PI / 12;
                Vector3f p = new Vector3f(a).add((float) Math.cos(angle) * .17F,
                    -.16F, (float) Math.sin(angle) * .17F);
                Vector3f n = new Vector3f(a).add((float) Math.cos(next) * .17F,
                        -.16F, (float) Math.sin(next) * .17F);
                line(out, p, n, .004F, 0xe8c984, .65F);
            }
            // Links the bottom of this ring to the bottom of the next slot's ring with the same
            // bob; slot 5 wraps round to 0.
            line(out, new Vector3f(a).add(g), new Vector3f(anchor((i + 1) % 6))
                    .add(0, -.16F + (float) Math.sin(animation * .09) * .025F, 0),
                .0025F, 0xbca3e6, .35F);
        }
        // Draws a 12-segment arc from the slot anchor to (0, 0, 2.2) that bulges up by 0.1 at its
        // middle. Its alpha fades from 0.8 at age 0 to 0 at age 3.
        if (age >= 0 && age < 3) for (int v = 0; v < 12; v++) {
            float a = v / 12F, n = (v + 1) / 12F;
            Vector3f from = anchor(slot), to = vec(0, 0, 2.2);
            Vector3f p = new Vector3f(from).lerp(to, a).add(0,
                (float) Math.sin(a * Math.PI) * .1F, 0);
            Vector3f q = new Vector3f(from).lerp(to, n).add(0,
                (float) Math.sin(n * Math.PI) * .1F, 0);
            line(out, p, q, .006F, 0xf5e3ff, (1 - age / 3) * .8F);
        }
        return out;
    }

    private AlchemistCatalystShapes() {}
}
