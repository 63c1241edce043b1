/*
 * Draws a fish mesh with any player for whom EngineerSwimTow.active holds: hand replaces the
 * first-person hands, and TowLayer draws it on player models in other views. Both paths end in
 * draw, which combines the current pose matrix, a placement matrix from the caller and each mesh
 * part's own matrix, then hands the faces to EngineerArmRenderer. In first person, hand also draws
 * two box arms from cameraArms, which run from fixed shoulder points to the fish's grips. TowLayer
 * is attached only to renderers reached by Setup when the layer-registration event fires.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mech.arms.EngineerSwimTow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class EngineerSwimClient {
    private static final ResourceLocation MATERIAL = new ResourceLocation("akashic_library", "textures/entity/engineer_clockwork_bird.png");

    /**
     * time is in seconds: ticks plus the partial tick, divided by 20. Tick 40 at partial 0.5 gives
     * 2.025, and this value drives the mesh animation.
     */
    private static void draw(PoseStack pose, MultiBufferSource buffers, int light, float time, Matrix4f transform) {
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(MATERIAL));
        // The pose matrix is copied before mul because JOML's mul changes its receiver in place
        // and would otherwise alter the live PoseStack.
        Matrix4f root = new Matrix4f(pose.m_85850_().m_252922_()).mul(transform);
        // root is copied again for each part so that one part's matrix never carries into the
        // next.
        EngineerSacabambaspisMesh.forEachPart(time, (faces, m) -> EngineerArmRenderer.draw(vertices, faces, new Matrix4f(root).mul(m), light));
    }

    /**
     * Runs at highest priority and cancels both hand passes while towing, so vanilla hands are
     * hidden. It draws only on the main-hand pass, so the fish and arms appear once per frame.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent e) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (!EngineerSwimTow.active(p)) return;
        e.setCanceled(true);
        if (e.getHand() != InteractionHand.MAIN_HAND) return;
        draw(e.getPoseStack(), e.getMultiBufferSource(), e.getPackedLight(), (p.f_19797_ + e.getPartialTick()) / 20f, EngineerSacabambaspisMesh.firstPerson());
        // The arms use a second buffer keyed to the texture from p.m_108560_(), and the UVs in
        // cameraArms are divided by 64 to index into it.
        VertexConsumer vertices = e.getMultiBufferSource().m_6299_(RenderType.m_110458_(p.m_108560_()));
        EngineerArmRenderer.draw(vertices, cameraArms(), e.getPoseStack().m_85850_().m_252922_(), e.getPackedLight());
    }

    // First-person arms as boxes from fixed shoulder points to the fish's grips, textured from the
    // arm regions of the player skin.
    public static List<EngineerArmMesh.Face> cameraArms() {
        ArrayList<EngineerArmMesh.Face> out = new ArrayList<>();
        Matrix4f fish = EngineerSacabambaspisMesh.firstPerson();
        // side -1 builds the arm on the negative-x side and 1 the positive side. Each side adds
        // five faces, so the list holds ten.
        for (int side : new int[]{-1, 1}) {
            Vector3f end = fish.transformPosition(EngineerSacabambaspisMesh.grip(side));
            Vector3f start = new Vector3f(side > 0 ? 0.60f : -0.64f, -0.70f, -0.20f);
            Vector3f axis = new Vector3f(end).sub(start);
            // The rotation turns local +Y onto the shoulder-to-grip axis, so the box can be built
            // along Y from 0 to length, with half-width r (0.075) on X and Z.
            Matrix4f matrix = new Matrix4f().translate(start).rotate(new Quaternionf().rotationTo(new Vector3f(0, 1, 0), new Vector3f(axis).normalize()));
            float length = axis.length(), r = 0.075f;
            Vector3f[] points = new Vector3f[8];
            // Bit 0 of i picks x, bit 1 picks the shoulder end (0) or the grip end (length), and
            // bit 2 picks z. For example, i = 6 gives (-r, length, r).
            for (int i = 0; i < 8; i++) points[i] = matrix.transformPosition(new Vector3f((i & 1) == 0 ? -r : r, (i & 2) == 0 ? 0 : length, (i & 4) == 0 ? -r : r));
            int u = side > 0 ? 40 : 32, v = side > 0 ? 16 : 48;
            // These are four side faces plus a cap at the grip end; the shoulder end gets no face.
            int[][] faces = {{1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}, {2, 6, 7, 3}};
            // Side tiles are 4 by 7 pixels from v+9 to v+16, and the cap is the 4 by 4 tile at
            // (u+8, v). For the right side (u 40, v 16) the first tile spans 44..48 by 25..32,
            // which becomes 0.6875..0.75 by about 0.39..0.5 after dividing by 64.
            float[][] tiles = {{u + 4, v + 9, u + 8, v + 16}, {u + 12, v + 9, u + 16, v + 16}, {u, v + 9, u + 4, v + 16}, {u + 8, v + 9, u + 12, v + 16}, {u + 8, v, u + 12, v + 4}};
            for (int f = 0; f < faces.length; f++) {
                float[] q = tiles[f];
                float[][] uv = {{q[0] / 64f, q[1] / 64f}, {q[2] / 64f, q[1] / 64f}, {q[2] / 64f, q[3] / 64f}, {q[0] / 64f, q[3] / 64f}};
                int[] a = faces[f];
                out.add(new EngineerArmMesh.Face(new Vector3f[]{points[a[0]], points[a[1]], points[a[2]], points[a[3]]}, 0xFFFFFF, uv));
            }
        }
        return out;
    }

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers e) {
            // Each skin's renderer gets its own TowLayer, and a null renderer for a skin name is
            // skipped.
            for (String skin : e.getSkins()) {
                PlayerRenderer renderer = e.getSkin(skin);
                if (renderer != null) renderer.m_115326_(new TowLayer(renderer));
            }
        }
    }

    private static final class TowLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        TowLayer(PlayerRenderer renderer) { super(renderer); }

        /**
         * Nothing is drawn when towing is inactive or m_20145_() is true. The local player is also
         * skipped while the camera check m_92176_().m_90612_() holds. Otherwise the fish is placed
         * by EngineerSwimPose.fish, which ignores the model's pose.
         */
        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer p, float walk, float amount, float partial, float age, float yaw, float pitch) {
            Minecraft mc = Minecraft.m_91087_();
            boolean local = p == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
            if (!EngineerSwimTow.active(p) || p.m_20145_() || local) return;
            draw(pose, buffers, light, (p.f_19797_ + partial) / 20f, EngineerSwimPose.fish(m_117386_()));
        }
    }

    private EngineerSwimClient() {}
}
