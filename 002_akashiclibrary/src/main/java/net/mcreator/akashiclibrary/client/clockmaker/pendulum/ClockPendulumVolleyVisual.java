/*
 * Draws the volley projectile as a recolored copy of the pendulum bob, turned along its flight
 * direction and rolled with age, with three streaks trailing behind it.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.transform;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.v;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Ghost-tinted bob projectile for the pendulum volley. */
public final class ClockPendulumVolleyVisual {
    /**
     * Built once when the class loads and shared by every projectile.
     */
    private static final List<ReaperScytheShape.Face> GHOST = ghost();

    private static List<ReaperScytheShape.Face> ghost() {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        for (ReaperScytheShape.Face f : ClockPendulumMesh.bob()) {
            int c = f.color();
            // Each face's color is reduced to its mean channel l, then tinted to red l + 65, green
            // l + 30 and blue l / 2 + 20, capped at 255, 234 and 155; a 0x808080 face gives 193,
            // 158, 84.
            int l = (((c >> 16) & 255) + ((c >> 8) & 255) + (c & 255)) / 3;
            int rgb = (Math.min(255, l + 65) << 16) | (Math.min(234, l + 30) << 8) | Math.min(155, l / 2 + 20);
            out.add(new ReaperScytheShape.Face(f.points(), rgb, 0.70F));
        }
        return List.copyOf(out);
    }

    /** Spinning ghost bob facing its direction, with three trail streaks behind it. */
    public static List<ReaperScytheShape.Face> projectile(Vector3f position, Vector3f direction, float age) {
        Vector3f d = new Vector3f(direction);
        // A near-zero direction falls back to +Z; d is a copy, so the caller's vector is left
        // unchanged.
        if (d.lengthSquared() < 0.0001F) d.set(0, 0, 1);
        d.normalize();
        // Turns the mesh's +X axis onto the flight direction, with a roll of 0.32 radians per unit
        // of age about the mesh's own Z.
        Quaternionf rotation = new Quaternionf().rotationTo(v(1, 0, 0), d).rotateZ(age * 0.32F);
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>(transform(GHOST,
                new Matrix4f().translate(position).rotate(rotation).scale(0.76F)));
        Vector3f side = d.cross(v(0, 1, 0), new Vector3f());
        // Streaks are spread along the direction crossed with +Y; near-vertical flight falls back
        // to +X.
        if (side.lengthSquared() < 0.01D) side.set(1, 0, 0);
        side.normalize();
        // Streaks sit at -0.12, 0 and +0.12 to the side and reach 0.65, 0.78 and 0.91 behind; the
        // middle one is wider and paler.
        for (int i = 0; i < 3; i++) {
            Vector3f lateral = new Vector3f(side).mul((i - 1) * 0.12F);
            Vector3f head = new Vector3f(position).add(lateral);
            Vector3f tail = new Vector3f(head).fma(-0.65F - i * 0.13F, d);
            Vector3f width = new Vector3f(side).mul(i == 1 ? 0.025F : 0.012F);
            out.add(new ReaperScytheShape.Face(List.of(new Vector3f(tail).sub(width), new Vector3f(tail).add(width),
                    new Vector3f(head).add(width), new Vector3f(head).sub(width)),
                    i == 1 ? 0xFFEFBC : 0xC6A66B, 0.68F));
        }
        return out;
    }

    private ClockPendulumVolleyVisual() {
    }
}
