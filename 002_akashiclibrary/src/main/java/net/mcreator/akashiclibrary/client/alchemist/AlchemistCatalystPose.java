/*
 * Poses a player's body through the player-animation library while a catalyst shot, a laser or a
 * ritual channel is active. One layer per player UUID is kept in a static map; attach() registers
 * it at priority 3203, and prune() and clear() unregister it. Each frame, isActive() and
 * get3DTransform() check visible(). frame() then picks the ritual motion, the laser motion or a
 * cached catalyst sample. All decisions read the tag returned by AlchemistClient.state.
 */
package net.mcreator.akashiclibrary.client.alchemist;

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

/** Per-player animation layer that poses the body while firing catalysts or channeling a ritual. */
public final class AlchemistCatalystPose implements IAnimation {
    /**
     * Static and keyed by UUID, so at most one layer exists per player. attach() replaces an
     * entry, and prune() and clear() remove entries.
     */
    private static final Map<UUID, AlchemistCatalystPose> LAYERS = new HashMap<>();
    private final AbstractClientPlayer player;
    /**
     * The cache key is the progress and slot last sampled. The -1 starting values together with
     * the null check force the first sample.
     */
    private FixerChoreography.Pose cached; private float cachedT = -1; private int cachedSlot = -1;
    private AlchemistCatalystPose(AbstractClientPlayer player) { this.player = player; }

    /**
     * Needs the state tag and replaceHeldItems. After that it is enough to be channeling, to have
     * an age of at least 8 (written as !(age<8), which is also true for NaN), or to have either
     * shot flag set.
     */
    public static boolean uses(AbstractClientPlayer player) {
        CompoundTag tag = AlchemistClient.state(player);
        return tag != null && AlchemistClient.replaceHeldItems(player)
                && (AlchemistRitualEffects.channeling(player)
                || !(AlchemistClient.age(player, 0) < 8) || tag.m_128471_("CatalystShot") || tag.m_128471_("LaserShot"));
    }

    /**
     * && binds tighter than ||, so the age window limits only the shot flags; a held laser or a
     * ritual channel shows at any age. A laser shot lasts 8 ticks and a catalyst shot lasts
     * duration(Interval), so an Interval of 20 gives 12. The tag is only read after uses() has
     * confirmed it is not null.
     */
    public static boolean visible(AbstractClientPlayer player) {
        CompoundTag tag = AlchemistClient.state(player); float age = AlchemistClient.age(player, 0);
        return uses(player) && (tag.m_128471_("LaserHolding") || AlchemistRitualEffects.channeling(player)
                || (tag.m_128471_("CatalystShot") || tag.m_128471_("LaserShot"))
                && age >= 0 && age < (tag.m_128471_("LaserShot") ? 8
                : AlchemistCatalystMotion.duration(tag.m_128451_("Interval"))));
    }

    public static int slot(AbstractClientPlayer player) {
        return Math.floorMod(AlchemistClient.state(player).m_128451_("CatalystSlot"), 6);
    }

    /**
     * Outside a ritual this is the age divided by the shot window, clamped: an age of 3 with an
     * Interval of 6 gives 0.5. duration() never returns less than 1, so the division is never by
     * zero.
     */
    public static float progress(AbstractClientPlayer player, float pt) {
        if (AlchemistRitualEffects.channeling(player)) return AlchemistRitualEffects.progress(player, pt);
        return Math.max(0, Math.min(1, AlchemistClient.age(player, pt) / (AlchemistClient.state(player).m_128471_("LaserShot") ? 8 :
                AlchemistCatalystMotion.duration(AlchemistClient.state(player).m_128451_("Interval")))));
    }

    /**
     * Ritual and laser poses bypass the cache, and so does a player with no layer. The cache
     * compares floats exactly, so any change in partial tick that moves the progress triggers a
     * new sample.
     */
    public static FixerChoreography.Pose frame(AbstractClientPlayer player, float pt) {
        AlchemistCatalystPose layer = LAYERS.get(player.m_20148_());
        if (AlchemistRitualEffects.channeling(player)) return AlchemistRitualMotion.sample(AlchemistRitualEffects.progress(player, pt));
        if (AlchemistClient.state(player).m_128471_("LaserHolding")) return AlchemistCatalystMotion.laser(progress(player, pt));
        float p = progress(player, pt); int slot = slot(player);
        if (layer == null) return AlchemistCatalystMotion.sample(slot, p);
        if (layer.cached == null || layer.cachedT != p || layer.cachedSlot != slot) {
            layer.cachedT = p; layer.cachedSlot = slot;
            layer.cached = AlchemistCatalystMotion.sample(slot, p);
        }
        return layer.cached;
    }

    /**
     * Does nothing when the same player object already owns the entry. A different object under
     * the same UUID has its old layer removed from that object's animation stack before the new
     * layer is added.
     */
    public static void attach(AbstractClientPlayer player) {
        AlchemistCatalystPose layer = LAYERS.get(player.m_20148_());
        if (layer != null && layer.player == player) return;
        if (layer != null) layer.remove();
        layer = new AlchemistCatalystPose(player);
        LAYERS.put(player.m_20148_(), layer);
        PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3203, layer);
    }

    private void remove() { PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this); }
    /**
     * Unregisters each layer from its player's stack before emptying the map, so no layer stays on
     * a stack after its entry is gone.
     */
    public static void clear() { LAYERS.values().forEach(AlchemistCatalystPose::remove); LAYERS.clear(); }
    /**
     * Keeps only layers whose player's m_9236_ is the client's current level field and whose
     * m_213877_ is false; all others are unregistered and dropped.
     */
    public static void prune() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        LAYERS.values().removeIf(layer -> {
            if (layer.player.m_9236_() == level && !layer.player.m_213877_()) return false;
            layer.remove(); return true;
        });
    }

    /**
     * All the work happens lazily in get3DTransform, which receives the partial tick directly.
     */
    @Override public void setupAnim(float partialTick) {}
    @Override public boolean isActive() { return visible(player); }
    @Override public FirstPersonMode getFirstPersonMode(float partialTick) { return FirstPersonMode.NONE; }
    /**
     * Returns the incoming value unchanged during the first-person pass, while hidden, and for
     * both legs. Every other bone goes to FixerPose.transform with the current frame and progress,
     * plus whether m_5737_ is RIGHT.
     */
    @Override public Vec3f get3DTransform(String bone, TransformType type, float pt, Vec3f value) {
        if (FirstPersonMode.isFirstPersonPass() || !visible(player)) return value;
        if (bone.equals("leftLeg") || bone.equals("rightLeg")) return value;
        return FixerPose.transform(bone, type, value, frame(player, pt),
                progress(player, pt), player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
    }
}
