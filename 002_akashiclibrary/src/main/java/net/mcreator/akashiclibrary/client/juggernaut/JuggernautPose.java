/*
 * Keeps one PlayerAnimator layer per player UUID in a static map and uses it to play a timed skill
 * motion. start records the entry pose, start tick, stage, duration and contact fraction.
 * progress, stage and current then derive the frame from elapsed ticks. Slam, guard and wave views
 * take precedence in every such query, so these methods check them first and only fall back to
 * this layer's own stage. Third-person bones are bent through get3DTransform and transform, and
 * first-person frames are read through camera and cameraWeaponScale. moveLocal pushes the local
 * player along the motion's travel once per tick, and prune drops layers whose player has left the
 * current level.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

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
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.juggernaut.JuggernautCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWeapons;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

/**
 * 저거너트 스킬 동작을 그리는 PlayerAnimator 계층입니다.
 *
 * <p>계층의 유효성과 단계를 관리하고, 실제 자세 계산은 {@code JuggernautMotion.Control}에 맡깁니다.
 */
public final class JuggernautPose implements IAnimation {
    /** 플레이어 UUID별 애니메이션 계층입니다. */
    private static final Map<UUID, JuggernautPose> LAYERS = new HashMap<>();

    /**
     * The player whose animation stack this layer was added to; attach compares it by identity to
     * decide whether to reuse the layer.
     */
    private final AbstractClientPlayer player;
    /**
     * Start tick of the current motion. With the default duration of 20, the value -10000 puts any
     * computed progress far beyond the 1.3 cutoff.
     */
    private double start = -10000.0;
    /**
     * Motion length in ticks. start accepts only finite positive values, so the division in
     * progress never divides by zero.
     */
    private float duration = 20.0F;
    /**
     * Fraction of the duration at which the hit lands. start clamps it to 0.05–0.95 so both halves
     * of the progress remap have nonzero length.
     */
    private float contact = 0.5F;
    /**
     * Skill stage from JuggernautCombat.stage; -1 means this layer has no motion, and cancel,
     * beginWave, beginGuard and prune reset it to that.
     */
    private int stage = -1;
    /** 현재 모션이 시작된 시점의 자세입니다. */
    private JuggernautMotion.Control entry = JuggernautMotion.rest();
    /**
     * Travel distance already applied by moveLocal, so each tick moves the player only by the
     * newly added part.
     */
    private float travelCursor;
    /**
     * Yaw captured at start, so the motion keeps travelling in the direction faced when it began
     * even if the player turns.
     */
    private float travelYaw;
    /**
     * Tick of the last moveLocal call; MIN_VALUE matches no real tick, so the first call after
     * start always passes.
     */
    private int movedAt = Integer.MIN_VALUE;

    private JuggernautPose(AbstractClientPlayer client) {
        player = client;
    }

    /** 살아 있고 관전·아이템 사용 중이 아니며 표시된 무기를 든 플레이어만 자세를 보입니다. */
    public static boolean visible(AbstractClientPlayer client) {
        // The local player also needs JuggernautClient.active(); other players need only the state
        // and weapon checks.
        return client != null && client.m_6084_() && !client.m_5833_() && !client.m_6117_()
                && (client != Minecraft.m_91087_().f_91074_ || JuggernautClient.active())
                && JuggernautWeapons.marked(client.m_21205_());
    }

    /** 특정 플레이어의 진행 중인 모션을 중단합니다. */
    public static void cancel(AbstractClientPlayer client) {
        // Only clears the stage and travel cursor; the layer stays attached and the next start
        // overwrites its other fields. Without a layer this does nothing.
        JuggernautPose layer = LAYERS.get(client.m_20148_());
        if (layer != null) {
            layer.stage = -1;
            layer.travelCursor = 0.0F;
        }
    }

    /** 플레이어의 애니메이션 스택에 이 계층을 한 번만 붙입니다. */
    public static void attach(AbstractClientPlayer client) {
        JuggernautPose existing = LAYERS.get(client.m_20148_());
        // Same UUID and the same player object means this player's stack already holds the layer.
        if (existing != null && existing.player == client) {
            return;
        }
        // A layer under the same UUID but for a different player object is taken off that player's
        // stack before a new one replaces it.
        if (existing != null) {
            existing.remove();
        }
        JuggernautPose layer = new JuggernautPose(client);
        LAYERS.put(client.m_20148_(), layer);
        PlayerAnimationAccess.getPlayerAnimLayer(client).addAnimLayer(3210, layer);
    }

