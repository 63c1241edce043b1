/*
 * Builds a fixed 3D lute model as a list of flat and textured polygons, computed once when the
 * class loads and handed out through faces(). The body comes from a closed 13-point outline: each
 * edge produces a front soundboard wedge, a rim band, two tapering back rings and a back-cap
 * wedge. Boxes then add the neck, bridge, nut, an angled pegbox with pegs, and twelve string
 * quads. Textured faces map vertices to a 128-pixel texture, and untextured faces carry an RGB
 * color.
 */
package net.mcreator.akashiclibrary.client.bard;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public final class BardLuteShape {
    public static final String TEXTURE = "akashic_library:textures/entity/bard/lute.png";
    /**
     * Points are in model units and uv coordinates are already divided down to 0–1. An empty uv
     * list marks a face meant to be drawn in its flat color; textured faces use white so the
     * texture shows unchanged.
     */
    public record Face(List<Vector3f> points, List<Vector2f> uv, int color, float alpha) {}
    /**
     * Static initialisation runs build() exactly once, so every caller shares this same
     * unmodifiable list.
     */
    private static final List<Face> MODEL = build();
    public static List<Face> faces() { return MODEL; }
    private static Vector3f v(double x, double y, double z) { return new Vector3f((float)x,(float)y,(float)z); }
    private static Vector2f uv(float u, float v) { return new Vector2f(u / 128.0F, v / 128.0F); }
    private static void flat(List<Face> out, int color, Vector3f... p) { out.add(new Face(List.of(p), List.of(), color, 1F)); }
    private static void textured(List<Face> out, List<Vector2f> uv, Vector3f... p) { out.add(new Face(List.of(p), uv, 0xFFFFFF, 1F)); }
    /**
     * The eight corners run bottom then top ring at z, then at z+sz. transformPosition rewrites
     * each fresh vector in place before the six four-corner faces index into the array.
     */
    private static void box(List<Face> out, float x, float y, float z, float sx, float sy, float sz, int color, Matrix4f transform) {
        Vector3f[] p = {v(x,y,z),v(x+sx,y,z),v(x+sx,y+sy,z),v(x,y+sy,z),v(x,y,z+sz),v(x+sx,y,z+sz),v(x+sx,y+sy,z+sz),v(x,y+sy,z+sz)};
        for (Vector3f point : p) transform.transformPosition(point);
        for (int[] face : new int[][]{{0,1,2,3},{5,4,7,6},{4,0,3,7},{1,5,6,2},{3,2,6,7},{4,5,1,0}}) {
            flat(out, color, p[face[0]], p[face[1]], p[face[2]], p[face[3]]);
        }
    }
    /**
     * Front pixels are centred at u 32 and back pixels at u 96. For (0.265, -0.02) on the front: u
     * = 32 + 29.68 = 61.68 and v = 30 + 1.6 = 31.6, both later divided by 128.
     */
    private static Vector2f frontUv(Vector3f p, boolean back) {
        return uv((back ? 96 : 32) + p.x * 112.0F, 30.0F - p.y * 80.0F);
    }
    private static List<Face> build() {
        ArrayList<Face> out = new ArrayList<>();
        double[][] profile = {{0,-.36},{.15,-.32},{.24,-.20},{.265,-.02},{.21,.16},{.12,.27},{.055,.34},{-.055,.34},{-.12,.27},{-.21,.16},{-.265,-.02},{-.24,-.20},{-.15,-.32}};
        // Each outline edge pairs point i with the next one, and the modulo wraps the last point
        // back to the first so the body closes.
        for (int i = 0; i < profile.length; i++) {
            double[] a = profile[i]; double[] b = profile[(i + 1) % profile.length];
            Vector3f c = v(0,-.02,.075), p = v(a[0],a[1],.075), q = v(b[0],b[1],.075);
            // Repeating the centre point makes a four-vertex face that is really a triangle
            // fanning out from the soundboard centre.
            textured(out, List.of(frontUv(c,false), frontUv(p,false), frontUv(q,false), frontUv(c,false)), c, p, q, c);
            flat(out, 0xD3AD65, p, q, v(b[0] * .96, b[1] * .96, .025), v(a[0] * .96, a[1] * .96, .025));
            for (int ring = 0; ring < 2; ring++) {
                // Ring 0 shrinks the outline from 96% to 83% while going back from z .025 to
                // -.105. Ring 1 shrinks it from 83% to 42% down to z -.185, rounding the back of
                // the bowl.
                float r0 = ring == 0 ? .96F : .83F, r1 = ring == 0 ? .83F : .42F;
                float z0 = ring == 0 ? .025F : -.105F, z1 = ring == 0 ? -.105F : -.185F;
                Vector3f c0 = v(a[0] * r0,a[1] * r0,z0), c1 = v(b[0] * r0,b[1] * r0,z0);
                Vector3f c2 = v(b[0] * r1,b[1] * r1,z1), c3 = v(a[0] * r1,a[1] * r1,z1);
                // Each outline segment takes a 4-pixel column, and each ring takes a 14-pixel row
                // starting at v 65.
                textured(out, List.of(uv(i * 4,65 + ring * 14), uv((i + 1) * 4,65 + ring * 14), uv((i + 1) * 4,79 + ring * 14), uv(i * 4,79 + ring * 14)), c0,c1,c2,c3);
            }
            Vector3f back = v(0,-.02,-.195), r = v(a[0] * .42,a[1] * .42,-.185), s = v(b[0] * .42,b[1] * .42,-.185);
            textured(out, List.of(frontUv(back,true), frontUv(r,true), frontUv(s,true), frontUv(back,true)), back,r,s,back);
        }
        Matrix4f identity = new Matrix4f();
        box(out, -.056F,.27F,-.005F,.112F,.47F,.075F, 0x553620, identity);
        Vector3f a = v(-.052,.28,.072), b = v(.052,.28,.072), c = v(.052,.735,.072), d = v(-.052,.735,.072);
        textured(out, List.of(uv(65,127), uv(94,127), uv(94,65), uv(65,65)), a,b,c,d);
        box(out, -.110F,-.235F,.075F,.220F,.034F,.022F, 0x533021, identity);
        box(out, -.054F,.720F,.072F,.108F,.014F,.015F, 0xE4D5AC, identity);
        // The pegbox frame starts at the neck top and tilts back by -1.02 radians about X, so the
        // pegbox, its inlay and all pegs share that tilt.
        Matrix4f peg = new Matrix4f().translate(0F,.735F,.025F).rotateX(-1.02F);
        box(out, -.050F,0,-.012F,.100F,.205F,.055F, 0x684126, peg);
        box(out, -.037F,.025F,.044F,.074F,.150F,.007F, 0xB78A4B, peg);
        for (int n = 0; n < 4; n++) {
            for (int side : new int[]{-1, 1}) {
                // Four rows on each side, 0.043 apart. Each peg is a dark shaft plus a wider,
                // lighter head placed just beyond it.
                box(out, side < 0 ? -.087F : .050F, .032F + n * .043F, 0, .037F,.014F,.022F, 0x32281F, peg);
                box(out, side < 0 ? -.098F : .079F, .027F + n * .043F, -.005F, .018F,.025F,.032F, 0x956C34, peg);
            }
        }
        for (int course = 0; course < 6; course++) {
            for (int pair = 0; pair < 2; pair++) {
                // Strings come in six courses of two. Course 5, pair 1 gives x = -.043 + .085 +
                // .004 = .046, and each string is .0017 wide, with z falling from .103 to .090
                // along its length.
                float x = -.043F + course * .017F + pair * .004F;
                flat(out, pair == 0 ? 0xE8DBAD : 0xBBA66D, v(x,-.215,.103), v(x + .0017,-.215,.103), v(x + .0017,.735,.090), v(x,.735,.090));
            }
        }
        // The returned copy cannot be changed, so faces() callers cannot alter the shared model.
        return List.copyOf(out);
    }
    private BardLuteShape() {}
}
