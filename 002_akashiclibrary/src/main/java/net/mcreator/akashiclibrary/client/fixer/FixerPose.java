/*
 * Supplies a per-player animation layer that replaces bone positions, rotations and bends with a
 * pose sampled from FixerChoreography. attach registers one layer per player UUID in a static map
 * at priority 3200, replacing any layer bound to a different player object. prune and clear
 * unregister layers and drop them from that map. During rendering, get3DTransform resamples the
 * pose only when form, progress or variant changes, then hands each bone to the static transform,
 * which the sample overloads also reach without a live player.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerPose implements IAnimation {

    /**
     * Keyed by UUID, so a new player object with the same UUID replaces its stale layer in attach.
     */
    private static final Map<UUID, FixerPose> LAYERS = new HashMap<>();

    private final AbstractClientPlayer player;
    /**
     * These three cache keys guard the cached pose; because NaN never equals any progress, the
     * first get3DTransform call always samples.
     */
    private int cachedForm = -99;
    private int cachedVariant = -1;
    private float cachedProgress = Float.NaN;
    private FixerChoreography.Pose cached;

    private FixerPose(AbstractClientPlayer player) {
        this.player = player;
    }

    public static void attach(AbstractClientPlayer p) {
        // If this exact player instance already has a layer, return early, since registering again
        // would stack a second one.
        FixerPose old = LAYERS.get(p.m_20148_());
        if (old != null && old.player == p)
            return;
        if (old != null)
            old.remove();
        FixerPose layer = new FixerPose(p);
        LAYERS.put(p.m_20148_(), layer);
        PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(3200, layer);
    }

    private void remove() {
        PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
    }

    public static void clear() {
        LAYERS.values().forEach(FixerPose::remove);
        LAYERS.clear();
    }

    public static void prune() {
        Minecraft mc = Minecraft.m_91087_();
        // A layer survives only while its player's m_9236_() is the client's f_91073_ and
        // m_213877_() is false; otherwise it is unregistered and removed from the map in the same
        // pass.
        LAYERS.values().removeIf(layer -> {
            if (mc.f_91073_ == layer.player.m_9236_() && !layer.player.m_213877_())
                return false;
            layer.remove();
            return true;
        });
    }

    @Override
    public boolean isActive() {
        // Yields whenever FixerGunView is visible for this player.
        return FixerClient.visible(player) && !FixerGunView.visible(player);
    }

    @Override
    public void setupAnim(float partial) {
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float partial) {
        return FirstPersonMode.NONE;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public Vec3f get3DTransform(String bone, TransformType type, float partial, Vec3f old) {
        // First-person passes and gun view leave every bone at its incoming value.
        if (FirstPersonMode.isFirstPersonPass() || FixerGunView.visible(player))
            return old;
        int form = FixerClient.form(player);
        float progress = FixerClient.progress(player, partial);
        int variant = FixerClient.motionVariant(player);
        // Sampling runs once per change of state, not once per bone, since every bone of a frame
        // shares form, progress and variant.
        if (form != cachedForm || progress != cachedProgress || variant != cachedVariant) {
            cachedForm = form;
            cachedVariant = variant;
            cachedProgress = progress;
            cached = FixerChoreography.sample(form, progress, variant);
        }
        // m_5737_() compared to RIGHT gives handedness, and m_20096_() gives the grounded flag.
        return transform(bone, type, old, cached, progress, player.m_5737_() == HumanoidArm.RIGHT,
                player.m_20096_());
    }

    /// Transform of a bone for the given form and progress, without a live player.
    public static Vec3f sample(String bone, TransformType type, Vec3f old, int form, float progress, boolean right,
            boolean grounded) {
        return transform(bone, type, old, FixerChoreography.sample(form, progress), progress, right, grounded);
    }

    public static Vec3f sample(String bone, TransformType type, Vec3f old, int form, float progress, boolean right,
            boolean grounded, int gunVariant) {
        return transform(bone, type, old, FixerChoreography.sample(form, progress, gunVariant), progress, right, grounded);
    }

    /**
     * Mirrors an Euler rotation for left-handed poses by negating Y and Z while keeping X.
     */
    private static Vec3f mirror(Vec3f r, boolean right) {
        return right ? r : new Vec3f(r.getX(), -r.getY(), -r.getZ());
    }

    @SuppressWarnings("NullableProblems")
    public static Vec3f transform(String bone, TransformType type, Vec3f old, FixerChoreography.Pose p, float progress,
            boolean right, boolean grounded) {
        if (progress < 0f)
            return old;
        boolean arm = bone.equals("rightArm") || bone.equals("leftArm");
        boolean leg = bone.equals("rightLeg") || bone.equals("leftLeg");
        boolean torso = bone.equals("torso");
        boolean head = bone.equals("head");
        boolean body = bone.equals("body");
        // Bones outside these five keep their incoming transform.
        if (!arm && !leg && !torso && !body && !head)
            return old;

        // Right-handed, rightArm is primary and leftLeg leads; left-handed swaps both.
        boolean primary = bone.equals(right ? "rightArm" : "leftArm");
        boolean lead = bone.equals(right ? "leftLeg" : "rightLeg");
        Vec3f chest = mirror(FixerChoreography.euler(FixerSkinning.chest(p)), right);
        // This quaternion is built fresh on each call, which matters because the arm ROTATION
        // branch multiplies into it in place.
        Quaternionf rotation = FixerChoreography.quaternion(chest);

        if (type == TransformType.POSITION) {
            if (body)
                /// Shift the pelvis by the pose offset and lower it so the supporting foot
                /// reaches the floor, at a touch less than unit rate.
                return progress < 0f || !grounded ? Vec3f.ZERO
                        : new Vec3f(-p.shift.getX() * (right ? 1 : -1) / 16f, -supportDrop(p) * 0.9375f / 16f, p.shift.getZ() / 16f);
            if (arm && p.rig != null) {
                /// Arm pivot rotated around the rig's shoulder and then by the chest, returned
                /// as a position relative to the body.
                boolean physicalRight = bone.equals("rightArm");
                Quaternionf q = FixerChoreography.quaternion(mirror(primary ? p.main : p.support, right));
                Vector3f shoulder = (primary ? p.rig.right() : p.rig.left()).shoulder();
                // A unit vector toward the arm's own side is turned by the arm rotation and moved
                // to the shoulder, relative to a pivot 12 units up. The chest rotation then turns
                // it about that pivot, and adding 12 puts it back.
                Vector3f at = q.transform(new Vector3f(physicalRight ? 1f : -1f, 0f, 0f))
                        .add(right ? shoulder.x : -shoulder.x, shoulder.y - 12f, shoulder.z);
                rotation.transform(at).add(0f, 12f, 0f);
                return new Vec3f(at.x, at.y, at.z);
            }
            if (arm || torso || head) {
                // Without a rig, rightArm starts at (-5,-10,0) and, with an identity chest, ends
                // at (-5,2,0), while torso and head end at the origin.
                Vector3f at = new Vector3f(arm ? (bone.equals("rightArm") ? -5 : 5) : 0f, arm ? -10f : -12f, 0f);
                rotation.transform(at).add(0f, 12f, 0f);
                return new Vec3f(at.x, at.y, at.z);
            }
        } else if (type == TransformType.ROTATION) {
            if (torso)
                return chest;
            if (arm)
                return FixerChoreography.euler(rotation.mul(FixerChoreography.quaternion(mirror(primary ? p.main : p.support, right))));
            // Legs are posed only on the ground; when airborne they fall through to old.
            if (leg && grounded && progress >= 0f)
                return mirror(lead ? p.lead : p.rear, right);
            if (body)
                return new Vec3f(0f, FixerSkinning.hipYaw(p) * (right ? 1 : -1), 0f);
        } else if (type == TransformType.BEND) {
            if (arm)
                return new Vec3f(0f, -(primary ? p.elbow : p.offElbow), 0f);
            if (leg && grounded && progress >= 0f)
                return new Vec3f(0f, lead ? p.knee : p.backKnee, 0f);
            if (body || torso)
                return Vec3f.ZERO;
        }
        return old;
    }

    /// How far the pelvis must drop, in rig units, for the lower of the two feet to reach
    /// twelve units below the hip; never negative.
    public static float supportDrop(FixerChoreography.Pose p) {
        // Straight legs give a sole of 12 and a drop of 0. If the lower foot reaches only 10, the
        // drop is 2, and transform lowers the body by 2*0.9375/16 = 0.1171875.
        return Math.max(0f, 12f - Math.max(sole(p.lead, p.knee), sole(p.rear, p.backKnee)));
    }

    /**
     * Thigh and shin are each 6 units long. The four sole corners at ±2 are placed at the shin
     * end, and the largest y among them, starting from 0, is the foot's lowest reach.
     */
    private static float sole(Vec3f thigh, float knee) {
        Quaternionf upper = FixerChoreography.quaternion(thigh);
        // The shin adds the knee angle about X on top of the thigh rotation.
        Quaternionf lower = new Quaternionf(upper).rotateX(knee);
        Vector3f joint = upper.transform(new Vector3f(0f, 6f, 0f));
        float lowest = 0f;
        for (int x : new int[]{-2, 2})
            for (int z : new int[]{-2, 2})
                lowest = Math.max(lowest, lower.transform(new Vector3f(x, 6f, z)).add(joint).y);
        return lowest;
    }
}
