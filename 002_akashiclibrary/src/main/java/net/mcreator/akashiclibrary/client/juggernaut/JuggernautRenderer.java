/*
 * Draws the juggernaut weapon and skill effects in two places. A HIGHEST-priority RenderHandEvent
 * handler replaces the vanilla first-person hands while a stage, guard or slam is shown. A
 * RenderLayer added to every player skin renderer handles third person. Both read their pose from
 * JuggernautPose and share sword, which places the item at the rig's main-hand bone.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import com.mojang.blaze3d.vertex.PoseStack;

import net.bettercombat.client.BetterCombatClient;
import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/** 1인칭 손과 플레이어 모델 위에 저거너트 대검과 효과를 그립니다. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class JuggernautRenderer {
    private static void sword(PoseStack pose, MultiBufferSource buffer, AbstractClientPlayer client,
            FixerRig.Frame rig, boolean right, boolean firstPerson, int light, float cameraScale) {
        // The rig's hand position is in model pixels, hence the division by 16; for a left main
        // arm, x is negated to mirror the weapon.
        Vector3f hand = rig.main().position();
        pose.m_85836_();
        pose.m_252880_((right ? hand.x : -hand.x) / 16.0F, hand.y / 16.0F, hand.z / 16.0F);
        pose.m_252781_(FixerRig.mirror(rig.main().rotation(), right));
        float size = firstPerson ? cameraScale : 1.0F;
        // A negative x scale mirrors the item for a left main arm; first person uses the camera
        // weapon scale, third person uses 1.
        pose.m_85841_(right ? size : -size, size, size);
        // 무기에 원래 모델 사용 표시가 있으면 실제 무기를, 아니면 가츠 대검을 그립니다.
        ItemStack actual = client.m_21205_();
        // Only a held stack whose tag has AkashicJuggernautNativeModel set to true renders itself;
        // any other stack is replaced by a fresh greatsword stack.
        boolean nativeModel = actual.m_41782_() && actual.m_41783_().m_128471_("AkashicJuggernautNativeModel");
        ItemStack item = nativeModel
                ? actual
                : new ItemStack(LibraryItemRegistry.GUTS_GREATSWORD.get());
        // Native models get a 0.125 lift and a rotation derived from their baked model, then
        // render in the third-person right-hand context; the substitute renders with NONE.
        if (nativeModel) {
            BakedModel baked = Minecraft.m_91087_().m_91291_()
                    .m_174264_(item, client.m_9236_(), client, client.m_19879_());
            pose.m_85837_(0.0, 0.125, 0.0);
            pose.m_252781_(JuggernautNativeWeapon.alignment(baked, item));
        }
        Minecraft.m_91087_().m_91291_().m_269491_(client, item,
                nativeModel
                        ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                        : ItemDisplayContext.NONE,
                false, pose, buffer, client.m_9236_(), light, OverlayTexture.f_118083_, client.m_19879_());
        pose.m_85849_();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent event) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        // With no stage and neither guard nor slam shown, the event is left alone and the vanilla
        // hands render.
        if (!JuggernautPose.visible(client))
            return;
        int current = JuggernautPose.stage(client, event.getPartialTick());
        if (current < 0 && !JuggernautGuardView.visible(client) && !JuggernautSlamView.visible(client))
            return;
        // 동작 중에는 기본 1인칭 손 렌더링을 대신합니다.
        event.setCanceled(true);
        // Both hand events are cancelled, but everything is drawn only on the main-hand event, so
        // nothing is drawn twice.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        float p = Math.max(0.0F, JuggernautPose.progress(client, event.getPartialTick()));
        FixerRig.Frame known = JuggernautPose.camera(client, event.getPartialTick());
        boolean right = client.m_5737_() == HumanoidArm.RIGHT;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        // Arms are drawn only outside guard and when Better Combat's first-person arms option is
        // on; the sword is always drawn.
        if (!JuggernautGuardView.visible(client) && BetterCombatClient.config.isShowingArmsInFirstPerson) {
            FixerRigView.renderArm(pose, event.getMultiBufferSource(), client,
                    event.getPackedLight(), known.right(), true, right, 6.0F, 8.0F);
            FixerRigView.renderArm(pose, event.getMultiBufferSource(), client,
                    event.getPackedLight(), known.left(), false, right, 6.0F, 8.0F);
        }
        sword(pose, event.getMultiBufferSource(), client, known, right, true, event.getPackedLight(),
                JuggernautPose.cameraWeaponScale(client, event.getPartialTick()));
        // Guard (-2) and slam (-3) have negative stages, so they draw arms and sword but no
        // effects.
        if (current >= 0)
            JuggernautEffects.render(pose, event.getMultiBufferSource(), current, p, true, right,
                   JuggernautPose.entry(client));
        pose.m_85849_();
    }

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Adds one Layer to each player skin renderer; skins without a renderer are skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null)
                    renderer.m_115326_(new Layer(renderer));
            }
        }
    }

    private static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        Layer(PlayerRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, AbstractClientPlayer client,
                float limb, float speed, float partialTick, float age, float yaw, float pitch) {
            // No weapon is drawn while the pose is hidden or m_20145_ is true.
            if (!JuggernautPose.visible(client) || client.m_20145_())
                return;
            FixerChoreography.Pose known = JuggernautPose.frame(client, partialTick);
            boolean right = client.m_5737_() == HumanoidArm.RIGHT;
            pose.m_85836_();
            // The weapon is placed relative to the chest transform at scale 1; push and pop keep
            // that transform away from the effects drawn afterwards.
            FixerRigView.chest(pose, known, right);
            JuggernautRenderer.sword(pose, buffer, client, known.rig, right, false, light, 1.0F);
            pose.m_85849_();
            // Effects are drawn after the pop, so they start from the layer's incoming pose, not
            // the chest transform.
            if (JuggernautPose.stage(client, partialTick) >= 0)
                JuggernautEffects.render(pose, buffer, JuggernautPose.stage(client, partialTick),
                        Math.max(0.0F, JuggernautPose.progress(client, partialTick)), false, right,
                        JuggernautPose.entry(client));
        }
    }

    private JuggernautRenderer() {
    }
}
