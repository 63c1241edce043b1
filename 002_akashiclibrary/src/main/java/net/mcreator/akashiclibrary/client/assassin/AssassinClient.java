/*
 * Keeps a client-side copy of each player's assassin state, which arrives from the server as NBT,
 * and uses it to drive input, rendering and the HUD. receive() stores one compound per player UUID
 * and ignores stale sequence numbers. action() and progress() combine that compound with world
 * time to produce an action code and a 0–1 progress value, which the first-person hands, the
 * player layer and the burst effects all read. STATES, the pose cache and the input tracker are
 * cleared together by reset() whenever the client level changes. Key presses and tick input are
 * sent to the server as AssassinRequest packets.
 */
package net.mcreator.akashiclibrary.client.assassin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.assassin.AssassinEntities;
import net.mcreator.akashiclibrary.assassin.AssassinInput;
import net.mcreator.akashiclibrary.assassin.AssassinMenu;
import net.mcreator.akashiclibrary.assassin.AssassinRequest;
import net.mcreator.akashiclibrary.assassin.AssassinTraversal;
import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AssassinClient {

    /**
     * The toggle only fires through keys(), and only while the local state is Eligible. The
     * numeric argument is the default key code, and it is registered in Registration.keys.
     */
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.akashic_library.assassin_toggle",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            70,
            "key.category.akashic_library.combat"
    );

    /**
     * Holds the latest accepted state compound for each player UUID. Entries are only replaced by
     * a compound with a higher Sequence and are only removed when reset() clears everything.
     */
    private static final Map<UUID, CompoundTag> STATES = new HashMap<>();
    private static final AssassinInput INPUT = new AssassinInput();
    /**
     * Stores the level seen by the last reset() call. It is compared by identity, so joining a new
     * world or changing dimension counts as a change even if the two levels are equal in other
     * respects.
     */
    private static Object level;

    // Drops all cached player states whenever the client level changes.
    private static void reset() {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (level != current) {
            level = current;
            STATES.clear();
            AssassinPose.clear();
            INPUT.clear();
        }
    }

    public static CompoundTag state(AbstractClientPlayer player) {
        return player == null ? null : STATES.get(player.m_20148_());
    }

    /**
     * reset() runs first, so that a state arriving right after a level change is stored in the
     * new, empty map rather than being wiped by the next tick.
     */
    public static void receive(CompoundTag nbt) {
        reset();
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || !nbt.m_128403_("Player")) {
            return;
        }
        // Accepts the packet only if all three checks pass: the dimension id string matches the
        // current level, the entity id resolves to a client player, and that player's UUID equals
        // the packet's Player UUID. A packet for a reused entity id or another dimension is
        // dropped.
        if (!nbt.m_128461_("Dimension").equals(minecraft.f_91073_.m_46472_().m_135782_().toString())
                || !(minecraft.f_91073_.m_6815_(nbt.m_128451_("Entity")) instanceof AbstractClientPlayer player)
                || !player.m_20148_().equals(nbt.m_128342_("Player"))) {
            return;
        }
        CompoundTag previous = state(player);
        // Sequence must strictly increase. An equal or older sequence, such as a duplicate or
        // reordered packet, leaves the stored state untouched and skips the traversal
        // acknowledgement.
        if (previous == null || previous.m_128454_("Sequence") < nbt.m_128454_("Sequence")) {
            STATES.put(player.m_20148_(), nbt);
            // Only the local player's traversal prediction is told which grip and surface the
            // server confirmed.
            if (player == minecraft.f_91074_) {
                AssassinTraversal.acknowledge(player, nbt.m_128451_("GripAck"), nbt.m_128451_("Surface"));
            }
            AssassinPose.attach(player);
        }
    }

    public static boolean available() {
        CompoundTag state = state(Minecraft.m_91087_().f_91074_);
        return state != null && state.m_128471_("Available");
    }

    public static boolean eligible() {
        CompoundTag state = state(Minecraft.m_91087_().f_91074_);
        return state != null && state.m_128471_("Eligible");
    }

    /**
     * Even with Enabled set, the player counts as inactive when any of the listed entity status
     * checks fails. When it is inactive, action() returns -1 and clicks and hand rendering go back
     * to normal.
     */
    public static boolean active(AbstractClientPlayer player) {
        CompoundTag state = state(player);
        return state != null && state.m_128471_("Enabled") && player.m_6084_()
                && !player.m_5803_() && !player.m_5833_() && !player.m_20159_()
                && !player.m_21255_();
    }

    public static boolean leaping(AbstractClientPlayer player) {
        CompoundTag state = state(player);
        // LeapUntil is an inclusive game-time bound. With LeapUntil 500, the player is leaping
        // through tick 500 and stops at tick 501.
        return state != null && player.m_9236_().m_46467_() <= state.m_128454_("LeapUntil");
    }

    public static boolean active() {
        return active(Minecraft.m_91087_().f_91074_);
    }

    public static boolean showBack(AbstractClientPlayer player) {
        CompoundTag state = state(player);
        return state != null && state.m_128471_("Eligible") && state.m_128471_("Equipped")
                && !player.m_5833_()
                && (!active(player) || AssassinMotion.sheathed(action(player, 0F)));
    }

    public static boolean replaceHeldItems(AbstractClientPlayer player) {
        return active(player);
    }

    public static int surface(AbstractClientPlayer player) {
        CompoundTag state = state(player);
        // The local player reads its surface from the client-side traversal prediction, so it has
        // no network delay. Other players use the server's Surface value, or -1 when there is no
        // state.
        return player == Minecraft.m_91087_().f_91074_ ? AssassinTraversal.face(player)
                : state == null ? -1 : state.m_128451_("Surface");
    }

    /**
     * The result is chosen in priority order: a timed action still inside its window, then the
     * surface loop codes, then the sheathe code 6. For example, with Start 100, Duration 10, world
     * time 105 and partialTick 0.5, age is 5.5, so the stored Action is returned.
     */
    public static int action(AbstractClientPlayer player, float partialTick) {
        if (!active(player)) {
            return -1;
        }
        CompoundTag state = state(player);
        double age = (player.m_9236_().m_46467_() - state.m_128454_("Start")) + partialTick;
        int action = state.m_128451_("Action");
        int duration = state.m_128451_("Duration");
        if (action >= 0 && age >= 0D && age < duration) {
            return action;
        }
        int surface = surface(player);
        // Any surface other than 2 overrides an expired action. Surface 3 maps to code 8 and every
        // other non-negative surface maps to 7.
        if (surface >= 0 && surface != 2) {
            return surface == 3 ? 8 : 7;
        }
        // Sheathe covers the 16 ticks right after the action ends. With Duration 10, ages from 10
        // up to but not including 26 return 6.
        return state.m_128471_("Sheathe") && age >= duration && age < duration + 16 ? 6 : -1;
    }

    public static float progress(AbstractClientPlayer player, float partialTick) {
        int action = action(player, partialTick);
        CompoundTag state = state(player);
        if (state == null || action < 0) {
            return 0F;
        }
        // Codes 7 and 8 loop every 30 ticks from the entity's tick count. A tick count of 45 gives
        // (45 % 30) / 30 = 0.5.
        if (action >= 7) {
            return (player.f_19797_ + partialTick) % 30F / 30F;
        }
        float age = (player.m_9236_().m_46467_() - state.m_128454_("Start")) + partialTick;
        // The sheathe progress starts 4 ticks into its window and spans 12 ticks. With Duration 10
        // and age 20, it is (20 − 10 − 4) / 12 = 0.5. Other actions divide age by Duration, with a
        // minimum of 1 so zero is never a divisor. Both results are clamped to 0–1.
        return action == 6 ? Math.max(0F, Math.min(1F, (age - state.m_128451_("Duration") - 4) / 12F))
                : Math.max(0F, Math.min(1F, age / Math.max(1, state.m_128451_("Duration"))));
    }

    @SubscribeEvent
    public static void keys(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The key is only handled in game, with no screen open and a player present, on the
        // initial press rather than on repeat.
        if (minecraft.f_91080_ == null && minecraft.f_91074_ != null && event.getAction() == GLFW.GLFW_PRESS
                && eligible() && TOGGLE.m_90832_(event.getKey(), event.getScanCode())) {
            LibraryNetwork.sendToServer(new AssassinRequest(2));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The tick work runs once per client tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        reset();
        AssassinPose.prune();
        Minecraft minecraft = Minecraft.m_91087_();
        // The toggle is handled in keys(); queued clicks are discarded here.
        while (TOGGLE.m_90859_()) {
        }
        // Tracked input is dropped whenever the mode is inactive or a screen is open, so a press
        // held across a menu does not produce an impulse afterwards.
        if (!active() || minecraft.f_91080_ != null || !minecraft.m_91302_()) {
            INPUT.clear();
            return;
        }
        // The input tracker receives two key mappings' held states plus the game time, and returns
        // a non-zero request code when a request should go to the server.
        int impulse = INPUT.update(minecraft.f_91066_.f_92096_.m_90857_(), minecraft.f_91066_.f_92095_.m_90857_(),
                minecraft.f_91073_.m_46467_());
        if (impulse != 0) {
            LibraryNetwork.sendToServer(new AssassinRequest(impulse));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        // Highest priority lets this cancel attack and use key actions before other handlers run.
        // Turning off the swing stops the vanilla arm animation while the assassin mode is active.
        if (active()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent event) {
        AbstractClientPlayer player = Minecraft.m_91087_().f_91074_;
        if (!replaceHeldItems(player)) {
            return;
        }
        int action = action(player, event.getPartialTick());
        // Actions -1, 3 and 6 leave the vanilla first-person hands in place. Every other action
        // replaces them.
        if (action < 0 || action == 6 || action == 3) {
            return;
        }
        // Both hand events are cancelled, but drawing happens only on the main-hand pass, because
        // one pass draws both arms from the same rig frame.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        float t = progress(player, event.getPartialTick());
        FixerRig.Frame rig = AssassinMotion.camera(action, t);
        PoseStack pose = event.getPoseStack();
        boolean rightHand = player.m_5737_() == HumanoidArm.RIGHT;
        pose.m_85836_();
        // Flips X and Y so the rig's coordinates match first-person space. The 0.76 blade scale
        // used here matches the factor that AssassinEffects.point uses for first-person trail
        // points.
        pose.m_85841_(-1F, -1F, 1F);
        for (boolean left : new boolean[]{false, true}) {
            // Action 4 hides the left arm entirely, along with its blade.
            if (action == 4 && left) {
                continue;
            }
            FixerRig.Arm arm = left ? rig.left() : rig.right();
            FixerRig.Tool tool = left ? rig.off() : rig.main();
            FixerRigView.renderArm(pose, event.getMultiBufferSource(), player, event.getPackedLight(),
                    arm, !left, rightHand, 7F, 9F);
            if (action < 7 && AssassinMotion.bladeVisible(action, left)) {
                pose.m_85836_();
                Vector3f hand = arm.wrist();
                // Rig positions are in sixteenths of a block. The X coordinate is negated for
                // left-handed players so the whole pose is mirrored.
                pose.m_252880_((rightHand ? hand.x : -hand.x) / 16F, hand.y / 16F, hand.z / 16F);
                pose.m_252781_(FixerRig.mirror(tool.rotation(), rightHand));
                pose.m_85841_(0.76F, 0.76F, 0.76F);
                AssassinMesh.render(pose, event.getMultiBufferSource(), AssassinShape.blade(), false);
                pose.m_85849_();
            }
        }
        if (AssassinMotion.holdingStar(action, t)) {
            FixerRig.Tool star = AssassinMotion.star(rig, true, t);
            pose.m_85836_();
            pose.m_252880_((rightHand ? star.position().x : -star.position().x) / 16F,
                    star.position().y / 16F,
                    star.position().z / 16F);
            pose.m_252781_(FixerRig.mirror(star.rotation(), rightHand));
            float scale = AssassinMotion.starScale(t);
            pose.m_85841_(scale, scale, scale);
            AssassinMesh.render(pose, event.getMultiBufferSource(), AssassinShape.shuriken(), false);
            pose.m_85849_();
        }
        // Mirrors the trail for left-handed players. It is applied last, after the arms and star
        // have used their own per-point mirroring.
        if (!rightHand) {
            pose.m_85841_(-1F, 1F, 1F);
        }
        AssassinMesh.render(pose, event.getMultiBufferSource(),
                AssassinEffects.trail(action, t, true), true);
        pose.m_85849_();
    }

    @SubscribeEvent
    public static void hiddenPlayer(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }
        LocalPlayer viewer = Minecraft.m_91087_().f_91074_;
        CompoundTag state = state(player);
        // Other players with Stealth set are not rendered while they are active. The local player
        // still sees themselves, and so does any viewer for whom the relation check with that
        // player passes.
        if (viewer != null && state != null && active(player) && state.m_128471_("Stealth")
                && player != viewer && !player.m_7307_(viewer)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void effects(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        // Uses the shared buffer source and flushes it at the end of the method, so the burst
        // faces are drawn during the after-particles stage.
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        for (CompoundTag state : STATES.values()) {
            // All players' bursts share a single 16-tick lifetime measured from BurstAt. Outside
            // that window, the whole Bursts list for that player is skipped.
            float age = (minecraft.f_91073_.m_46467_() - state.m_128454_("BurstAt")) + event.getPartialTick();
            if (age < 0F || age > 16F) {
                continue;
            }
            for (Tag raw : state.m_128437_("Bursts", 10)) {
                CompoundTag burst = (CompoundTag) raw;
                pose.m_85836_();
                // Burst positions are world coordinates, made relative to the camera because the
                // pose stack is camera-relative at this stage.
                pose.m_85837_(burst.m_128459_("X") - camera.f_82479_, burst.m_128459_("Y") - camera.f_82480_,
                        burst.m_128459_("Z") - camera.f_82481_);
                AssassinMesh.render(pose, buffers, AssassinEffects.burst(age), true);
                pose.m_85849_();
            }
        }
        buffers.m_109911_();
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The HUD is skipped when the mode is inactive or when the options flag read here is set.
        if (!active() || minecraft.f_91066_.f_92062_) {
            return;
        }
        CompoundTag state = state(minecraft.f_91074_);
        event.getGuiGraphics().m_280056_(minecraft.f_91062_,
                "어쌔신 · 좌 카타나 / 우 표창 / 양쪽 도약·다음 타격 폭발 / F 전투 / G 장착", 8, 8,
                0xFFDBC5FF, true);
        event.getGuiGraphics().m_280056_(minecraft.f_91062_,
                "Shift 은신 · 점프 후 Space 벽 잡기 · W 이동 · Space 놓기"
                        + (minecraft.f_91073_.m_46467_() <= state.m_128454_("ArmedUntil") ? " · 다음 적중: 표식 폭발" : "")
                        + (state.m_128471_("Stealth") ? " · 은신 중" : ""),
                8, 20, 0xFFB9AFCF, true);
    }

    /**
     * Adds the assassin blades, sheath, star and trail to the third-person player model.
     */
    private static final class SwordLayer extends RenderLayer<AbstractClientPlayer,
            PlayerModel<AbstractClientPlayer>> {

        SwordLayer(PlayerRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                           AbstractClientPlayer player, float limb, float swing, float partialTick,
                           float age, float yaw, float pitch) {
            CompoundTag state = state(player);
            // The layer is skipped when the player is not both Eligible and Equipped, or when
            // either of the two player checks shown here passes.
            if (state == null || !state.m_128471_("Eligible") || !state.m_128471_("Equipped")
                    || player.m_20145_()
                    || player.m_20177_(Minecraft.m_91087_().f_91074_)) {
                return;
            }
            int action = action(player, partialTick);
            float t = progress(player, partialTick);
            boolean sheathed = showBack(player);
            boolean rightHand = player.m_5737_() == HumanoidArm.RIGHT;

            // A sheathed blade follows the body model part's transform. Drawn gear instead follows
            // the chest transform of the sampled pose.
            if (sheathed) {
                pose.m_85836_();
                m_117386_().f_102810_.m_104299_(pose);
                FixerRig.Tool back = AssassinMotion.back(false);
                draw(pose, buffers, back, true, rightHand);
                pose.m_85849_();
            }
            if (AssassinMotion.holdingStar(action, t)) {
                // The star uses the player's cached, smoothed pose frame. The drawn blades below
                // use a frame sampled directly from the action and progress values.
                FixerChoreography.Pose frame = AssassinPose.frame(player, partialTick);
                FixerRig.Tool star = AssassinMotion.star(frame.rig, false, t);
                pose.m_85836_();
                FixerRigView.chest(pose, frame, rightHand);
                pose.m_252880_((rightHand ? star.position().x : -star.position().x) / 16F,
                        star.position().y / 16F, star.position().z / 16F);
                pose.m_252781_(FixerRig.mirror(star.rotation(), rightHand));
                float scale = AssassinMotion.starScale(t);
                pose.m_85841_(scale, scale, scale);
                AssassinMesh.render(pose, buffers, AssassinShape.shuriken(), false);
                pose.m_85849_();
            }
            if (!sheathed) {
                FixerChoreography.Pose frame = AssassinMotion.sample(action, t);
                pose.m_85836_();
                FixerRigView.chest(pose, frame, rightHand);
                drawSheath(pose, buffers, AssassinMotion.scabbard(action, t), rightHand);
                // Each side's blade is drawn only when AssassinMotion reports it visible for this
                // action.
                for (boolean left : new boolean[]{false, true}) {
                    if (AssassinMotion.bladeVisible(action, left)) {
                        draw(pose, buffers, left ? frame.rig.off() : frame.rig.main(), false, rightHand);
                    }
                }
                if (!rightHand) {
                    pose.m_85841_(-1F, 1F, 1F);
                }
                AssassinMesh.render(pose, buffers, AssassinEffects.trail(action, t, false), true);
                pose.m_85849_();
            }
        }

        /**
         * Draws only the sheath mesh at the tool's mirrored position and rotation, with no
         * scaling.
         */
        private void drawSheath(PoseStack pose, MultiBufferSource buffers, FixerRig.Tool tool,
                                boolean rightHand) {
            pose.m_85836_();
            Vector3f pivot = tool.position();
            pose.m_252880_((rightHand ? pivot.x : -pivot.x) / 16F, pivot.y / 16F, pivot.z / 16F);
            pose.m_252781_(FixerRig.mirror(tool.rotation(), rightHand));
            AssassinMesh.render(pose, buffers, AssassinShape.sheath(), false);
            pose.m_85849_();
        }

        /**
         * Draws the blade, and also the sheath when the sheathed flag is set. Both meshes use the
         * same mirrored pivot.
         */
        private void draw(PoseStack pose, MultiBufferSource buffers, FixerRig.Tool tool, boolean sheathed,
                          boolean rightHand) {
            pose.m_85836_();
            Vector3f pivot = tool.position();
            pose.m_252880_((rightHand ? pivot.x : -pivot.x) / 16F, pivot.y / 16F, pivot.z / 16F);
            pose.m_252781_(FixerRig.mirror(tool.rotation(), rightHand));
            AssassinMesh.render(pose, buffers, AssassinShape.blade(), false);
            if (sheathed) {
                AssassinMesh.render(pose, buffers, AssassinShape.sheath(), false);
            }
            pose.m_85849_();
        }
    }

    /**
     * Registers on the mod event bus, which carries the setup and registration events, not the
     * game bus that the outer class uses.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Screen registration is queued with enqueueWork so it runs on the main thread after
            // parallel setup.
            event.enqueueWork(() -> MenuScreens.<AssassinMenu, AssassinScreen>m_96206_(
                    AkashicLibraryModMenus.ASSASSIN.get(),
                    (menu, inventory, title) -> new AssassinScreen(menu, inventory, title)));
        }

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(AssassinEntities.SHURIKEN.get(),
                    AssassinShurikenRenderer::new);
        }

        @SuppressWarnings("unchecked")
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Adds the layer to every player skin renderer that exists, so each player model
            // variant draws the assassin gear.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) {
                    renderer.m_115326_(new SwordLayer(renderer));
                }
            }
        }
    }
}
