/*
 * Poses the first-person polearm slam as JuggernautMotion controls along a tick timeline. From
 * tick 0 to 40 the weapon rises from rest to a raised pose, and from 40 to 48 it drops to a
 * planted pose. It then holds for 7 ticks and blends back to rest over 18 ticks. Each pose carries
 * a body pose plus a separate camera view pose, and JuggernautSlamEffects samples charge(),
 * release() and impact() so its visuals follow the same weapon.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** First-person downward polearm slam. */
public final class JuggernautSlamMotion {
    public static final float CHARGE = 40F;
    public static final float DROP = 8F;
    public static final float IMPACT = 48F;
    public static final float END = 86F;

    private static float ease(float x) { return JuggernautMotion.smooth(x); }
    private static float clamp(float x) { return Math.max(0F, Math.min(1F, x)); }

    /**
     * Rotation from a pitch: the local x and y columns stay in the y-z plane and z is their cross
     * product, giving the orthonormal matrix setFromNormalized needs; at pitch 0, y points down
     * and x toward −z.
     */
    private static Quaternionf edge(float pitch) {
        Vector3f y = new Vector3f(0F, -(float) Math.cos(pitch), -(float) Math.sin(pitch));
        Vector3f x = new Vector3f(0F, (float) Math.sin(pitch), -(float) Math.cos(pitch));
        Vector3f z = x.cross(y, new Vector3f());
        return new Quaternionf().setFromNormalized(new Matrix3f()
                .setColumn(0, x).setColumn(1, y).setColumn(2, z));
    }

    private static JuggernautMotion.Control raised() {
        return new JuggernautMotion.Control(new Vector3f(-1.3F, -2F, -8.4F), edge(-0.76F),
                new Vector3f(-0.2F, -0.1F, -0.04F), 0F, 0.55F, 0F, 0F, 0F, 0F, null, 0F,
                new JuggernautMotion.View(new Vector3f(5.7F, 1.8F, -8F), edge(-0.65F)));
    }

    /**
     * Keeps hand, torso and low() from JuggernautMotion.control(2, 1F) but turns the blade and
     * camera to pitch 1.9 and moves the camera hand.
     */
    private static JuggernautMotion.Control planted() {
        JuggernautMotion.Control c = JuggernautMotion.control(2, 1F);
        return new JuggernautMotion.Control(c.hand(), edge(1.9F), c.torso(), 0F, c.low(),
                0F, 0F, 0F, 0F, null, 0F,
                new JuggernautMotion.View(new Vector3f(-0.8F, 7F, -11.3F), edge(1.9F)));
    }

    public static JuggernautMotion.Control charge(float ticks) {
        return JuggernautMotion.blend(JuggernautMotion.rest(), raised(), clamp(ticks / CHARGE));
    }

    public static JuggernautMotion.Control release(float ticks) {
        // u = t² accelerates the drop, so the weapon starts slowly and moves fastest at impact.
        float t = clamp(ticks / DROP);
        float u = t * t;
        JuggernautMotion.Control a = raised();
        JuggernautMotion.Control b = planted();
        JuggernautMotion.Control body = JuggernautMotion.blend(a, b, u);
        // The hand dips below the straight path mid-swing
        Vector3f hand = new Vector3f(a.hand()).lerp(b.hand(), u);
        // The dip peaks at u=0.5, about 5.7 ticks in; e.g. at 4 ticks, t=0.5 and u=0.25, so the
        // hand drops 2.2·sin(π/4) ≈ 1.56.
        hand.y -= 2.2F * (float) Math.sin(Math.PI * u);
        Vector3f cameraHand = new Vector3f(a.view().hand()).lerp(b.view().hand(), u);
        cameraHand.y -= 2.6F * (float) Math.sin(Math.PI * u);
        // Blade pitch sweeps from −0.76 to 1.9 and camera pitch from −0.65 to 1.9, matching
        // raised() at u=0 and planted() at u=1.
        return new JuggernautMotion.Control(hand, edge(-0.76F + 2.66F * u), body.torso(), 0F, body.low(),
                0F, 0F, 0F, 0F, null, 0F, new JuggernautMotion.View(cameraHand, edge(-0.65F + 2.55F * u)));
    }

    public static JuggernautMotion.Control control(float timer) {
        if (timer <= CHARGE) return charge(timer);
        if (timer <= IMPACT) return release(timer - CHARGE);
        // Holds the planted pose until tick 55, then eases back, reaching rest at tick 73.
        if (timer < IMPACT + 7F) return planted();
        return JuggernautMotion.blend(planted(), JuggernautMotion.rest(),
                clamp((timer - IMPACT - 7F) / 18F));
    }

    public static Vector3f impact() {
        // The planted tip projected onto y=0 is the centre of the dust and burst effects.
        Vector3f tip = JuggernautMotion.worldTip(planted());
        return new Vector3f(tip.x, 0F, tip.z);
    }

    private JuggernautSlamMotion() {}
}
