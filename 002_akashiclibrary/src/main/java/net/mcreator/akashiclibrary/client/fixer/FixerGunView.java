/*
 * Shows the Fixer's gun form (form 6) through TACZ's item renderer, Lua animation state machine,
 * recoil handlers and sounds. stack() resolves the shown gun either from a main-hand gun tagged
 * AkashicFixerHeld or from a cached copy of the loadout slot. prepare() drives one shared state
 * machine for the local player. It reuses that machine while the same machine and gun id stay
 * current, and otherwise releases the old one and initializes the new one. tick() must run every
 * client tick so that a world change drops all caches and leaving form 6 releases the machine and
 * any aim this class took over.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.AnimationController;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.event.CameraSetupEvent;
import com.tacz.guns.client.event.FirstPersonRenderGunEvent;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;
import com.tacz.guns.client.sound.SoundPlayManager;
import com.tacz.guns.compat.playeranimator.PlayerAnimatorCompat;
import com.tacz.guns.compat.playeranimator.animation.AnimationManager;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerClient;
import net.mcreator.akashiclibrary.client.mage.MageCombatClient;
import net.mcreator.akashiclibrary.client.miner.MinerClient;
import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.fixer.FixerGunCombat;
import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.LogicalSide;

/** Presents Fixer-owned weapons through TACZ's own model, animation and sound systems. */
public final class FixerGunView {
    public static final ResourceLocation PISTOLS = FixerGunCombat.PISTOLS;
    public static final ResourceLocation SHOTGUN = FixerGunCombat.SHOTGUN;

    /**
     * Keyed by "uuid:slot", STACKS holds the copied gun handed to TACZ and SOURCES holds the
     * saved-tag string that copy was made from.
     */
    private static final Map<String, ItemStack> STACKS = new HashMap<>();
    private static final Map<String, String> SOURCES = new HashMap<>();
    /**
     * Holds the hit value last passed to shot() for each shooter. It is cleared together with the
     * other caches on a world change.
     */
    private static final Map<UUID, Integer> HANDS = new HashMap<>();
    /**
     * The single machine currently driven for the local player, paired with the gun id in current.
     * release() resets both.
     */
    private static LuaAnimationStateMachine<GunAnimationStateContext> machine;
    private static ResourceLocation current;
    /**
     * The world seen by the last tick(), compared by identity to detect a change of world.
     */
    private static Object level;
    /**
     * True while this class has written TACZ's local aiming fields, so clearAim() only resets
     * fields it set itself.
     */
    private static boolean ownAim;

