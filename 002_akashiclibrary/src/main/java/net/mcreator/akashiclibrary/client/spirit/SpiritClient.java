/*
 * Keeps a client-side copy of each player's spirit combat state, which arrives from the server as
 * NBT tags, and drives input, animation and rendering from it. receive stores the newest tag per
 * player UUID together with the client game time it arrived, and time() extrapolates the tag's Now
 * from that. Query methods such as active, praying, action and progress turn the tag into the
 * poses, weapon meshes and world effects drawn by the render and HUD hooks. The tick, key and
 * click hooks send the held attack/use buttons and toggle/menu requests to the server and suppress
 * the matching vanilla interactions. reset() runs at the start of receive and tick and wipes all
 * cached state whenever the client level or player object changes.
 */
package net.mcreator.akashiclibrary.client.spirit;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.bard.BardHeavenlyBell;
import net.mcreator.akashiclibrary.client.bard.BardLuteMotion;
import net.mcreator.akashiclibrary.client.bard.BardLuteShape;
import net.mcreator.akashiclibrary.client.bard.BardSoundEffects;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.mcreator.akashiclibrary.client.priest.PriestMaceShape;
import net.mcreator.akashiclibrary.client.reaper.ReaperMesh;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;
import net.mcreator.akashiclibrary.client.traveler.TravelerEffects;
import net.mcreator.akashiclibrary.client.traveler.TravelerFoldVisuals;
import net.mcreator.akashiclibrary.client.traveler.TravelerFoldWindow;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.BardMusic;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.mcreator.akashiclibrary.spirit.SpiritRules;
import net.mcreator.akashiclibrary.traveler.TravelerFoldRules;
import net.mcreator.akashiclibrary.traveler.TravelerFoldTransit;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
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

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class SpiritClient {
    /**
     * Every spirit key is bound in the in-game conflict context as a keysym in the shared combat
     * category, with the name appended to a common translation prefix.
     */
    private static KeyMapping key(String name, int code) { return new KeyMapping("key.akashic_library.spirit_" + name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, "key.category.akashic_library.combat"); }
    /**
     * Both mappings are registered in Registration.keys, matched by raw key and scan code in
     * handleKey, and drained of queued clicks every tick so vanilla never sees a backlog.
     */
    public static final KeyMapping TOGGLE = key("toggle", 70), MENU = key("menu", 71);
    /**
     * Pairs the latest server tag with the client game time at which it arrived; time() adds the
     * ticks elapsed since then to the tag's Now.
     */
    private static class View { CompoundTag tag; long received; }
    /**
     * Keyed by player UUID so each player's newer tags replace older ones in place; cleared
     * whenever reset detects a new level or player.
     */
    private static final Map<UUID, View> STATES = new HashMap<>();
    /**
     * level and player hold the last seen objects for reset's identity check. sent is the last
     * button mask sent, with -1 meaning the cleared state was sent. beat is the player tick count
     * at which an unchanged mask is sent again as a heartbeat. release means input is ignored
     * until both buttons are let go.
     */
    private static Object level, player; private static int sent = -1, beat; private static boolean release = true;
    /**
     * Compares by reference, so reconnecting or changing dimension (new level or player object)
     * drops every stored state and every dependent cache. It also resets the send bookkeeping, so
     * buttons still held from before are not sent as fresh input.
     */
    private static void reset() { Minecraft mc = Minecraft.m_91087_(); if (level != mc.f_91073_ || player != mc.f_91074_) { level = mc.f_91073_; player = mc.f_91074_; STATES.clear(); if (BardMusic.available()) BardMusicClient.clear(); SpiritPose.clear(); TravelerFoldWindow.clear(); sent = -1; release = true; beat = 0; } }
    /**
     * Sends request type 3 with an empty mask only when a connection exists, and sets sent to -1
     * so the next allowed tick sends its mask even if it matches the old one. Called before
     * opening the melody screen and before each toggle or menu request.
     */
    public static void requireRelease() { release = true; if (Minecraft.m_91087_().m_91403_() != null) LibraryNetwork.sendToServer(new SpiritRequest(3, 0)); sent = -1; }
    /**
     * Estimates the server tick as Now plus local ticks since arrival. Example: Now 1000 received
     * at client time 500, current time 503, partial 0.5 gives 1003.5.
     */
    private static double time(View v, float partialTick) { return v.tag.m_128454_("Now") + Minecraft.m_91087_().f_91073_.m_46467_() - v.received + partialTick; }
    /**
     * Unknown players yield 0, so callers must check for a stored state before comparing against
     * tag fields.
     */
    public static double time(AbstractClientPlayer p, float partialTick) { View v = STATES.get(p.m_20148_()); return v == null ? 0 : time(v, partialTick); }
    public static CompoundTag state(AbstractClientPlayer p) { View v = p == null ? null : STATES.get(p.m_20148_()); return v == null ? null : v.tag; }
    /**
     * Drops the tag unless a level exists, the tag names a player UUID and the current dimension,
     * and its entity id resolves to a client player with that same UUID. A Sequence equal to or
     * below the stored one is discarded, so late or repeated packets never roll state back. The
     * accepted tag is forwarded to the music, frozen and pose helpers. A Picker flag on the local
     * player opens the melody screen only when no other screen is shown.
     */
    public static void receive(CompoundTag tag) { reset(); Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null || !tag.m_128403_("Player") || !tag.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString()) || !(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer p) || !p.m_20148_().equals(tag.m_128342_("Player"))) return; View v = STATES.computeIfAbsent(p.m_20148_(), k -> new View()); if (v.tag != null && v.tag.m_128454_("Sequence") >= tag.m_128454_("Sequence")) return; v.tag = tag; v.received = mc.f_91073_.m_46467_(); if (net.mcreator.akashiclibrary.spirit.BardMusic.available()) BardMusicClient.receive(p, tag); TravelerFrozenClient.receive(tag); SpiritPose.attach(p); if (p == mc.f_91074_ && tag.m_128471_("Picker") && mc.f_91080_ == null) { requireRelease(); mc.m_91152_(new BardMelodyScreen()); } }
    /**
     * Besides the Enabled flag, the player must be alive, not a spectator and not sleeping; a
     * missing state counts as inactive.
     */
    public static boolean active(AbstractClientPlayer p) { CompoundTag tag = state(p); return tag != null && tag.m_128471_("Enabled") && p.m_6084_() && !p.m_5833_() && !p.m_5803_(); }
    public static boolean active() { return active(Minecraft.m_91087_().f_91074_); }
    /**
     * Also hides the spirit visuals while the player is using an item or casting through the spell
     * library's MagicData.
     */
    public static boolean visible(AbstractClientPlayer p) { return active(p) && !p.m_6117_() && !MagicData.getPlayerMagicData(p).isCasting(); }
    /**
     * Prayer lapses once 10 ticks pass without a fresh tag, because time(p, 0) minus Now is the
     * local ticks since receipt. The same freshness limit guards folds, bells and HUD timers.
     */
    public static boolean praying(AbstractClientPlayer p) { CompoundTag tag = state(p); return active(p) && tag.m_128471_("Prayer") && time(p, 0) - tag.m_128454_("Now") < 10; }

    /**
     * While praying with no screen open and both mask buttons held, the local player is pinned to
     * the server's prayer anchor every tick and its velocity is zeroed, so client prediction
     * cannot drift away.
     */
    @SubscribeEvent
    public static void prayerAnchor(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (praying(mc.f_91074_) && mc.f_91080_ == null && mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_()) {
            CompoundTag tag = state(mc.f_91074_);
            mc.f_91074_.m_6034_(tag.m_128459_("PrayerAnchorX"), tag.m_128459_("PrayerAnchorY"), tag.m_128459_("PrayerAnchorZ"));
            mc.f_91074_.m_20256_(Vec3.f_82478_);
        }
    }
    /**
     * Runs only for the local player while praying. It zeroes both movement impulses, clears every
     * jump, sneak and direction flag, stops velocity and disables sprinting, so prayer leaves no
     * way to move.
     */
    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        if (event.getEntity() != Minecraft.m_91087_().f_91074_ || !praying(Minecraft.m_91087_().f_91074_)) return;
        var input = event.getInput();
        input.f_108567_ = 0; input.f_108566_ = 0;
        input.f_108568_ = input.f_108569_ = input.f_108570_ = input.f_108571_ = input.f_108572_ = input.f_108573_ = false;
        event.getEntity().m_20256_(Vec3.f_82478_);
        event.getEntity().m_6858_(false);
    }
    /**
     * Safe to read Guard directly because active() has already proved a state exists.
     */
    public static boolean guarding() { LocalPlayer p = Minecraft.m_91087_().f_91074_; return active(p) && state(p).m_128471_("Guard"); }
    /**
     * Builds teleport gates from every fresh, enabled state's folds and lets TravelerFoldTransit
     * move the projectile using the client game time. Non-projectiles and calls with no level do
     * nothing.
     */
    public static void projectileBefore(Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(entity instanceof Projectile shot) || mc.f_91073_ == null) return;
        java.util.ArrayList<TravelerFoldTransit.Gate> gates = new java.util.ArrayList<>();
        for (View view : STATES.values()) {
            CompoundTag tag = view.tag; double now = time(view, 0);
            // Stale states (10 or more ticks since receipt) and disabled ones contribute no gates.
            if (!tag.m_128471_("Enabled") || now - tag.m_128454_("Now") >= 10) continue;
            var links = tag.m_128437_("Folds", 10);
            for (int i = 0; i < links.size(); i++) {
                CompoundTag fold = links.m_128728_(i);
                // A fold younger than 6 ticks is still opening and does not yet carry projectiles.
                if (now - fold.m_128454_("FoldStart") < 6) continue;
                Vec3 entry = new Vec3(fold.m_128459_("FoldEntryX"), fold.m_128459_("FoldEntryY"), fold.m_128459_("FoldEntryZ"));
                Vec3 exit = new Vec3(fold.m_128459_("FoldExitX"), fold.m_128459_("FoldExitY"), fold.m_128459_("FoldExitZ"));
                Vec3 forward = new Vec3(fold.m_128459_("FoldForwardX"), fold.m_128459_("FoldForwardY"), fold.m_128459_("FoldForwardZ"));
                // Each fold yields two gates, entry to exit along forward and exit to entry along
                // the reversed forward, so shots pass through in either direction.
                gates.add(new TravelerFoldTransit.Gate(entry, exit, forward)); gates.add(new TravelerFoldTransit.Gate(exit, entry, forward.m_82490_(-1)));
            }
        }
        TravelerFoldTransit.move(shot, gates, mc.f_91073_.m_46467_());
    }
    /**
     * Returns 0 for players with no stored state, which matches none of the kind branches used for
     * rendering.
     */
    public static int kind(AbstractClientPlayer p) { CompoundTag tag = state(p); return tag == null ? 0 : tag.m_128451_("Kind"); }
    /**
     * Reports the tag's Action only while the age since Start lies in [0, Duration); otherwise -1.
     * Example: Start 100, Duration 10 gives the action at time 105 and -1 at time 110.
     */
    public static int action(AbstractClientPlayer p, float partialTick) { View v = STATES.get(p.m_20148_()); if (v == null || !active(p)) return -1; double age = time(v, partialTick) - v.tag.m_128454_("Start"); return age >= 0 && age < v.tag.m_128451_("Duration") ? v.tag.m_128451_("Action") : -1; }
    /**
     * Clamps age over Duration to [0, 1], with the divisor at least 1 so a zero Duration cannot
     * divide by zero. Example: age 5 of Duration 10 gives 0.5. Unlike action, this does not check
     * active.
     */
    public static float progress(AbstractClientPlayer p, float partialTick) { View v = STATES.get(p.m_20148_()); return v == null ? 0 : (float) Math.max(0, Math.min(1, (time(v, partialTick) - v.tag.m_128454_("Start")) / Math.max(1, v.tag.m_128451_("Duration")))); }
    /**
     * Priority is prayer pose (timed from PrayerStart), then guard pose, then the mace swing for
     * the current action. The Guard read requires a stored state, which visible() guarantees for
     * the render callers.
     */
    public static net.mcreator.akashiclibrary.client.priest.PriestMaceMotion.Frame priest(AbstractClientPlayer p, float partialTick, boolean firstPerson) { return praying(p) ? net.mcreator.akashiclibrary.client.priest.PriestSeraphVisuals.prayer((float) (time(p, partialTick) - state(p).m_128454_("PrayerStart")), firstPerson) : state(p).m_128471_("Guard") ? SpiritPose.guard(firstPerson) : net.mcreator.akashiclibrary.client.priest.PriestMaceMotion.sample(action(p, partialTick), progress(p, partialTick), firstPerson); }
    /**
     * True from BellStart onward while the state stays fresh and BellActive is set; a missing or
     * inactive state gives false.
     */
    public static boolean bell(AbstractClientPlayer p, float partialTick) { CompoundTag tag = state(p); if (tag == null || !active(p) || !tag.m_128471_("BellActive")) return false; double now = time(p, partialTick); return now >= tag.m_128454_("BellStart") && now - tag.m_128454_("Now") < 10; }
    /**
     * With no other action and the bell running, slot 3 plays a toll swing around each toll
     * instead of the idle pose. In the 8 ticks before the next toll progress rises from 0 to 0.4,
     * and in the 12 ticks after the last toll it runs from 0.4 to 0.95. A negative BellLastToll
     * means no toll has happened yet.
     */
    public static BardLuteMotion.Frame bard(AbstractClientPlayer p, float partialTick, boolean firstPerson) { int action = action(p, partialTick); CompoundTag tag = state(p); if (action < 0 && bell(p, partialTick) && tag.m_128471_("BellRunning")) { double now = time(p, partialTick), since = tag.m_128454_("BellLastToll") < 0 ? -1 : now - tag.m_128454_("BellLastToll"), until = tag.m_128454_("BellNextToll") - now; if (since >= 0 && since < 12) return BardLuteMotion.sample(3, (float) (8 + since) / 20, firstPerson); if (until >= 0 && until <= 8) return BardLuteMotion.sample(3, (float) (8 - until) / 20, firstPerson); } return BardLuteMotion.sample(action, progress(p, partialTick), firstPerson); }
    /**
     * Actions 0, 1 and 3 map to rift, gate and collapse. Every other value, including -1 for no
     * action and 2, falls back to idle.
     */
    public static net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Frame traveler(AbstractClientPlayer p, float partialTick, boolean firstPerson) {
        int action = action(p, partialTick);
        net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Action a = switch (action) {
            case 0 -> net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Action.RIFT;
            case 1 -> net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Action.GATE;
            case 3 -> net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Action.COLLAPSE;
            default -> net.mcreator.akashiclibrary.client.traveler.TravelerMotion.Action.IDLE;
        };
        return net.mcreator.akashiclibrary.client.traveler.TravelerMotion.sample(a, progress(p, partialTick), firstPerson, 0);
    }
    /**
     * Returns true when the key is consumed. Only the toggle or menu key counts, with no screen
     * open and an Eligible state. Only action 1 sends a request, 1 for toggle or 2 for menu, after
     * requireRelease. Other matching key actions are swallowed without sending.
     */
    public static boolean handleKey(int key, int scan, int action) { Minecraft mc = Minecraft.m_91087_(); if (mc.f_91080_ != null || mc.f_91074_ == null) return false; CompoundTag tag = state(mc.f_91074_); if (tag == null || !tag.m_128471_("Eligible")) return false; boolean toggle = TOGGLE.m_90832_(key, scan), menu = MENU.m_90832_(key, scan); if (!toggle && !menu) return false; if (action == 1) { requireRelease(); LibraryNetwork.sendToServer(new SpiritRequest(toggle ? 1 : 2, 0)); } return true; }
    // Sends the held attack/use buttons as a bit mask; after a release request both must be let go before input counts again.
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) { if (event.phase != TickEvent.Phase.END) return; reset(); if (BardMusic.available()) BardMusicClient.tick(); SpiritPose.prune(); Minecraft mc = Minecraft.m_91087_(); while (TOGGLE.m_90859_()); while (MENU.m_90859_()); boolean allowed = active() && mc.f_91080_ == null && mc.m_91302_() && !mc.f_91074_.m_6117_(); int mask = allowed ? (mc.f_91066_.f_92096_.m_90857_() ? 1 : 0) | (mc.f_91066_.f_92095_.m_90857_() ? 2 : 0) : 0; if (!allowed) release = true; else if (release) { if (mask == 0) release = false; mask = 0; } if (mc.m_91403_() != null && (allowed ? mask != sent || mc.f_91074_.f_19797_ >= beat : sent >= 0)) { LibraryNetwork.sendToServer(new SpiritRequest(allowed ? 0 : 3, mask)); sent = allowed ? mask : -1; beat = mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_ + 2; } }
    /**
     * At highest priority, cancels vanilla attack and use while active and suppresses the hand
     * swing, so the buttons act only through the mask that tick sends.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void click(InputEvent.InteractionKeyMappingTriggered event) { if (active() && (event.isAttack() || event.isUseItem())) { event.setCanceled(true); event.setSwingHand(false); } }
    /**
     * Flips X and Y before drawing so the rig's arm coordinates land the right way up in hand
     * space. The left arm is drawn only when both is set. The push/pop keeps the flip from leaking
     * to the caller.
     */
    private static void arms(PoseStack stack, MultiBufferSource buffers, AbstractClientPlayer p, int light, FixerRig.Arm right, FixerRig.Arm left, boolean both) { stack.m_85836_(); stack.m_85841_(-1, -1, 1); FixerRigView.renderArm(stack, buffers, p, light, right, true, true, 7, 10); if (both) FixerRigView.renderArm(stack, buffers, p, light, left, false, true, 7, 10); stack.m_85849_(); }
    /**
     * Kind 17 draws the mace, except while praying, and kind 18 draws the lute, each placed by the
     * matrix from its current motion frame. Any other kind draws no weapon.
     */
    private static void weapon(PoseStack stack, MultiBufferSource buffers, AbstractClientPlayer p, float partialTick, boolean firstPerson) { stack.m_85836_(); if (kind(p) == 17 && !praying(p)) { stack.m_252931_(net.mcreator.akashiclibrary.client.priest.PriestMaceMotion.weapon(priest(p, partialTick, firstPerson), firstPerson)); ReaperMesh.render(stack, buffers, MACE, false); } else if (kind(p) == 18) { stack.m_252931_(BardLuteMotion.instrument(bard(p, partialTick, firstPerson), firstPerson)); ReaperMesh.render(stack, buffers, LUTE, false); } stack.m_85849_(); }
    /**
     * Cancels vanilla rendering for both hands whenever visible, but draws only on the main-hand
     * event so the arms appear once per frame. Left-handed players are mirrored on X. The
     * traveler's left arm is shown only during action 3.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void hand(RenderHandEvent event) { LocalPlayer p = Minecraft.m_91087_().f_91074_; if (!visible(p)) return; event.setCanceled(true); if (event.getHand() != InteractionHand.MAIN_HAND) return; PoseStack stack = event.getPoseStack(); stack.m_85836_(); if (p.m_5737_() == HumanoidArm.LEFT) stack.m_85841_(-1, 1, 1); float partialTick = event.getPartialTick(); weapon(stack, event.getMultiBufferSource(), p, partialTick, true); if (kind(p) == 17) { var f = priest(p, partialTick, true); arms(stack, event.getMultiBufferSource(), p, event.getPackedLight(), f.rig().right(), f.rig().left(), true); } else if (kind(p) == 18) { var f = bard(p, partialTick, true); arms(stack, event.getMultiBufferSource(), p, event.getPackedLight(), f.right(), f.left(), true); } else { var f = traveler(p, partialTick, true); arms(stack, event.getMultiBufferSource(), p, event.getPackedLight(), f.right(), f.left(), action(p, partialTick) == 3); } stack.m_85849_(); }
    /**
     * Reads the three doubles stored under key+X, key+Y and key+Z as a float vector.
     */
    private static Vector3f vec(CompoundTag tag, String k) { return new Vector3f((float) tag.m_128459_(k + "X"), (float) tag.m_128459_(k + "Y"), (float) tag.m_128459_(k + "Z")); }
    /**
     * Converts face lists to the scythe face type so ReaperMesh can draw every effect through one
     * path.
     */
    private static java.util.List<ReaperScytheShape.Face> notes(java.util.List<BardSoundEffects.Face> in) { return in.stream().map(f -> new ReaperScytheShape.Face(f.points(), f.color(), f.alpha())).toList(); }
    private static java.util.List<ReaperScytheShape.Face> rift(java.util.List<TravelerEffects.Face> in) { return in.stream().map(f -> new ReaperScytheShape.Face(f.points(), f.color(), f.alpha())).toList(); }
    /**
     * Built once at class load and reused every frame for the first-person and world weapon.
     */
    private static final java.util.List<ReaperScytheShape.Face> MACE = PriestMaceShape.faces().stream().map(f -> new ReaperScytheShape.Face(f.points(), f.color(), f.alpha())).toList();
    private static final java.util.List<ReaperScytheShape.Face> LUTE = BardLuteShape.faces().stream().map(f -> new ReaperScytheShape.Face(f.points(), f.color(), f.alpha())).toList();
    /**
     * Runs once per frame after particles. The camera-aligned right and up vectors let notes and
     * labels face the viewer. TravelerFoldWindow.beginFrame must run before any fold window is
     * drawn this frame.
     */
    @SubscribeEvent public static void render(RenderLevelStageEvent event) { if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return; Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null) return; PoseStack stack = event.getPoseStack(); Vec3 camera = event.getCamera().m_90583_(); MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_(); float partialTick = event.getPartialTick(); Vector3f right = new Vector3f(1, 0, 0).rotate(event.getCamera().m_253121_()); Vector3f up = new Vector3f(0, 1, 0).rotate(event.getCamera().m_253121_()); TravelerFoldWindow.beginFrame();
        // Skips entities that are no longer client players, inactive players and players invisible
        // to the local player. The world weapon is drawn at the interpolated position and body
        // yaw. The local player gets it only outside first-person view, since hand() covers that
        // view.
        for (View v : STATES.values()) { CompoundTag tag = v.tag; if (!(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer p) || !active(p) || p.m_20177_(mc.f_91074_)) continue; double now = time(v, partialTick); if (visible(p) && (p != mc.f_91074_ || !mc.f_91066_.m_92176_().m_90612_())) { stack.m_85836_(); stack.m_85837_(Mth.m_14139_(partialTick, p.f_19790_, p.m_20185_()) - camera.f_82479_, Mth.m_14139_(partialTick, p.f_19791_, p.m_20186_()) - camera.f_82480_, Mth.m_14139_(partialTick, p.f_19792_, p.m_20189_()) - camera.f_82481_); stack.m_252931_(new org.joml.Matrix4f().rotateY(-(float) Math.toRadians(Mth.m_14189_(partialTick, p.f_20884_, p.f_20883_))).scale(p.m_5737_() == HumanoidArm.LEFT ? -1 : 1, 1, 1)); weapon(stack, buffers, p, partialTick, false); stack.m_85849_(); }
            // Offsets by the camera so the effects below can use absolute world coordinates from
            // the tag.
            stack.m_85836_(); stack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            // Prayer visuals fade in over the first 8 ticks; at 4 ticks fade is 0.5. The aura and
            // seraph turn with PrayerYaw at the anchor, and each beam is aged from its own Start.
            if (kind(p) == 17 && praying(p)) { Vector3f o = vec(tag, "PrayerAnchor"); float ticks = (float) (now - tag.m_128454_("PrayerStart")), fade = Math.min(1, ticks / 8); stack.m_85836_(); stack.m_252880_(o.x, o.y, o.z); stack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(-tag.m_128457_("PrayerYaw"))); ReaperMesh.render(stack, buffers, net.mcreator.akashiclibrary.client.priest.PriestSeraphVisuals.aura(ticks, fade), true); ReaperMesh.render(stack, buffers, net.mcreator.akashiclibrary.client.priest.PriestSeraphVisuals.model(ticks, fade), true); stack.m_85849_(); var beams = tag.m_128437_("SeraphBeams", 10); for (int i = 0; i < beams.size(); i++) { CompoundTag beam = beams.m_128728_(i); ReaperMesh.render(stack, buffers, net.mcreator.akashiclibrary.client.priest.PriestSeraphVisuals.beam(vec(beam, "From"), vec(beam, "To"), (float) (now - beam.m_128454_("Start"))), true); } }
            else if (kind(p) == 18) { float age = (float) (now - tag.m_128454_("Pulse")); if (age >= 0 && age < 20) ReaperMesh.render(stack, buffers, notes(net.mcreator.akashiclibrary.client.bard.BardSoundEffects.groundPulse(new Vector3f((float) p.m_20185_(), (float) p.m_20186_() + 0.03F, (float) p.m_20189_()), age / 20, 16)), true); if (bell(p, partialTick)) { Vector3f o = vec(tag, "BellAnchor"); float yaw = tag.m_128457_("BellYaw"); if (tag.m_128471_("BellOn")) { o.set((float) Mth.m_14139_(partialTick, p.f_19790_, p.m_20185_()), (float) Mth.m_14139_(partialTick, p.f_19791_, p.m_20186_()), (float) Mth.m_14139_(partialTick, p.f_19792_, p.m_20189_())); yaw = Mth.m_14189_(partialTick, p.f_19859_, p.m_146908_()); } float ageBell = (float) (now - tag.m_128454_("BellStart")), sinceToll = tag.m_128454_("BellLastToll") < 0 ? -1 : (float) (now - tag.m_128454_("BellLastToll")), closing = tag.m_128454_("BellClosing") < 0 ? -1 : (float) (now - tag.m_128454_("BellClosing")); stack.m_85836_(); stack.m_252880_(o.x, o.y, o.z); stack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(-yaw)); ReaperMesh.render(stack, buffers, notes(BardHeavenlyBell.body(ageBell, sinceToll, closing)), true); stack.m_85849_(); } var bellWaves = tag.m_128437_("BellWaves", 10); for (int i = 0; i < bellWaves.size(); i++) { CompoundTag wave = bellWaves.m_128728_(i); float waveAge = (float) (now - wave.m_128454_("Start")); if (waveAge < 0 || waveAge > 27) continue; Vector3f o = vec(wave, "Anchor"); stack.m_85836_(); stack.m_252880_(o.x, o.y, o.z); stack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(-wave.m_128457_("Yaw"))); ReaperMesh.render(stack, buffers, notes(BardHeavenlyBell.wave(waveAge)), true); stack.m_85849_(); } var marks = tag.m_128437_("Marks", 10); for (int i = 0; i < marks.size(); i++) { CompoundTag mark = marks.m_128728_(i); Entity target = mc.f_91073_.m_6815_(mark.m_128451_("Entity")); if (target == null) continue; Vector3f pos = new Vector3f((float) target.m_20185_(), (float) (target.m_20186_() + target.m_20206_() + 0.35), (float) target.m_20189_()); ReaperMesh.render(stack, buffers, notes(net.mcreator.akashiclibrary.client.bard.BardSoundEffects.note(pos, right, up, 0.35F, 0, 0xffdc9a, 1)), true); stack.m_85836_(); stack.m_85837_(pos.x, pos.y + 0.25, pos.z); stack.m_252781_(event.getCamera().m_253121_()); stack.m_85841_(-0.025F, -0.025F, 0.025F); String text = mark.m_128451_("Count") + " / 12"; mc.f_91062_.m_271703_(text, -mc.f_91062_.m_92895_(text) / 2F, 0, 0xffffd891, false, stack.m_85850_().m_252922_(), buffers, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, 0xf000f0); stack.m_85849_(); } var shots = tag.m_128437_("Notes", 10); for (int i = 0; i < shots.size(); i++) { CompoundTag shot = shots.m_128728_(i); float t = (float) (now - shot.m_128454_("Start")); Vector3f origin = vec(shot, "Origin"); if (t < 0 || t > 24) continue; ReaperMesh.render(stack, buffers, notes(net.mcreator.akashiclibrary.client.bard.BardSoundEffects.detonation(origin, t, right, up)), true); double distance = 0.24 + t * 0.4; if (distance <= 6) for (int k = 0; k < 8; k++) { float angle = k * (float) Math.PI / 4; Vector3f at = new Vector3f(origin).add((float) (Math.cos(angle) * distance), 0, (float) (Math.sin(angle) * distance)); ReaperMesh.render(stack, buffers, notes(net.mcreator.akashiclibrary.client.bard.BardSoundEffects.note(at, right, up, 0.38F, t * 0.025F, 0xffd473, 1)), true); } } }
            else if (kind(p) == 19) { float age = (float) (now - tag.m_128454_("Burst")) / 20; if (age >= 0 && age < 1) ReaperMesh.render(stack, buffers, rift(TravelerEffects.targetBurst(vec(tag, "Burst"), age, 0)), true); if (now - tag.m_128454_("Now") < 10) { var links = tag.m_128437_("Folds", 10); for (int i = 0; i < links.size(); i++) { CompoundTag fold = links.m_128728_(i); float open = TravelerFoldRules.openness(now - fold.m_128454_("FoldStart")); Vector3f normal = vec(fold, "FoldForward"); buffers.m_109911_(); String key = p.m_20148_() + ":" + fold.m_128454_("Id"); TravelerFoldWindow.render(key + ":entry", stack, camera, vec(fold, "FoldEntry"), vec(fold, "FoldExit"), normal, open); TravelerFoldWindow.render(key + ":exit", stack, camera, vec(fold, "FoldExit"), vec(fold, "FoldEntry"), new Vector3f(normal).negate(), open); ReaperMesh.render(stack, buffers, rift(TravelerFoldVisuals.doorway(vec(fold, "FoldEntry"), normal, open)), true); ReaperMesh.render(stack, buffers, rift(TravelerFoldVisuals.doorway(vec(fold, "FoldExit"), normal, open)), true); } }
                // Maps the collapse over 104 ticks into t in [0, 1), so 52 ticks after
                // CollapseStart gives 0.5. Outside that window nothing is drawn.
                if (tag.m_128471_("Collapse")) { float t = (float) (now - tag.m_128454_("CollapseStart")) / 104; if (t >= 0 && t < 1) ReaperMesh.render(stack, buffers, rift(TravelerEffects.collapse(vec(tag, "Collapse"), t)), true); } }
            // Pops the camera offset pushed for this player, keeping the stack balanced across the
            // loop.
            stack.m_85849_(); }
        // Flushes the buffer batch so every mesh queued this frame is submitted before the stage
        // ends.
        buffers.m_109911_(); }
    /**
     * Skipped when the GUI is hidden. Buff names come from bits 0 to 2 of Buffs, so Buffs 5 lists
     * names 0 and 2. Control hints need an active state, with a third line chosen by kind. Kind 19
     * subtracts the ticks since Now from the remaining times and rounds up to seconds, so 30 ticks
     * shows 2. Melody indexes the melody screen's NAMES directly.
     */
    @SubscribeEvent public static void hud(RenderGuiEvent.Post event) { Minecraft mc = Minecraft.m_91087_(); if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return; CompoundTag own = state(mc.f_91074_); if (own != null && own.m_128451_("Buffs") != 0) { ArrayList<String> names = new ArrayList<>(); for (int i = 0; i < 3; i++) if ((own.m_128451_("Buffs") & 1 << i) != 0) names.add(BardMelodyScreen.NAMES[i]); event.getGuiGraphics().m_280056_(mc.f_91062_, "연주 효과: " + String.join(" · ", names), 8, mc.m_91268_().m_85446_() - 65, 0xffefd092, true); } if (!active()) return; CompoundTag tag = state(mc.f_91074_); GuiGraphics g = event.getGuiGraphics(); int id = kind(mc.f_91074_); String controls = id == 17 ? "좌 메이스 / 우 막기 / 좌+우 유지 세라핌 / 1~5 주문 · ` 페이지" : id == 18 ? "좌 유지 연주 / 우 표식 폭발 / 좌+우 천상의 종 / G 선율·음악" : "좌 차원 폭발 / 우 공간 접기 / 좌+우 차원 낙하"; g.m_280056_(mc.f_91062_, SpiritRules.name(id) + " · F 전투 / G 무기", 8, 8, 0xffffdca0, true); g.m_280056_(mc.f_91062_, controls, 8, 21, 0xffefe6d0, true); if (id == 17 && praying(mc.f_91074_)) g.m_280056_(mc.f_91062_, "기도 중 · 이동 불가 · 마나 6/초 · 버튼을 놓으면 해제", 8, 34, 0xffffe4a0, true); if (id == 18) { String status = tag.m_128471_("BellOn") ? "ON" : "OFF"; g.m_280056_(mc.f_91062_, "선율: " + BardMelodyScreen.NAMES[tag.m_128451_("Melody")] + " · 범위 16블록 · 표식 최대 12 / 천상의 종 " + status, 8, 34, 0xffefd092, true); } if (id == 19) { long elapsed = (long) (time(mc.f_91074_, 0) - tag.m_128454_("Now")); long left = Math.max(0, tag.m_128454_("UltimateRemaining") - elapsed); long fold = Math.max(0, tag.m_128454_("PortalRemaining") - elapsed); String move = "포탈 " + tag.m_128437_("Folds", 10).size() + "/2쌍 · 마나 " + tag.m_128451_("FoldManaPerSecond") + "/초 · G 관리"; g.m_280056_(mc.f_91062_, move + " / 열기 " + (fold > 0 ? (int) Math.ceil(fold / 20.0) + "초" : "준비") + " / 궁극기 " + (left > 0 ? (int) Math.ceil(left / 20.0) + "초" : "준비"), 8, 34, 0xffc3a9ff, true); } }
    /**
     * On the mod bus, setup registers the spirit menu's screen factory inside enqueueWork so it
     * runs on the main thread, and keys registers both mappings.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD) public static final class Registration { @SubscribeEvent public static void setup(FMLClientSetupEvent event) { event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.SPIRIT.get(), (menu, inventory, title) -> new SpiritScreen(menu, inventory, title))); } @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(TOGGLE); event.register(MENU); } }
    /**
     * Only static members exist, so instances are never needed.
     */
    private SpiritClient() {}
}
