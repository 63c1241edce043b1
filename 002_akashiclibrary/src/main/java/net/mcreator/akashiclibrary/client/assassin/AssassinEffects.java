/*
 * Builds translucent face lists for two effects: the blade trail drawn during slash actions, and
 * the expanding ring burst. Both follow AssassinClient's 0–1 progress and 16-tick age. Trail
 * points are sampled from the same rig motion used for drawing the blade, first-person or
 * third-person, so the streak follows the blade's edge.
 */
package net.mcreator.akashiclibrary.client.assassin;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Vector3f;

public final class AssassinEffects {

    /**
     * Returns an empty list unless the action is 0–2 and t is between 0.12 and 0.50. The trail
     * runs from a rear progress up to the tip, min(0.40, t). For t = 0.30 in first person, it
     * spans progress 0.265 to 0.30 in 10 segments.
     */
    public static List<AssassinShape.Face> trail(int action, float t, boolean firstPerson) {
        List<AssassinShape.Face> faces = new ArrayList<>();
        // Left is always false here, so only the main-hand tool is traced.
        for (boolean left : new boolean[]{false}) {
            if (action < 0 || action > 2) {
                continue;
            }
            float start = .12F;
            float retract = .40F;
            if (t < start || t > retract + .10F) {
                continue;
            }
            float point = Math.min(retract, t);
            float rear = Math.max(start, point - (firstPerson ? .035F : .085F));
            float fade = 1F - AssassinMotion.smooth((t - retract) / .10F);
            for (int i = 0; i < 10; i++) {
                float a = rear + (point - rear) * i / 10F;
                float b = rear + (point - rear) * (i + 1) / 10F;
                // Alpha rises along the trail from 10% at the rear to full strength at the tip,
                // then is scaled by 0.38 in first person or 0.70 in third person, and finally by
                // fade.
                float alpha = (i + 1) / 10F * (firstPerson ? .38F : .70F) * fade;
                for (int band = 0; band < 2; band++) {
                    // Band 0 is the dark inner band, running from the near edge offset to 1.10
                    // along the blade edge. Band 1 is a thin bright rim from 1.10 to 1.17.
                    float near = band == 0 ? (firstPerson ? .87F : .35F) : 1.10F;
                    float far = band == 0 ? 1.10F : 1.17F;
                    faces.add(new AssassinShape.Face(List.of(
                            point(action, a, left, firstPerson, near),
                            point(action, a, left, firstPerson, far),
                            point(action, b, left, firstPerson, far),
                            point(action, b, left, firstPerson, near)),
                            band == 0 ? 0x665486 : 0xF2F4FF, alpha));
                }
            }
        }
        return faces;
    }

    public static List<AssassinShape.Face> burst(float age) {
        List<AssassinShape.Face> faces = new ArrayList<>();
        if (age < 0F || age > 16F) {
            return faces;
        }
        float t = age / 16F;
        // Fade falls off quadratically. At age 8, t is 0.5, so fade is 0.25. The radius starts at
        // 0.15 and moves toward 2.45, with smooth applied to twice the progress.
        float fade = (1F - t) * (1F - t);
        float radius = .15F + 2.30F * AssassinMotion.smooth(t * 2F);
        // 32 quads, each spanning π/16, close a full ring. Each quad's outer edge is 0.08 further
        // out and raised 0.04.
        for (int i = 0; i < 32; i++) {
            float a = i * (float) Math.PI / 16F;
            float b = (i + 1) * (float) Math.PI / 16F;
            faces.add(new AssassinShape.Face(List.of(
                    new Vector3f((float) Math.cos(a) * radius, 0F, (float) Math.sin(a) * radius),
                    new Vector3f((float) Math.cos(a) * (radius + .08F), .04F,
                            (float) Math.sin(a) * (radius + .08F)),
                    new Vector3f((float) Math.cos(b) * (radius + .08F), .04F,
                            (float) Math.sin(b) * (radius + .08F)),
                    new Vector3f((float) Math.cos(b) * radius, 0F, (float) Math.sin(b) * radius)),
                    0xC9ACFF, fade));
        }
        for (int i = 0; i < 12; i++) {
            float a = i * (float) Math.PI / 6F;
            // 12 spikes sit every π/6. Their radius factors of 0.60, 0.75 and 0.90 and heights of
            // 0.30, 0.55 and 0.80 repeat every three spikes. Each spike's last vertex repeats its
            // first, so the face is a triangle.
            float r = radius * (.60F + (i % 3) * .15F);
            float x = (float) Math.cos(a) * r;
            float z = (float) Math.sin(a) * r;
            float h = .30F + (i % 3) * .25F;
            faces.add(new AssassinShape.Face(List.of(
                    new Vector3f(x - .05F, -h, z), new Vector3f(x + .05F, -h, z),
                    new Vector3f(x * 1.2F, h, z * 1.2F), new Vector3f(x - .05F, -h, z)),
                    i % 2 == 0 ? 0xF1E8FF : 0x6E45A4, fade));
        }
        return faces;
    }

    /**
     * Samples the tool pose at slash progress, takes the point at distance edge along the blade
     * edge, scales it by 0.76 in first person to match the blade scale in the hand renderer,
     * rotates it by the tool rotation, and then offsets it by the tool position divided by 16.
     */
    private static org.joml.Vector3f point(int action, float slash, boolean off, boolean firstPerson,
                                           float edge) {
        FixerRig.Frame rig = firstPerson ? AssassinMotion.camera(action, slash)
                : AssassinMotion.sample(action, slash).rig;
        FixerRig.Tool tool = off ? rig.off() : rig.main();
        return AssassinShape.edgePoint(edge).mul(firstPerson ? .76F : 1F).rotate(tool.rotation())
                .add(new org.joml.Vector3f(tool.position()).div(16F));
    }
}