    /**
     * 주어진 스킬 단계의 모션을 시작합니다. 다른 동작 중이거나 값이 잘못되면 무시합니다.
     */
    public static void start(AbstractClientPlayer client, String skillId, float durationTicks, float contactFraction) {
        // contactFraction only has to be finite because it is clamped below; the duration must
        // also be positive because progress divides by it.
        if (JuggernautSlamView.visible(client) || JuggernautGuardView.holding(client) || JuggernautWaveView.busy(client)
                || !visible(client) || !Float.isFinite(durationTicks) || durationTicks <= 0.0F
                || !Float.isFinite(contactFraction)) {
            return;
        }
        // Unknown skill ids give a negative stage and are ignored.
        int next = JuggernautCombat.stage(skillId);
        if (next < 0) {
            return;
        }
        // attach guarantees the map holds a layer for this UUID, so the lookup below is never
        // null.
        attach(client);
        JuggernautPose layer = LAYERS.get(client.m_20148_());
        // 다른 지속 모션이 남긴 마지막 포즈가 아니라 현재 실제로 보이는 포즈에서 출발합니다.
        layer.entry = current(client, 0.0F);
        layer.start = client.f_19797_;
        layer.stage = next;
        layer.duration = durationTicks;
        // 타격 시점을 정수 틱에 맞춰 정규화합니다.
        layer.contact = Math.max(0.05F, Math.min(0.95F, Math.round(durationTicks * contactFraction) / durationTicks));
        // Resetting the cursor, yaw and movedAt lets moveLocal apply travel from zero, in the new
        // facing, on the next tick.
        layer.travelCursor = 0.0F;
        layer.travelYaw = client.m_146908_();
        layer.movedAt = Integer.MIN_VALUE;
    }

    /** 파동 동작을 위해 계층을 붙이고 현재 자세를 시작점으로 돌려줍니다. */
    public static JuggernautMotion.Control beginWave(AbstractClientPlayer client) {
        attach(client);
        // The pose is read before the stage is cleared, so a running skill motion becomes the
        // wave's entry; clearing the stage then stops this layer's own motion.
        JuggernautMotion.Control entry = current(client, 0.0F);
        LAYERS.get(client.m_20148_()).stage = -1;
        return entry;
    }

    /** 가드 동작을 위해 계층을 붙이고 현재 자세를 시작점으로 돌려줍니다. */
    public static JuggernautMotion.Control beginGuard(AbstractClientPlayer client) {
        attach(client);
        // Same order as beginWave: capture the visible pose first, then stop the layer's motion.
        JuggernautMotion.Control entry = current(client, 0.0F);
        LAYERS.get(client.m_20148_()).stage = -1;
        return entry;
    }

    /** 현재 모션 진행률입니다. 타격 시점이 0.5가 되도록 구간을 나누며, 모션이 없으면 -1입니다. */
    public static float progress(AbstractClientPlayer client, float partialTick) {
        // 슬램과 가드가 보이는 동안에는 일반 모션을 쓰지 않습니다.
        if (JuggernautSlamView.visible(client) || JuggernautGuardView.visible(client)) {
            return -1.0F;
        }
        // A running wave supplies its own progress curve instead of this layer's timing.
        float wave = JuggernautWaveView.age(client, partialTick);
        if (wave >= 0.0F) {
            return JuggernautWaveMotion.progress(wave);
        }
        JuggernautPose layer = client == null ? null : LAYERS.get(client.m_20148_());
        if (layer == null || layer.stage < 0)
            return -1.0F;
        // Elapsed ticks, including the partial tick, divided by the duration.
        float p = (float) ((client.f_19797_ + partialTick - layer.start) / layer.duration);
        // Before the start, or from 1.3 onwards, there is no motion.
        if (p < 0.0F || p >= 1.3F)
            return -1.0F;
        // Maps 0..contact to 0..0.5 and contact..1 to 0.5..1; with contact 0.35, p = 0.35 gives
        // 0.5 and p = 0.675 gives 0.75.
        if (p <= 1.0F)
            return p < layer.contact ? p / layer.contact * 0.5F : 0.5F + ((p - layer.contact) / (1.0F - layer.contact)) * 0.5F;
        // 1을 넘는 회복 구간은 그대로 돌려줍니다.
        return p;
    }

