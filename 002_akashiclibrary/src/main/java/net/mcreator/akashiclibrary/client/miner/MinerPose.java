/*
 * Poses body, legs, head and arms from the miner visual while MinerClient reports the player as
 * posing, as a per-player animation layer. LAYERS keeps one layer per m_20148_ key. attach
 * replaces a layer bound to a different player object, clear removes every layer, and prune drops
 * layers whose player left the current client level or for which m_213877_ is true. get3DTransform
 * leaves values untouched in the first-person pass or when not posing. Otherwise it overrides body
 * position, leg positions and head rotation, and passes the remaining bones to
 * FixerPose.transform.
 */
package net.mcreator.akashiclibrary.client.miner;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

/** Player animation layer that poses body, legs, head and arms while the miner swing is shown. */
public final class MinerPose implements IAnimation {
    /**
     * A removed layer must also be taken out of this map, or attach would skip that player.
     */
    private static final Map<UUID, MinerPose> LAYERS = new HashMap<>();
    private final AbstractClientPlayer player;

    private MinerPose(AbstractClientPlayer player) {
        this.player = player;
    }

    public static boolean visible(AbstractClientPlayer player) {
        return MinerClient.posing(player);
    }

    public static FixerChoreography.Pose frame(AbstractClientPlayer player, float partialTick) {
        return MinerClient.visual(player, partialTick).pose();
    }

    public static void attach(AbstractClientPlayer player) {
        MinerPose old = LAYERS.get(player.m_20148_());
        // An existing layer for the same player object is kept, so repeated attach calls never
        // stack layers.
        if (old != null && old.player == player) {
            return;
        }
        if (old != null) {
            // A different player object under the same key has its old layer removed from that
            // object's animation stack first.
            old.remove();
        }
        MinerPose layer = new MinerPose(player);
        LAYERS.put(player.m_20148_(), layer);
        PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3214, layer);
    }

    private void remove() {
        PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
    }

    public static void clear() {
        LAYERS.values().forEach(MinerPose::remove);
        LAYERS.clear();
    }

    public static void prune() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // removeIf on the values view removes the matching map entries as well.
        LAYERS.values().removeIf(layer -> {
            if (layer.player.m_9236_() != level || layer.player.m_213877_()) {
                layer.remove();
                return true;
            }
            return false;
        });
    }

    /**
     * Nothing is prepared here; get3DTransform reads the visual on demand.
     */
    @Override
    public void setupAnim(float partialTick) {
    }

    @Override
    public boolean isActive() {
        return visible(player);
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float partialTick) {
        return FirstPersonMode.NONE;
    }

    @Override
    public Vec3f get3DTransform(String boneName, TransformType type, float partialTick, Vec3f value) {
        if (FirstPersonMode.isFirstPersonPass() || !visible(player)) {
            return value;
        }
        MinerVisual visual = MinerClient.visual(player, partialTick);
        if (boneName.equals("body") && type == TransformType.POSITION) {
            // Y is negated drop and Z is step, taken from the current frame.
            return new Vec3f(0, -visual.frame.drop(), visual.frame.step());
        }
        if ((boneName.equals("leftLeg") || boneName.equals("rightLeg")) && type == TransformType.POSITION) {
            // Legs are pinned at X = ±1.9 and Y = 12 while posing.
            return new Vec3f(boneName.equals("rightLeg") ? -1.9F : 1.9F, 12.0F, 0);
        }
        if (boneName.equals("head") && type == TransformType.ROTATION) {
            return new Vec3f(visual.frame.headPitch(), 0, 0);
        }
        // 0.5 and the two flags go to FixerPose.transform unchanged, with the flag set when the
        // main arm is the right.
        return FixerPose.transform(boneName, type, value, visual.pose(), 0.5F, player.m_5737_() == HumanoidArm.RIGHT, true);
    }
}
