/*
 * Client-side state and input handling for the alchemist mode. Server snapshots arrive through
 * receive and are cached per player UUID in STATES. Every other method reads that cache to decide
 * whether the mode is active, what to draw and what to send. Each client tick and each mouse
 * button event feeds the attack and use key states into INPUT, whose non-zero result becomes an
 * AlchemistRequest throttled by nextRequest. A held laser is tracked in laserRequested so that
 * exactly one stop request (action 10) follows each start (action 3). reset runs first in receive
 * and tick and wipes everything whenever the client level object changes.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.alchemist.AlchemistBomb;
import net.mcreator.akashiclibrary.alchemist.AlchemistInput;
import net.mcreator.akashiclibrary.alchemist.AlchemistRequest;
import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.combat.AttackCadence;
import net.mcreator.akashiclibrary.fixer.FixerInteractionPolicy;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AlchemistClient {
    /**
     * Turns key states plus game time into an action code; 0 means there is nothing to send.
     */
    private static final AlchemistInput INPUT = new AlchemistInput();
    /**
     * Latest accepted snapshot per player UUID. Each tag also carries the entity id that tick uses
     * to drop players who are no longer resolvable.
     */
    private static final Map<UUID, CompoundTag> STATES = new HashMap<>();
    /**
     * Marks which level the cache belongs to and is only compared by reference in reset, so a new
     * level object or a null level on disconnect clears the cache.
     */
    private static Object level;
    /**
     * Game time before which throttled requests are dropped; 0 lets the next request through at
     * once.
     */
    private static long nextRequest;
    /**
     * Set when the use key went to a normal interaction, and blocks all requests until tick sees
     * the use key released.
     */
    private static boolean consumed;
    /**
     * True between sending a laser start (action 3) and sending its matching stop (action 10).
     */
    private static boolean laserRequested;

    // Drops all cached client state whenever the client level changes.
    private static void reset() {
        ClientLevel now = Minecraft.m_91087_().f_91073_;
        // Besides this class's own fields, the pose, laser and ritual helpers are cleared too, so
        // no effect survives into another level.
        if (level != now) {
            level = now;
            AlchemistCatalystPose.clear();
            AlchemistLaserEffects.clear();
            AlchemistRitualEffects.clear();
            STATES.clear();
            nextRequest = 0L;
            consumed = false;
            laserRequested = false;
            INPUT.clear();
        }
    }

    /**
     * A null player or an unknown UUID yields null, which every caller treats as the mode being
     * off.
     */
    public static CompoundTag state(AbstractClientPlayer p) {
        return p == null ? null : STATES.get(p.m_20148_());
    }

    public static void receive(CompoundTag tag) {
        reset();
        Minecraft mc = Minecraft.m_91087_();
        // Rejects the tag if no level is loaded, if Player is missing, or if Dimension differs
        // from the current one. It is also rejected if Entity does not resolve to a client player
        // with that same UUID, if Sequence is below 1, or if AttackCadence rejects Interval.
        if (mc.f_91073_ == null || !tag.m_128403_("Player") || !tag.m_128461_("Dimension")
            .equals(mc.f_91073_.m_46472_()
                .m_135782_()
                .toString())
            || !(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer p) || !p.m_20148_()
            .equals(tag.m_128342_("Player")) || tag.m_128454_("Sequence") < 1L
            || !AttackCadence.validInterval(tag.m_128451_("Interval")))
            return;
        CompoundTag old = state(p);
        // Sequence must strictly increase per player. With 7 cached, tags numbered 6 or 7 are
        // ignored and 8 replaces it, so late or duplicated packets never roll the state back.
        if (old != null && old.m_128454_("Sequence") >= tag.m_128454_("Sequence"))
            return;
        STATES.put(p.m_20148_(), tag);
        AlchemistCatalystPose.attach(p);
        AlchemistRitualEffects.receive(p, tag.m_128469_("Ritual"));
        // The beam is refreshed only while LaserHolding is set and a Laser compound is present;
        // any other snapshot stops this player's beam.
        if (tag.m_128471_("LaserHolding") && tag.m_128441_("Laser"))
            AlchemistLaserEffects.receive(p, tag.m_128469_("Laser"));
        else
            AlchemistLaserEffects.stop(p);
    }

    /**
     * Requires the Enabled flag and a living player who is not spectating, sleeping, riding or
     * gliding; with no snapshot the result is false.
     */
    public static boolean active(AbstractClientPlayer p) {
        CompoundTag tag = state(p);
        return tag != null && tag.m_128471_("Enabled") && p.m_6084_() && !p.m_5833_()
            && !p.m_5803_() && !p.m_20159_() && !p.m_21255_();
    }

    public static boolean active() {
        return active(Minecraft.m_91087_().f_91074_);
    }

    /**
     * Reads the local player's Available flag; false when there is no snapshot.
     */
    public static boolean available() {
        CompoundTag tag = state(Minecraft.m_91087_().f_91074_);
        return tag != null && tag.m_128471_("Available");
    }

    /**
     * Held items are replaced by the bottle render only while active and not using an item. When
     * sneaking, they are replaced only if neither hand holds a utility item, so sneaking with a
     * utility item shows the real items.
     */
    public static boolean replaceHeldItems(AbstractClientPlayer p) {
        return active(p)
            && !p.m_6117_()
            && (!p.m_6144_()
                || (!AlchemistRuntime.utility(p.m_21205_())
                    && !AlchemistRuntime.utility(p.m_21206_())));
    }

    /**
     * Besides blocking requests, this ends any held laser so the server does not keep firing while
     * the use key serves another interaction.
     */
    public static void interactionConsumed() {
        consumed = true;
        releaseLaser();
    }

    /**
     * The flag is cleared before sending, so repeated calls send action 10 at most once per laser
     * start.
     */
    private static void releaseLaser() {
        if (laserRequested) {
            laserRequested = false;
            LibraryNetwork.sendToServer(new AlchemistRequest(10));
        }
    }

    /**
     * Decides whether the use key should go to a normal interaction rather than the mode. An
     * inactive mode always yields false; otherwise the policy weighs the attack key, sneaking,
     * utility items in either hand, a menu block under the cursor and an entity target.
     */
    public static boolean interactionIntent() {
        Minecraft mc = Minecraft.m_91087_();
        if (!active())
            return false;
        // A block counts as a menu target when its state returns a non-null menu provider at the
        // hit position.
        boolean menu = mc.f_91077_ instanceof BlockHitResult hit
            && mc.f_91073_.m_8055_(hit.m_82425_())
                .m_60750_(mc.f_91073_, hit.m_82425_())
                != null;
        return FixerInteractionPolicy.allow(
            mc.f_91066_.f_92096_.m_90857_(),
            mc.f_91074_.m_6144_(),
            AlchemistRuntime.utility(mc.f_91074_.m_21205_())
                || AlchemistRuntime.utility(mc.f_91074_.m_21206_()),
            menu,
            mc.f_91077_ instanceof EntityHitResult);
    }

    /**
     * Sends only when nothing consumed the use key, the mode is active, no screen is open, the
     * window has focus, no item is in use, and the use key is either up or not claimed by an
     * interaction.
     */
    private static void request(int action) {
        Minecraft mc = Minecraft.m_91087_();
        if (!consumed && active() && mc.f_91080_ == null && mc.m_91302_()
            && !mc.f_91074_.m_6117_()
            && (!mc.f_91066_.f_92095_.m_90857_() || !interactionIntent())) {
            long now = mc.f_91073_.m_46467_();
            // Action 9 bypasses the throttle; every other action waits for nextRequest.
            if (action != 9 && now < nextRequest)
                return;
            // Any action other than 3 ends a held laser first; action 3 marks the laser as held so
            // a later release sends action 10.
            if (action != 3)
                releaseLaser();
            else
                laserRequested = true;
            // Action 1 may repeat on the next tick and every other action two ticks later. At game
            // time 100, action 1 allows the next request at 101, and action 2 allows it at 102.
            nextRequest = now + (action == 1 ? 1 : 2);
            LibraryNetwork.sendToServer(new AlchemistRequest(action));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        reset();
        AlchemistCatalystPose.prune();
        Minecraft mc = Minecraft.m_91087_();
        // Releasing the use key is the only place consumed is cleared.
        if (!mc.f_91066_.f_92095_.m_90857_())
            consumed = false;
        if (mc.f_91073_ != null)
            STATES.entrySet()
                .removeIf(entry -> {
                    // Drops snapshots whose stored entity id no longer resolves to a player with
                    // the stored UUID, for example after that player leaves tracking range.
                    Entity entity = mc.f_91073_.m_6815_(entry.getValue()
                        .m_128451_("Entity"));
                    return !(entity instanceof AbstractClientPlayer p) || !p.m_20148_()
                        .equals(entry.getKey());
                });
        // When no request may be sent, a held laser is released and INPUT is cleared so a
        // half-built combo cannot fire later. nextRequest is reset only when the mode itself is
        // off.
        if (!active() || mc.f_91080_ != null || !mc.m_91302_() || mc.f_91074_.m_6117_()
            || consumed) {
            releaseLaser();
            INPUT.clear();
            if (!active())
                nextRequest = 0L;
            return;
        }
        // The laser stays held only while use is down and attack is up; releasing use or adding
        // attack sends the stop.
        if (!mc.f_91066_.f_92095_.m_90857_() || mc.f_91066_.f_92096_.m_90857_())
            releaseLaser();
        // If an interaction claims the held use key, the mode drops its input for this tick.
        if (mc.f_91066_.f_92095_.m_90857_() && interactionIntent()) {
            releaseLaser();
            INPUT.clear();
            return;
        }
        // Polling every tick, not only on button events, lets INPUT advance held keys against game
        // time.
        int action = INPUT.update(mc.f_91066_.f_92096_.m_90857_(), mc.f_91066_.f_92095_.m_90857_(), mc.f_91073_.m_46467_());
        if (action != 0)
            request(action);
    }

    /**
     * Runs first and even on already canceled events. While active, it cancels vanilla attacks
     * without a swing so that left click only drives the mode.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void click(InputEvent.InteractionKeyMappingTriggered e) {
        if (active() && e.isAttack()) {
            e.setCanceled(true);
            e.setSwingHand(false);
        }
    }

    /**
     * Reacts to button changes at once instead of at the next tick. The changed button takes its
     * state from the event action (1 is press), and the other key keeps its current state.
     */
    @SubscribeEvent
    public static void mouse(InputEvent.MouseButton.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        if (!active() || mc.f_91080_ != null || !mc.m_91302_() || mc.f_91074_.m_6117_()
                || consumed)
            return;
        boolean attack = mc.f_91066_.f_92096_.m_90830_(e.getButton());
        boolean use = mc.f_91066_.f_92095_.m_90830_(e.getButton());
        if (!attack && !use)
            return;
        boolean press = e.getAction() == 1;
        boolean left = attack ? press : mc.f_91066_.f_92096_.m_90857_();
        boolean right = use ? press : mc.f_91066_.f_92095_.m_90857_();
        // Same laser rule as in tick, applied to the key states after this button change.
        if (!right || left)
            releaseLaser();
        if (right && interactionIntent()) {
            releaseLaser();
            INPUT.clear();
            return;
        }
        int action = INPUT.update(left, right, mc.f_91073_.m_46467_());
        if (action != 0)
            request(action);
    }

    /**
     * During the first 8 ticks after a shot flagged PotionShot, the fired potion's visual is shown
     * unless it is empty; otherwise the default bomb bottle is shown.
     */
    public static ItemStack shownBottle(AbstractClientPlayer p) {
        CompoundTag tag = state(p);
        if (tag != null && tag.m_128471_("PotionShot") && age(p, 0F) < 8F) {
            ItemStack item = ItemStack.m_41712_(tag.m_128469_("PotionVisual"));
            if (!item.m_41619_())
                return item;
        }
        return AlchemistBomb.bottle();
    }

    /**
     * Ticks since Shot plus the partial tick. With no snapshot it returns 100, past every window
     * used here (5 and 8).
     */
    public static float age(AbstractClientPlayer p, float partial) {
        CompoundTag tag = state(p);
        return tag == null ? 100F : (p.m_9236_()
            .m_46467_() - tag.m_128454_("Shot")) + partial;
    }

    /**
     * The bottle is hidden while a catalyst pose is in use and during the throw window from age 1
     * up to 5. For example, age 3.2 is hidden and age 5.0 is visible again.
     */
    public static boolean bottleVisible(AbstractClientPlayer p, float partial) {
        float age = age(p, partial);
        return !AlchemistCatalystPose.uses(p) && (age < 1F || age >= 5F);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        // Both hand passes are canceled while items are replaced, and the custom arm is drawn only
        // once, in the main-hand pass.
        if (!replaceHeldItems(mc.f_91074_))
            return;
        e.setCanceled(true);
        if (e.getHand() != InteractionHand.MAIN_HAND)
            return;
        if (AlchemistCatalystPose.uses(mc.f_91074_)) {
            AlchemistCatalystView.hand(e);
            return;
        }
        LocalPlayer p = mc.f_91074_;
        PoseStack pose = e.getPoseStack();
        float age = age(p, e.getPartialTick());
        // sin(age/8·π) rises from 0 at age 0 to 1 at age 4 and falls back to 0 at age 8. Outside
        // that range, including a negative age, the swing is 0.
        float swing = age >= 0F && age < 8F ? (float) Math.sin(age / 8F * Math.PI) : 0F;
        // sign mirrors the x offsets and the roll for left-handed players.
        int sign = p.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;
        pose.m_85836_();
        pose.m_85837_(sign * (0.45D - 0.12D * swing), -0.58D + 0.12D * swing, -0.30D - 0.30D * swing);
        pose.m_252781_(Axis.f_252529_.m_252977_(-65F - 40F * swing));
        pose.m_252781_(Axis.f_252403_.m_252977_(sign * (-10F + 18F * swing)));
        // This inner push holds only the arm offset. Popping it at the next pop places the bottle
        // relative to the outer swing transform, and the final pop restores the caller's stack.
        pose.m_85836_();
        pose.m_85837_(sign * 5D / 16D, -0.125D, 0.0D);
        PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().<AbstractClientPlayer>m_114382_(p);
        if (sign > 0)
            renderer.m_117770_(pose, e.getMultiBufferSource(), e.getPackedLight(), p);
        else
            renderer.m_117813_(pose, e.getMultiBufferSource(), e.getPackedLight(), p);
        pose.m_85849_();
        if (bottleVisible(p, e.getPartialTick())) {
            // Raises, tilts and scales the bottle to 0.6 within the outer transform after the arm
            // offset was popped.
            pose.m_85837_(0.0D, 0.53D, 0.0D);
            pose.m_252781_(Axis.f_252529_.m_252977_(70F));
            pose.m_85841_(0.6F, 0.6F, 0.6F);
            mc.m_91291_()
                .m_269491_(
                    p,
                    shownBottle(p),
                    ItemDisplayContext.GROUND,
                    false,
                    pose,
                    e.getMultiBufferSource(),
                    p.m_9236_(),
                    e.getPackedLight(),
                    OverlayTexture.f_118083_,
                    p.m_19879_());
        }
        pose.m_85849_();
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn when the GUI is hidden. tag is non-null below because active() already
        // required it.
        if (!active() || mc.f_91066_.f_92062_)
            return;
        CompoundTag tag = state(mc.f_91074_);
        ItemStack selected = ItemStack.m_41712_(
            tag.m_128469_("Potion"));
        // Remaining cooldown in ticks, clamped at 0. For example, 30 ticks left shows as 1.5
        // seconds after dividing by 20; at 0 the text shows the laser state or the ready label.
        long left = Math.max(
            0L,
            tag.m_128454_("PotionNext") - mc.f_91073_.m_46467_());
        e.getGuiGraphics()
            .m_280056_(
                mc.f_91062_,
                "알케미스트 · 좌 촉매 / 우 유지 레이저 / 양쪽 연쇄 / 1~4 선택 / G 창고",
                8,
                8,
                0xFFE1C9F4,
                true);
        e.getGuiGraphics()
            .m_280056_(
                mc.f_91062_,
                "물약 " + (tag.m_128451_("SelectedPotion") + 1) + " · "
                    + (selected.m_41619_() ? "미장착" : selected.m_41786_().getString())
                    + " · "
                    + (left > 0
                        ? String.format(Locale.ROOT, "%.1f초", left / 20D)
                        : tag.m_128471_("LaserHolding") ? "사출 중" : "준비"),
                8,
                20,
                0xFFEAD5F7,
                true);
    }

    /**
     * While active, this cancels every overlay whose id namespace is tacz.
     */
    @SubscribeEvent
    public static void gunHud(RenderGuiOverlayEvent.Pre e) {
        if (active() && e.getOverlay()
            .id()
            .m_135827_()
            .equals("tacz"))
            e.setCanceled(true);
    }

    /**
     * Subscribes on the mod bus for setup and renderer registration, unlike the outer class, which
     * listens on the game bus.
     */
    @Mod.EventBusSubscriber(
        modid = "akashic_library",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent e) {
            // Screen registration is deferred with enqueueWork so it runs on the main thread after
            // parallel setup.
            e.enqueueWork(
                () -> {
                    MenuScreens.m_96206_(
                        AkashicLibraryModMenus.ALCHEMIST.get(),
                        (menu, inventory, title) -> new AlchemistScreen(menu, inventory, title));
                    MenuScreens.m_96206_(
                        AkashicLibraryModMenus.ALCHEMIST_POTIONS.get(),
                        (menu, inventory, title) -> new AlchemistPotionScreen(menu, inventory, title));
                });
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(AlchemistBomb.TYPE.get(), AlchemistCatalystProjectileRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers e) {
            // Adds the bottle layer to every player skin renderer present; a null renderer is
            // skipped.
            for (String skin : e.getSkins()) {
                PlayerRenderer renderer = e.getSkin(skin);
                if (renderer != null)
                    renderer.m_115326_(new BottleLayer(renderer));
            }
        }
    }

    /**
     * Draws the bottle in the third-person main arm under the same conditions that replace held
     * items, and also skips invisible players.
     */
    private static final class BottleLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        BottleLayer(PlayerRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(
                PoseStack pose,
                MultiBufferSource buffers,
                int light,
                AbstractClientPlayer p,
                float walk,
                float amount,
                float partial,
                float age,
                float yaw,
                float pitch) {
            if (!replaceHeldItems(p) || !bottleVisible(p, partial) || p.m_20145_())
                return;
            HumanoidArm arm = p.m_5737_();
            pose.m_85836_();
            // Moves to the arm's hand position. The rotations and arm-mirrored offset then seat
            // the bottle in the palm, and the left-arm render flag is passed for left-handed
            // players.
            this.m_117386_()
                .m_6002_(arm, pose);
            pose.m_252781_(Axis.f_252529_.m_252977_(-90F));
            pose.m_252781_(Axis.f_252436_.m_252977_(180F));
            pose.m_85837_(arm == HumanoidArm.RIGHT ? .0625D : -.0625D, .125D, -.625D);
            Minecraft.m_91087_()
                .m_91291_()
                .m_269491_(
                    p,
                    shownBottle(p),
                    arm == HumanoidArm.RIGHT ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                        : ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                    arm == HumanoidArm.LEFT,
                    pose,
                    buffers,
                    p.m_9236_(),
                    light,
                    OverlayTexture.f_118083_,
                    p.m_19879_());
            pose.m_85849_();
        }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private AlchemistClient() {}
}
