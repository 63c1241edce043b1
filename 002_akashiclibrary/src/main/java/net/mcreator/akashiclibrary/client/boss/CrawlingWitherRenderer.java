/*
 * Gives the wither boss a crawling mesh in place of its usual model. CrawlingWitherState supplies
 * an interpolated frame, CrawlingWitherModel turns it into faces written as textured quads, and
 * timed effects are layered on for certain moves. Because draw is public and static, callers
 * holding a wither, partial tick and buffers can produce the same output without this renderer.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherModel;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;

public final class CrawlingWitherRenderer extends EntityRenderer<WitherBoss> {
    public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/crawling_wither.png");

    public CrawlingWitherRenderer(EntityRendererProvider.Context c) {
        super(c);
        f_114477_ = 2;
    }

    @Override
    public ResourceLocation m_5478_(WitherBoss m) {
        return TEX;
    }

    @Override
    public boolean m_5523_(WitherBoss m, Frustum f, double x, double y, double z) {
        // The box is inflated by 6 on each side for the frustum test, so the large mesh and its
        // effects are not culled whenever the box alone leaves view.
        return m.m_6000_(x, y, z) && f.m_113029_(m.m_20191_().m_82400_(6));
    }

    @Override
    public void m_7392_(WitherBoss m, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
        draw(m, pt, s, b, light);
        super.m_7392_(m, yaw, pt, s, b, light);
    }

    public static void draw(WitherBoss m, float pt, PoseStack s, MultiBufferSource b, int light) {
        CrawlingWitherModel.Frame f = CrawlingWitherState.frame(m, pt);
        VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
        for (CrawlingWitherModel.Face face : CrawlingWitherModel.faces(f)) mesh(face, out, s, light, m.f_20916_ > 0);
        double age = f.age();
        // Strike tick for moves 0, 1 and 2 (30, 37 and 46). The value for other moves goes unused
        // because of the range check below.
        int hit = f.move() == 0 ? 30 : f.move() == 1 ? 37 : 46;
        // The sweep trail shows from 5 ticks before the strike until 11 ticks after. For move 1
        // that means ages 32 up to, but not including, 48.
        if (f.move() <= 2 && f.move() >= 0 && age >= hit - 5 && age < hit + 11) {
            VertexConsumer fx = b.m_6299_(RenderType.m_110502_());
            for (int i = 0; i < 5; i++) {
                // Each of five ribbon segments joins the heel-to-tip edge at two ages one tick
                // apart. Both ages are clamped so that no sample comes before the trail's first
                // tick.
                double a = Math.max(hit - 5, age - 5 + i), c = Math.max(hit - 5, age - 4 + i);
                CrawlingWitherModel.Frame A = new CrawlingWitherModel.Frame(f.move(), a, f.yaw()), C = new CrawlingWitherModel.Frame(f.move(), c, f.yaw());
                ribbon(s, fx, vec(CrawlingWitherModel.heel(A)), vec(CrawlingWitherModel.tip(A)), vec(CrawlingWitherModel.tip(C)), vec(CrawlingWitherModel.heel(C)), i);
            }
        }
        // Move 4 marks three ground rings from age 17 until just before 58. Their fixed offsets
        // are rotated by the negative frame yaw so they turn with the body.
        if (f.move() == 4 && age >= 17 && age < 58) {
            VertexConsumer fx = b.m_6299_(RenderType.m_110502_());
            double[] xs = {-4.4, 4.4, 0}, zs = {3.6, 3.6, 6.4};
            for (int i = 0; i < 3; i++) {
                ModelHitboxes.V p = ModelHitboxes.rotate(new ModelHitboxes.V(xs[i], .06, zs[i]), -f.yaw());
                SunSpiritVisuals.ring(s, fx, new Vec3(p.x(), p.y(), p.z()), .6, .025, 0x61566E, false);
            }
        }
    }

    private static Vec3 vec(CrawlingWitherModel.V p) {
        return new Vec3(p.x(), p.y(), p.z());
    }

    /**
     * Writes one quad with position and colour only. Segments with a higher i are brighter and
     * more opaque, with alpha rising from 45 at i 0 to 141 at i 4.
     */
    private static void ribbon(PoseStack s, VertexConsumer out, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int i) {
        for (Vec3 p : new Vec3[]{a, b, c, d})
            out.m_252986_(s.m_85850_().m_252922_(), (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_6122_(190 + i * 10, 178 + i * 10, 204 + i * 8, 45 + i * 24).m_5752_();
    }

    /**
     * Uses the same split as the celestial mesh: four points make one quad, and other polygons are
     * fanned from point 0 into quads that repeat the last index.
     */
    private static void mesh(CrawlingWitherModel.Face f, VertexConsumer out, PoseStack s, int light, boolean hurt) {
        if (f.points().size() == 4) quad(f, new int[]{0, 1, 2, 3}, out, s, light, hurt);
        else for (int i = 1; i < f.points().size() - 1; i++) quad(f, new int[]{0, i, i + 1, i + 1}, out, s, light, hurt);
    }

    /**
     * The flat normal comes from the first three points. The hurt tint lowers green and blue to
     * 155 on a white base while red stays at 255.
     */
    private static void quad(CrawlingWitherModel.Face f, int[] ids, VertexConsumer out, PoseStack s, int light, boolean hurt) {
        CrawlingWitherModel.V a = f.points().get(ids[0]), b = f.points().get(ids[1]), c = f.points().get(ids[2]);
        Vec3 n = new Vec3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z()).m_82537_(new Vec3(c.x() - a.x(), c.y() - a.y(), c.z() - a.z())).m_82541_();
        for (int i : ids) {
            CrawlingWitherModel.V p = f.points().get(i);
            List<Double> uv = f.uv().get(i);
            out.m_252986_(s.m_85850_().m_252922_(), (float) p.x(), (float) p.y(), (float) p.z()).m_6122_(255, hurt ? 155 : 255, hurt ? 155 : 255, 255)
                    .m_7421_(uv.get(0).floatValue(), uv.get(1).floatValue()).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(s.m_85850_().m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
        }
    }
}