    /** 현재 동작 단계입니다. 슬램 -3, 가드 -2, 파동 1, 없으면 -1입니다. */
    public static int stage(AbstractClientPlayer client, float partialTick) {
        if (JuggernautSlamView.visible(client)) {
            return -3;
        }
        if (JuggernautGuardView.visible(client)) {
            return -2;
        }
        // Non-negative progress at this point implies a layer with stage 0 or more, so the map
        // lookup cannot be null.
        return JuggernautWaveView.age(client, partialTick) >= 0.0F
                ? 1
                : progress(client, partialTick) < 0.0F ? -1 : LAYERS.get(client.m_20148_()).stage;
    }

    /**
     * Chooses a pose with the same precedence as progress: slam, guard, wave, then this layer's
     * stage. With no motion it returns the rest pose.
     */
    private static JuggernautMotion.Control current(AbstractClientPlayer client, float partialTick) {
        if (JuggernautSlamView.visible(client)) {
            return JuggernautSlamView.control(client, partialTick);
        }
        if (JuggernautGuardView.visible(client)) {
            return JuggernautGuardView.control(client, partialTick);
        }
        float wave = JuggernautWaveView.age(client, partialTick);
        if (wave >= 0.0F) {
            return JuggernautWaveMotion.control(wave, JuggernautWaveView.entry(client));
        }
        float p = progress(client, partialTick);
        JuggernautPose layer = client == null ? null : LAYERS.get(client.m_20148_());
        // The stage's control at p is passed to rebase together with that stage's travel value for
        // the same p and entry.
        return layer == null || p < 0.0F
                ? JuggernautMotion.rest()
                : JuggernautMotion.rebase(JuggernautMotion.control(layer.stage, p, layer.entry),
                        JuggernautMotion.travel(layer.stage, p, layer.entry));
    }

    /** 현재 모션이 시작된 자세입니다. */
    public static JuggernautMotion.Control entry(AbstractClientPlayer client) {
        // While a wave is busy, the wave's entry is used; otherwise the layer's stored entry, or
        // null when there is no client or no layer.
        return JuggernautWaveView.busy(client)
                ? JuggernautWaveView.entry(client)
                : client == null ? null : LAYERS.get(client.m_20148_()) == null ? null : LAYERS.get(client.m_20148_()).entry;
    }

    /**
     * 로컬 플레이어를 모션의 이동 거리만큼 시작 방향으로 움직입니다. 틱마다 한 번만 적용합니다.
     */
    public static void moveLocal(LocalPlayer client) {
        if (JuggernautSlamView.visible(client) || JuggernautGuardView.visible(client) || JuggernautWaveView.busy(client)) {
            return;
        }
        JuggernautPose layer = LAYERS.get(client.m_20148_());
        // movedAt is set before the progress check, so a second call in the same tick returns here
        // even if the first found no motion.
        if (layer == null || layer.movedAt == client.f_19797_) {
            return;
        }
        layer.movedAt = client.f_19797_;
        float p = progress(client, 0.0F);
        if (p < 0.0F)
            return;
        float next = JuggernautMotion.travel(layer.stage, p, layer.entry);
        // The cursor advances even when the move below is skipped, so distance from a skipped tick
        // is dropped rather than applied later.
        float delta = JuggernautMotion.movementDelta(layer.travelCursor, next);
        layer.travelCursor = next;
        Minecraft concrete = Minecraft.m_91087_();
        // No movement when the delta is not positive, when the pose is hidden, or when any of the
        // client or player state checks fails.
        if (delta <= 0.0F || !visible(client) || concrete.f_91080_ != null || concrete.m_91104_()
                || !client.m_20096_() || client.m_20159_() || client.m_20072_() || client.m_20077_()
                || client.m_21255_() || client.m_150110_().f_35935_)
            return;
        // Yaw 0 steps along +z; with yaw 90 and delta 0.2 the step is (-0.2, -0.0001, 0).
        double yaw = Math.toRadians(layer.travelYaw);
        client.m_6478_(MoverType.SELF, new Vec3(-Math.sin(yaw) * delta, -0.0001, Math.cos(yaw) * delta));
    }

