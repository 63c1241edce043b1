/*
 * Computes the raised-shield pose, blends into it from an entry pose over RAISE_TICKS, and shapes
 * a 7-tick recoil pulse that pose uses to push the hand and camera.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** 盾の構えと受けの反動。 */
public final class JuggernautGuardMotion {
    public static final float RAISE_TICKS = 3F;
    public static final float LOWER_TICKS = 4F;

    /**
     * Builds an orthonormal frame whose Y axis is the direction, with Z taken from -Z after its
     * component along Y is removed, then converts the frame to a rotation.
     */
    private static Quaternionf flat(Vector3f direction) {
        Vector3f y = new Vector3f(direction).normalize();
        Vector3f z = new Vector3f(0, 0, -1);
        z.sub(new Vector3f(y).mul(z.dot(y))).normalize();
        Vector3f x = y.cross(z, new Vector3f()).normalize();
        z = x.cross(y, new Vector3f()).normalize();
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
    }

    public static JuggernautMotion.Control pose(float recoil, boolean parried) {
        // The parried tilt grows with impact, so at zero recoil the parried and plain poses match.
        float impact = Math.max(0, Math.min(1, recoil));
        Vector3f hand = new Vector3f(-6F, -9F, -4.2F + impact * 0.2F);
        Quaternionf blade = flat(new Vector3f(0.65F + (parried ? 0.03F : 0F) * impact, 0.67F, -0.35F));
        JuggernautMotion.View camera = new JuggernautMotion.View(
            new Vector3f(-5F, -8F, -10.5F + impact * 0.2F), new Quaternionf(blade), new Vector3f(1.8F, -8.5F, 2.2F));
        return new JuggernautMotion.Control(hand, blade, new Vector3f(-0.03F + impact * 0.025F, -0.08F, 0F),
            -0.04F, 0.02F + impact * 0.03F, 0, 0, 0, 0, null, 0, camera, 1);
    }

    public static JuggernautMotion.Control raise(JuggernautMotion.Control entry, float age, float recoil, boolean parried) {
        return JuggernautMotion.blend(entry, pose(recoil, parried), age / RAISE_TICKS);
    }

    /**
     * A half-sine pulse that is 0 at ages 0 and 7, peaks at 1 at age 3.5, and is 0 outside that
     * range.
     */
    public static float recoil(float age) {
        return age < 0 || age > 7 ? 0 : (float) Math.sin(Math.PI * Math.min(1, age / 7F));
    }


    private JuggernautGuardMotion() {}
}
