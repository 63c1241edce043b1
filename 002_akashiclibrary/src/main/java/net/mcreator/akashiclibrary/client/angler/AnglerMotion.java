/*
 * Computes the angler's body and two-handed tool pose for a progress through one of three melee
 * stages, and hands stage 3 to AnglerThrowMotion. Each stage is a table of eight-value keyframes.
 * sample eases between those keys, turns the tool angles into a direction, and places both hands
 * with worldRig's iterative reach limits. It then derives foot, knee, hip and drive offsets from
 * timed phase curves. camera builds a separate frame from a sampled pose and steers the tool
 * toward a fixed point while aimWeight is high.
 */
package net.mcreator.akashiclibrary.client.angler;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AnglerMotion {
    public static final float CAMERA_SCALE = 0.72F;
    public static final float CAMERA_UPPER = 7.0F;
    public static final float CAMERA_LOWER = 9.0F;
    // Keyframe layout: time, tool x/y/z, tool yaw, tool pitch, torso yaw, torso pitch
    private static final float[] READY = {0,-.5F,7,-3,0,-.18F,0,0};
    /**
     * There are three stages of seven keys each. Every stage opens with READY and closes at time 1
     * with READY's values, so each stage starts and ends in the same stance.
     */
    private static final float[][][] KEYS = {{READY,{.16F,-2,7.5F,-1,-.35F,.08F,-.28F,-.08F},{.32F,-5,8,1,-.72F,.2F,-.85F,-.18F},{.45F,.5F,3.4F,-7,.42F,-.38F,.52F,.32F},{.52F,1,3.5F,-7,.46F,-.35F,.58F,.28F},{.71F,1.8F,5,-4,.65F,-.15F,.38F,.1F},{1,-.5F,7,-3,0,-.18F,0,0}},{READY,{.26F,-5,6,0,-1.45F,-.08F,-.95F,-.12F},{.36F,-3,4,-3,-.85F,-.06F,-.55F,.12F},{.45F,0,4,-5,.25F,-.03F,.18F,.2F},{.61F,4,5,-2,1.55F,.1F,1.08F,.15F},{.78F,3,7,-1,1.35F,.18F,.85F,-.02F},{1,-.5F,7,-3,0,-.18F,0,0}},{READY,{.18F,-2,8,0,-.4F,.15F,-.4F,-.08F},{.37F,-5,9,1,-.92F,.26F,-1.02F,-.23F},{.5F,.6F,3,-7.5F,.58F,-.42F,.68F,.43F},{.58F,1,3.5F,-7,.6F,-.38F,.73F,.36F},{.78F,2,5.5F,-3,.75F,-.12F,.55F,.08F},{1,-.5F,7,-3,0,-.18F,0,0}}};

    private AnglerMotion() {}

    public static FixerChoreography.Pose sample(int stage, float progress) {
        if (stage == 3) return AnglerThrowMotion.sample(progress);
        float[] k = key(stage, progress);
        FixerChoreography.Pose p = new FixerChoreography.Pose();
        // Only stage 1 adds the torso yaw to the tool yaw, so in that stage the tool swings with
        // the body.
        float yaw = k[4] + (stage == 1 ? k[6] : 0);
        float pitch = k[5];
        Vector3f direction = new Vector3f((float) (Math.sin(yaw) * Math.cos(pitch)), (float) Math.sin(pitch), (float) -(Math.cos(yaw) * Math.cos(pitch)));
        float aim = aimWeight(stage, progress);
        // This is forward for the torso's own yaw and pitch. As aimWeight rises, the tool
        // direction is pulled onto it, fully at weight 1.
        Vector3f torsoForward = new Quaternionf().rotationZYX(0, k[6], k[7]).invert().transform(new Vector3f(0, 0, -1));
        direction.lerp(torsoForward, aim).normalize();
        FixerRig.Tool tool = new FixerRig.Tool(new Vector3f(k[1], k[2], k[3]), new Quaternionf().rotationTo(new Vector3f(0, 1, 0), direction));
        p.rig = worldRig(tool);
        p.main = FixerChoreography.euler(p.rig.right().upper());
        p.support = FixerChoreography.euler(p.rig.left().upper());
        p.elbow = p.rig.right().bend();
        p.offElbow = p.rig.left().bend();
        p.torso = new Vec3f(k[7], k[6], 0);
        float t = Math.max(0, Math.min(1, progress));
        // The hip yaw is the torso yaw keyed 0.055 ahead, scaled by 0.46, and faded in over the
        // first 12% and out over the last 12%. At t 0.5 both fades are 1, so the result is 0.46
        // times the yaw keyed at 0.555.
        p.hipYawOverride = stage < 0 ? 0 : key(stage, Math.min(1, t + 0.055F))[6] * 0.46F * smooth(t / 0.12F) * (1 - smooth((t - 0.88F) / 0.12F));
        float load = stage < 0 ? 0 : phase(stage, t, 0, .26F, .38F, .56F);
        float plant = stage < 0 ? 0 : phase(stage, t, .22F, stage == 2 ? .44F : .39F, .68F, 1);
        float settle = stage < 0 ? 0 : phase(stage, t, .4F, .54F, .7F, 1);
        p.lead = new Vec3f(-(.20F * load + (stage == 2 ? .82F : stage == 0 ? .54F : .32F) * plant), -0.1F * plant, -0.07F * plant);
        p.rear = new Vec3f(.20F * load + .21F * plant, .13F * plant, .05F * plant);
        p.knee = .12F * load + (stage == 2 ? .55F : .38F) * plant + .08F * settle;
        p.backKnee = .32F * load + .10F * plant;
        // Stage 1 also sways sideways. At t 0.5, sin is 1 and plant is held at 1, so x is -1.4.
        p.shift = new Vec3f(stage == 1 ? -1.4F * (float) Math.sin(Math.PI * t) * plant : 0, 0, drive(stage, progress));
        return p;
    }

    /**
     * Clamps progress, finds the first key timed at or after it, and blends every value from the
     * previous key with smoothstep. For stage 0 at 0.08, t is halfway between times 0 and 0.16,
     * smoothstep keeps 0.5, and tool x is -0.5 + (-2 + 0.5) * 0.5 = -1.25. Stages outside 0 to 2
     * get READY, and results are fresh arrays, so callers never alter the tables.
     */
    private static float[] key(int stage, float progress) { if (stage < 0 || stage > 2) return READY.clone(); float[][] keys = KEYS[stage]; float t = Math.max(0, Math.min(1, progress)); for (int i = 1; i < keys.length; i++) if (t <= keys[i][0]) { float[] a = keys[i - 1], b = keys[i]; float u = (t - a[0]) / (b[0] - a[0]); u = u * u * (3 - 2 * u); float[] value = new float[8]; for (int j = 0; j < value.length; j++) value[j] = a[j] + (b[j] - a[j]) * u; return value; } return keys[keys.length - 1].clone(); }

    private static FixerRig.Frame worldRig(FixerRig.Tool tool) {
        Vector3f span = new Quaternionf(tool.rotation()).transform(new Vector3f(0, 4, 0));
        Vector3f authored = tool.position();
        // Maps authored tool coordinates to a grip midpoint in front of the shoulders, then moves
        // back half the four-unit span so that the right hand sits at that point.
        Vector3f position = new Vector3f(authored.x * .18F, 3.5F + (authored.y - 6) * .15F, -3.4F - Math.abs(span.z) * .5F - Math.max(0, -authored.z - 3) * .07F).sub(new Vector3f(span).mul(.5F));
        Vector3f rs = new Vector3f(-6, 2, 0), ls = new Vector3f(6, 2, 0);
        // Each pass keeps the right hand within 9.8 of its shoulder, the left hand within 9.8 of
        // its own, and both hands at z -3.3 or below, while keeping the span fixed. The loop stops
        // once a pass moves the hand less than 1e-5, or after 240 passes.
        for (int i = 0; i < 240; i++) {
            float px = position.x, py = position.y, pz = position.z;
            worldLimit(position, rs); worldLimit(position, new Vector3f(ls).sub(span)); clearHand(position);
            Vector3f support = new Vector3f(position).add(span); clearHand(support); position.set(support).sub(span);
            if (position.distanceSquared(px, py, pz) < 1.0e-10F) break;
        }
        Vector3f off = new Vector3f(position).add(span);
        FixerRig.Arm right = FixerRig.solve(rs, position, new Vector3f(-1, .6F, -.4F));
        FixerRig.Arm left = FixerRig.solve(ls, off, new Vector3f(1, .6F, -.4F));
        return new FixerRig.Frame(new FixerRig.Tool(right.wrist(), new Quaternionf(tool.rotation())), new FixerRig.Tool(left.wrist(), new Quaternionf(tool.rotation())), right, left, true);
    }

    private static void clearHand(Vector3f at) { at.z = Math.min(at.z, -3.3F); }

    private static void worldLimit(Vector3f at, Vector3f center) {
        Vector3f d = new Vector3f(at).sub(center);
        float length = d.length();
        // Only points beyond 9.8 are pulled back onto that sphere; nearer points stay put.
        if (length > 9.8F) at.set(center).add(d.mul(9.8F / length));
    }

    /**
     * Rises with smoothstep from start to peak, stays at 1 from peak to hold, then falls to 0 at
     * end. The stage argument never changes the result.
     */
    public static float phase(int stage, float t, float start, float peak, float hold, float end) { return t < peak ? smooth((t - start) / (peak - start)) : 1 - smooth((t - hold) / (end - hold)); }
    private static float smooth(float v) { v = Math.max(0, Math.min(1, v)); return v * v * (3 - 2 * v); }

    /**
     * Eases from 0 to back by wind, swings to forward by contact, holds until hold, and returns to
     * 0 at t 1. For stage 0 at t 0.16, which is half of wind 0.32, the result is -3.2 * 0.5 =
     * -1.6.
     */
    public static float drive(int stage, float t) {
        if (stage < 0 || stage > 2) return 0;
        float wind = stage == 2 ? .37F : stage == 0 ? .32F : .26F;
        float contact = stage == 2 ? .50F : .45F;
        float hold = stage == 2 ? .58F : .52F;
        float back = stage == 2 ? -4.5F : stage == 0 ? -3.2F : -1.4F;
        float forward = stage == 2 ? 7.0F : stage == 0 ? 4.5F : 2.2F;
        if (t < wind) return back * smooth(t / wind);
        if (t < contact) return back + (forward - back) * smooth((t - wind) / (contact - wind));
        if (t < hold) return forward;
        return forward * (1 - smooth((t - hold) / (1 - hold)));
    }

    public static float aimWeight(int stage, float t) {
        // Only stages 0 and 2 aim. The weight is 0 before wind, reaches 1 at contact, stays there
        // until hold, and eases back to 0 at t 1.
        if ((stage != 0 && stage != 2) || t < 0) return 0;
        float wind = stage == 2 ? .37F : .32F;
        float contact = stage == 2 ? .50F : .45F;
        float hold = stage == 2 ? .61F : .54F;
        return t < contact ? smooth((t - wind) / (contact - wind)) : 1 - smooth((t - hold) / (1 - hold));
    }

    public static FixerRig.Frame camera(FixerChoreography.Pose p) { return camera(p, -1, 0); }
    public static FixerRig.Frame camera(FixerChoreography.Pose p, int stage, float progress) {
        if (stage == 3) return AnglerThrowMotion.camera(progress);
        FixerRig.Tool tool = p.rig.main();
        Quaternionf world = FixerChoreography.quaternion(p.torso).mul(new Quaternionf(tool.rotation()));
        // The hand position follows the sampled tool and is offset against the forward drive by
        // 1.05 times its value.
        Vector3f position = new Vector3f(-4.7F + tool.position().x * .35F, 8 + (tool.position().y - 6) * .4F, -10 + (tool.position().z + 3) * .65F - p.shift.getZ() * 1.05F);
        Vector3f direction = world.transform(new Vector3f(0, 1, 0)); direction.x += .14F; direction.normalize();
        Quaternionf rotation = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), direction);
        Vector3f span = rotation.transform(new Vector3f(0, 2.88F, 0));
        Vector3f rs = new Vector3f(-7, 10, -3), ls = new Vector3f(5, 10, -5);
        // The aim toward (0, 0, -40) depends on the hand position, and the reach limits move that
        // position, so both are repeated 80 times with no early stop.
        for (int i = 0; i < 80; i++) {
            Vector3f aimDirection = new Vector3f(0, 0, -40).sub(position).normalize();
            Vector3f aligned = new Vector3f(direction).lerp(aimDirection, aimWeight(stage, progress)).normalize();
            rotation.rotationTo(new Vector3f(0, 1, 0), aligned); span = rotation.transform(new Vector3f(0, 2.88F, 0));
            limit(position, rs); limit(position, new Vector3f(ls).sub(span));
        }
        Vector3f off = new Vector3f(position).add(span);
        FixerRig.Arm right = FixerRig.solve(rs, position, new Vector3f(-1, .4F, -.2F), 7, 9);
        FixerRig.Arm left = FixerRig.solve(ls, off, new Vector3f(1, .4F, -.2F), 7, 9);
        return new FixerRig.Frame(new FixerRig.Tool(right.wrist(), rotation), new FixerRig.Tool(left.wrist(), new Quaternionf(rotation)), right, left, true);
    }

    /**
     * Places the point between 5.6 and 15.7 from center, so it pushes out as well as pulling in. A
     * point within 1e-4 of center is left alone, which avoids dividing by zero.
     */
    private static void limit(Vector3f position, Vector3f center) { Vector3f delta = new Vector3f(position).sub(center); float length = delta.length(); if (length > 1.0E-4F) position.set(center).add(delta.mul(Math.max(5.6F, Math.min(15.7F, length)) / length)); }
}
