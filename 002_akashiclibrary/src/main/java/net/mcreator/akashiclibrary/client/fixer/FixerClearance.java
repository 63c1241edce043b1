/*
 * Keeps a hand position out of the chest and head by changing its coordinates in place. The chest
 * is an ellipse of half-width 9 and front depth 5.5 spanning Y 0 to 12. The head is tested in the
 * frame given by inv, raised by 4. sweepSideHand picks between the front push of hand and the
 * sideways push of rightSideHand, mirroring X for the off hand.
 */
package net.mcreator.akashiclibrary.client.fixer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Pushes hands out of the chest and head volumes. */
public final class FixerClearance {
    public static void hand(Vector3f p, Quaternionf inv) {
        float dy = p.y < 0 ? -p.y : p.y > 12 ? p.y - 12 : 0;
        // Example: a hand at (0, 6, 0) gets front 5.5 and is moved to z = -5.5; at |x| of 9 or
        // more, front falls to 0.
        float front = 5.5F * (float) Math.sqrt(Math.max(0F, 1F - p.x * p.x / 81F - dy * dy / 36F));
        p.z = Math.min(p.z, -front);
        Vector3f head = inv.transform(new Vector3f(p)).add(0F, 4F, 0F);
        float n = 1F - head.x * head.x / 64F - head.y * head.y / 64F;
        float depth = 7.3F * (float) Math.sqrt(Math.max(0F, n));
        float edge = Math.max(0F, Math.min(1F, n / .15F));
        edge = edge * edge * (3 - 2 * edge);
        if (depth > 0 && head.z > -depth) {
            float fwd = inv.transform(new Vector3f(0, 0, 1)).z;
            // Dividing by the head's forward Z, floored at 0.3, scales the push for head turn,
            // while edge fades it out near the rim.
            p.z -= edge * (head.z + depth) / Math.max(.3F, fwd);
        }
    }

    public static FixerRig.Arm arm(Vector3f shoulder, Vector3f wrist, Vector3f ignoredHint, Quaternionf inv) {
        return FixerRig.solve(shoulder, wrist, new Vector3f(shoulder.x < 0 ? -1F : 1F, .6F, 0));
    }

    public static void rightSideHand(Vector3f p, Quaternionf inv) {
        float dy = p.y < 0 ? -p.y : p.y > 12 ? p.y - 12 : 0;
        float side = 9F * (float) Math.sqrt(Math.max(0F, 1F - p.z * p.z / (5.5F * 5.5F) - dy * dy / 36F));
        p.x = Math.min(p.x, -side);
        Vector3f head = inv.transform(new Vector3f(p)).add(0F, 4F, 0F);
        float headDepth = 8F * (float) Math.sqrt(Math.max(0F, 1F - head.y * head.y / 64F - head.z * head.z / 53.29F));
        if (headDepth > 0 && head.x > -headDepth) p.add(new Quaternionf(inv).invert().transform(new Vector3f(-headDepth - head.x, 0F, 0F)));
    }

    public static void sweepSideHand(Vector3f p, Quaternionf inv, boolean off) {
        // Hands in front of the chest use the front clearance; otherwise the
        // side clearance is applied, mirrored for the off hand.
        if (p.z <= -5.5F) {
            hand(p, inv);
            return;
        }
        if (off) {
            Vector3f mirrored = new Vector3f(-p.x, p.y, p.z);
            rightSideHand(mirrored, new Quaternionf(inv.x, -inv.y, -inv.z, inv.w));
            p.set(-mirrored.x, mirrored.y, mirrored.z);
        } else rightSideHand(p, inv);
    }

    private FixerClearance() {}
}
