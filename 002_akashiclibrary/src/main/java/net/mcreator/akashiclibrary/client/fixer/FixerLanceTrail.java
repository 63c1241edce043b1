/*
 * Emits a burst of streaks at the lance tip for six ticks after contact. It samples a lance pose
 * and takes the main tool's position and rotation, either from the viewmodel rig or from the body
 * rig carried through the torso lean and body shift. It then places the tip end TIP units along
 * the tool's up axis. Eight radial spikes are emitted as faces that fade with age, with short
 * sparks added during the first 2.5 ticks.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerLanceTrail {
    public static List<FixerDurandalTrail.Face> faces(float age, float progress, boolean camera) {
        ArrayList<FixerDurandalTrail.Face> out = new ArrayList<>();
        if (age < 0 || age >= 6) return out;
        FixerChoreography.Pose p = FixerMotionDraft.sample(
                4,
                Math.min(.62f, Math.max(FixerLanceMotion.CONTACT, progress)));
        FixerRig.Tool t = (camera ? FixerViewmodel.sample(p).rig() : p.rig).main();
        float scale = camera ? FixerViewmodel.weaponScale(p) : 1;
        Quaternionf quaternion = new Quaternionf(t.rotation());
        Vector3f origin = new Vector3f(t.position());
        if (!camera) {
            Quaternionf torso = FixerChoreography.quaternion(p.torso);
            // Rotates the tool position by the torso about a point 12 units up rather than the
            // origin.
            origin = torso.transform(origin.sub(0, 12, 0)).add(0, 12, 0);
            quaternion = torso.mul(quaternion);
            origin.add(p.shift.getX(), FixerPose.supportDrop(p), -p.shift.getZ());
        }
        Vector3f tip = quaternion.transform(new Vector3f(0, 1, 0));
        Vector3f x = quaternion.transform(new Vector3f(1, 0, 0));
        Vector3f z = quaternion.transform(new Vector3f(0, 0, 1));
        // Dividing by 16 converts the tool position from model pixels to the units of TIP before
        // the tip offset is added.
        Vector3f end = origin.div(16f).add(new Vector3f(tip).mul(FixerLanceShape.TIP * scale));
        // Fades from 1 at age 0 to 0 at age 6; at age 3 alpha is 0.5^1.3 ≈ 0.41.
        float alpha = (float) Math.pow(1 - age / 6f, 1.3);
        for (int i = 0; i < 8; i++) {
            float angle = (float) (i * Math.PI / 4 + .17);
            // Odd spikes sit farther out (.27 against .18), and the roots stagger back .8, .95 or
            // 1.1 along the tip axis by i mod 3.
            float r = (.18f + (i & 1) * .09f) * scale;
            Vector3f radial = new Vector3f(x).mul((float) Math.cos(angle))
                    .add(new Vector3f(z).mul((float) Math.sin(angle)));
            Vector3f root = new Vector3f(end)
                    .sub(new Vector3f(tip).mul((.8f + (i % 3) * .15f) * scale))
                    .add(new Vector3f(radial).mul(r));
            Vector3f head = new Vector3f(end).add(new Vector3f(tip).mul(.12f * scale))
                    .add(new Vector3f(radial).mul(.025f * scale));
            // Half-width vector perpendicular to both the spike direction and the lance axis; the
            // head point is repeated, so each spike is a triangle stored as a quad.
            Vector3f side = new Vector3f(radial).cross(tip).normalize().mul(.018f * scale);
            add(out, new Vector3f[]{new Vector3f(root).sub(side), new Vector3f(root).add(side), head,
                    new Vector3f(head)}, (i & 1) == 0 ? 0xf3f7ff : 0xa8c4e7, alpha, camera);
            if (age < 2.5f) {
                Vector3f from = new Vector3f(end).add(new Vector3f(radial).mul(.04f * scale));
                Vector3f to = new Vector3f(end).add(new Vector3f(radial)
                        .mul((.24f + age * .05f) * scale));
                add(out, new Vector3f[]{new Vector3f(from).sub(side), new Vector3f(from).add(side),
                        to, new Vector3f(to)}, 0xf5faff, alpha, camera);
            }
        }
        return out;
    }

    private static void add(List<FixerDurandalTrail.Face> out, Vector3f[] points, int color,
                            float alpha, boolean camera) {
        if (!camera) {
            // Third-person points have y flipped about .325 and z mirrored with a 1.4 offset;
            // camera points pass unchanged.
            for (Vector3f point : points) point.set(point.x, .325f - point.y, -point.z - 1.4f);
        }
        out.add(new FixerDurandalTrail.Face(points, color, alpha));
    }

    private FixerLanceTrail() {}
}