    /**
     * Third-person pose built from the same control that camera uses.
     */
    public static FixerChoreography.Pose frame(AbstractClientPlayer client, float partialTick) {
        return JuggernautMotion.pose(current(client, partialTick));
    }

    /** 1인칭 카메라용 팔 프레임입니다. */
    public static FixerRig.Frame camera(AbstractClientPlayer client, float partialTick) {
        return JuggernautMotion.camera(current(client, partialTick));
    }

    /** 1인칭 무기 크기 배율입니다. */
    public static float cameraWeaponScale(AbstractClientPlayer client, float partialTick) {
        return JuggernautMotion.cameraWeaponScale(current(client, partialTick));
    }

    /**
     * Keeps a layer while its player is in the current client level and m_213877_ is false,
     * clearing the stage of a player who no longer shows the pose. Any other layer is detached
     * from its player's stack and removed from the map.
     */
    public static void prune() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        LAYERS.values().removeIf(layer -> {
            if (layer.player.m_9236_() == level && !layer.player.m_213877_()) {
                if (!visible(layer.player))
                    layer.stage = -1;
                return false;
            }
            layer.remove();
            return true;
        });
    }

    private void remove() {
        PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
    }

    @Override
    public boolean isActive() {
        // The layer counts as active only while visible holds.
        return visible(player);
    }

    /**
     * Nothing to prepare, because every transform is computed on demand in get3DTransform.
     */
    @Override
    public void setupAnim(float partialTick) {
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float partialTick) {
        // 1인칭 팔은 JuggernautRenderer가 직접 그립니다.
        return FirstPersonMode.NONE;
    }

    @Override
    public Vec3f get3DTransform(String boneName, TransformType type, float partialTick, Vec3f value0) {
        // First-person passes and hidden poses leave each bone unchanged.
        if (FirstPersonMode.isFirstPersonPass() || !visible(player))
            return value0;
        float p = progress(player, partialTick);
        // Leg rotation follows the motion while skill progress is non-negative or while slam or
        // guard is shown.
        return transform(boneName, type, value0, current(player, partialTick), p,
                player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_(),
                p >= 0.0F || JuggernautSlamView.visible(player) || JuggernautGuardView.visible(player));
    }

    /**
     * 뼈 하나의 변환을 계산합니다. 다리 위치는 고정하고, 다리 회전은 하반신 동작이 있을 때만 바꿉니다.
     * 땅에 있을 때 몸통은 모션의 몸통 회전·위치를 그대로 씁니다.
     */
    public static Vec3f transform(String boneName, TransformType type, Vec3f value0,
            JuggernautMotion.Control control, float progress, boolean right,
            boolean grounded, boolean lowerBodyFrame) {
        // Each leg gets a fixed position (x -1.9 for the right leg, 1.9 for the left, y 12)
        // whatever the input value.
        boolean leg = boneName.equals("leftLeg") || boneName.equals("rightLeg");
        if (leg) {
            if (type == TransformType.POSITION) {
                // 다리는 기본 엉덩이 위치에 고정합니다.
                float side = boneName.equals("rightLeg") ? -1.9F : 1.9F;
                return new Vec3f(side, 12.0F, 0.0F);
            }
            if (!lowerBodyFrame)
                return value0;
        }
        // Negative progress, as during slam or guard, is passed as 0.
        Vec3f value = FixerPose.transform(boneName, type, value0, JuggernautMotion.pose(control),
                Math.max(0.0F, progress), right, grounded);
        // When not grounded, the body keeps the FixerPose result.
        if (boneName.equals("body") && grounded) {
            if (type == TransformType.ROTATION)
                return JuggernautMotion.bodyRotation(control, right);
            if (type == TransformType.POSITION)
                return JuggernautMotion.bodyPosition(control, right);
        }
        return value;
    }
}
