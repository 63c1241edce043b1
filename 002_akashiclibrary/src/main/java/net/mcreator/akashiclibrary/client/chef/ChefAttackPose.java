/*
 * Keeps one player-animation layer per player UUID to pose the body during the chef knife combo.
 * receive applies start and stop events that carry an owner, a game time and a stage. progress
 * derives stage time from the level's game time, and get3DTransform feeds ChefAttackMotion.sample
 * through FixerPose. prune and clear detach layers from the animation stack as they leave the map.
 */
package net.mcreator.akashiclibrary.client.chef;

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
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.HumanoidArm;

public final class ChefAttackPose implements IAnimation {
    private static final Map<UUID, ChefAttackPose> LAYERS = new HashMap<>();
    private final AbstractClientPlayer player;
    /**
     * stopped holds the latest accepted stop time, and starts at or before it are ignored.
     */
    private long start; private long stopped = Long.MIN_VALUE; private int stage;

    private ChefAttackPose(AbstractClientPlayer p) { player = p; }

    public static void receive(CompoundTag data) {
        var minecraft = Minecraft.m_91087_();

        if (minecraft.f_91073_ == null || !data.m_128403_("Owner")) return;

        // A stop event that is not older than the current start pushes start far back. Using
        // -1L<<62 keeps game time minus start within long range.
        if (data.m_128451_("Fx") == 13) {
            var layer = LAYERS.get(data.m_128342_("Owner"));

            if (layer != null && data.m_128454_("Time") >= layer.start) {
                layer.stopped = data.m_128454_("Time");
                layer.start = -1L << 62;
            }

            return;
        } else if (data.m_128451_("Fx") != 0) {
            return;
        }

        var entity = minecraft.f_91073_.m_46003_(data.m_128342_("Owner"));

        if (!(entity instanceof AbstractClientPlayer p)) return;

        // Accepts events up to two ticks early and drops finished ones; with DURATION 4, an age of
        // 4 is rejected.
        long age = minecraft.f_91073_.m_46467_() - data.m_128454_("Time");

        if (age < -2 || age >= ChefAttackMotion.DURATION) return;

        var layer = LAYERS.get(p.m_20148_());

        // A layer bound to another player instance with the same UUID is detached and replaced.
        if (layer == null || layer.player != p) {
            if (layer != null) layer.remove();

            layer = new ChefAttackPose(p);
            LAYERS.put(p.m_20148_(), layer);
            PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(3202, layer);
        }

        // Older events cannot rewind start, while an event with an equal time restarts and may
        // update the stage.
        if (data.m_128454_("Time") > layer.stopped
                && data.m_128454_("Time") >= layer.start) {
            layer.start = data.m_128454_("Time");
            layer.stage = Math.max(0, Math.min(2, data.m_128451_("Combo")));
        }
    }

    /**
     * For the local player, ChefClient must also report active and chopping, and progress must be
     * in [0, 1).
     */
    public static boolean visible(AbstractClientPlayer p) {
        var active = p == null ? null : LAYERS.get(p.m_20148_());
        return active != null && active.player == p && p.m_6084_() && !p.m_5833_()
                && !p.m_20159_() && !p.m_5803_() && !p.m_6117_()
                && (p != Minecraft.m_91087_().f_91074_
                || ChefClient.active() && ChefClient.chopping())
                && active.progress(0) >= 0 && active.progress(0) < 1;
    }

    private float progress(float partialTick) {
        // With start 100, game time 102 and partial .5, the result is 2.5/4 = .625.
        return ((player.m_9236_().m_46467_() - start) + partialTick) / ChefAttackMotion.DURATION;
    }

    /**
     * Expects a layer for p, as after visible(p) returns true; otherwise the lookup yields null
     * and this throws.
     */
    public static float progress(AbstractClientPlayer p, float partialTick) {
        return LAYERS.get(p.m_20148_()).progress(partialTick);
    }

    public static int stage(AbstractClientPlayer p) { return LAYERS.get(p.m_20148_()).stage; }

    public static FixerChoreography.Pose frame(AbstractClientPlayer p, float partialTick) {
        return ChefAttackMotion.sample(stage(p), progress(p, partialTick));
    }

    private void remove() { PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this); }

    public static void stopLocal() {
        var local = Minecraft.m_91087_().f_91074_;
        var active = local == null ? null : LAYERS.get(local.m_20148_());

        /* Push the start far into the past so the local animation is no longer visible. */
        if (active != null) active.start = -1L << 62;
    }

    public static void clear() { LAYERS.values().forEach(ChefAttackPose::remove); LAYERS.clear(); }

    public static void prune() {
        var minecraft = Minecraft.m_91087_();
        // Also drops layers that started more than 20 stage lengths (80 ticks) ago, detaching each
        // one before removal.
        LAYERS.values().removeIf(a -> {
            if (a.player.m_9236_() != minecraft.f_91073_
                    || a.player.m_213877_()
                    || a.progress(0) > 20) {
                a.remove();
                return true;
            }

            return false;
        });
    }


    /**
     * Nothing is cached here; get3DTransform samples the motion on each call.
     */
    @Override public void setupAnim(float partialTicks) { }

    @Override public boolean isActive() { return visible(player); }

    @Override public FirstPersonMode getFirstPersonMode(float partialTicks) { return FirstPersonMode.NONE; }

    public Vec3f get3DTransform(String part, TransformType type, float partialTicks, Vec3f value) {
        // First-person passes and inactive layers return the incoming value unchanged.
        if (FirstPersonMode.isFirstPersonPass() || !visible(player)) return value;

        return FixerPose.transform(part, type, value, frame(player, partialTicks), progress(partialTicks),
                player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
    }
}
