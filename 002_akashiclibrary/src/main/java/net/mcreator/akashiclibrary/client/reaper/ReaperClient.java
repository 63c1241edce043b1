/*
 * Keeps a per-player view of reaper state tags pushed from the server, and drives client input,
 * scythe rendering and the HUD from it. receive() stores each newer tag by player UUID in STATES,
 * together with the local tick it arrived on. The timing helpers extrapolate server time from that
 * anchor, so action, progress and frame can pick either a timed scythe action or a hold pose
 * blended across mode changes. The tick handler turns two held key mappings into a bit-mask
 * request, keys() sends toggle and menu requests, and the hand, level and GUI render handlers all
 * draw from the same views. reset() wipes the cached views and send bookkeeping whenever the level
 * or local player object changes.
 */
package net.mcreator.akashiclibrary.client.reaper;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.reaper.ReaperCombatGeometry;
import net.mcreator.akashiclibrary.reaper.ReaperHoldRules;
import net.mcreator.akashiclibrary.reaper.ReaperRequest;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** 사신 전용 입력, 렌더, HUD. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ReaperClient {
    /**
     * Toggle binding; keys() sends request type 1 when this matches and the player's tag is
     * flagged Eligible.
     */
    public static final KeyMapping TOGGLE = new KeyMapping("key.akashic_library.reaper_toggle",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 70,
            "key.category.akashic_library.combat");
    /**
     * Menu binding; keys() sends request type 2 when this matches and available() is true.
     */
    public static final KeyMapping MENU = new KeyMapping("key.akashic_library.reaper_menu",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 71,
            "key.category.akashic_library.combat");

    /**
     * Per-player client cache: the last accepted server tag, the local tick it arrived on, and the
     * mode-change bookkeeping frame() uses to blend poses over the first 6 ticks after a switch.
     */
    static final class View {
        CompoundTag state;
        /**
         * Local level time (m_46467_) when the state arrived; time() adds the ticks elapsed since
         * then to the tag's Now.
         */
        long received;
        final ReaperHoldMotion.RotationClock clock = new ReaperHoldMotion.RotationClock();
        final ReaperHoldFeedback feedback = new ReaperHoldFeedback();
        ReaperHoldRules.Mode mode = ReaperHoldRules.Mode.IDLE;
        ReaperHoldRules.Mode previous = ReaperHoldRules.Mode.IDLE;
        /**
         * Server time (the tag's Now) at the last mode switch, which is the origin of frame()'s
         * transition fraction.
         */
        double changed;
        /**
         * Turns computed from the outgoing tag at the switch, so the blend starts from where the
         * old pose was.
         */
        double oldTurns;
    }

    /**
     * Keyed by player UUID; entries are added only by receive() and removed only all at once by
     * reset().
     */
    private static final Map<UUID, View> STATES = new HashMap<>();
    /**
     * Reference snapshots that reset() compares with the current level and player; a change clears
     * everything.
     */
    private static Object level;
    private static Object player;
    /**
     * Last mask sent to the server, or -1 after a type 3 request, so tick() can skip duplicate
     * sends.
     */
    private static int sent;
    /**
     * Player tick count from which an unchanged mask is sent again, giving a resend every 2 ticks
     * while input is accepted.
     */
    private static int nextBeat;
    /**
     * Stays true until one tick sees both inputs released after accepting begins, so a press held
     * from earlier does not leak into the first mask.
     */
    private static boolean release = true;

    private ReaperClient() {}

    /**
     * Compares by reference; on any change of level or player it drops all views and poses and
     * restores the send bookkeeping to its starting values. It runs before each received tag and
     * each tick.
     */
    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        if (level != mc.f_91073_ || player != mc.f_91074_) {
            level = mc.f_91073_;
            player = mc.f_91074_;
            STATES.clear();
            ReaperPose.clear();
            sent = 0;
            nextBeat = 0;
            release = true;
        }
    }

    /**
     * Extrapolated rotation: the base Turns plus elapsed ticks times Speed*2/20, with elapsed
     * counted from the later of Now and Pause and clamped at 0; IDLE adds nothing. Example: Turns
     * 1.0, Speed 2 and 10 ticks elapsed give 1.0 + 10*2*2/20 = 3.0.
     */
    private static double turns(View view, float partial) {
        double elapsed = Math.max(0.0, time(view, partial)
                - Math.max(view.state.m_128454_("Now"), view.state.m_128454_("Pause")));
        return view.state.m_128459_("Turns") + (view.mode == ReaperHoldRules.Mode.IDLE
                ? 0.0 : elapsed * view.state.m_128459_("Speed") * 2.0 / 20.0);
    }

    /**
     * Estimated current server tick: the tag's Now plus local ticks since receipt plus the partial
     * tick. Needs view.state non-null and mc.f_91073_ present.
     */
    private static double time(View view, float partial) {
        return view.state.m_128454_("Now")
                + (Minecraft.m_91087_().f_91073_.m_46467_() - view.received) + partial;
    }

    /**
     * Returns null for a null player or for a player with no view yet.
     */
    public static CompoundTag state(AbstractClientPlayer player) {
        View view = player == null ? null : STATES.get(player.m_20148_());
        return view == null ? null : view.state;
    }

    public static void receive(CompoundTag tag) {
        reset();
        Minecraft mc = Minecraft.m_91087_();
        // Rejects tags without a Player id, from another dimension, or whose Entity id does not
        // resolve to a player with that same UUID.
        if (mc.f_91073_ == null || !tag.m_128403_("Player")
                || !tag.m_128461_("Dimension")
                        .equals(mc.f_91073_.m_46472_().m_135782_().toString())
                || !(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer player)
                || !player.m_20148_().equals(tag.m_128342_("Player"))) {
            return;
        }
        View view = STATES.computeIfAbsent(player.m_20148_(), id -> new View());
        // Drops stale or duplicate packets: a tag is kept only if its Sequence is strictly greater
        // than the stored one.
        if (view.state != null && view.state.m_128454_("Sequence") >= tag.m_128454_("Sequence")) return;
        int mode = tag.m_128451_("Mode");
        // Only ordinals 0 to 2 map to a mode; any other value falls back to IDLE.
        ReaperHoldRules.Mode next = mode >= 0 && mode < 3
                ? ReaperHoldRules.Mode.values()[mode] : ReaperHoldRules.Mode.IDLE;
        if (next != view.mode) {
            view.previous = view.mode;
            view.mode = next;
            view.changed = tag.m_128454_("Now");
            // Computed before view.state is replaced, so it reflects the old tag's Turns and
            // timing; 0 when no tag existed yet.
            view.oldTurns = view.state == null ? 0.0 : turns(view, 0.0f);
        }
        view.state = tag;
        // Anchors time(): from here on, server time is extrapolated from this tag's Now.
        view.received = mc.f_91073_.m_46467_();
        int defense = tag.m_128451_("Defense");
        // Only in-range Defense ordinals are forwarded; confirmed() itself ignores a Feedback tick
        // it has already handled, so resent tags do not replay the effect.
        if (defense >= 0 && defense < ReaperHoldRules.Defense.values().length) {
            view.feedback.confirmed(view.clock, tag.m_128454_("Feedback"),
                    ReaperHoldRules.Defense.values()[defense],
                    player == mc.f_91074_, 0);
        }
        ReaperPose.attach(player);
    }

    public static boolean available() {
        CompoundTag tag = state(Minecraft.m_91087_().f_91074_);
        return tag != null && tag.m_128471_("Available");
    }

    /**
     * Requires a stored tag with Enabled set, plus m_6084_ true and m_5803_ and m_5833_ false on
     * the player.
     */
    public static boolean active(AbstractClientPlayer player) {
        CompoundTag tag = state(player);
        return tag != null && tag.m_128471_("Enabled")
                && player.m_6084_() && !player.m_5803_() && !player.m_5833_();
    }

    public static boolean active() {
        return active(Minecraft.m_91087_().f_91074_);
    }

    /**
     * Returns the tag's Action id while the estimated time lies in [Start, Start+Duration), and -1
     * otherwise, when inactive, or without a view. Example: Start 100 and Duration 8 give the
     * action for times 100 up to just below 108.
     */
    public static int action(AbstractClientPlayer player, float partial) {
        View view = STATES.get(player.m_20148_());
        if (view == null || !active(player)) return -1;
        double elapsed = time(view, partial) - view.state.m_128454_("Start");
        return elapsed >= 0.0 && elapsed < view.state.m_128451_("Duration")
                ? view.state.m_128451_("Action") : -1;
    }

    /**
     * Fraction of Duration elapsed since Start, clamped to 0..1; Duration is floored at 1 so a
     * zero value cannot divide by zero. Does not check active().
     */
    public static float progress(AbstractClientPlayer player, float partial) {
        View view = STATES.get(player.m_20148_());
        return view == null ? 0.0f : (float) Math.max(0.0, Math.min(1.0,
                (time(view, partial) - view.state.m_128454_("Start"))
                        / Math.max(1, view.state.m_128451_("Duration"))));
    }

    /**
     * A running action takes precedence and samples the scythe motion; otherwise the hold pose is
     * used, blended during the first 6 ticks after a mode switch.
     */
    public static ReaperScytheMotion.Frame frame(AbstractClientPlayer player, float partial, boolean first) {
        int actionId = action(player, partial);
        if (actionId >= 0) {
            return ReaperScytheMotion.sample(actionId, progress(player, partial), first);
        }
        View view = STATES.get(player.m_20148_());
        if (view == null) {
            // No view yet: a static IDLE pose at zero turns.
            return ReaperHoldMotion.frame(ReaperHoldMotion.pose(
                    ReaperHoldRules.Mode.IDLE, 0.0, first), first);
        }
        double now = time(view, partial);
        // Advances the view's rotation clock as a side effect, so each frame() call also moves the
        // clock forward.
        view.clock.advance(now, view.mode, view.state.m_128459_("Speed"));
        // Transition progress over 6 ticks: 3 ticks after the switch gives 0.5, and at 1 or more
        // no blending is done.
        float fraction = (float) ((now - view.changed) / 6.0);
        ReaperHoldMotion.Pose pose = ReaperHoldMotion.pose(
                view.mode, turns(view, partial), first);
        if (fraction < 1.0f) {
            // Entering SPIN and leaving SPIN both call transition, with the turn arguments swapped
            // and the boolean flipped; any other switch linearly blends the old pose at oldTurns
            // into the new one.
            if (view.mode == ReaperHoldRules.Mode.SPIN) {
                pose = ReaperHoldMotion.transition(view.previous, turns(view, partial),
                        view.oldTurns, fraction, true, first);
            } else if (view.previous == ReaperHoldRules.Mode.SPIN) {
                pose = ReaperHoldMotion.transition(view.mode, view.oldTurns,
                        turns(view, partial), fraction, false, first);
            } else {
                pose = ReaperHoldMotion.blend(ReaperHoldMotion.pose(
                        view.previous, view.oldTurns, first), pose, fraction);
            }
        }
        return ReaperHoldMotion.frame(pose, first);
    }

    /** 진행 중인 동작의 효과 면, 동작이 없으면 회전 유지 중의 궤적을 돌려준다. */
    private static List<ReaperScytheShape.Face> effects(AbstractClientPlayer player,
                                                        float partial, boolean first) {
        int actionId = action(player, partial);
        if (actionId >= 0) {
            return ReaperScytheEffects.faces(actionId,
                    progress(player, partial), first);
        }
        View view = STATES.get(player.m_20148_());
        // With no action running, only SPIN mode yields a trail, at full opacity; other modes
        // return an empty list.
        return view != null && view.mode == ReaperHoldRules.Mode.SPIN
                ? ReaperHoldEffects.spin(turns(view, partial), 1.0f, first) : List.of();
    }

    @SubscribeEvent
    public static void keys(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Ignores input while a screen is open, before the player exists, or for any key action
        // other than 1 (press).
        if (mc.f_91080_ != null || mc.f_91074_ == null || event.getAction() != 1) return;
        CompoundTag tag = state(mc.f_91074_);
        // Toggle depends on the Eligible flag, which is separate from the Available flag that
        // gates the menu.
        if (tag != null && tag.m_128471_("Eligible") && TOGGLE.m_90832_(
                event.getKey(), event.getScanCode())) {
            LibraryNetwork.sendToServer(
                    new ReaperRequest(1, 0));
        }
        if (available() && MENU.m_90832_(event.getKey(), event.getScanCode())) {
            LibraryNetwork.sendToServer(new ReaperRequest(2, 0));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        reset();
        ReaperPose.prune();
        Minecraft mc = Minecraft.m_91087_();
        // Loops until m_90859_ returns false, emptying both bindings every tick; presses are acted
        // on in keys() instead.
        while (TOGGLE.m_90859_()) {}
        while (MENU.m_90859_()) {}
        // Input is forwarded only while active, with no screen open, and when mc.m_91302_() holds.
        boolean accepts = active() && mc.f_91080_ == null && mc.m_91302_();
        // Bit 1 comes from f_92096_ and bit 2 from f_92095_; both held gives 3.
        int mask = accepts
                ? (mc.f_91066_.f_92096_.m_90857_() ? 1 : 0)
                | (mc.f_91066_.f_92095_.m_90857_() ? 2 : 0) : 0;
        // After any period of not accepting, the mask is forced to 0 until a tick sees both
        // released, so a press held over from a menu or from before activation does not fire.
        if (!accepts) {
            release = true;
        } else if (release) {
            if (mask == 0) release = false;
            mask = 0;
        }
        if (mc.m_91403_() == null) return;
        // Skips sending when accepting with the same mask before the 2-tick beat is due, or when
        // not accepting and a type 3 request has already gone out (sent is -1).
        if (accepts ? mask == sent && mc.f_91074_.f_19797_ < nextBeat : sent < 0) return;
        LibraryNetwork.sendToServer(
                new ReaperRequest(accepts ? 0 : 3, mask));
        sent = accepts ? mask : -1;
        nextBeat = mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_ + 2;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        if (active()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (!active(player)) return;
        // Both hands are cancelled while active, and only the main-hand event draws the scythe.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        PoseStack stack = event.getPoseStack();
        stack.m_85836_();
        // Mirrors on X for a left main arm; the outer push keeps the mirror applied to both the
        // scythe and its effects.
        if (player.m_5737_() == HumanoidArm.LEFT) stack.m_85841_(-1f, 1f, 1f);
        // The inner push limits the weapon transform to the scythe mesh; effects are drawn after
        // the pop, in the mirrored but otherwise untransformed space.
        stack.m_85836_();
        stack.m_252931_(ReaperScytheMotion.weapon(
                frame(player, event.getPartialTick(), true), true));
        ReaperMesh.render(stack, event.getMultiBufferSource(),
                ReaperScytheShape.faces(), false);
        stack.m_85849_();
        ReaperMesh.render(stack, event.getMultiBufferSource(),
                effects(player, event.getPartialTick(), true), true);
        stack.m_85849_();
    }

    /**
     * Reads the floats key+X, key+Y and key+Z; slash tags use the keys O, D and A.
     */
    private static Vector3f vec(CompoundTag tag, String key) {
        return new Vector3f(tag.m_128457_(key + "X"), tag.m_128457_(key + "Y"),
                tag.m_128457_(key + "Z"));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws once per frame at the AFTER_PARTICLES stage for every cached view.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        PoseStack stack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        float partial = event.getPartialTick();
        for (View view : STATES.values()) {
            // Views whose Entity id no longer resolves to a player are skipped but stay in STATES.
            if (!(mc.f_91073_.m_6815_(view.state.m_128451_("Entity"))
                    instanceof AbstractClientPlayer player)) continue;
            // Also skips inactive players and any player for whom m_20177_ with the local player
            // is true.
            if (!active(player) || player.m_20177_(mc.f_91074_)) continue;
            ReaperScytheMotion.Frame sample = frame(player, partial, false);
            // When the local player is in first person, the world scythe is not drawn here because
            // hand() already draws it.
            boolean firstPerson = player == mc.f_91074_
                    && mc.f_91066_.m_92176_().m_90612_();
            stack.m_85836_();
            // Interpolates between the previous and current coordinates by partial, relative to
            // the camera.
            stack.m_85837_(Mth.m_14139_(partial, player.f_19790_, player.m_20185_()) - camera.f_82479_,
                    Mth.m_14139_(partial, player.f_19791_, player.m_20186_()) - camera.f_82480_,
                    Mth.m_14139_(partial, player.f_19792_, player.m_20189_()) - camera.f_82481_);
            // Rotates to the interpolated angle between f_20884_ and f_20883_, mirrored by
            // handedness.
            stack.m_252931_(ReaperCombatGeometry.facing(
                    Mth.m_14189_(partial, player.f_20884_, player.f_20883_),
                    player.m_5737_() == HumanoidArm.LEFT));
            if (!firstPerson) {
                stack.m_85836_();
                stack.m_252931_(ReaperScytheMotion.weapon(sample, false));
                ReaperMesh.render(stack, buffers, ReaperScytheShape.faces(), false);
                stack.m_85849_();
                ReaperMesh.render(stack, buffers,
                        effects(player, partial, false), true);
            }
            // Ticks left for the apparition: the tag's Remaining minus the ticks extrapolated
            // since Now.
            double remaining = view.state.m_128454_("Remaining")
                    - (time(view, partial) - view.state.m_128454_("Now"));
            if (remaining > 0.0) {
                // Age in seconds measured from 200 remaining ticks: 200 gives 0 and 180 gives
                // (200-180)/20 = 1.0.
                float age = (float) ((200.0 - remaining) / 20.0);
                stack.m_85836_();
                if (firstPerson) {
                    // In first person the apparition is placed at the sample's side and step, at
                    // height 1.62 minus drop, and flipped on X and Z.
                    stack.m_252931_(new Matrix4f()
                            .translate(sample.side(), 1.62f - sample.drop(), sample.step())
                            .scale(-1f, 1f, -1f));
                }
                ReaperMesh.render(stack, buffers, ReaperApparition.faces(sample, age, firstPerson), true);
                ReaperMesh.render(stack, buffers, ReaperApparition.effects(
                        effects(player, partial, false), sample, age, firstPerson), true);
                stack.m_85849_();
            }
            // Pops the player-local transform; slashes are drawn in world space, offset only by
            // the camera.
            stack.m_85849_();
            stack.m_85836_();
            stack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            // List type 10 selects compound entries, which makes the cast below hold.
            for (Tag tag : view.state.m_128437_("Slashes", 10)) {
                CompoundTag slash = (CompoundTag) tag;
                // Slash age in seconds since its Start tick, on the same extrapolated clock.
                float age = (float) ((time(view, partial) - slash.m_128454_("Start")) / 20.0);
                ReaperSoulSlash.Shot shot = new ReaperSoulSlash.Shot(vec(slash, "O"),
                        vec(slash, "D"), vec(slash, "A"), 31.0f, 0.55f, 4.0f);
                ReaperMesh.render(stack, buffers,
                        ReaperSoulSlash.faces(shot, age, new Matrix4f()), true);
            }
            stack.m_85849_();
        }
        // Flushes all batched geometry once, after every view has been drawn.
        buffers.m_109911_();
    }

    /** 좌측 상단에 조작 안내와 영혼 게이지를 두 줄로 표시한다. */
    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Hidden when inactive or when f_92062_ is set; tag cannot be null below because active()
        // required it.
        if (!active() || mc.f_91066_.f_92062_) return;
        CompoundTag tag = state(mc.f_91074_);
        event.getGuiGraphics().m_280056_(mc.f_91062_,
                "사신 · 좌 연격 / 우 회전격 / 우→좌 가드 / 동시 클릭 소환 / F 전투 / G 장착",
                8, 8, 0xFFDDBBFF, true);
        // The second line shows Gauge out of 20 and, while Remaining is positive, the seconds left
        // to one decimal; for example, 50 ticks shows 2.5.
        event.getGuiGraphics().m_280056_(mc.f_91062_,
                "영혼 " + tag.m_128451_("Gauge") + "/20"
                        + (tag.m_128454_("Remaining") > 0L
                        ? " · 사신 " + String.format(Locale.ROOT, "%.1f",
                        tag.m_128454_("Remaining") / 20.0f) + "초"
                        : ""), 8, 20, 0xFFCBB0EF, true);
    }

    /**
     * Listens on the mod bus, unlike the game-bus handlers above.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Screen registration is deferred with enqueueWork so it runs on the main thread.
            event.enqueueWork(() -> MenuScreens.m_96206_(
                    AkashicLibraryModMenus.REAPER.get(),
                    (menu, inventory, title) -> new ReaperScreen(
                            menu, inventory, title)));
        }

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(ReaperClient.TOGGLE);
            event.register(ReaperClient.MENU);
        }
    }
}
