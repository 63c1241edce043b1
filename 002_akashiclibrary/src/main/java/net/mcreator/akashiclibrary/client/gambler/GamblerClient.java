/*
 * Client side of the gambler mode, which caches the latest GamblerStatePayload per player UUID and
 * uses it to gate input, first- and third-person card drawing, and the HUD. Server packets enter
 * through receive, which checks them against the current level and player before replacing older
 * state. Attack input becomes rate-limited shot requests sent as GamblerInputPayload, and the G
 * key sends a separate input code. All cached state is dropped when the client level object
 * changes, which is checked on packet receipt and on every tick. The nested Registration class
 * registers the key, menu screen, card renderer and card hand layer on the mod bus.
 */
package net.mcreator.akashiclibrary.client.gambler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.gambler.GamblerInputPayload;
import net.mcreator.akashiclibrary.gambler.GamblerStatePayload;
import net.mcreator.akashiclibrary.gambler.PlayingCard;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class GamblerClient {
    public static final KeyMapping MENU = new KeyMapping("key.akashic_library.gambler", GLFW.GLFW_KEY_G,
            "key.categories.akashic_library");
    /**
     * Holds at most one payload per UUID, replaced only as receive allows.
     */
    private static final Map<UUID, GamblerStatePayload> STATES = new HashMap<>();
    private static ClientLevel level;
    /**
     * World time before which requestShot sends nothing; 0 means no wait.
     */
    private static long nextRequest;

    public static GamblerStatePayload state(AbstractClientPlayer p) {
        return p == null ? null : STATES.get(p.m_20148_());
    }

    /**
     * Drops packets for another dimension, and packets whose entity id is not a client player with
     * the packet's UUID.
     */
    public static void receive(GamblerStatePayload packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs first so a packet arriving after a world change is never compared with state left
        // over from the old level.
        clearLevel();
        if (mc.f_91073_ == null || !packet.dimension().equals(mc.f_91073_.m_46472_().m_135782_())
                || !(mc.f_91073_.m_6815_(packet.entity()) instanceof AbstractClientPlayer p)
                || !p.m_20148_().equals(packet.uuid())) return;
        GamblerStatePayload old = STATES.get(packet.uuid());
        // Ordering applies only while the entity id stays the same. A stored sequence of 7 blocks
        // a later 5 for that entity, but a new entity id for the UUID is accepted at any sequence.
        if (old != null && old.entity() == packet.entity() && old.sequence() >= packet.sequence()) return;
        STATES.put(packet.uuid(), packet);
        GamblerPose.attach(p);
    }

    /**
     * Levels are compared by identity, so any new ClientLevel instance, including null, wipes
     * states, poses and the shot cooldown.
     */
    private static void clearLevel() {
        ClientLevel now = Minecraft.m_91087_().f_91073_;
        if (now != level) {
            STATES.clear();
            GamblerPose.clear();
            nextRequest = 0L;
            level = now;
        }
    }

    public static boolean active(AbstractClientPlayer p) {
        GamblerStatePayload s = state(p);
        return s != null && s.ready() && p.m_6084_() && !p.m_5833_() && !p.m_20159_() && !p.m_5803_();
    }

    public static boolean localActive() {
        return active(Minecraft.m_91087_().f_91074_);
    }

    public static int heldCard(AbstractClientPlayer p) {
        GamblerStatePayload s = state(p);
        return s == null ? 0 : s.heldCard();
    }

    /**
     * Rises and falls as a half sine over the 8 ticks after shotTime, counting partial ticks. Age
     * 2 gives sin(π/4) ≈ 0.71 and age 4 gives 1, while age 8 or more, or before the shot, gives 0.
     */
    public static float motion(AbstractClientPlayer p, float partial) {
        GamblerStatePayload s = state(p);
        if (s == null) return 0f;
        double age = (p.m_9236_().m_46467_() - s.shotTime()) + partial;
        return age < 0 || age >= 8 ? 0f : (float) Math.sin(age / 8 * Math.PI);
    }

    /**
     * Hides the card from age 1 up to min(5, interval * 0.6). With interval 5 it is hidden for
     * ages 1 through 3, and with interval 20 for ages 1 through 5. A player with no state always
     * counts as visible.
     */
    public static boolean cardVisible(AbstractClientPlayer p, float partial) {
        GamblerStatePayload s = state(p);
        double age = s == null ? 100 : (p.m_9236_().m_46467_() - s.shotTime()) + partial;
        return s == null || age < 1 || age > Math.min(5, s.interval() * 0.6);
    }

    /**
     * Allows at most one request per max(1, interval) ticks. At tick 200 with interval 10, the
     * next request can go out at tick 210.
     */
    public static void requestShot() {
        Minecraft mc = Minecraft.m_91087_();
        if (!localActive() || mc.f_91074_.m_6117_() || mc.f_91080_ != null || !mc.m_91302_()) return;
        long now = mc.f_91073_.m_46467_();
        if (now < nextRequest) return;
        // Not null here, because localActive already required state.
        GamblerStatePayload s = state(mc.f_91074_);
        nextRequest = now + Math.max(1, s.interval());
        LibraryNetwork.sendToServer(new GamblerInputPayload(1));
    }

    @SubscribeEvent
    public static void menuKey(InputEvent.Key e) {
        Minecraft mc = Minecraft.m_91087_();
        if (e.getAction() != GLFW.GLFW_PRESS || !MENU.m_90832_(e.getKey(), e.getScanCode())
                || mc.f_91080_ != null || mc.f_91074_ == null) return;
        // Availability in any class lets the press through, and the server receives input code 0,
        // while shots use code 1.
        if (AssassinClient.available() || AnglerClient.available() || AlchemistClient.available()
                || state(mc.f_91074_) != null && state(mc.f_91074_).available()
                || FixerClient.state(mc.f_91074_) != null && FixerClient.state(mc.f_91074_).m_128471_("EquipmentAvailable"))
            LibraryNetwork.sendToServer(new GamblerInputPayload(0));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        clearLevel();
        GamblerPose.prune();
        Minecraft mc = Minecraft.m_91087_();
        while (MENU.m_90859_()) ;
        // While no screen is open and the f_92096_ mapping's check passes, a shot is tried every
        // tick, and requestShot's cooldown sets the actual rate.
        if (mc.f_91080_ == null && mc.f_91066_.f_92096_.m_90857_()) requestShot();
        // Resetting the cooldown while inactive lets the first shot after becoming active go out
        // at once.
        if (!localActive()) nextRequest = 0L;
    }

    /**
     * Runs first and also sees cancelled events, so while active every attack input turns into a
     * shot request with no swing.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void click(InputEvent.InteractionKeyMappingTriggered e) {
        if (localActive() && e.isAttack()) {
            e.setCanceled(true);
            e.setSwingHand(false);
            if (e.isAttack()) requestShot();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent e) {
        if (!localActive() || !Minecraft.m_91087_().f_91074_.m_21120_(e.getHand()).m_41619_()) return;
        e.setCanceled(true);
        if (e.getHand() == InteractionHand.MAIN_HAND)
            renderHand(e.getPoseStack(), e.getMultiBufferSource(), e.getPackedLight(), e.getPartialTick());
    }

    /**
     * swing from motion pulls the arm in and forward as a card is thrown. At swing 0 the offset is
     * (0.43 * sign, -0.56, -0.22) with rotations -66 and -10 * sign, and at swing 1 it is (0.33 *
     * sign, -0.48, -0.42) with -90 and 14 * sign. sign mirrors the sideways offset and second
     * rotation for a left main arm.
     */
    public static void renderHand(PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        float swing = motion(p, partial);
        int sign = p.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;
        pose.m_85836_();
        pose.m_85837_(sign * (.43 - .1 * swing), -.56 + .08 * swing, -.22 - .2 * swing);
        pose.m_252781_(Axis.f_252529_.m_252977_(-66 - 24 * swing));
        pose.m_252781_(Axis.f_252403_.m_252977_(sign * (-10 + 24 * swing)));
        // The inner pair of pose calls encloses only the arm's extra offset and draw, so the card
        // below uses the swung transform without that offset.
        pose.m_85836_();
        pose.m_85837_(sign * .3125, -.125, 0);
        PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(p);
        if (sign > 0) renderer.m_117770_(pose, buffers, light, p);
        else renderer.m_117813_(pose, buffers, light, p);
        pose.m_85849_();
        if (cardVisible(p, partial)) {
            CardHandPose.attach(pose, p.m_5737_());
            CardMesh.render(pose, buffers, light, heldCard(p));
        }
        pose.m_85849_();
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        if (!localActive() || mc.f_91066_.f_92062_) return;
        GamblerStatePayload s = state(mc.f_91074_);
        // The marker is appended only while fanReady is set, and the equipment key hint always
        // ends the line.
        String message = PlayingCard.label(s.heldCard()) + " · " + PlayingCard.damageLabel(s.heldCard())
                + " · " + PlayingCard.effect(s.heldCard()) + (s.fanReady() ? " | 다음 투척 5장" : "") + " | G 장비";
        e.getGuiGraphics().m_280056_(mc.f_91062_, message, 8, 8, 0xF3DCA9, true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hideGunHud(RenderGuiOverlayEvent.Pre e) {
        // While active, cancels any overlay whose id's m_135827_ value is "tacz".
        if (localActive() && e.getOverlay().id().m_135827_().equals("tacz")) e.setCanceled(true);
    }

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) {
            e.register(MENU);
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent e) {
            // enqueueWork defers the MenuScreens registration to the main thread instead of the
            // parallel setup phase.
            e.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.GAMBLER.get(),
                    (menu, inventory, title) -> new GamblerScreen(menu, inventory, title)));
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(CardProjectile.TYPE.get(), CardRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers e) {
            // Adds a CardHandLayer to every player skin renderer the event reports, skipping any
            // that come back null.
            for (String skin : e.getSkins()) {
                PlayerRenderer r = e.getSkin(skin);
                if (r != null) r.m_115326_(new CardHandLayer(r));
            }
        }
    }
}
