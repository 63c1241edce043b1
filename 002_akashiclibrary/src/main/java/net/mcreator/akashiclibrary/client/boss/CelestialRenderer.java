/*
 * Renders the veiled celestial boss and its bolts. CelestialModel turns the entity's interpolated
 * frame into faces, and each face is written as textured quads. Move-specific effects such as hand
 * trails, a target ring, shockwaves and orbs are then overlaid with SunSpiritVisuals. Effect
 * timing is keyed to the entity's current action number and its age in ticks, with the tick
 * windows hard-coded here. The nested Bolt renderer reuses the same mesh routine for plate bolts
 * and draws every other bolt as a small orb.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.mcreator.akashiclibrary.boss.celestial.CelestialBolt;
import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.celestial.CelestialModel;
import net.mcreator.akashiclibrary.boss.celestial.CelestialMotion;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class CelestialRenderer extends EntityRenderer<CelestialEntity> {
    public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/veiled_celestial.png");

    public CelestialRenderer(EntityRendererProvider.Context c) {
        super(c);
        f_114477_ = 1;
    }

    @Override
    public ResourceLocation m_5478_(CelestialEntity e) {
        return TEX;
    }

    @Override
    public boolean m_5523_(CelestialEntity e, Frustum f, double x, double y, double z) {
        // The bounding box is inflated by 3 on each side before the frustum test, so the boss is
        // still drawn when only parts reaching past its box are on screen.
        return e.m_6000_(x, y, z) && f.m_113029_(e.m_20191_().m_82400_(3));
    }

    @Override
    public void m_7392_(CelestialEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
        VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
        for (CelestialModel.Face face : CelestialModel.faces(e.frame(pt)))
            mesh(face, out, s, face.piece().equals("ender_core") ? 15728880 : light, e.f_20916_ > 0);
        effects(e, pt, s, b);
        super.m_7392_(e, yaw, pt, s, b, light);
    }

    /**
     * A four-point face is sent as one quad. Any other polygon is fanned from point 0 into
     * triangles, each sent as a quad that repeats its last index. For example, a 5-point face
     * gives {0,1,2,2}, {0,2,3,3} and {0,3,4,4}, while fewer than 3 points produce nothing.
     */
    public static void mesh(CelestialModel.Face f, VertexConsumer out, PoseStack s, int light, boolean hurt) {
        if (f.points().size() == 4) quad(f, new int[]{0, 1, 2, 3}, out, s, light, hurt);
        else for (int i = 1; i < f.points().size() - 1; i++) quad(f, new int[]{0, i, i + 1, i + 1}, out, s, light, hurt);
    }

    /**
     * Computes one flat normal from the normalized cross product of edges a→b and a→c and writes
     * it on every vertex, so the winding of the first three points decides which way the face
     * points. Each vertex carries the face colour, its own UV, no overlay and the given light.
     */
    private static void quad(CelestialModel.Face f, int[] ids, VertexConsumer out, PoseStack s, int light, boolean hurt) {
        CelestialModel.V a = f.points().get(ids[0]), b = f.points().get(ids[1]), c = f.points().get(ids[2]);
        Vec3 n = new Vec3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z()).m_82537_(new Vec3(c.x() - a.x(), c.y() - a.y(), c.z() - a.z())).m_82541_();
        for (int i : ids) {
            CelestialModel.V p = f.points().get(i);
            List<Double> uv = f.uv().get(i);
            int color = f.color();
            out.m_252986_(s.m_85850_().m_252922_(), (float) p.x(), (float) p.y(), (float) p.z())
                    .m_6122_(color >> 16 & 255, (int) ((color >> 8 & 255) * (hurt ? .6 : 1)), (int) ((color & 255) * (hurt ? .6 : 1)), 255)
                    .m_7421_(uv.get(0).floatValue(), uv.get(1).floatValue()).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(s.m_85850_().m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
        }
    }

    private static Vec3 vec(CelestialModel.V p) {
        return new Vec3(p.x(), p.y(), p.z());
    }

    /**
     * All effects share one buffer from a second render type and are placed relative to the entity
     * origin.
     */
    private void effects(CelestialEntity e, float pt, PoseStack s, MultiBufferSource b) {
        VertexConsumer out = b.m_6299_(RenderType.m_110502_());
        int move = e.action();
        double age = e.age(pt);
        CelestialModel.Frame f = e.frame(pt);
        if (move == 0 || move == 1) for (int side = 0; side < 2; side++) {
            // Age windows when each hand trail shows: for move 0, side 0 uses ages 18–29 and side
            // 1 uses 40–51. For move 1, side 0 uses 21–30 or 81–90 and side 1 uses 52–61.
            boolean active = move == 0 ? (side == 0 ? age >= 18 && age <= 29 : age >= 40 && age <= 51) : side == 0 ? age >= 21 && age <= 30 || age >= 81 && age <= 90 : age >= 52 && age <= 61;
            if (active) for (int i = 0; i < 5; i++) {
                // Each trail is five beam segments joining hand positions sampled one tick apart.
                // At age 20 they run 15→16 through 19→20, and the max with 0 stops early samples
                // from using negative ages.
                Vec3 a = vec(CelestialModel.hand(side == 0, new CelestialModel.Frame(move, Math.max(0, age - 5 + i), f.yaw(), false)));
                Vec3 c = vec(CelestialModel.hand(side == 0, new CelestialModel.Frame(move, Math.max(0, age - 4 + i), f.yaw(), false)));
                SunSpiritVisuals.beam(s, out, a, c, .16, 0xA266E7, 180);
            }
        }
        // In move 1, a non-empty tell tag holds a world position. Subtracting the entity position
        // makes it local to the pose before the ring is drawn there.
        if (move == 1 && !e.tell().m_128456_()) {
            CompoundTag n = e.tell();
            Vec3 c = new Vec3(n.m_128459_("X"), n.m_128459_("Y"), n.m_128459_("Z")).m_82546_(e.m_20182_());
            SunSpiritVisuals.ring(s, out, c, .55, .035, 0xA77EEA, true);
        }
        // Move 2 gives an expanding ring for 20 ticks after each release tick (24, 39 and 54). The
        // radius grows .43 per tick, so 10 ticks after release it is .4 + 4.3 = 4.7.
        if (move == 2) for (int release : new int[]{24, 39, 54}) {
            double t = age - release;
            if (t >= 0 && t <= 20) SunSpiritVisuals.ring(s, out, new Vec3(0, .2, 0), .4 + t * .43, .075, 0x56D5D7, false);
        }
        // Move 4 keeps an orb and ring at height 3.85 for its first 80 ticks. Between ages 32 and
        // 42 it adds a ground ring whose radius grows from .27 to 2.97.
        if (move == 4 && age < 80) {
            Vec3 c = new Vec3(0, 3.85, 0);
            SunSpiritVisuals.orb(s, out, c, .5, 0x3B1C61);
            SunSpiritVisuals.ring(s, out, c, .8, .025, 0xBE8AFF, true);
            if (age >= 32 && age <= 42) SunSpiritVisuals.ring(s, out, new Vec3(0, .16, 0), (age - 31) * .27, .07, 0x6FD9E3, false);
        }
        // Once the age reaches the move's recovery time from CelestialMotion, a small orb is drawn
        // at a chest point placed by the current frame. A negative action skips it.
        if (move >= 0 && age >= CelestialMotion.recovery(move))
            SunSpiritVisuals.orb(s, out, vec(CelestialModel.point("chest", new CelestialModel.V(0, 5.05, .28), f)), .17, 0xF2D8FF);
    }

    public static final class Bolt extends EntityRenderer<CelestialBolt> {
        public Bolt(EntityRendererProvider.Context c) {
            super(c);
        }

        @Override
        public ResourceLocation m_5478_(CelestialBolt e) {
            return TEX;
        }

        @Override
        public void m_7392_(CelestialBolt e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
            // Kind 1 bolts are turned about Y to face their velocity, using atan2 of x over z, and
            // drawn as plate segments with the fixed packed light. Every other kind becomes a
            // small orb at the entity origin.
            if (e.kind() == 1) {
                s.m_85836_();
                Vec3 v = e.m_20184_();
                s.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_))));
                VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
                for (CelestialModel.Face face : CelestialModel.segment(e.plate())) mesh(face, out, s, 15728880, false);
                s.m_85849_();
            } else SunSpiritVisuals.orb(s, b.m_6299_(RenderType.m_110502_()), Vec3.f_82478_, .14, 0xA570EE);
            super.m_7392_(e, yaw, pt, s, b, light);
        }
    }
}
