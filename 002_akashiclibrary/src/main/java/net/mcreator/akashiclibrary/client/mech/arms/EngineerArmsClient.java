/*
 * Client side of the engineer arms and drone feature. It keeps the latest server-sent state tag
 * for each player and sends key, mouse and movement input back as typed EngineerArmsRequest
 * packets. It predicts the local player's arm-carried movement, starts drill, peck and laser
 * sounds, draws a status HUD, and renders each nearby player's arm or bird pose, carried blocks
 * and beams. The static maps and prediction fields are shared by the tick, input, render and
 * network handlers. context() clears all of them whenever the client level or player object
 * changes.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tacz.guns.api.item.IGun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.mech.SteamMechClient;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLocomotion;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmMovement;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmSight;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRequest;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneSettings;
import net.mcreator.akashiclibrary.mech.arms.EngineerLaserTrace;
import net.mcreator.akashiclibrary.network.LibraryMechInventoryPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class EngineerArmsClient {

    public static final KeyMapping AUTO_ATTACK = new KeyMapping("key.akashic_library.engineer_auto_attack", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, "key.category.akashic_library.combat");
    /**
     * Looping sounds keyed by player UUID, so each player has at most one drill loop and one laser
     * loop. Finished loops are pruned before new ones start.
     */
    private static final Map<UUID, EngineerArmDrillLoop> drillSounds = new HashMap<>();
    private static final Map<UUID, EngineerArmLaserLoop> laserSounds = new HashMap<>();
    private static boolean automaticCombat;
    private static int targetCategories = 1;
    /**
     * Snapshot of one player's server tag, the client tick it arrived on, and the tag before it.
     * pose() blends between the two for smooth motion.
     */
    private record State(CompoundTag tag, long received, CompoundTag previous) {}
    /**
     * Latest State per player UUID, filled by receive() and pruned each tick by
     * EngineerArmClientClock.keepState.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    private static final Map<UUID, EngineerArmPoseBlend> poses = new HashMap<>();
    private static final Map<UUID, EngineerCarriedPoseState> carriedPoses = new HashMap<>();
    /**
     * Identity of the level and local player the maps were built for. context() compares them by
     * reference and resets everything on a mismatch.
     */
    private static Object world;
    private static Object localPlayer;
    private static EngineerArmLocomotion locomotion = new EngineerArmLocomotion();
    /**
     * Cached locomotion sample for the local player. predictionTick holds the player tick it was
     * taken on, and Long.MIN_VALUE means no valid sample yet.
     */
    private static EngineerArmLocomotion.State predicted = EngineerArmLocomotion.State.idle();
    private static long predictionTick = Long.MIN_VALUE;
    /**
     * Whether the previous tick ran with the feature active, so leaving it resets combat and
     * locomotion only once.
     */
    private static boolean hadActive;
    private static boolean hadSupport;
    /**
     * True while both jump and sneak are held, so the chord toggles release once per press and its
     * keys don't also drive movement.
     */
    private static boolean releaseChord;
    private static boolean predictionDirty;
    /**
     * Level game time of the last placement request, used for a 4-tick throttle.
     */
    private static long lastPlace = Long.MIN_VALUE;
    /**
     * Set when a placement is sent; cleared in tick() once the use key is released.
     */
    private static boolean placementLatched;

    /**
     * Mod-bus registration, done only when EngineerArmsTest.ENABLED is set.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) { if (EngineerArmsTest.ENABLED) e.register(AUTO_ATTACK); }

        /**
         * Installs travel() as the runtime's client movement hook. This runs via enqueueWork so it
         * happens on the main thread during setup.
         */
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent e) { if (EngineerArmsTest.ENABLED) e.enqueueWork(() -> EngineerArmsRuntime.clientTravel = EngineerArmsClient::travel); }
    }

    /**
     * Returns the local player's tick count, or 0 with no player. It is the clock for
     * State.received and every freshness check.
     */
    private static long clientTick() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p == null ? 0L : p.f_19797_;
    }

    private static boolean movementFresh(Player p, State s) {
        return EngineerArmClientClock.movementFresh(p == Minecraft.m_91087_().f_91074_, clientTick(), s.received());
    }

    private static boolean worldReady() { Minecraft mc = Minecraft.m_91087_(); return mc.f_91074_ != null && mc.f_91073_ != null && EngineerArmsTest.active(mc.f_91074_); }
    public static boolean automaticCombat() { return automaticCombat; }
    public static int targetCategories() { return targetCategories; }
    /**
     * Accepts only the single bits 1, 2 or 4 and toggles that bit in the mask. For example, the
     * default 1 toggled with 2 gives 3. The new mask is sent as request kind 4.
     */
    public static void targetCategory(int bit) { if (worldReady() && (bit == 1 || bit == 2 || bit == 4)) { targetCategories ^= bit; LibraryNetwork.sendToServer(new EngineerArmsRequest(4, targetCategories, 0, false, 0F, 0F, false, false)); } }
    /**
     * Reads the server's Travel flag for the local player. Drone mode always reports false.
     */
    public static boolean travelEnabled() { if (EngineerDroneMode.ENABLED) return false; Minecraft mc = Minecraft.m_91087_(); State state = mc.f_91074_ == null ? null : states.get(mc.f_91074_.m_20148_()); return state != null && state.tag().m_128471_("Travel"); }
    public static boolean hidden() { Minecraft mc = Minecraft.m_91087_(); State s = mc.f_91074_ == null ? null : states.get(mc.f_91074_.m_20148_()); return s != null && s.tag().m_128471_("Hidden"); }
    public static void setHidden(boolean value) { if (worldReady()) LibraryNetwork.sendToServer(new EngineerArmsRequest(7, 0, 0, value, 0F, 0F, false, false)); }

    /**
     * Flips the locomotion release state and discards the prediction so travel() resamples. When
     * releasing, it clears ground contact and caps vertical speed at -0.12: an upward speed of 0.3
     * becomes -0.12, while -0.5 stays -0.5. The player therefore starts falling at once. The new
     * state goes to the server as kind 5.
     */
    private static void toggleRelease() {
        Minecraft mc = Minecraft.m_91087_();
        if (!worldReady() || !travelEnabled()) return;
        boolean release = !locomotion.released();
        locomotion.release(release, mc.f_91074_.f_19797_);
        predicted = EngineerArmLocomotion.State.idle();
        predictionTick = Long.MIN_VALUE;
        hadSupport = false;
        if (release) {
            mc.f_91074_.m_6853_(false);
            Vec3 v = mc.f_91074_.m_20184_();
            mc.f_91074_.m_20334_(v.f_82479_, Math.min(-0.12, v.f_82480_), v.f_82481_);
        }
        LibraryNetwork.sendToServer(new EngineerArmsRequest(5, 0, 0, release, 0F, 0F, false, false));
    }

    /**
     * Picks the hand for an arm placement: 0 for a main-hand block item, 1 for an off-hand block
     * item when the main hand is empty, and -1 otherwise. Outside drone mode the drill hit must
     * lie beyond normal block reach. Both sides of that test are squared, so hits inside vanilla
     * reach are left to vanilla use.
     */
    private static int placementHand() {
        Minecraft mc = Minecraft.m_91087_();
        if (!worldReady() || mc.f_91080_ != null || !mc.m_91302_() || mc.f_91074_.m_6117_()) return -1;
        BlockHitResult hit = EngineerArmsRuntime.drillHit(mc.f_91074_); double distance = hit.m_82450_().m_82557_(mc.f_91074_.m_146892_());
        if (hit.m_6662_() != HitResult.Type.BLOCK || (!EngineerDroneMode.ENABLED && distance <= mc.f_91074_.getBlockReach() * mc.f_91074_.getBlockReach())) return -1;
        if (mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.ENTITY) return -1;
        if (mc.f_91074_.m_21205_().m_41720_() instanceof BlockItem) return 0;
        if (mc.f_91074_.m_21205_().m_41619_() && mc.f_91074_.m_21206_().m_41720_() instanceof BlockItem) return 1;
        return -1;
    }
    /**
     * True when a left click should go to the arms instead of vanilla attack. Guns in either hand,
     * an entity under the crosshair or a held use key all disqualify. A drill block hit qualifies,
     * as does bulldozer mode in drone mode.
     */
    public static boolean consumes() {
        Minecraft mc = Minecraft.m_91087_();
        return worldReady() && mc.f_91080_ == null && mc.m_91302_() && !mc.f_91074_.m_6117_() && !(mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.ENTITY)
                && (EngineerDroneMode.ENABLED && utility().m_128471_("Bulldozer") || EngineerArmsRuntime.drillHit(mc.f_91074_).m_6662_() == HitResult.Type.BLOCK)
                && IGun.getIGunOrNull(mc.f_91074_.m_21205_()) == null
                && IGun.getIGunOrNull(mc.f_91074_.m_21206_()) == null
                && !held(mc.f_91066_.f_92095_);
    }
    /**
     * Polls the physical key or mouse button directly through GLFW, so the result reflects the
     * real button state rather than the mapping's click state. Negative key codes count as not
     * held.
     */
    private static boolean held(KeyMapping key) { Minecraft mc = Minecraft.m_91087_(); InputConstants.Key k = key.getKey(); long window = mc.m_91268_().m_85439_(); return k.m_84868_() == InputConstants.Type.MOUSE ? GLFW.glfwGetMouseButton(window, k.m_84873_()) == GLFW.GLFW_PRESS : k.m_84868_() == InputConstants.Type.KEYSYM && k.m_84873_() >= 0 && InputConstants.m_84830_(window, k.m_84873_()); }

    public static void setAutomaticCombat(boolean enabled) {
        if (!worldReady()) return;
        automaticCombat = enabled;
        LibraryNetwork.sendToServer(new EngineerArmsRequest(0, 0, 0, enabled, 0F, 0F, false, false));
    }

    public static void setTravelEnabled(boolean enabled) { if (EngineerDroneMode.ENABLED) return; if (worldReady()) LibraryNetwork.sendToServer(new EngineerArmsRequest(3, 0, 0, enabled, 0F, 0F, false, false)); }

    /**
     * Raw key hook: the auto-attack key toggles combat on press, and the inventory key requests
     * the mech inventory. Returns true to swallow either key, including its release and repeat
     * actions. Any other window, an open screen or an unfocused game passes keys through.
     */
    public static boolean key(long window, int key, int scan, int action) {
        Minecraft mc = Minecraft.m_91087_();
        if (!worldReady() || mc.f_91080_ != null || !mc.m_91302_() || window != mc.m_91268_().m_85439_()) return false;
        if (AUTO_ATTACK.m_90832_(key, scan)) { if (action == GLFW.GLFW_PRESS) setAutomaticCombat(!automaticCombat); return true; }
        if (SteamMechClient.INVENTORY_KEY.m_90832_(key, scan)) { if (action == GLFW.GLFW_PRESS) LibraryNetwork.sendToServer(new LibraryMechInventoryPayload()); return true; }
        return false;
    }

    /**
     * Highest priority so the arms can cancel vanilla use and attack before other handlers act. A
     * placement-eligible use is always cancelled. A request goes out at most once per 4 game
     * ticks, and in drone mode with a non-zero building mode only once per press while latched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interaction(InputEvent.InteractionKeyMappingTriggered e) {
        if (e.isUseItem()) {
            int hand = placementHand();
            if (hand >= 0) {
                e.setCanceled(true); e.setSwingHand(false); long now = Minecraft.m_91087_().f_91073_.m_46467_();
                if (!(EngineerDroneMode.ENABLED && buildingMode() != 0 && placementLatched) && (lastPlace == Long.MIN_VALUE || now - lastPlace >= 4)) { placementLatched = true; lastPlace = now; LibraryNetwork.sendToServer(new EngineerArmsRequest(6, hand, 0, false, 0F, 0F, false, false)); }
                return;
            }
        }
        if (e.isAttack() && consumes()) { e.setCanceled(true); e.setSwingHand(false); }
    }

    /**
     * Stops every playing loop before clearing the maps. Otherwise sounds for a previous world
     * would keep playing with no owner entry.
     */
    private static void reset() { drillSounds.values().forEach(sound -> Minecraft.m_91087_().m_91106_().m_120399_(sound)); drillSounds.clear(); laserSounds.values().forEach(sound -> Minecraft.m_91087_().m_91106_().m_120399_(sound)); laserSounds.clear(); states.clear(); poses.clear(); carriedPoses.clear(); automaticCombat = false; targetCategories = 1; locomotion = new EngineerArmLocomotion(); predicted = EngineerArmLocomotion.State.idle(); predictionTick = Long.MIN_VALUE; predictionDirty = false; hadActive = hadSupport = releaseChord = false; lastPlace = Long.MIN_VALUE; placementLatched = false; }
    private static void context() { Minecraft mc = Minecraft.m_91087_(); if (world != mc.f_91073_ || localPlayer != mc.f_91074_) { reset(); world = mc.f_91073_; localPlayer = mc.f_91074_; } }

    /**
     * Accepts only tags for the current dimension. An inactive tag drops all data for that player,
     * and for the local player also resets combat and locomotion. Combat and target settings are
     * taken from the server only on ModeAck or the first tag, so local toggles aren't overwritten
     * by older packets. The tag is copied; the first tag also serves as its own previous.
     */
    public static void receive(CompoundTag tag) {
        if (!EngineerArmsTest.ENABLED) return;
        if (tag == null) return;
        context();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !tag.m_128403_("Player") || !tag.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString())) return;
        UUID id = tag.m_128342_("Player");
        if (!tag.m_128471_("Active")) { states.remove(id); poses.remove(id); carriedPoses.remove(id); if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(id)) { automaticCombat = false; locomotion = new EngineerArmLocomotion(); predicted = EngineerArmLocomotion.State.idle(); } return; }
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(id) && (tag.m_128471_("ModeAck") || !states.containsKey(id))) { automaticCombat = tag.m_128471_("CommandMode"); targetCategories = tag.m_128451_("Targets"); }
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(id) && tag.m_128471_("ModeAck")) locomotion.release(tag.m_128471_("Released"), mc.f_91074_.f_19797_);
        State prior = states.get(id); states.put(id, new State(tag.m_6426_(), clientTick(), prior == null ? tag.m_6426_() : prior.tag()));
    }

    /**
     * Any screen change forces a fresh prediction. In drone mode it reports screen open or closed
     * as kind 2's pause flag. Otherwise, opening a screen stops a carried player and sends a
     * neutral kind 2 request with no input.
     */
    @SubscribeEvent
    public static void screenChanged(ScreenEvent.Opening event) {
        if (!worldReady()) return;
        predictionDirty = true;
        if (EngineerDroneMode.ENABLED) { releaseChord = false; LibraryNetwork.sendToServer(new EngineerArmsRequest(2, event.getNewScreen() == null ? 0 : 1, 0, false, 0F, 0F, false, false)); return; }
        if (event.getNewScreen() != null) {
            releaseChord = false;
            Minecraft mc = Minecraft.m_91087_();
            if (carried(mc.f_91074_)) mc.f_91074_.m_20256_(Vec3.f_82478_);
            LibraryNetwork.sendToServer(new EngineerArmsRequest(2, 0, 0, false, 0F, 0F, false, false));
        }
    }

    /**
     * Builds movement from keys: forward minus back and left minus right, each in -1..1. Jump and
     * descend are suppressed while the release chord is held. Drone mode, an open screen or an
     * unfocused window give idle input.
     */
    private static EngineerArmMovement.Input movementInput() { if (EngineerDroneMode.ENABLED) return EngineerArmMovement.Input.idle(); Minecraft mc = Minecraft.m_91087_(); if (mc.f_91080_ != null || !mc.m_91302_()) return EngineerArmMovement.Input.idle(); Options options = mc.f_91066_; return new EngineerArmMovement.Input((options.f_92085_.m_90857_() ? 1 : 0) - (options.f_92087_.m_90857_() ? 1 : 0), (options.f_92086_.m_90857_() ? 1 : 0) - (options.f_92088_.m_90857_() ? 1 : 0), !releaseChord && options.f_92089_.m_90857_(), !releaseChord && options.f_92090_.m_90857_()); }

    /**
     * Runs at tick start so input and predictions are ready before the player moves. It sends one
     * kind 2 request every active tick with pause, use, drilling and movement. It then prunes
     * stale states and the pose caches with them, and refreshes drill sounds.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (!EngineerArmsTest.ENABLED) return;
        if (e.phase != TickEvent.Phase.START) return;
        context(); Minecraft mc = Minecraft.m_91087_(); laserSoundTick();
        if (!worldReady()) { if (hadActive) { automaticCombat = false; locomotion = new EngineerArmLocomotion(); predicted = EngineerArmLocomotion.State.idle(); } hadActive = false; return; }
        hadActive = true;
        boolean chord = !EngineerDroneMode.ENABLED && mc.f_91080_ == null && mc.m_91302_() && held(mc.f_91066_.f_92089_) && held(mc.f_91066_.f_92090_);
        // Edge detection: toggleRelease runs only on the tick the chord goes from not held to
        // held.
        if (chord && !releaseChord) toggleRelease(); releaseChord = chord;
        EngineerArmMovement.Input move = movementInput(); boolean drilling = consumes() && held(mc.f_91066_.f_92096_); boolean use = mc.f_91080_ == null && mc.m_91302_() && held(mc.f_91066_.f_92095_);
        if (!use) placementLatched = false; int pause = EngineerDroneMode.ENABLED && (mc.f_91080_ != null || !mc.m_91302_()) ? 1 : 0;
        LibraryNetwork.sendToServer(new EngineerArmsRequest(2, pause, use ? 1 : 0, drilling, (float) move.forward(), (float) move.strafe(), move.jump(), move.descend()));
        states.entrySet().removeIf(x -> !EngineerArmClientClock.keepState(x.getKey().equals(mc.f_91074_.m_20148_()), clientTick(), x.getValue().received()));
        poses.keySet().retainAll(states.keySet()); carriedPoses.keySet().retainAll(states.keySet());
        drillSoundTick();
    }

    /**
     * Whether the player is held up by the arms. Riding, elytra flight and ability flying all
     * exclude it. The local player uses its own prediction and others use the server's Surface
     * value, where 0 means no surface.
     */
    public static boolean carried(Player player) { if (EngineerDroneMode.ENABLED) return false; if (!EngineerArmsTest.active(player) || player.m_20159_() || player.m_21255_() || player.m_150110_().f_35935_) return false; Minecraft mc = Minecraft.m_91087_(); State s = states.get(player.m_20148_()); if (s == null || !movementFresh(player, s) || !s.tag().m_128471_("Travel")) return false; return player == mc.f_91074_ ? predicted.supported() : s.tag().m_128451_("Surface") != 0; }
    /**
     * The pose flag goes through a per-player EngineerCarriedPoseState updated once per call.
     * Eligibility also requires the grip to be not released, taken from local locomotion for the
     * local player and from the Released tag for others.
     */
    public static boolean carriedPose(Player player) { if (EngineerDroneMode.ENABLED) return false; Minecraft mc = Minecraft.m_91087_(); State s = states.get(player.m_20148_()); boolean eligible = EngineerArmsTest.active(player) && !player.m_20159_() && !player.m_21255_() && !player.m_150110_().f_35935_ && s != null && movementFresh(player, s) && s.tag().m_128471_("Travel") && (player == mc.f_91074_ ? !locomotion.released() : !s.tag().m_128471_("Released")); return carriedPoses.computeIfAbsent(player.m_20148_(), id -> new EngineerCarriedPoseState()).update(player.f_19797_, eligible, eligible && carried(player)); }
    /**
     * Clears jump and sneak input while carried or during the chord, so vanilla doesn't jump or
     * crouch while the arms move the player.
     */
    @SubscribeEvent public static void movementInput(MovementInputUpdateEvent e) { if (carried(e.getEntity()) || releaseChord) { e.getInput().f_108572_ = false; e.getInput().f_108573_ = false; } }
    /**
     * A player counts as drilling when its state is at most 5 ticks old and some arm holds slot 3.
     * For the local player, consumes() and a held attack key are also required, so the loop stops
     * as soon as the button is released.
     */
    static boolean drilling(Player player) { State s = states.get(player.m_20148_()); if (s == null || clientTick() - s.received() > 5 || !EngineerArmsTest.active(player)) return false; if (player == Minecraft.m_91087_().f_91074_ && (!consumes() || !held(Minecraft.m_91087_().f_91066_.f_92096_))) return false; ListTag arms = s.tag().m_128437_("Arms", 10); for (int i = 0; i < arms.size(); i++) if (arms.m_128728_(i).m_128451_("Slot") == 3) return true; return false; }
    private static void drillSoundTick() {
        if (EngineerDroneMode.ENABLED) { birdPeckSoundTick(); return; }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        drillSounds.entrySet().removeIf(e -> e.getValue().m_7801_());
        // 576 is a squared distance, so only players within 24 blocks start a drill loop.
        for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) if (p.m_20280_(mc.f_91074_) < 576 && drilling(p) && !drillSounds.containsKey(p.m_20148_())) { EngineerArmDrillLoop sound = new EngineerArmDrillLoop(p); drillSounds.put(p.m_20148_(), sound); mc.m_91106_().m_120367_(sound); }
    }
    /**
     * Drone-mode replacement for drill loops: one-shot peck sounds at each slot-3 bird's target
     * point. The block at that point provides the sound, with a fixed sound for air.
     */
    private static void birdPeckSoundTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            State s = states.get(player.m_20148_());
            if (s == null || !drilling(player) || player.m_20280_(mc.f_91074_) > 576) continue;
            ListTag arms = s.tag().m_128437_("Arms", 10);
            for (int i = 0; i < arms.size(); i++) {
                CompoundTag arm = arms.m_128728_(i); ListTag jobs = s.tag().m_128437_("BulldozerWork", 10);
                // Active bulldozer jobs only peck while digging into a contact surface
                if (i < jobs.size() && jobs.m_128728_(i).m_128471_("Active") && (jobs.m_128728_(i).m_128471_("Fill") || !jobs.m_128728_(i).m_128471_("Contact"))) continue;
                // Staggers pecks by arm index. At player tick 10 only arm 4 would fire (14 % 5 =
                // 4); at tick 12, arm 2.
                if (arm.m_128451_("Slot") == 3 && arm.m_128441_("X") && (player.f_19797_ + i) % 5 == 4) {
                    Vec3 at = point(arm); BlockState state = mc.f_91073_.m_8055_(BlockPos.m_274446_(at));
                    SoundEvent sound = state.m_60795_() ? SoundEvents.f_12446_ : state.m_60827_().m_56778_();
                    mc.f_91073_.m_7785_(at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, 0.20F, 1.45F, false);
                }
            }
        }
    }
    /**
     * Returns the live entity a beam arm is locked on, or null. The conditions are: state no older
     * than 6 ticks, command mode on, arm in slot 1 with Beam and Target set, and owner alive in
     * the client level. For the local player, local auto combat must also be on with no screen
     * open.
     */
    private static LivingEntity beamTarget(Player owner, CompoundTag arm) { State s = states.get(owner.m_20148_()); Minecraft mc = Minecraft.m_91087_(); if (s == null || !EngineerArmsTest.active(owner) || !owner.m_6084_() || owner.m_9236_() != mc.f_91073_ || clientTick() - s.received() > 6 || !s.tag().m_128471_("CommandMode") || (owner == mc.f_91074_ && (!automaticCombat || mc.f_91080_ != null)) || arm.m_128451_("Slot") != 1 || !arm.m_128471_("Beam") || !arm.m_128441_("Target")) return null; return owner.m_9236_().m_6815_(arm.m_128451_("Target")) instanceof LivingEntity target && target.m_6084_() ? target : null; }
    static boolean firing(Player owner) { State s = states.get(owner.m_20148_()); if (s == null) return false; ListTag arms = s.tag().m_128437_("Arms", 10); for (int i = 0; i < arms.size(); i++) { if (beamTarget(owner, arms.m_128728_(i)) != null) return true; } return false; }
    /**
     * Same scheme as drill loops but with a 1024 squared range, which is 32 blocks. It is skipped
     * entirely in drone mode.
     */
    private static void laserSoundTick() { if (EngineerDroneMode.ENABLED) return; Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null || mc.f_91074_ == null) return; laserSounds.entrySet().removeIf(e -> e.getValue().m_7801_()); for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) if (p.m_20280_(mc.f_91074_) < 1024 && firing(p) && !laserSounds.containsKey(p.m_20148_())) { EngineerArmLaserLoop sound = new EngineerArmLaserLoop(p); laserSounds.put(p.m_20148_(), sound); mc.m_91106_().m_120367_(sound); } }

    /**
     * Movement hook: returns true only after moving the player itself, and false hands movement
     * back to vanilla. Sampling happens once per player tick unless predictionDirty forces a
     * resample. Leaving support clears ground contact once so the player falls normally. While
     * supported it applies the predicted motion, marks the player on ground and clears fall
     * distance, so gripping never builds fall damage.
     */
    private static boolean travel(Player player, Vec3 ignored) {
        if (EngineerDroneMode.ENABLED) return false; Minecraft mc = Minecraft.m_91087_(); if (player != mc.f_91074_ || !worldReady()) return false;
        State state = states.get(player.m_20148_()); if (state == null || !movementFresh(player, state)) return false; long now = player.f_19797_;
        if (predictionDirty || predictionTick != now) { predictionDirty = false; predictionTick = now; predicted = locomotion.sample(player, state.tag().m_128471_("Travel"), true, movementInput()); }
        EngineerArmMovement.Motion m = predicted.motion();
        if (!predicted.supported()) { if (hadSupport) player.m_6853_(false); hadSupport = false; return false; }
        hadSupport = true; player.m_20282_(false); player.m_20334_(m.x(), m.y(), m.z());
        player.m_6478_(MoverType.SELF, player.m_20184_()); player.m_6853_(true); player.f_19789_ = 0;
        return true;
    }

    /**
     * Draws up to three status lines at y 8, 21 and 34, and only with no screen open and the HUD
     * shown.
     */
    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_(); if (!worldReady() || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;
        GuiGraphics graphics = e.getGuiGraphics(); String key = AUTO_ATTACK.m_90863_().getString();
        graphics.m_280488_(mc.f_91062_, (EngineerDroneMode.ENABLED ? "기계새 · " : "기계팔 · ") + key + " 자동 공격 " + (automaticCombat ? "ON" : "OFF") + (EngineerDroneMode.ENABLED ? " · 좌클릭 쪼기 채굴 · G 설정" : " · 좌클릭 드릴 · G 설정"), 8, 8, 0xFFE6C583);
        State s = states.get(mc.f_91074_.m_20148_()); if (s == null) return;
        if (EngineerDroneMode.ENABLED) {
            if (utility().m_128471_("Bulldozer")) graphics.m_280488_(mc.f_91062_, "불도저 ON · 좌클릭 유지: 부수기·메우기 · G → 재료창고에서 설정", 8, 21, 0xFFE6C583);
            else graphics.m_280488_(mc.f_91062_, "채굴: " + new String[] {"단일", "3×3", "5×5"}[miningMode()] + " · 설치: " + new String[] {"단일", "일렬 5칸", "평면 3×3", "단일 교체", "3×3 교체"}[buildingMode()] + " · 회수 " + (utility().m_128471_("Collect") ? "ON" : "OFF"), 8, 21, 0xFFBCC8D5);
            return;
        }
        // Surface codes 1 to 4 get labels, and any other value shows the searching label.
        String surface = locomotion.released() ? "붙잡기 해제" : switch (s.tag().m_128451_("Surface")) { case 1 -> "바닥"; case 2 -> "벽"; case 3 -> "천장"; case 4 -> "턱 넘기"; default -> "접점 탐색"; };
        graphics.m_280488_(mc.f_91062_, "이동 팔: " + (s.tag().m_128471_("Travel") ? "ON · " + surface + " · 높이 " + String.format(Locale.ROOT, "%.1f", locomotion.selectedHeight()) + "/7칸" : "OFF") + " · Shift+Space " + (locomotion.released() ? "재붙잡기" : "놓기"), 8, 21, 0xFFBCC8D5);
        if (automaticCombat) {
            // Treats the first arm being in slot 1 as actively attacking. An empty arm list shows
            // the searching text.
            ListTag list = s.tag().m_128437_("Arms", 10); boolean firing = !list.isEmpty() && list.m_128728_(0).m_128451_("Slot") == 1;
            graphics.m_280488_(mc.f_91062_, firing ? "보조 팔: 자동 공격 중" : "보조 팔: 적 탐색 · G에서 무기 장착", 8, 34, 0xFFE6EDF4);
        } else if (s.tag().m_128471_("Travel")) graphics.m_280488_(mc.f_91062_, "WASD 수평 이동 · Space 높이↑ · Shift 높이↓ · 0~7칸", 8, 34, 0xFFE6EDF4);
    }

    /**
     * Converts a world point into the player's yaw frame relative to base. Y passes through
     * unchanged, and at yaw 0 the x and z offsets are also unchanged. renderBeams applies the
     * inverse rotation to go back.
     */
    private static Vector3f local(Vec3 point, Vec3 base, double yaw) { Vec3 d = point.m_82546_(base); double c = Math.cos(yaw), s = Math.sin(yaw); return new Vector3f((float) (c * d.f_82479_ + s * d.f_82481_), (float) d.f_82480_, (float) (-s * d.f_82479_ + c * d.f_82481_)); }
    private static Vec3 point(CompoundTag tag) { return new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z")); }

    /**
     * Renders after entities. For each living, active player within 48 blocks that the local
     * player can see, it moves the pose stack to the player's interpolated position relative to
     * the camera and turns it by the body yaw.
     */
    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_(); if (!EngineerArmsTest.ENABLED || mc.f_91073_ == null || mc.f_91074_ == null || e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        float partial = e.getPartialTick(); Vec3 camera = e.getCamera().m_90583_(); PoseStack stack = e.getPoseStack(); MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            State s = states.get(player.m_20148_()); if (s == null || player.m_20177_(mc.f_91074_) || player.m_20280_(mc.f_91074_) > 48 * 48 || !player.m_6084_() || !EngineerArmsTest.active(player)) continue;
            Vec3 base = player.m_20318_(partial); float rotation = Mth.m_14189_(partial, player.f_19859_, player.m_146908_()); double yaw = Math.toRadians(rotation);
            EngineerArmPoseBlend blend = poses.computeIfAbsent(player.m_20148_(), id -> new EngineerArmPoseBlend());
            // The target pose is recomputed at most once per player tick, and sample(partial)
            // interpolates between updates each frame.
            if (blend.needsUpdate(player.f_19797_)) blend.update(player.f_19797_, pose(player, s, player == mc.f_91074_, blend));
            stack.m_85836_(); stack.m_85837_(base.f_82479_ - camera.f_82479_, base.f_82480_ - camera.f_82480_, base.f_82481_ - camera.f_82481_); stack.m_252781_(Axis.f_252436_.m_252977_(-rotation));
            EngineerArmRig.Pose renderedPose = blend.sample(partial);
            if (!s.tag().m_128471_("Hidden")) EngineerArmRenderer.render(stack, buffers, mc.m_91290_().m_114394_(player, partial), renderedPose, player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_());
            if (EngineerDroneMode.ENABLED && !s.tag().m_128471_("Hidden")) renderConstructionCargo(stack, buffers, player, s, renderedPose, partial);
            // Beams are drawn after popping because they use world coordinates rather than the
            // player frame.
            stack.m_85849_(); renderBeams(player, s, renderedPose, base, yaw, partial, e);
        }
        // Ends the batch for that render type, presumably the one the arm renderers use, so it is
        // drawn this frame.
        buffers.m_109912_(RenderType.m_110502_());
    }

    /**
     * In drone mode, draws the item of each active Fill job at its bird. The item sits 0.29 along
     * the aim past the last joint, scaled to 0.24. Jobs are matched to arms by index.
     */
    private static void renderConstructionCargo(PoseStack stack, MultiBufferSource buffers, Player player, State state, EngineerArmRig.Pose pose, float partial) {
        ListTag list = state.tag().m_128437_("BulldozerWork", 10); Minecraft mc = Minecraft.m_91087_();
        for (EngineerArmRig.Arm arm : pose.arms()) {
            if (arm.index() >= list.size()) continue;
            CompoundTag n = list.m_128728_(arm.index()); if (!n.m_128471_("Active") || !n.m_128471_("Fill")) continue;
            ItemStack item = ItemStack.m_41712_(n.m_128469_("Item")); if (item.m_41619_()) continue;
            Vector3f at = new Vector3f(arm.joints().get(arm.joints().size() - 1)).fma(0.29F, arm.aim());
            stack.m_85836_(); stack.m_85837_(at.x, at.y - 0.035D, at.z); stack.m_85841_(0.24F, 0.24F, 0.24F);
            mc.m_91291_().m_269128_(item, ItemDisplayContext.FIXED, mc.m_91290_().m_114394_(player, partial), OverlayTexture.f_118083_, stack, buffers, player.m_9236_(), arm.index());
            stack.m_85849_();
        }
    }
    /**
     * Traces each beam from 0.22 past the arm tip to the point EngineerArmSight picks on the
     * target's interpolated box. Only arm indices below 4 are used. If the owner's eyes can't see
     * the tip, the beam is skipped, so it never starts inside a wall. A wall between tip and
     * target shortens the beam to the hit point.
     */
    private static void renderBeams(Player player, State s, EngineerArmRig.Pose pose, Vec3 base, double yaw, float partial, RenderLevelStageEvent e) { if (EngineerDroneMode.ENABLED) return; Minecraft mc = Minecraft.m_91087_(); ListTag list = s.tag().m_128437_("Arms", 10); for (EngineerArmRig.Arm arm : pose.arms()) { int id = arm.index(); if (id >= 4 || id >= list.size()) continue; var target = beamTarget(player, list.m_128728_(id)); if (target == null) continue; Vector3f tip = new Vector3f(arm.joints().get(arm.joints().size() - 1)).fma(0.22F, arm.aim()); double c = Math.cos(yaw), sin = Math.sin(yaw); Vec3 start = base.m_82520_(c * tip.x - sin * tip.z, tip.y, sin * tip.x + c * tip.z); AABB box = target.m_20191_().m_82383_(target.m_20318_(partial).m_82546_(target.m_20182_())); Vec3 aim = EngineerArmSight.point(box, list.m_128728_(id).m_128451_("Aim")); Vec3 end = box.m_82371_(start, aim).orElse(aim); BlockHitResult eye = EngineerLaserTrace.clip(mc.f_91073_, player.m_20299_(partial), start, player); if (eye.m_6662_() != HitResult.Type.MISS) continue; var wall = EngineerLaserTrace.clip(mc.f_91073_, start, end, player); if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_(); EngineerArmBeamRenderer.render(e.getPoseStack(), mc.m_91269_().m_110104_(), start, end, e.getCamera().m_90583_(), player.f_19797_ + partial, id); } }

    /**
     * Builds four arm actions from the Arms list. Slots 1, 2, 3 and 5 map to commands and
     * everything else waits. A live Target entity replaces the stored X/Y/Z aim. A placement still
     * in progress overrides arm 2 with WORK at the Place point.
     */
    private static EngineerArmRig.Pose pose(Player player, State s, boolean localPlayer, EngineerArmPoseBlend stability) {
        Vec3 base = player.m_20182_(); double yaw = Math.toRadians(player.m_146908_()); CompoundTag data = s.tag(); ListTag list = data.m_128437_("Arms", 10);
        List<EngineerArmRig.Action> actions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CompoundTag arm = i < list.size() ? list.m_128728_(i) : new CompoundTag(); int slot = arm.m_128451_("Slot");
            EngineerArmCommand command = slot >= 1 && slot <= 5 && slot != 4 ? EngineerArmCommand.fromSlot(slot) : EngineerArmCommand.WAIT;
            Vec3 target = arm.m_128441_("X") ? point(arm) : null;
            if (arm.m_128441_("Target") && player.m_9236_().m_6815_(arm.m_128451_("Target")) instanceof LivingEntity living && living.m_6084_()) target = EngineerArmSight.point(living.m_20191_(), arm.m_128451_("Aim"));
            actions.add(new EngineerArmRig.Action(command, target == null ? null : local(target, base, yaw), null));
        }
        boolean placing = data.m_128441_("Place") && data.m_128469_("Place").m_128454_("Until") > player.m_9236_().m_46467_();
        if (placing) actions.set(2, new EngineerArmRig.Action(EngineerArmCommand.WORK, local(point(data.m_128469_("Place")), base, yaw), null));
        if (EngineerDroneMode.ENABLED) {
            EngineerArmRig.Pose fallback = EngineerDroneRig.sample(player.f_19797_ / 20.0F, actions, placing);
            // The drone path needs exactly four birds. Otherwise, or on any non-finite position or
            // direction, the procedural fallback pose is used.
            ListTag birds = data.m_128437_("Birds", 10); ListTag old = s.previous().m_128437_("Birds", 10); if (birds.size() != 4) return fallback;
            // Blend factor for previous to current tag: clamp((now - received + 1) / 2, 0, 1). It
            // is 0.5 on the arrival tick and 1 one tick later.
            float t = Math.max(0, Math.min(1, (clientTick() - s.received() + 1L) / 2.0F)); List<EngineerArmRig.Arm> out = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                CompoundTag b = birds.m_128728_(i); Vec3 at = point(b); Vec3 direction = new Vec3(b.m_128459_("DX"), b.m_128459_("DY"), b.m_128459_("DZ"));
                if (old.size() == 4) { CompoundTag prior = old.m_128728_(i); at = point(prior).m_165921_(at, t); direction = new Vec3(prior.m_128459_("DX"), prior.m_128459_("DY"), prior.m_128459_("DZ")).m_165921_(direction, t); }
                if (!Double.isFinite(at.m_82556_()) || !Double.isFinite(direction.m_82556_())) return fallback;
                // A near-zero direction would not normalize to a unit vector, so it falls back to
                // facing +Z locally.
                Vector3f localAt = local(at, base, yaw), localAim = local(direction, Vec3.f_82478_, yaw); if (localAim.lengthSquared() < 1.0E-5F) localAim.set(0, 0, 1); else localAim.normalize();
                ListTag work = data.m_128437_("BulldozerWork", 10); CompoundTag job = i < work.size() ? work.m_128728_(i) : new CompoundTag();
                EngineerArmRig.Tool tool = b.m_128451_("Mode") == 4 ? fallback.arms().get(i).tool() : EngineerArmRig.Tool.CLAW;
                // An active bulldozer job overrides the tool: drill only while digging into a
                // contact surface, otherwise claw.
                if (job.m_128471_("Active")) tool = !job.m_128471_("Fill") && job.m_128471_("Contact") ? EngineerArmRig.Tool.DRILL : EngineerArmRig.Tool.CLAW;
                out.add(new EngineerArmRig.Arm(i, List.of(localAt, new Vector3f(localAt)), localAim, b.m_128451_("Mode") == 0 ? 0.35F : 0.85F, tool));
            }
            return new EngineerArmRig.Pose(List.copyOf(out), player.f_19797_ / 20.0F);
        }
        // Outside drone mode, the work pose is built first. Travel contacts for grip arms 4 to 7
        // fill slots 0 to 3. For the local player with a valid prediction they come from the
        // predicted grips and deployment, so the pose matches the predicted motion. Others use
        // server Grips, each blended with the previous grip of the same arm number.
        EngineerArmRig.Pose pose = EngineerArmRig.assigned(player.f_19797_ / 20.0F, actions, stability::links);
        EngineerArmRig.Action[] contacts = new EngineerArmRig.Action[4]; float deployment = data.m_128457_("Deployment");
        if (localPlayer && predictionTick != Long.MIN_VALUE) {
            deployment = predicted.travelDeployment();
            for (EngineerArmLocomotion.Grip grip : predicted.grips()) if (grip.arm() >= 4 && grip.arm() <= 7) contacts[grip.arm() - 4] = new EngineerArmRig.Action(EngineerArmCommand.MOVE, local(grip.point(), base, yaw), local(Vec3.m_82528_(grip.face().m_122436_()), Vec3.f_82478_, yaw), grip.grasp());
        } else {
            ListTag grips = data.m_128437_("Grips", 10); ListTag old = s.previous().m_128437_("Grips", 10); float t = Math.max(0, Math.min(1, (clientTick() - s.received() + 1L) / 2.0F));
            for (int i = 0; i < grips.size(); i++) { CompoundTag grip = grips.m_128728_(i); int arm = grip.m_128451_("Arm"); if (arm < 4 || arm > 7) continue; Vec3 at = point(grip); for (int j = 0; j < old.size(); j++) { CompoundTag previous = old.m_128728_(j); if (previous.m_128451_("Arm") == arm) { at = point(previous).m_165921_(at, t); break; } } contacts[arm - 4] = new EngineerArmRig.Action(EngineerArmCommand.MOVE, local(at, base, yaw), local(Vec3.m_82528_(Direction.m_122376_(grip.m_128451_("Face")).m_122436_()), Vec3.f_82478_, yaw), grip.m_128457_("Grasp")); }
        }
        EngineerArmRig.Pose full = EngineerArmRig.travel(pose, deployment, Arrays.asList(contacts), stability::links);
        // Fits the pose to the side clearance passed through the blend, then forces arm 2 to an
        // open claw at 0.35 during placement.
        EngineerArmRig.Pose fitted = EngineerArmRig.fitPassage(full, stability.passage(clearance(player, yaw)));
        if (!placing) return fitted; List<EngineerArmRig.Arm> out = new ArrayList<>(); for (EngineerArmRig.Arm arm : fitted.arms()) out.add(arm.index() == 2 ? new EngineerArmRig.Arm(2, arm.joints(), arm.aim(), 0.35F, EngineerArmRig.Tool.CLAW) : arm); return new EngineerArmRig.Pose(List.copyOf(out), fitted.time());
    }

    /**
     * Casts 2.5-block rays to the left and right at heights 0.55 and 1.35 and keeps the shortest
     * hit distance. It subtracts 0.22 and floors the result at 0.27. A wall 1.0 away gives 0.78;
     * no hits give 2.28.
     */
    private static float clearance(Player p, double yaw) { Vec3 right = new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw)); float width = 2.5F; for (double h : new double[] {0.55, 1.35}) for (int side : new int[] {-1, 1}) { Vec3 start = p.m_20182_().m_82520_(0.0, h, 0.0), end = start.m_82549_(right.m_82490_(side * 2.5)); var hit = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)); if (hit.m_6662_() == HitResult.Type.BLOCK) width = Math.min(width, (float) start.m_82554_(hit.m_82450_())); } return Math.max(0.27F, width - 0.22F); }

    /**
     * The local player's Utility sub-tag, or a new empty tag with no state, so the mode getters
     * always receive a tag.
     */
    public static CompoundTag utility() { Minecraft mc = Minecraft.m_91087_(); State s = mc.f_91074_ == null ? null : states.get(mc.f_91074_.m_20148_()); return s == null ? new CompoundTag() : s.tag().m_128469_("Utility"); }
    public static int miningMode() { return EngineerDroneSettings.mining(utility()); }
    public static int buildingMode() { return EngineerDroneSettings.building(utility()); }
    /**
     * Sends a kind 8 request only for combinations EngineerDroneSettings.valid accepts.
     */
    public static void utilitySetting(int option, int value) { if (worldReady() && EngineerDroneSettings.valid(option, value)) LibraryNetwork.sendToServer(new EngineerArmsRequest(8, option, value, false, 0F, 0F, false, false)); }

    private EngineerArmsClient() {}
}
