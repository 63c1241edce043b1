/*
 * Applies the angler pose to the player model as an animation layer, one per player UUID, held in
 * a static map. stage and progress read the player's angler state tag and age to choose stage 0 to
 * 2 for an attack, 3 for a throw, or -1 for none. frame samples AnglerMotion and caches the result
 * on the player's layer, and get3DTransform passes that pose to FixerPose for each bone. attach
 * registers layers; prune and clear take them off both the map and the players' animation stacks.
 */
package net.mcreator.akashiclibrary.client.angler;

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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.HumanoidArm;

public final class AnglerPose implements IAnimation {
    private static final Map<UUID, AnglerPose> LAYERS = new HashMap<>();
    private final AbstractClientPlayer player;
    private int cachedStage = -99;
    private float cachedProgress = Float.NaN;
    private FixerChoreography.Pose cached;

    private AnglerPose(AbstractClientPlayer p) { this.player = p; }

    public static boolean visible(AbstractClientPlayer p) {
        CompoundTag s = AnglerClient.state(p);
        // The pose shows while held items are replaced, unless the harpoon is out, which only
        // stage 3 allows.
        return s != null && AnglerClient.replaceHeldItems(p) && (!s.m_128471_("HarpoonOut") || stage(p, 0) == 3);
    }

    public static int stage(AbstractClientPlayer p, float partial) {
        CompoundTag s = AnglerClient.state(p);
        if (s == null) return -1;
        int motion = s.m_128451_("Motion");
        float age = AnglerClient.age(p, partial);
        if (motion == 20 && age >= 0 && age < 28) return 3;
        // Motion values 10 to 12 map to attack stages 0 to 2 and last AttackDuration ticks, at
        // least 1. Motion 20 is the throw and lasts 28 ticks.
        return motion >= 10 && motion <= 12 && age >= 0 && age < Math.max(1, s.m_128451_("AttackDuration")) ? motion - 10 : -1;
    }

    public static float progress(AbstractClientPlayer p, float partial) {
        int s = stage(p, partial);
        return s < 0 ? -1 : AnglerClient.age(p, partial) / (s == 3 ? 28 : Math.max(1, AnglerClient.state(p).m_128451_("AttackDuration")));
    }

    public static FixerChoreography.Pose frame(AbstractClientPlayer p, float partial) {
        float t = progress(p, partial); int stage = stage(p, partial); float progress = t < 0 ? 0 : t;
        AnglerPose layer = LAYERS.get(p.m_20148_());
        if (layer == null) return AnglerMotion.sample(stage, progress);
        // The initial NaN progress never compares equal, so the first call always samples.
        // Repeated calls with the same stage and progress return the same Pose object.
        if (layer.cached == null || stage != layer.cachedStage || progress != layer.cachedProgress) {
            layer.cachedStage = stage;
            layer.cachedProgress = progress;
            layer.cached = AnglerMotion.sample(stage, progress);
        }
        return layer.cached;
    }

    public static void attach(AbstractClientPlayer p) {
        AnglerPose old = LAYERS.get(p.m_20148_());
        // A new player object under the same UUID replaces the old layer, which is first taken off
        // its own player's stack.
        if (old != null && old.player == p) return;
        if (old != null) old.remove();
        AnglerPose pose = new AnglerPose(p);
        LAYERS.put(p.m_20148_(), pose);
        PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(3201, pose);
    }

    private void remove() { PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this); }
    public static void clear() { LAYERS.values().forEach(AnglerPose::remove); LAYERS.clear(); }
    public static void prune() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        LAYERS.values().removeIf(p -> {
            // Keeps layers whose player is still in the current client level and not flagged by
            // m_213877_. All others are detached and dropped.
            if (p.player.m_9236_() == level && !p.player.m_213877_()) return false;
            p.remove(); return true;
        });
    }

    public void setupAnim(float partial) {}
    public boolean isActive() { return visible(player); }
    public FirstPersonMode getFirstPersonMode(float partial) { return FirstPersonMode.NONE; }

    public Vec3f get3DTransform(String bone, TransformType type, float partial, Vec3f old) {
        if (FirstPersonMode.isFirstPersonPass() || !visible(player)) return old;
        float progress = progress(player, partial);
        // Outside a stage, the legs keep their own animation while the other bones take the idle
        // pose, passed with a progress of 0.5.
        if (progress < 0 && (bone.equals("leftLeg") || bone.equals("rightLeg"))) return old;
        return FixerPose.transform(bone, type, old, frame(player, partial), progress < 0 ? .5F : progress, player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
    }
}
