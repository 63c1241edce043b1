/*
 * Builds the quads for a glowing doorway outline that stands upright at the player's feet, facing
 * along the given forward vector. The outline is 64 segments around a rounded-square curve centred
 * 1.2 above the feet. Each segment gets three bands: a bright inner band, a middle band and a
 * faint outer one, each wider and more transparent than the last. The `edge` helper places every
 * vertex, and `open` scales the width and the alpha, so a half-open door is half as wide and
 * dimmer.
 */
package net.mcreator.akashiclibrary.client.traveler;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class TravelerFoldVisuals {
    public static List<TravelerEffects.Face> doorway(Vector3f feet, Vector3f forward, float open) {
        ArrayList<TravelerEffects.Face> faces = new ArrayList<>();
        // Returns an empty list for a closed door, for a non-finite forward, or for a forward
        // shorter than about 0.707 (squared length below 0.5).
        if (open <= 0f || !forward.isFinite() || forward.lengthSquared() < .5f) return faces;
        Vector3f center = new Vector3f(feet).add(0f, 1.2f, 0f);
        // Forward turned 90 degrees about the vertical axis, with its Y part dropped, gives the
        // horizontal axis along which the doorway's width runs.
        Vector3f side = new Vector3f(forward.z, 0, -forward.x).normalize();
        for (int i = 0; i < 64; i++) {
            double a0 = Math.PI * 2 * i / 64, a1 = Math.PI * 2 * (i + 1) / 64;
            Vector3f p0 = edge(center, side, a0, open, 0), p1 = edge(center, side, a1, open, 0);
            Vector3f i1 = edge(center, side, a1, open, .025f), i0 = edge(center, side, a0, open, .025f);
            Vector3f m1 = edge(center, side, a1, open, .075f), m0 = edge(center, side, a0, open, .075f);
            Vector3f o1 = edge(center, side, a1, open, .15f), o0 = edge(center, side, a0, open, .15f);
            // Each band's alpha is a fraction of `open`: 1, 0.65 and 0.12 of it, from the inside
            // out.
            faces.add(new TravelerEffects.Face(List.of(p0, p1, i1, i0), 0xf6ffff, open, true));
            faces.add(new TravelerEffects.Face(List.of(i0, i1, m1, m0), 0x8dcfff, open * .65f, true));
            faces.add(new TravelerEffects.Face(List.of(m0, m1, o1, o0), 0x508bcc, open * .12f, true));
        }
        return faces;
    }

    private static Vector3f edge(Vector3f center, Vector3f side, double angle, float open, float rim) {
        double cosine = Math.cos(angle), sine = Math.sin(angle);
        // Taking the signed square root of cos and sin pulls points toward the corners, giving a
        // squarer curve than an ellipse. At angle π/4 both factors are √0.7071 ≈ 0.841, so the
        // point sits 0.841·0.76·open to the side and 0.841·1.2 up.
        double horizontal = Math.copySign(Math.sqrt(Math.abs(cosine)), cosine);
        double vertical = Math.copySign(Math.sqrt(Math.abs(sine)), sine);
        // `rim` widens both axes, but only the horizontal half-width (0.76) is scaled by `open`.
        // The height (1.2) stays full at every opening.
        return new Vector3f(center).fma((float) (horizontal * (.76 + rim) * open), side).add(0f, (float) (vertical * (1.2 + rim)), 0f);
    }

    private TravelerFoldVisuals() {}
}
