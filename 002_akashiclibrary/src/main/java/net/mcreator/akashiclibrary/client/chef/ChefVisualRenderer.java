/*
 * Turns shape data into vertices in a caller-supplied frame. draw maps each face point's local x,
 * y and z onto the side, up and forward vectors around an anchor and writes plain coloured
 * vertices to the given consumer. fire places each flame as a camera-facing textured quad, fading
 * flames that sit close to the camera.
 */
package net.mcreator.akashiclibrary.client.chef;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class ChefVisualRenderer {
    /**
     * The flame texture is a vertical strip of animation frames, addressed 1/32 of its height per
     * frame.
     */
    private static final ResourceLocation FIRE = new ResourceLocation("minecraft", "textures/block/fire_0.png");

    public static void draw(PoseStack pose, VertexConsumer consumer, Vec3 at, Vec3 side, Vec3 up, Vec3 forward, List<ChefVisualShapes.Face> faces, float opacity) {
        for (ChefVisualShapes.Face face : faces) {
            for (Vector3f p : face.points()) {
                // A local point (x, y, z) lands at at + side*x + up*y + forward*z, so (0, 1, 0)
                // sits one up-length above the anchor.
                Vec3 point = at.m_82549_(side.m_82490_(p.x)).m_82549_(up.m_82490_(p.y)).m_82549_(forward.m_82490_(p.z));
                consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                        .m_85950_(((face.color() >> 16) & 255) / 255.0F, ((face.color() >> 8) & 255) / 255.0F, (face.color() & 255) / 255.0F, face.alpha() * opacity)
                        .m_5752_();
            }
        }
    }

    public static void fire(PoseStack pose, MultiBufferSource buffers, Vec3 at, Vec3 side, Vec3 up, Vec3 forward, float time, boolean grill, float radius, float opacity) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(FIRE));
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        for (ChefVisualShapes.Flame flame : ChefVisualShapes.flames(time, grill, radius)) {
            Vector3f p = flame.at();
            Vec3 point = at.m_82549_(side.m_82490_(p.x)).m_82549_(up.m_82490_(p.y)).m_82549_(forward.m_82490_(p.z));
            // The fade is 0 within 0.55 blocks of the camera and reaches 1 at 1.85 blocks; at 1.2
            // blocks it is 0.5.
            float nearFade = (float) Math.max(0, Math.min(1, (point.m_82554_(camera.m_90583_()) - 0.55) / 1.3));
            if (nearFade <= 0.01F) {
                continue;
            }
            pose.m_85836_();
            pose.m_85837_(point.f_82479_, point.f_82480_, point.f_82481_);
            // Applying the camera rotation turns each flame quad to face the viewer.
            pose.m_252781_(camera.m_253121_());
            float w = flame.width() / 2, h = flame.height() / 2;
            float[][] corners = {{-w, -h, 0, 1}, {w, -h, 1, 1}, {w, h, 1, 0}, {-w, h, 0, 0}};
            for (float[] c : corners) {
                consumer.m_252986_(pose.m_85850_().m_252922_(), c[0], c[1], 0)
                        .m_85950_(((flame.color() >> 16) & 255) / 255.0F, ((flame.color() >> 8) & 255) / 255.0F, (flame.color() & 255) / 255.0F, flame.alpha() * opacity * nearFade)
                        .m_7421_(c[2], (flame.frame() + c[3]) / 32.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_252939_(pose.m_85850_().m_252943_(), 0, 0, 1)
                        .m_5752_();
            }
            // Each flame pushes its own pose entry, and this pop restores the pose for the next
            // flame.
            pose.m_85849_();
        }
    }

    private ChefVisualRenderer() {}
}
