/*
 * Adds a player-animation layer that replaces the upper-body bones of a visible spirit with a pose
 * built each frame. frame() chooses priest, bard or traveler motion by SpiritClient.kind, then
 * turns the two arm solutions into a FixerChoreography.Pose. get3DTransform passes that pose to
 * FixerPose.transform for every bone except the legs, and only outside the first-person pass.
 * LAYERS holds one layer per UUID: attach adds one, prune drops layers whose player has left the
 * current level or been removed, and clear drops all of them. guard() builds a fixed two-handed
 * frame independent of any player.
 */
package net.mcreator.akashiclibrary.client.spirit;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.bard.BardLuteMotion;
import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.priest.PriestMaceMotion;
import net.mcreator.akashiclibrary.client.traveler.TravelerMotion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class SpiritPose implements IAnimation {
    /**
     * One layer per UUID. An entry is replaced when the same UUID arrives with a different player
     * instance.
     */
    private static final Map<UUID, SpiritPose> LAYERS = new HashMap<>();
    private final AbstractClientPlayer player;

    private SpiritPose(AbstractClientPlayer player) {
        this.player = player;
    }

    public static boolean visible(AbstractClientPlayer player) {
        return SpiritClient.visible(player);
    }

    /**
     * Both tools are rotated so local +Y points along axis. Since axis (0.8, -0.6, 0) has length
     * 1, span is the gap between the hands: 5.44 in third person and 5.44 × 0.68 = 3.6992 in first
     * person. In third person the left target is (-5, 6, -6) - (4.352, -3.264, 0) = (-9.352,
     * 9.264, -6).
     */
    public static PriestMaceMotion.Frame guard(boolean firstPerson) {
        Vector3f right = firstPerson ? new Vector3f(-8.0F, 11.0F, -14.0F) : new Vector3f(-5.0F, 6.0F, -6.0F);
        Vector3f axis = new Vector3f(0.8F, -0.6F, 0.0F);
        float span = 5.44F * (firstPerson ? 0.68F : 1.0F);
        Vector3f left = new Vector3f(right).sub(new Vector3f(axis).mul(span));
        Vector3f rightShoulder = firstPerson ? new Vector3f(-8.0F, 12.0F, -5.0F) : new Vector3f(-6.0F, 2.0F, 0.0F);
        Vector3f leftShoulder = firstPerson ? new Vector3f(5.0F, 12.0F, -5.0F) : new Vector3f(6.0F, 2.0F, 0.0F);
        FixerRig.Arm rightArm = FixerRig.solve(
            rightShoulder,
            right,
            new Vector3f(-1.0F, 0.6F, -0.3F),
            firstPerson ? 7.0F : 4.0F,
            firstPerson ? 10.0F : 6.0F
        );
        FixerRig.Arm leftArm = FixerRig.solve(
            leftShoulder,
            left,
            new Vector3f(1.0F, 0.6F, -0.3F),
            firstPerson ? 7.0F : 4.0F,
            firstPerson ? 10.0F : 6.0F
        );
        Quaternionf rotation = new Quaternionf().rotationTo(new Vector3f(0.0F, 1.0F, 0.0F), axis);
        return new PriestMaceMotion.Frame(
            new FixerRig.Frame(
                new FixerRig.Tool(rightArm.wrist(), rotation),
                new FixerRig.Tool(leftArm.wrist(), rotation),
                rightArm,
                leftArm,
                true
            ),
            0.0F,
            0.0F,
            0.0F
        );
    }

    /**
     * Only the priest branch supplies a full rig. The bard and traveler branches leave pose.rig
     * null, so it is filled below from the wrist and upper-arm rotation of each arm.
     */
    public static FixerChoreography.Pose frame(AbstractClientPlayer player, float pt) {
        FixerChoreography.Pose pose = new FixerChoreography.Pose();
        FixerRig.Arm r;
        FixerRig.Arm l;
        float yaw;
        float lean;
        // Kind 17 uses priest motion and kind 18 uses bard motion; any other kind, including
        // unknown ones, falls back to traveler motion.
        switch (SpiritClient.kind(player)) {
            case 17: {
                PriestMaceMotion.Frame frame = SpiritClient.priest(player, pt, false);
                pose.rig = frame.rig();
                r = frame.rig().right();
                l = frame.rig().left();
                yaw = frame.yaw();
                lean = frame.lean();
                break;
            }
            case 18: {
                BardLuteMotion.Frame frame = SpiritClient.bard(player, pt, false);
                r = frame.right();
                l = frame.left();
                yaw = frame.yaw();
                lean = frame.lean();
                break;
            }
            default: {
                TravelerMotion.Frame frame = SpiritClient.traveler(player, pt, false);
                r = frame.right();
                l = frame.left();
                yaw = frame.yaw();
                lean = frame.lean();
            }
        }

        if (pose.rig == null) {
            pose.rig = new FixerRig.Frame(
                new FixerRig.Tool(r.wrist(), r.upper()),
                new FixerRig.Tool(l.wrist(), l.upper()),
                r,
                l,
                true
            );
        }

        pose.rebuilt = true;
        pose.bodyFlow = true;
        pose.hipYawOverride = 0.0F;
        // Main and support rotations come from the right and left upper arms respectively,
        // converted to Euler angles.
        pose.main = FixerChoreography.euler(r.upper());
        pose.support = FixerChoreography.euler(l.upper());
        pose.elbow = r.bend();
        pose.offElbow = l.bend();
        // Torso pitch carries the lean and yaw carries the body yaw, with roll fixed at 0.
        pose.torso = new Vec3f(lean, yaw, 0.0F);
        return pose;
    }

    public static void attach(AbstractClientPlayer player) {
        SpiritPose old = LAYERS.get(player.m_20148_());
        // A new layer is made only when none exists or the player instance changed. The old layer
        // is first removed from its own player's animation stack so it doesn't keep running there.
        if (old == null || old.player != player) {
            if (old != null) {
                old.remove();
            }

            SpiritPose layer = new SpiritPose(player);
            LAYERS.put(player.m_20148_(), layer);
            // Registered at priority 3211 on the player's animation stack.
            PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3211, layer);
        }
    }

    private void remove() {
        PlayerAnimationAccess.getPlayerAnimLayer(this.player).removeLayer(this);
    }

    public static void clear() {
        LAYERS.values().forEach(SpiritPose::remove);
        LAYERS.clear();
    }

    public static void prune() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // removeIf on the values view also removes the map entries, and each dropped layer is
        // detached from its player first.
        LAYERS.values().removeIf(layer -> {
            if (layer.player.m_9236_() != level || layer.player.m_213877_()) {
                layer.remove();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Nothing to prepare here; each bone is computed on demand in get3DTransform.
     */
    public void setupAnim(float a) {
    }

    /**
     * The layer is active only while SpiritClient reports the spirit visible.
     */
    public boolean isActive() {
        return visible(this.player);
    }

    public FirstPersonMode getFirstPersonMode(float a) {
        return FirstPersonMode.NONE;
    }

    public Vec3f get3DTransform(String bone, TransformType type, float pt, Vec3f old) {
        if (!FirstPersonMode.isFirstPersonPass() && visible(this.player)) {
            // While praying, leg rotations are zeroed and head pitch is pinned to 0.23, keeping
            // the incoming yaw and roll. Leg transforms of other types still pass through
            // unchanged.
            if (SpiritClient.praying(this.player)) {
                if ((bone.equals("leftLeg") || bone.equals("rightLeg")) && type == TransformType.ROTATION) {
                    return new Vec3f(0.0F, 0.0F, 0.0F);
                }

                if (bone.equals("head") && type == TransformType.ROTATION) {
                    return new Vec3f(0.23F, old.getY(), old.getZ());
                }
            }

            if (!bone.equals("leftLeg") && !bone.equals("rightLeg")) {
                // Every non-leg bone rebuilds the whole frame from scratch, using the player's
                // main-arm side and one more boolean state of the player.
                return FixerPose.transform(
                    bone,
                    type,
                    old,
                    frame(this.player, pt),
                    0.5F,
                    this.player.m_5737_() == HumanoidArm.RIGHT,
                    this.player.m_20096_()
                );
            } else {
                return old;
            }
        } else {
            return old;
        }
    }
}
