/*
 * Draws the chef knife in first and third person. A highest-priority hand-render handler replaces
 * the local player's hands with an arm and knife solved by ChefAttackMotion.camera. A layer added
 * to every player skin draws the knife from ChefAttackPose.frame. Both paths share knife, which
 * places the blade at the rig's right wrist with the main tool's rotation, mirrored for
 * left-handed players.
 */
package net.mcreator.akashiclibrary.client.chef;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ChefAttackRenderer {
    /**
     * Subclassing RenderType lets KNIFE use its protected state constants.
     */
    private static final class Type extends RenderType {
        Type() { super("chef_knife", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {}); }

        static final RenderType KNIFE = RenderType.m_173215_("chef_knife", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_().m_173292_(f_173091_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110114_).m_110691_(false));
    }

    private static void knife(PoseStack pose, MultiBufferSource data, FixerRig.Frame frame, boolean right, float scale, int light) {
        Vector3f wrist = frame.right().wrist();
        pose.m_85836_();
        // Rig positions are in model pixels, hence the division by 16. Negating X here and in the
        // scale, together with a mirrored rotation, lets one shape serve both hands.
        pose.m_252880_((right ? wrist.x : -wrist.x) / 16, wrist.y / 16, wrist.z / 16);
        pose.m_252781_(FixerRig.mirror(frame.main().rotation(), right));
        pose.m_85841_(right ? scale : -scale, scale, scale);
        var vertices = data.m_6299_(ChefAttackRenderer.Type.KNIFE);

        for (var face : ChefAttackMotion.knife()) {
            for (var p : face.points()) {
                // Each 24-bit color is split into bytes, so 0xFFCF85 gives 255, 207, 133; alpha is
                // written as 255.
                vertices.m_252986_(pose.m_85850_().m_252922_(), p.x, p.y, p.z)
                        .m_6122_(face.color() >> 16 & 255, face.color() >> 8 & 255, face.color() & 255, 255).m_5752_();
            }
        }

        // Popping the matrix restores the caller's pose stack for the next render step.
        pose.m_85849_();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent e) {
        var player = Minecraft.m_91087_().f_91074_;

        if (!ChefAttackPose.visible(player)) return;

        // Cancelling every hand call hides both vanilla hands, and the custom arm is drawn once,
        // on the main-hand call.
        e.setCanceled(true);

        if (e.getHand() != InteractionHand.MAIN_HAND) return;

        // The stage and progress lookups need the layer entry, which the visible check above
        // guarantees.
        var frame = ChefAttackMotion.camera(ChefAttackPose.stage(player), ChefAttackPose.progress(player, e.getPartialTick()));
        boolean right = player.m_5737_() == HumanoidArm.RIGHT;
        var pose = e.getPoseStack();
        pose.m_85836_();
        // Negates X and Y before the camera-space rig is drawn.
        pose.m_85841_(-1, -1, 1);
        // Passes the same UPPER and LOWER lengths that camera solved with.
        FixerRigView.renderArm(pose, e.getMultiBufferSource(), player, e.getPackedLight(), frame.right(), true, right, ChefAttackMotion.UPPER, ChefAttackMotion.LOWER);
        ChefAttackRenderer.knife(pose, e.getMultiBufferSource(), frame, right, ChefAttackMotion.SCALE, e.getPackedLight());
        pose.m_85849_();
    }

    private ChefAttackRenderer() { }

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        /**
         * Runs on the mod bus and attaches a Layer to each player skin renderer that is present.
         */
        @SubscribeEvent public static void layers(EntityRenderersEvent.AddLayers e) {
            for (String skin : e.getSkins()) {
                var renderer = (PlayerRenderer) e.getSkin(skin);

                if (renderer != null) renderer.m_115326_(new ChefAttackRenderer.Layer(renderer));
            }
        }
    }

    private static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        Layer(PlayerRenderer r) { super(r); }

        @Override public void m_6494_(PoseStack pose, MultiBufferSource data, int light, AbstractClientPlayer player,
                                float walk, float walkSpeed, float partial, float age, float yaw, float pitch) {
            // Skipped when the attack is not visible or when m_20145_ is true.
            if (!ChefAttackPose.visible(player) || player.m_20145_()) return;

            var frame = ChefAttackPose.frame(player, partial);
            boolean right = player.m_5737_() == HumanoidArm.RIGHT;
            pose.m_85836_();
            // FixerRigView.chest sets up the pose stack from the frame, and the knife is then
            // drawn at unit scale.
            FixerRigView.chest(pose, frame, right);
            ChefAttackRenderer.knife(pose, data, frame.rig, right, 1, light);
            pose.m_85849_();
        }
    }
}
