/*
 * Handles the client side for a player whose SteamMechRuntime.form is a SteamMechEntity, using
 * Forge client events. Key presses become gun-control, inventory and mode payloads. At the end of
 * each client tick, jump, movement, drilling, aiming and trigger state are derived and sent to the
 * server through LibraryNetwork. Render events replace or hide hands and the pilot model, draw a
 * text HUD chosen by the mech's mode and cancel the block overlay in tunnel view. Static fields
 * keep the previous tick's input, so most payloads go out only on a change or at a fixed tick
 * interval.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;

import java.util.Locale;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.mech.FutureBoarding;
import net.mcreator.akashiclibrary.mech.FutureTransport;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRegistry;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.network.LibraryHelicopterBoardPayload;
import net.mcreator.akashiclibrary.network.LibraryMechAttackPayload;
import net.mcreator.akashiclibrary.network.LibraryMechDrillPayload;
import net.mcreator.akashiclibrary.network.LibraryMechGunControlPayload;
import net.mcreator.akashiclibrary.network.LibraryMechInputPayload;
import net.mcreator.akashiclibrary.network.LibraryMechInventoryPayload;
import net.mcreator.akashiclibrary.network.LibraryMechJumpPayload;
import net.mcreator.akashiclibrary.network.LibraryMechModePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Listens on the default event bus, client dist only. Apart from hidePilot and tunnelOverlay, each
 * handler returns early while EngineerArmsTest.active holds for the local player.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class SteamMechClient {

    /**
     * Public; overlay prints this binding's current key name in the combat HUD line, so rebinding
     * it changes the text shown.
     */
    public static final KeyMapping WORK_KEY = new KeyMapping("key.akashic_library.mech_mode", GLFW.GLFW_KEY_H, "key.categories.akashic_library");
    public static final KeyMapping INVENTORY_KEY = new KeyMapping("메카 총 장착창", GLFW.GLFW_KEY_G, "key.categories.akashic_library");
    /**
     * Private, like FIRE_MODE_KEY: both are read only in modeKey and drained in autofire.
     */
    private static final KeyMapping RELOAD_KEY = new KeyMapping("메카 총 재장전", GLFW.GLFW_KEY_R, "key.categories.akashic_library");
    private static final KeyMapping FIRE_MODE_KEY = new KeyMapping("메카 총 발사 모드", GLFW.GLFW_KEY_V, "key.categories.akashic_library");
    /**
     * Previous tick's workHeld value, used to send a drill start, a periodic refresh and a single
     * stop payload.
     */
    private static boolean drilling;
    /**
     * Previous tick's trigger state, counted only while the gun was ready; it lets the nuclear
     * tier fire on the first tick and then at intervals.
     */
    private static boolean triggerHeld;
    /**
     * Previous tick's aim value, so the aim payloads 3 and 4 go out only when aim changes.
     */
    private static boolean aimHeld;

    @SubscribeEvent
    public static void modeKey(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (EngineerArmsTest.active(mc.f_91074_)) return;
        if (event.getAction() == 1 && mc.f_91080_ == null && mc.f_91074_ != null
                && SteamMechRuntime.form(mc.f_91074_) instanceof SteamMechEntity mech && !mech.workMode()) {
            if (RELOAD_KEY.m_90832_(event.getKey(), event.getScanCode()))
                LibraryNetwork.sendToServer(new LibraryMechGunControlPayload(1));
            if (FIRE_MODE_KEY.m_90832_(event.getKey(), event.getScanCode()))
                LibraryNetwork.sendToServer(new LibraryMechGunControlPayload(2));
        }
        if (event.getAction() == 1 && INVENTORY_KEY.m_90832_(event.getKey(), event.getScanCode()) && mc.f_91080_ == null
                && mc.f_91074_ != null && SteamMechRuntime.form(mc.f_91074_) instanceof SteamMechEntity) {
            LibraryNetwork.sendToServer(new LibraryMechInventoryPayload());
        }
        if (event.getAction() == 1 && WORK_KEY.m_90832_(event.getKey(), event.getScanCode()) && mc.f_91080_ == null
                && mc.f_91074_ != null && SteamMechRuntime.form(mc.f_91074_) instanceof SteamMechEntity mech) {
            // Sends the wanted state, the opposite of the current workMode, rather than a bare
            // toggle. A repeated packet therefore asks for the same mode again instead of flipping
            // it back.
            LibraryNetwork.sendToServer(new LibraryMechModePayload(!mech.workMode()));
        }
    }
    /**
     * Jump key state from the last tick; it turns a held key into one jump request per press.
     */
    private static boolean jumpHeld;
    /**
     * Block being broken through the local game-mode controller. While it is non-null, breaking
     * has to be stopped once work input ends.
     */
    private static BlockPos drillTarget;

    @SubscribeEvent
    public static void autofire(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (event.phase != TickEvent.Phase.END) return;
        // Clears every edge flag, so returning to the mech later starts from released keys. It
        // also drops the gun view's aim.
        if (EngineerArmsTest.active(player)) {
            SteamMechGunView.tick(false);
            drilling = false;
            jumpHeld = false;
            aimHeld = false;
            triggerHeld = false;
            drillTarget = null;
            return;
        }
        SteamMechDrillEffects.tick();
        TunnelTerrainVision.tick();
        // Runs on ticks where the player's counter is a multiple of 20, so each nearby mech that
        // allows exhaust emits one particle at that rate.
        if (minecraft.f_91073_ != null && player != null && player.f_19797_ % 20 == 0)
            for (Entity entity : minecraft.f_91073_.m_104735_()) if (
                    entity instanceof SteamMechEntity mech && mech.m_20280_(player) < 1024
                            && mech.showExhaust(minecraft.f_91066_.m_92176_().m_90612_(), minecraft.m_91288_())) {
                // The particle is offset 0.55 along the mech's yaw, 2.25 up, rising at 0.025. At
                // yaw 0 it sits 0.55 toward negative z; at yaw 90 it sits 0.55 toward positive x.
                double yaw = Math.toRadians(mech.m_146908_());
                minecraft.f_91073_.m_7106_(ParticleTypes.f_123759_, mech.m_20185_() + Math.sin(yaw) * 0.55,
                        mech.m_20186_() + 2.25, mech.m_20189_() - Math.cos(yaw) * 0.55, 0, 0.025, 0);
            }
        boolean jumpNow = minecraft.f_91080_ == null && player != null
                && SteamMechRuntime.form(player) instanceof SteamMechEntity
                && minecraft.f_91066_.f_92089_.m_90857_();
        // Fires only on the rising edge, and only when not transformed, since transformed movement
        // handles up input below. The payload goes to the server and requestJump is also applied
        // locally.
        if (jumpNow && !jumpHeld && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && !mech.isTransformation()) {
            LibraryNetwork.sendToServer(new LibraryMechJumpPayload());
            mech.requestJump(player);
        }
        // Must be stored after the check above, or every held tick would count as a new press.
        jumpHeld = jumpNow;

        if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && mech.isTransformation()) {
            // Movement input is live only with no screen open and at least one of jetpack,
            // submarine, tunnel or flight active. Otherwise every axis is false or 0.
            boolean enabled = minecraft.f_91080_ == null && (mech.jetpackEnabled() || mech.submarineMode()
                    || mech.tunnelMode() || mech.flightMode());
            // Tunnel mode never rises. Descending is allowed only in submarine and flight.
            boolean up = enabled && !mech.tunnelMode() && minecraft.f_91066_.f_92089_.m_90857_();
            boolean down = enabled && (mech.submarineMode() || mech.flightMode())
                    && minecraft.f_91066_.f_92090_.m_90857_();
            // In submarine, tunnel or flight mode the two keys give +1, -1 or 0, and both held
            // cancel to 0. In jetpack-only mode the player's own movement field is passed through.
            float forward = enabled
                    ? mech.submarineMode() || mech.tunnelMode() || mech.flightMode()
                    ? (minecraft.f_91066_.f_92085_.m_90857_() ? 1 : 0)
                    - (minecraft.f_91066_.f_92087_.m_90857_() ? 1 : 0) : player.f_20902_
                    : 0;
            // Strafe is forced to 0 in tunnel mode; that mode steers by mouse direction instead.
            float strafe = enabled && !mech.tunnelMode()
                    ? mech.submarineMode() || mech.flightMode()
                    ? (minecraft.f_91066_.f_92086_.m_90857_() ? 1 : 0)
                    - (minecraft.f_91066_.f_92088_.m_90857_() ? 1 : 0)
                    : player.f_20900_ : 0;
            // Applied locally and sent every tick while transformed, even when all values are
            // zero. This makes releasing keys reach the server as a stop.
            SteamMechRuntime.input(player, up, down, forward, strafe);
            LibraryNetwork.sendToServer(new LibraryMechInputPayload(up, down, forward, strafe));
        }

        boolean workHeld = minecraft.f_91080_ == null && player != null && minecraft.f_91072_ != null
                && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && !mech.tankMode() && mech.workMode() && minecraft.f_91066_.f_92096_.m_90857_();
        boolean active = false;
        // While in mech form, a fresh pick at NuclearMechLaser.miningRange is used instead of the
        // default hit result, so the drill reach follows the laser range.
        HitResult workHit = player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity
                ? player.m_19907_(NuclearMechLaser.miningRange(player), 0, false) : minecraft.f_91077_;
        // Bulldozer mode keeps the drill payloads but skips local block breaking. Every tick the
        // target is refreshed to the block currently looked at.
        if (workHeld && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && !mech.bulldozerMode() && workHit instanceof BlockHitResult hit
                && hit.m_6662_() == HitResult.Type.BLOCK) {
            drillTarget = hit.m_82425_();
            minecraft.f_91072_.m_105283_(hit.m_82425_(), hit.m_82434_());
            active = true;
        }
        // Runs once after work ends or the look leaves a block: breaking is stopped and the target
        // cleared, so this does not repeat.
        if (!active && drillTarget != null) {
            if (minecraft.f_91072_ != null) minecraft.f_91072_.m_105276_();
            drillTarget = null;
        }
        // 누르고 있는 동안 4틱마다 채굴 상태를 다시 보냅니다.
        if (workHeld && (!drilling || player.f_19797_ % 4 == 0))
            LibraryNetwork.sendToServer(new LibraryMechDrillPayload(true));
        // Exactly one stop payload on the first tick after release.
        if (!workHeld && drilling) LibraryNetwork.sendToServer(new LibraryMechDrillPayload(false));
        drilling = workHeld;
        // Loops until each binding's method returns false, emptying what it has queued; the
        // presses themselves are acted on in modeKey.
        while (WORK_KEY.m_90859_()) {
        }
        while (INVENTORY_KEY.m_90859_()) {
        }
        while (RELOAD_KEY.m_90859_()) {
        }
        while (FIRE_MODE_KEY.m_90859_()) {
        }

        // Combat means mech form with no screen and none of the bulldozer, flight, tank, work,
        // submarine or tunnel flags set.
        boolean combat = minecraft.f_91080_ == null && player != null
                && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && !mech.bulldozerMode() && !mech.flightMode() && !mech.tankMode() && !mech.workMode()
                && !mech.submarineMode() && !mech.tunnelMode();
        // SteamMechGunView is told every tick, so aim drops to false as soon as any condition
        // fails, including leaving combat.
        boolean aim = combat && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && mech.gunReady() && player.m_21205_().m_41619_() && player.m_21206_().m_41619_()
                && !player.m_6117_() && minecraft.f_91066_.f_92095_.m_90857_();
        SteamMechGunView.tick(aim);
        // player cannot be null here because combat already required it.
        boolean trigger = combat && !player.m_6117_() && minecraft.f_91066_.f_92096_.m_90857_();
        if (trigger && SteamMechRuntime.form(player) instanceof SteamMechEntity mech && mech.gunReady()) {
            // Only the nuclear tier sends attack payloads from here: on the first held tick, then
            // on ticks that are multiples of 5. Held from tick 7, it sends at 7, 10 and 15. Other
            // tiers send nothing here.
            if (mech.nuclearTier() && (!triggerHeld || player.f_19797_ % 5 == 0))
                LibraryNetwork.sendToServer(new LibraryMechAttackPayload(false));
        }
        triggerHeld = trigger && player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech
                && mech.gunReady();
        // Code 3 when aim starts and 4 when it ends. Together with codes 1 and 2 from modeKey,
        // these are all the gun-control codes this class sends.
        if (aim != aimHeld && player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity)
            LibraryNetwork.sendToServer(new LibraryMechGunControlPayload(aim ? 3 : 4));
        aimHeld = aim;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hideHands(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (EngineerArmsTest.active(player)) return;
        if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech) {
            // When the pilot model is visible, only two cases replace a hand: the left-arm empty
            // hand in plain work mode (below nuclear tier) gets the tool view, and the main hand
            // in combat with a presented gun gets the first-person mech view.
            if (mech.playerModelVisible()) {
                if (player.m_6117_()) return;
                // The main hand maps to the player's main arm and the off hand to the opposite
                // arm. With a right main arm, the off hand counts as left.
                boolean left = (event.getHand() == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_()) == HumanoidArm.LEFT;
                if (mech.workMode() && !mech.nuclearTier() && !mech.bulldozerMode() && !mech.flightMode()
                        && !mech.submarineMode() && !mech.tunnelMode() && left && player.m_21120_(event.getHand()).m_41619_()) {
                    event.setCanceled(true);
                    MechToolView.render(event, mech);
                } else if (!mech.workMode() && !mech.nuclearTier() && mech.gunReady()
                        && !SteamMechGunView.presentedGun().m_41619_() && event.getHand() == InteractionHand.MAIN_HAND) {
                    event.setCanceled(true);
                    SteamMechFirstPerson.render(event, mech);
                }
                // Always returns, so the hidden-model rules below never apply to a visible pilot.
                return;
            }
            // With the model hidden, the main hand is replaced when a mounted gun is presented,
            // and any empty hand is replaced as well.
            boolean mountedGun = !mech.workMode() && !mech.nuclearTier() && mech.gunReady()
                    && !SteamMechGunView.presentedGun().m_41619_();
            if (mountedGun && player.m_6117_()) return;
            boolean gunHand = mountedGun && event.getHand() == InteractionHand.MAIN_HAND;
            if (gunHand || player.m_21120_(event.getHand()).m_41619_()) {
                event.setCanceled(true);
                SteamMechFirstPerson.render(event, mech);
            }
        }
    }

    @SubscribeEvent
    public static void hidePilot(RenderPlayerEvent.Pre event) {
        // Applies to every rendered player in mech form, not only the local one, and has no
        // engineer-test check.
        if (SteamMechRuntime.form(event.getEntity()) instanceof SteamMechEntity mech
                && !mech.playerModelVisible()) event.setCanceled(true);
    }


    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void input(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (EngineerArmsTest.active(player)) return;
        // Boarding is checked before any mech-form check, so main-hand use on a FutureBoarding
        // target works whether or not the player is transformed. The event is canceled and only
        // the target's id is sent.
        if (player != null && event.isUseItem() && event.getHand() == InteractionHand.MAIN_HAND) {
            SteamMechEntity target = FutureBoarding.target(player);
            if (target != null) {
                event.setCanceled(true);
                event.setSwingHand(false);
                LibraryNetwork.sendToServer(new LibraryHelicopterBoardPayload(target.m_19879_()));
                return;
            }
        }
        if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech) {
            // Use-item input always passes through unchanged in every mech mode.
            if (event.isUseItem()) return;
            if (!mech.bulldozerMode() && !mech.flightMode() && !mech.submarineMode() && !mech.tunnelMode()) {
                if (mech.workMode()) {
                    // 작업 모드에서는 공격 입력과 스윙만 막습니다.
                    if (event.isAttack()) {
                        event.setCanceled(true);
                        event.setSwingHand(false);
                    }
                    return;
                }
                // In combat mode every other interaction, attack included, is canceled and its
                // swing suppressed.
                event.setCanceled(true);
                event.setSwingHand(false);
                return;
            }
            // 불도저·비행·잠수·굴착 모드에서는 나머지 입력을 모두 막습니다.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (EngineerArmsTest.active(minecraft.f_91074_)) return;
        SteamMechEntity transport = FutureTransport.riding(minecraft.f_91074_);
        if (transport != null) {
            GuiGraphics graphics = event.getGuiGraphics();
            // Name priority is airship, then helicopter, then tunnel, falling back to submarine.
            // The count shows passengers out of 4.
            graphics.m_280488_(minecraft.f_91062_, (transport.airshipMode() ? "스팀 비행선" : transport.helicopterMode() ? "퓨처 헬기" : transport.tunnelMode() ? "퓨처 굴착기" : "퓨처 잠수함")
                    + " 동승 · " + transport.m_20197_().size() + "/4", 8, 12, 0xFFE6C583);
            graphics.m_280488_(minecraft.f_91062_, transport.flightMode() ? "무기·마법 자유 사용 · F5 외부 시점 · Shift 하차 / 완속 낙하"
                    : "마우스 둘러보기 · F5 외부 시점 · Shift 안전 하차", 8, 28, 0xFFE6C583);
            return;
        }
        if (minecraft.f_91074_ != null && SteamMechRuntime.form(minecraft.f_91074_) instanceof SteamMechEntity mech) {
            GuiGraphics graphics = event.getGuiGraphics();
            minecraft.m_91268_().m_85445_();
            minecraft.m_91268_().m_85446_();
            if (mech.bulldozerMode()) {
                graphics.m_280488_(minecraft.f_91062_, "불도저 | 좌클릭 유지: 평탄화 · G: 변신/창고", 8, 12, 0xFFFFCD63);
                graphics.m_280488_(minecraft.f_91062_, "기준 바닥 Y " + mech.bulldozerLevel() + " · "
                        + mech.bulldozerSize() + "×" + mech.bulldozerSize() + " · "
                        + (mech.bulldozerBridge() ? "다리: 바닥 한 층" : "매립: 깊이 8칸"), 8, 28, 0xFFE6C583);
                return;
            }
            if (mech.tunnelMode()) {
                graphics.m_280488_(minecraft.f_91062_, "굴착 | W 전진 · S 후진 · 마우스 방향 · G 전환", 8, 12, 0xFF64DCFF);
                // Locale.ROOT keeps '.' as the decimal mark, so 12.345 prints as 12.3 whatever the
                // system locale.
                graphics.m_280488_(minecraft.f_91062_, String.format(Locale.ROOT, "위치 %.1f / %.1f / %.1f · 기울기 %.0f°",
                        minecraft.f_91074_.m_20185_(), minecraft.f_91074_.m_20186_(), minecraft.f_91074_.m_20189_(),
                        minecraft.f_91074_.m_146909_()), 8, 28, 0xFFE6C583);
                // The status text follows TunnelDrillRuntime.clear, which the text links to
                // whether leaving tunnel mode is possible.
                graphics.m_280488_(minecraft.f_91062_, TunnelDrillRuntime.clear(minecraft.f_91074_)
                        ? "벽 밖 · 해제 가능" : "지하 이동 중 · 벽 밖에서만 해제 가능", 8, 44, 0xFFE6C583);
                return;
            }
            if (mech.flightMode()) {
                graphics.m_280488_(minecraft.f_91062_, (mech.airshipMode() ? "비행선" : "헬기")
                        + " | WASD 이동 · Space 상승 · Shift 하강 · G 전환", 8, 12, 0xFFE6C583);
                graphics.m_280488_(minecraft.f_91062_, "입력 중지: 호버링 · 동료 " + mech.m_20197_().size()
                        + "/4 · 빈손 우클릭 탑승", 8, 28, 0xFFE6C583);
                return;
            }
            if (mech.submarineMode()) {
                graphics.m_280488_(minecraft.f_91062_, "잠수함 | WASD 이동 · Space 상승 · Shift 하강 · G 전환", 8, 12, 0xFFE6C583);
                graphics.m_280488_(minecraft.f_91062_, "입력 중지: 깊이 유지 · 총/드릴 사용 불가", 8, 28, 0xFFE6C583);
                return;
            }
            // Dark frame from x 8 to 130 and y 24 to 30. The bar inside starts at x 9 and is at
            // most 120 wide.
            graphics.m_280509_(8, 24, 130, 30, 0xCC241C14);
            // Bar width is 120 times the ratio of the two player values. With 10 of 20, the width
            // is 60 and the right edge is 69; the cast truncates fractions.
            graphics.m_280509_(9, 25, 9 + (int) (120.0f * minecraft.f_91074_.m_21223_() / minecraft.f_91074_.m_21233_()), 29, 0xFFD9AD5D);
            // Tier label priority is future, nuclear, electric, then steam. The mode text likewise
            // picks the nuclear, electric or plain variant.
            graphics.m_280488_(minecraft.f_91062_, (mech.futureTier() ? "FUTURE 4티어" : mech.nuclearTier() ? "NUCLEAR 3티어" : mech.electricTier() ? "ELECTRIC " + mech.tier() + "티어" : "STEAM")
                    + " 변신 | "
                    + (mech.workMode() ? mech.nuclearTier() ? "작업·채굴 레이저/설치"
                    : "작업·드릴/채굴/설치" : mech.nuclearTier() ? "전투·어깨 레이저" : mech.electricTier() ? "전투·가슴 무장" : "전투·장착 총") + " | "
                    + WORK_KEY.m_90863_().getString() + " | G 장착·수중", 8, 12, 0xFFE6C583);
            // The nuclear tier returns after its laser lines, so the jetpack line and gun info
            // below are never drawn for it.
            if (mech.nuclearTier()) {
                graphics.m_280488_(minecraft.f_91062_, (mech.workMode() ? "채굴 "
                                + String.format(Locale.ROOT, "%.1f", NuclearMechLaser.miningRange(minecraft.f_91074_)) + "칸"
                                : "전투 60칸") + " · 관통 50% · 헤드샷 없음 · 5틱 간격", 8, 36, 0xFFE6C583);
                if (mech.futureTier()) {
                    graphics.m_280488_(minecraft.f_91062_,
                            "매터 오버드라이브 " + (mech.overdrive() ? "ON · 연쇄 3명 / 6칸 · 마나 10/초" : "OFF · 전용 스킬로 전환"),
                            8, 49, mech.overdrive() ? 0xFFFF6699 : 0xFFE6C583);
                }
                return;
            }
            // Uses row 49, the same row as the overdrive line, which cannot collide because
            // nuclear tiers return above.
            if (mech.isTransformation()) {
                graphics.m_280488_(minecraft.f_91062_, "제트팩 " + (mech.jetpackEnabled() ? "ON · Space 추진"
                        : "OFF · 일반 점프") + " · 수중 " + (mech.buoyancyMode() ? "ON · 바닥 걷기" : "OFF"), 8, 49, 0xFFE6C583);
            }
            // Gun info appears only in combat mode, and only when SteamMechGunView.nativeHud() is
            // false.
            if (!mech.workMode() && !SteamMechGunView.nativeHud()) {
                // Shown while an electric-tier mech has a gun installed but gunReady is still
                // false.
                if (mech.electricTier() && !mech.gunReady() && !mech.installedGun().m_41619_())
                    graphics.m_280488_(minecraft.f_91062_, mech.nuclearTier() ? "어깨 무장 전개 중" : "가슴 무장 전개 중", 8, 64, 0xFFE6C583);
                ItemStack stack = mech.installedGun();
                IGun gun = IGun.getIGunOrNull(stack);
                // A null IGun yields the placeholder. Otherwise the round count adds one for a
                // chambered bullet, so 29 plus a chambered round shows 30.
                String info = gun == null ? "총을 장착하세요"
                        : stack.m_41786_().getString() + " | " + (gun.getCurrentAmmoCount(stack) + (gun.hasBulletInBarrel(stack) ? 1 : 0))
                        + "발 | " + gun.getFireMode(stack) + " | R 재장전 / V 모드";
                // The reload state comes from the TaCZ operator attached to the local player, not
                // from the mech.
                if (gun != null && IGunOperator.fromLivingEntity(minecraft.f_91074_).getSynReloadState()
                        .getStateType().isReloading()) {
                    info += " | 재장전 중";
                }
                graphics.m_280488_(minecraft.f_91062_, info, 8, 36, 0xFFE6C583);
            }
        }
    }

    @SubscribeEvent
    public static void tunnelOverlay(RenderBlockScreenEffectEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && TunnelDrillRuntime.viewActive(player)
                && event.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.BLOCK)
            event.setCanceled(true);
    }

    @Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(WORK_KEY);
            event.register(INVENTORY_KEY);
            event.register(RELOAD_KEY);
            event.register(FIRE_MODE_KEY);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(SteamMechRegistry.STEAM.get(), SteamMechRenderer::new);
            // The shell renderer is registered only when the alexscaves mod is loaded; otherwise
            // its registry entry is never read.
            if (ModList.get().isLoaded("alexscaves"))
                event.registerEntityRenderer(SteamMechRegistry.NUCLEEPER_SHELL.get(), NucleeperShellRenderer::new);
        }

        @SubscribeEvent
        public static void screens(FMLClientSetupEvent event) {
            // enqueueWork defers screen registration to the main thread after the parallel setup
            // phase.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(AkashicLibraryModMenus.MECH_GUN.get(),
                        (menu, inventory, title) -> new SteamMechGunScreen(menu, inventory, title));
                MenuScreens.m_96206_(AkashicLibraryModMenus.BULLDOZER_CARGO.get(),
                        (menu, inventory, title) -> new BulldozerCargoScreen(menu, inventory, title));
            });
        }
    }
}
