/*
 * Client-side driver for a combat mode: server-sent state tags are checked in receive and cached
 * per player UUID in STATES, and the render and HUD helpers (active, visible, form, progress,
 * renderHands) read that cache to choose what the hands, weapons and overlays show. Each client
 * END tick, tick first clears everything if the world object changed, then drops cached entries
 * whose entity id no longer resolves to the same player. It then feeds the attack and use keys
 * through INPUT and sends the resulting FixerRequest packets. Input is withheld while a screen is
 * open, the window is unfocused, an item is in use, a right press went to block or entity
 * interaction, or gun mode is on. click and gunHud suppress vanilla attack clicks and overlays in
 * the "tacz" namespace while the mode is active outside gun mode. Registration installs the
 * equipment screen and adds a hand layer to each player renderer.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.fixer.FixerForms;
import net.mcreator.akashiclibrary.fixer.FixerInteractionPolicy;
import net.mcreator.akashiclibrary.fixer.FixerRequest;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class FixerClient {

    /**
     * Latest accepted state tag per player UUID; receive replaces an entry only with a strictly
     * higher Sequence, and tick and reset remove entries.
     */
    private static final Map<UUID, CompoundTag> STATES = new HashMap<>();
    /**
     * Held as a plain Object and compared by identity, so any change of world, including to or
     * from null, triggers a full reset.
     */
    private static Object level;
    private static final FixerInput INPUT = new FixerInput();
    /**
     * True for the rest of a right press once that press went to interaction; tick clears it when
     * right is released, so combat input resumes on the next press.
     */
    private static boolean consumed;
    /**
     * Client tick counter, incremented once per END tick and passed to INPUT.update as its clock.
     */
    private static long ticks;
    private static boolean aimSent;
    private static boolean fireHeld;
    private static long aimHeartbeat;
    private static long fireHeartbeat;

    /**
     * Returns null both for a null player and for a player with no cached tag; callers that go
     * through active first can rely on a non-null tag.
     */
    public static CompoundTag state(AbstractClientPlayer p) {
        return p == null ? null : FixerClient.STATES.get(p.m_20148_());
    }

    /**
     * Called first in both receive and tick, so a tag or buffered input from a previous world
     * never reaches the new one.
     */
    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        if (FixerClient.level != mc.f_91073_) {
            FixerClient.level = mc.f_91073_;
            FixerClient.STATES.clear();
            FixerPose.clear();
            FixerEffects.clear();
            FixerGunView.release();
            FixerClient.INPUT.clear();
            FixerClient.consumed = false;
            FixerClient.fireHeld = false;
            FixerClient.aimSent = false;
            FixerClient.aimHeartbeat = 0L;
        }
    }

    public static void receive(CompoundTag n) {
        reset();
        Minecraft mc = Minecraft.m_91087_();
        // Drops the tag when there is no world, when its Dimension string differs from the current
        // dimension id, or when it has no Player UUID.
        if (mc.f_91073_ == null || !n.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString()) || !n.m_128403_("Player")) {
            return;
        }
        Entity entity = mc.f_91073_.m_6815_(n.m_128451_("Entity"));
        // The Entity id must resolve to a player whose UUID matches Player; this rejects ids that
        // were reused for another entity.
        if (!(entity instanceof AbstractClientPlayer p) || !p.m_20148_().equals(n.m_128342_("Player"))) {
            return;
        }
        // Tags with Fx are one-shot effects and are never cached: 6 goes to reload, 7 to bolt, any
        // other value to FixerEffects, and 1 additionally plays a shot.
        if (n.m_128441_("Fx")) {
            if (n.m_128451_("Fx") == 6) {
                FixerGunView.reload(p, n.m_128451_("GunVariant"));
            } else if (n.m_128451_("Fx") == 7) {
                FixerGunView.bolt(p, n.m_128451_("GunVariant"));
            } else {
                FixerEffects.receive(n);
                if (n.m_128451_("Fx") == 1) {
                    FixerGunView.shot(p, n.m_128451_("GunVariant"), n.m_128451_("Hit"));
                }
            }
            return;
        }
        CompoundTag old = state(p);
        // Sequence must be at least 1 and above the stored one, so duplicates and stale packets
        // are ignored. For example, with 5 stored, 4 or 5 is dropped and 6 accepted. Meter must be
        // 0..100, Form -1..9 and Stance 0..3, or the old tag stays.
        if (n.m_128454_("Sequence") < 1L
            || old != null
                && n.m_128454_("Sequence") <= old.m_128454_("Sequence")
            || n.m_128451_("Meter") < 0
            || n.m_128451_("Meter") > 100
            || n.m_128451_("Form") < -1
            || n.m_128451_("Form") > 9
            || n.m_128451_("Stance") < 0
            || n.m_128451_("Stance") > 3) {
            return;
        }
        FixerClient.STATES.put(p.m_20148_(), n);
        FixerPose.attach(p);
        // If the local player's new state is inactive, buffered input and the consumed flag are
        // dropped, so a press made before the switch cannot fire later.
        if (p == mc.f_91074_ && !active()) {
            FixerClient.INPUT.clear();
            FixerClient.consumed = false;
        }
    }

    public static boolean active(AbstractClientPlayer p) {
        CompoundTag n = state(p);
        // Needs a cached tag with Enabled and Eligible set, and five entity checks on the player
        // to pass; s is therefore non-null wherever a caller returns early on !active.
        return n != null && n.m_128471_("Enabled") && n.m_128471_("Eligible") && p.m_6084_() && !p.m_5833_() && !p.m_5803_() && !p.m_20159_() && !p.m_21255_();
    }

    public static boolean active() {
        return active(Minecraft.m_91087_().f_91074_);
    }

    public static boolean gunMode() {
        Minecraft mc = Minecraft.m_91087_();
        CompoundTag n = state(mc.f_91074_);
        // active is tested first and short-circuits, so n is non-null below. A natively held gun
        // always counts; otherwise Stance must be 2 or 3, with no Finisher, m_6117_ false, and
        // Form negative or 6.
        return active()
            && (
                FixerGunView.nativeHeld(mc.f_91074_)
                    || n.m_128451_("Stance") >= 2
                        && !n.m_128471_("Finisher")
                        && !mc.f_91074_.m_6117_()
                        && (n.m_128451_("Form") < 0 || n.m_128451_("Form") == 6)
            );
    }

    private static void aim(boolean value) {
        FixerGunView.aiming(value);
        if (value != FixerClient.aimSent || value && FixerClient.ticks - FixerClient.aimHeartbeat >= 10L) {
            LibraryNetwork.sendToServer(new FixerRequest(value ? 8 : 9, 0, 0));
            FixerClient.aimSent = value;
            FixerClient.aimHeartbeat = FixerClient.ticks;
        }
    }

    private static void releaseControls() {
        FixerClient.fireHeld = false;
        FixerClient.aimSent = false;
        // Aiming is switched off only when no native gun is held, so a held gun keeps its own aim
        // state.
        if (!FixerGunView.nativeHeld(Minecraft.m_91087_().f_91074_)) {
            FixerGunView.aiming(false);
        }
    }

    public static boolean interactionIntent() {
        Minecraft mc = Minecraft.m_91087_();
        // Gun mode never yields to interaction. Otherwise FixerInteractionPolicy decides from the
        // f_92096_ key, m_6144_, the stacks in both hands, whether the crosshair hit is a block,
        // and whether it is an entity.
        if (!active() || mc.f_91074_ == null || gunMode()) return false;
        boolean menu = mc.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK;
        return FixerInteractionPolicy.allow(
            mc.f_91066_.f_92096_.m_90857_(),
            mc.f_91074_.m_6144_(),
            !mc.f_91074_.m_21205_().m_41619_() || !mc.f_91074_.m_21206_().m_41619_(),
            menu,
            mc.f_91077_ instanceof EntityHitResult
        );
    }

    public static boolean both() {
        Minecraft mc = Minecraft.m_91087_();
        return active() && !gunMode() && mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_();
    }

    public static void interactionConsumed() {
        // Also discards buffered input so a combo begun on this press is not sent after the
        // interaction.
        FixerClient.consumed = true;
        FixerClient.INPUT.clear();
    }

    public static boolean visible(AbstractClientPlayer p) {
        if (!active(p) || p.m_6117_()) return false;
        CompoundTag s = state(p);
        long now = p.m_9236_().m_46467_();
        // With Form at least 0, visible only while world time is in [Start, End); with no form or
        // after End, only in Stance 2 or 3. Example: Start 100, End 120, Form 3, Stance 0 gives
        // visible for times 100..119 only.
        return s.m_128451_("Form") >= 0 && now >= s.m_128454_("Start") && now < s.m_128454_("End") || (s.m_128451_("Form") < 0 || now >= s.m_128454_("End")) && s.m_128451_("Stance") >= 2;
    }

    public static boolean emptyHands(AbstractClientPlayer p) {
        return active(p) && !p.m_6117_() && !FixerRuntime.utility(p.m_21205_()) && !FixerRuntime.utility(p.m_21206_());
    }

    public static boolean replaceHeldItems(AbstractClientPlayer p) {
        return visible(p) || emptyHands(p);
    }

    public static int form(AbstractClientPlayer p) {
        CompoundTag s = state(p);
        // The running Form while world time is before End; otherwise falls back by stance: 2 or 3
        // gives 6, 1 gives 4, 0 gives 0. No tag also gives 0.
        return s == null ? 0 : (s.m_128451_("Form") >= 0 && p.m_9236_().m_46467_() < s.m_128454_("End") ? s.m_128451_("Form") : (s.m_128451_("Stance") >= 2 ? 6 : (s.m_128451_("Stance") == 1 ? 4 : 0)));
    }

    public static int motionVariant(AbstractClientPlayer p) {
        CompoundTag n = state(p);
        // Form 2 reads RangaVariant, form 0 DurandalVariant, and every other form GunVariant.
        return n == null ? 0 : (
                form(p) == 2
                    ? n.m_128451_("RangaVariant")
                    : (form(p) == 0 ? n.m_128451_("DurandalVariant") : n.m_128451_("GunVariant"))
            );
    }

    public static float progress(AbstractClientPlayer p, float partial) {
        CompoundTag n = state(p);
        // Returns -1 for no form or after End, and otherwise a progress value for the running
        // move.
        if (n == null || n.m_128451_("Form") < 0) return -1.0F;
        // Age is in ticks plus the partial tick, scaled by Rate (1.0 when absent). Example: Start
        // 100, time 104, partial 0.5, Rate 2 gives age 9.
        double age = (p.m_9236_().m_46467_() + (double)partial - n.m_128454_("Start")) * (n.m_128441_("Rate") ? n.m_128459_("Rate") : 1.0);
        // Checked before End, so a start still in the future reads as 0 rather than -1.
        if (age < 0.0) return 0.0F;
        if (p.m_9236_().m_46467_() >= n.m_128454_("End")) return -1.0F;
        if (n.m_128471_("Finisher")) {
            // With exactly 10 stage durations, the walk uses raw elapsed ticks, not the
            // Rate-scaled age. Non-positive stages are skipped, and time inside a stage is
            // rescaled onto that stage's FURY_DURATIONS length. Example: durations 4 then 6 and
            // elapsed 7 gives stage 1 at local 3 ticks, scaled by FURY_DURATIONS[1]/6. Running
            // past every stage gives 1.
            int[] durations = n.m_128465_("StageDurations");
            if (durations.length == 10) {
                double elapsed = p.m_9236_().m_46467_() + (double)partial - n.m_128454_("Start");
                for (int step = 0; step < 10; ++step) {
                    if (durations[step] <= 0) continue;
                    if (elapsed < durations[step]) return FixerForms.furyProgress(
                        step,
                        (float)(elapsed * FixerForms.FURY_DURATIONS[step] / (double)durations[step])
                    );
                    elapsed -= durations[step];
                }
                return 1.0F;
            }
            // Without a usable duration array, the fixed fury timeline is applied to the scaled
            // age.
            int step = FixerForms.furyStep((long)age);
            return FixerForms.furyProgress(step, (float)(age - FixerForms.furyStart(step)));
        }
        // Form is in range here because receive bounds it and End was checked above. Example: age
        // 9 with DURATIONS 18 gives 0.5, clamped to 0..1.
        return (float)Math.max(0.0, Math.min(1.0, age / FixerForms.DURATIONS[form(p)]));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Handling only END makes this body run once per client tick.
        if (e.phase != TickEvent.Phase.END) return;
        reset();
        FixerPose.prune();
        FixerEffects.tick();
        FixerGunView.tick();
        ++FixerClient.ticks;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            FixerClient.STATES.entrySet()
                .removeIf(
                    entry -> {
                        Entity candidate = mc.f_91073_.m_6815_(entry.getValue().m_128451_("Entity"));
                        // Removes entries whose Entity id now resolves to nothing or to a player
                        // with a different UUID.
                        return !(candidate instanceof AbstractClientPlayer p) || !p.m_20148_().equals(entry.getKey());
                    }
                );
        }
        // With no active mode, with f_91080_ set, or with m_91302_ false, all controls and
        // buffered input are released and nothing is sent.
        if (!active() || mc.f_91080_ != null || !mc.m_91302_()) {
            releaseControls();
            FixerClient.INPUT.clear();
            FixerClient.consumed = false;
            return;
        }
        boolean left = mc.f_91066_.f_92096_.m_90857_();
        boolean right = mc.f_91066_.f_92095_.m_90857_();
        // consumed survives for the whole right press and is re-armed only on release.
        if (!right) FixerClient.consumed = false;
        if (right && interactionIntent()) FixerClient.consumed = true;
        if (mc.f_91074_.m_6117_() || FixerClient.consumed) {
            releaseControls();
            FixerClient.INPUT.clear();
            return;
        }
        // In gun mode combat input is discarded, and releaseControls is skipped so gun state is
        // left as it is.
        if (gunMode()) {
            INPUT.clear();
            return;
        }
        releaseControls();
        // INPUT.update returns 0 when there is nothing to send this tick.
        int action = FixerClient.INPUT.update(left, right, FixerClient.ticks);
        if (action == 0) return;
        CompoundTag s = state(mc.f_91074_);
        long now = mc.f_91073_.m_46467_();
        // Only action 2 may be sent while a move is still running (End after now); every other
        // action waits until End.
        if (action != 2 && s.m_128454_("End") > now) return;
        // Action 1 with m_6144_ true is sent as action 4.
        if (action == 1 && mc.f_91074_.m_6144_()) action = 4;
        // Movement input is rounded and reduced to -1, 0 or 1, with the side axis negated.
        // Example: forward 0.98 gives 1, and side 0.3 rounds to 0.
        int forward = Math.round(mc.f_91074_.f_108618_.f_108567_);
        int side = -Math.round(mc.f_91074_.f_108618_.f_108566_);
        LibraryNetwork.sendToServer(new FixerRequest(action, Integer.signum(forward), Integer.signum(side)));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void click(InputEvent.InteractionKeyMappingTriggered e) {
        // Runs at highest priority and sees already-canceled events, so vanilla attack clicks and
        // their arm swing are stopped whenever the mode is active outside gun mode.
        if (active() && !gunMode() && e.isAttack()) {
            e.setCanceled(true);
            e.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while f_92062_ is set.
        if (!active() || mc.f_91066_.f_92062_) return;
        CompoundTag n = state(mc.f_91074_);
        GuiGraphics g = e.getGuiGraphics();
        int center = g.m_280182_() / 2;
        int y = g.m_280206_() - 114;
        g.m_280056_(mc.f_91062_, "해결사 · 1 근접 / 2 창 / 3 권총 / 4 범용 총기 / G 무기", 8, 8, -1841428, true);
        g.m_280056_(
            mc.f_91062_,
            FixerRuntime.stanceName(n.m_128451_("Stance")) + (
                n.m_128451_("Stance") >= 2 ? " · 좌 유지 연사 / 우 조준 / 1 근접 복귀" : " · 좌 공격 / 우 기본 상호작용 / Shift+좌 강공격"
            ),
            8,
            20,
            -9325,
            true
        );
        // The clash notice is centered horizontally, 26 pixels below mid-screen.
        if (FixerEffects.clashing(mc.f_91073_.m_46467_())) {
            g.m_280137_(mc.f_91062_, "합 · 서로의 공격 상쇄", center, g.m_280206_() / 2 + 26, -15254);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gunHud(RenderGuiOverlayEvent.Pre e) {
        // Hide TaCZ's HUD overlays unless gun mode owns the weapon.
        if (active() && !gunMode() && e.getOverlay().id().m_135827_().equals("tacz")) e.setCanceled(true);
    }

    public static void renderHands(PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        var p = mc.f_91074_;
        int form = form(p);
        // Form 6 is drawn entirely by the gun view; next FixerRigView may claim the frame, and
        // only then are the hands built here from a choreography sample.
        if (form == 6) {
            FixerGunView.firstPerson(pose, buffers, light, partial);
            return;
        }
        if (FixerRigView.firstPerson(pose, buffers, light, partial)) return;

        float progress = progress(p, partial);
        FixerChoreography.Pose frame = FixerChoreography.sample(form, progress, motionVariant(p));
        // Use the player's actual main arm side so left-handed players are mirrored.
        int main = p.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;

        // The main arm is drawn first, then the other; main is 1 for a right main arm and -1 for a
        // left one, mirroring the X offsets and Y/Z rotations.
        for (int sign : new int[] { main, -main }) {
            boolean primary = sign == main;
            // The off arm carries a weapon only in forms that FixerMesh.dual reports as dual.
            boolean weapon = primary || FixerMesh.dual(form);
            Vec3f arm = primary ? frame.main : frame.support;
            float neutral = primary ? -0.45F : -0.85F;
            pose.m_85836_();
            pose.m_85837_(
                sign * (primary ? 0.43D : 0.46D) + frame.shift.getX() * 0.025D * main,
                -0.62D - frame.shift.getY() * 0.015D,
                -0.85D + frame.shift.getZ() * 0.025D
            );
            pose.m_85841_(0.72F, 0.72F, 0.72F);
            // -35 degrees at the neutral X value and 27 degrees per unit away from it. Example:
            // main arm X 0.55 with neutral -0.45 gives -8 degrees.
            float pitch = -35.0F + 27.0F * (arm.getX() - neutral);
            pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
            pose.m_252781_(Axis.f_252436_.m_252961_((arm.getY() - (primary ? -0.2F : 0.25F)) * 0.5F * main));
            pose.m_252781_(Axis.f_252403_.m_252961_(-sign * 0.21F + (arm.getZ() - (primary ? 0.12F : -0.28F)) * 0.62F * main));
            // The inner push holds only the arm-model offset, so after the pop the glove and
            // weapon share the outer arm transform.
            pose.m_85836_();
            pose.m_85837_(sign * 5D / 16D, -0.125D, 0D);
            var renderer = (PlayerRenderer) mc.m_91290_().m_114382_(p);
            // A positive sign draws with m_117770_ and a negative one with m_117813_.
            if (sign > 0) renderer.m_117770_(pose, buffers, light, p);
            else renderer.m_117813_(pose, buffers, light, p);
            pose.m_85849_();
            pose.m_85837_(-sign * 0.06D, 0.63D, 0D);
            FixerMesh.glove(pose, buffers);
            // Form 9 draws the glove with no equipped weapon.
            if (weapon && form != 9) {
                FixerEquippedView.render(p, pose, buffers, light, form, !primary, motionVariant(p));
            }
            pose.m_85849_();
        }
    }

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent e) {
            // enqueueWork defers the screen registration to the main thread.
            e.enqueueWork(() -> MenuScreens.m_96206_(
                    AkashicLibraryModMenus.FIXER_EQUIPMENT.get(),
                    (menu, inventory, title) -> new FixerEquipmentScreen(menu, inventory, title)
                ));
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers e) {
            // Each player skin renderer gets a FixerHandLayer; null renderers are skipped.
            for (String skin : e.getSkins()) {
                var renderer = (PlayerRenderer) e.getSkin(skin);
                if (renderer != null) renderer.m_115326_(new FixerHandLayer(renderer));
            }
        }
    }

    private FixerClient() {
    }
}