    /**
     * Builds a fresh property cache evaluated from the shown gun's data. Returns null when the gun
     * form isn't visible, the stack isn't a gun, or TACZ has no common index for its id.
     */
    public static AttachmentCacheProperty aimCache() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (!visible(p)) return null;
        ItemStack stack = stack(p, variant(p));
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return null;
        CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
        if (index == null) return null;
        AttachmentCacheProperty cache = new AttachmentCacheProperty();
        cache.eval(stack, index.getGunData());
        return cache;
    }

    public static void aiming(boolean value) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            ownAim = false;
            return;
        }
        if (visible(mc.f_91074_)) {
            LocalPlayerDataHolder data = IClientPlayerGunOperator.fromLocalPlayer(mc.f_91074_).getDataHolder();
            // The aim timestamp is written only on the first call after taking over. Later calls
            // keep it and only change clientIsAiming, and starting to aim also calls
            // m_6858_(false) on the player.
            if (!ownAim) data.clientAimingTimestamp = System.currentTimeMillis();
            data.clientIsAiming = value;
            ownAim = true;
            if (value) mc.f_91074_.m_6858_(false);
        } else clearAim();
    }

    /**
     * Resets the aiming flag and both progress values, including the static oldAimingProgress, but
     * only if ownAim is set. Aim state written by other code while ownAim is false is left
     * untouched.
     */
    private static void clearAim() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (ownAim && p != null) {
            LocalPlayerDataHolder data = IClientPlayerGunOperator.fromLocalPlayer(p).getDataHolder();
            data.clientIsAiming = false;
            data.clientAimingProgress = 0F;
            LocalPlayerDataHolder.oldAimingProgress = 0F;
        }
        ownAim = false;
    }

    /**
     * True when the main-hand item is a TACZ gun whose tag contains AkashicFixerHeld. In that case
     * the real item is shown instead of a loadout copy.
     */
    public static boolean nativeHeld(AbstractClientPlayer p) {
        return p != null && p.m_21205_().m_41782_()
                && p.m_21205_().m_41783_().m_128441_("AkashicFixerHeld")
                && IGun.getIGunOrNull(p.m_21205_()) != null;
    }

    /**
     * nativeHeld tolerates null, so it can run before the null check.
     */
    public static ItemStack stack(AbstractClientPlayer player, int variant) {
        if (nativeHeld(player)) return player.m_21205_();
        if (player == null) return ItemStack.f_41583_;
        int slot = FixerLoadout.slot(6, variant, false);
        ItemStack source = FixerEquippedView.stack(player, slot);
        if (IGun.getIGunOrNull(source) == null) return ItemStack.f_41583_;
        String key = player.m_20148_() + ":" + slot;
        // The whole stack serialized to a string works as a change signature. A copy is made only
        // when the signature differs, so the same ItemStack instance is returned every frame while
        // the source is unchanged.
        String signature = source.m_41739_(new CompoundTag()).toString();
        if (!signature.equals(SOURCES.get(key))) {
            STACKS.put(key, source.m_41777_());
            SOURCES.put(key, signature);
        }
        return STACKS.get(key);
    }

    /**
     * Returns GunVariant while a form is active, meaning Form is at least 0 and the level's
     * m_46467_() is below End. Otherwise it returns 1 for Stance 3, and 0 for any other stance or
     * when no state exists. Example: with Form 6, End 1200, value 1100 and GunVariant 1 it returns
     * 1. At 1200 with Stance 2 it returns 0.
     */
    public static int variant(AbstractClientPlayer p) {
        CompoundTag state = FixerClient.state(p);
        return state == null ? 0 : state.m_128451_("Form") >= 0
                && p.m_9236_().m_46467_() < state.m_128454_("End")
                ? state.m_128451_("GunVariant") : state.m_128451_("Stance") == 3 ? 1 : 0;
    }

    public static boolean visible(AbstractClientPlayer p) {
        return FixerClient.visible(p) && FixerClient.form(p) == 6;
    }

    /**
     * Decides what the main hand shows. The order matters: any other class's active visuals win
     * first (empty hand), even over a tagged Fixer gun. Next comes the real tagged gun, then the
     * uncached loadout stack in gun form, then empty when FixerClient replaces held items, else
     * the real item.
     */
    public static ItemStack presentation(AbstractClientPlayer p, ItemStack actual) {
        if (MageCombatClient.visible(p) || SpiritClient.visible(p) || MinerClient.visible(p)
                || ClockmakerClient.visible(p) || ReaperClient.active(p)
                || AssassinClient.replaceHeldItems(p)
                || AnglerClient.replaceHeldItems(p)
                || AlchemistClient.replaceHeldItems(p))
            return ItemStack.f_41583_;
        if (nativeHeld(p)) return actual;
        if (visible(p))
            return FixerEquippedView.stack(p, FixerLoadout.slot(6, variant(p), false));
        return FixerClient.replaceHeldItems(p) ? ItemStack.f_41583_ : actual;
    }

    public static ItemStack animationItem(AbstractClientPlayer p, ItemStack actual) {
        if (nativeHeld(p)) return actual;
        // For the local player in gun form this advances the state machine through prepare(), so
        // each call has that side effect.
        if (p == Minecraft.m_91087_().f_91074_ && visible(p)) {
            prepare(variant(p), Minecraft.m_91087_().m_91296_());
            return stack(p, variant(p));
        }
        return presentation(p, actual);
    }

    private static GunItemRendererWrapper renderer(ItemStack stack) {
        BlockEntityWithoutLevelRenderer r = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        // Null when the item's custom renderer is not TACZ's wrapper.
        return r instanceof GunItemRendererWrapper wrapper ? wrapper : null;
    }

    private static void clearTracks(LuaAnimationStateMachine<GunAnimationStateContext> m) {
        AnimationController controller = m.getAnimationController();
        // Track ids are copied into a list first, so removeAnimation never runs while the
        // controller's own array is being iterated.
        ArrayList<Integer> tracks = new ArrayList<>();
        if (controller.getUpdatingTrackArray() != null) controller.getUpdatingTrackArray().forEach(tracks::add);
        tracks.forEach(controller::removeAnimation);
    }

    /**
     * Exits and clears the shared machine and zeroes its exiting time before dropping the
     * references. After this, the next prepare() always takes its initializing branch.
     */
    public static void release() {
        clearAim();
        if (machine != null) {
            if (machine.isInitialized()) machine.exit();
            clearTracks(machine);
            machine.setExitingTime(0L);
        }
        machine = null;
        current = null;
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // Identity check against the stored level. On a change, every per-player cache is dropped
        // along with the machine.
        if (level != mc.f_91073_) {
            release();
            STACKS.clear();
            SOURCES.clear();
            HANDS.clear();
            level = mc.f_91073_;
        }
        if (!FixerClient.visible(mc.f_91074_) || FixerClient.form(mc.f_91074_) != 6) release();
    }

    private static GunItemRendererWrapper prepare(int variant, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack stack = stack(mc.f_91074_, variant);
        GunItemRendererWrapper wrapper = renderer(stack);
        // Returns null and touches nothing when there is no wrapper, no local player, no gun
        // display or no gun model.
        if (wrapper == null || mc.f_91074_ == null || TimelessAPI.getGunDisplay(stack)
                .map(d -> d.getGunModel() == null).orElse(true))
            return null;
        LuaAnimationStateMachine<GunAnimationStateContext> next = wrapper.getStateMachine(stack);
        if (next == null) return null;
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return null;
        ResourceLocation id = gun.getGunId(stack);
        // Fast path: with the same machine object, the same gun id and an initialized machine,
        // only the context is refreshed for this partial tick. Anything else releases the old
        // machine, then exits, clears and re-initializes the new one with a fresh context.
        // Switching to a variant with another gun id is one such case.
        if (machine == next && id.equals(current) && next.isInitialized()) {
            next.processContextIfExist(ctx -> wrapper.updateContext(ctx, stack, mc.f_91074_, partial));
        } else {
            release();
            if (next.isInitialized()) next.exit();
            clearTracks(next);
            next.setContext(wrapper.initContext(stack, mc.f_91074_, partial));
            next.initialize();
            machine = next;
            current = id;
        }
        return wrapper;
    }

    /**
     * Returns false when prepare() yields no renderer, which tells the caller nothing was drawn.
     * Otherwise the gun is drawn as first-person right hand.
     */
    public static boolean firstPerson(PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        int variant = variant(mc.f_91074_);
        GunItemRendererWrapper wrapper = prepare(variant, partial);
        if (wrapper == null) return false;
        wrapper.renderFirstPerson(mc.f_91074_, stack(mc.f_91074_, variant), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                pose, buffers, light, partial);
        return true;
    }

    public static void shot(AbstractClientPlayer shooter, int variant, int hit) {
        Minecraft mc = Minecraft.m_91087_();
        HANDS.put(shooter.m_20148_(), hit);
        ItemStack stack = stack(shooter, variant);
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return;
        // The shoot trigger and recoil run only for the local player, only while form 6 is visible
        // and only when the given variant is the current one. The PlayerAnimator fire event and
        // the shoot sound run for any shooter holding a gun.
        if (shooter == mc.f_91074_ && FixerClient.visible(shooter)
                && FixerClient.form(shooter) == 6 && variant(shooter) == variant) {
            GunItemRendererWrapper wrapper = prepare(variant, 0F);
            if (wrapper != null) {
                CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
                // Points the context at this exact stack before firing the "shoot" trigger.
                machine.processContextIfExist(ctx -> ctx.setCurrentGunItem(stack));
                machine.trigger("shoot");
                nativeRecoil(shooter, stack);
            }
        }
        if (PlayerAnimatorCompat.isInstalled()) new AnimationManager().onFire(new GunShootEvent(shooter, stack, LogicalSide.CLIENT));
        TimelessAPI.getGunDisplay(stack).ifPresent(display -> TimelessAPI.getCommonGunIndex(gun.getGunId(stack))
                .ifPresent(index -> SoundPlayManager.playShootSound(shooter, display, index.getGunData())));
    }

    public static void bolt(AbstractClientPlayer player, int variant) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack stack = stack(player, variant);
        if (IGun.getIGunOrNull(stack) == null) return;
        // Only the local player's shared machine is triggered. The bolt sound plays for any player
        // whose stack is a gun.
        if (player == mc.f_91074_) {
            GunItemRendererWrapper wrapper = prepare(variant, 0F);
            if (wrapper != null) machine.trigger("bolt");
        }
        TimelessAPI.getGunDisplay(stack).ifPresent(display -> SoundPlayManager.playBoltSound(player, display));
    }

    public static void reload(AbstractClientPlayer player, int variant) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack stack = stack(player, variant);
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return;
        if (player == mc.f_91074_) {
            GunItemRendererWrapper wrapper = prepare(variant, 0F);
            if (wrapper != null) machine.trigger("reload");
        }
        TimelessAPI.getGunDisplay(stack).ifPresent(display -> SoundPlayManager.playReloadSound(
                player, display, !gun.hasBulletInBarrel(stack) && gun.getCurrentAmmoCount(stack) == 0));
    }

    private static void nativeRecoil(AbstractClientPlayer shooter, ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return;
        CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
        if (index == null) return;
        ShooterDataHolder holder = IGunOperator.fromLivingEntity(shooter).getDataHolder();
        // Swaps the shooter's cacheProperty for one evaluated from this stack while TACZ's fire
        // and camera recoil handlers run. The finally block restores the previous value even if a
        // handler throws.
        AttachmentCacheProperty previous = holder.cacheProperty;
        AttachmentCacheProperty cache = new AttachmentCacheProperty();
        cache.eval(stack, index.getGunData());
        holder.cacheProperty = cache;
        try {
            GunFireEvent event = new GunFireEvent(shooter, stack, LogicalSide.CLIENT);
            FirstPersonRenderGunEvent.onGunFire(event);
            CameraSetupEvent.initialCameraRecoil(event);
        } finally {
            holder.cacheProperty = previous;
        }
    }

    private FixerGunView() {}
}
