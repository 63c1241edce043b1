/*
 * Builds untextured shapes out of flat colored quads for the sun spirit's effects, and renders the
 * boss's orb and projectile entities with them. polygon writes four colored vertices. beam crosses
 * two such quads along a segment, ring chains 32 beams around a circle, and orb forms an
 * eight-faced double pyramid. SunSpiritRenderer calls these static helpers, and the nested Orb and
 * Projectile renderers use them together with SunSpiritRenderer.mesh.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.boss.aether.SolarOrbEntity;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritModel;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class SunSpiritVisuals {
	/**
	 * Sets only position and color on each vertex; no texture coordinates, light or normal are
	 * written.
	 */
	private static void polygon(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, int alpha) {
		for (Vec3 point : new Vec3[]{a, b, c, d})
			consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
				.m_6122_((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha)
				.m_5752_();
	}

	/**
	 * Two quads cross along the segment, each reaching width on both sides, so the full thickness
	 * is 2 * width. Example: from the origin to (0,0,1), the first side is (-width,0,0) and the
	 * second is (0,-width,0).
	 */
	public static void beam(PoseStack pose, VertexConsumer consumer, Vec3 from, Vec3 to, double width, int color, int alpha) {
		Vec3 axis = to.m_82546_(from);
		Vec3 side = axis.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_().m_82490_(width);
		// A vertical beam has no horizontal cross product
		if (side.m_82556_() < 1.0E-10D)
			side = new Vec3(width, 0.0D, 0.0D);
		polygon(pose, consumer, from.m_82546_(side), from.m_82549_(side), to.m_82549_(side), to.m_82546_(side), color, alpha);
		// Crossing the axis with the first side gives a direction perpendicular to both, so the
		// second quad stands at right angles to the first.
		side = axis.m_82537_(side).m_82541_().m_82490_(width);
		polygon(pose, consumer, from.m_82546_(side), from.m_82549_(side), to.m_82549_(side), to.m_82546_(side), color, alpha);
	}

	public static void ring(PoseStack pose, VertexConsumer consumer, Vec3 center, double radius, double width, int color, boolean vertical) {
		// 32 chords of PI/16 (11.25 degrees) close the circle, all at alpha 230. Vertical rings
		// lie in the XY plane and the others in XZ.
		for (int i = 0; i < 32; i++) {
			double a = i * Math.PI / 16.0D;
			double b = (i + 1) * Math.PI / 16.0D;
			Vec3 p = center.m_82520_(Math.cos(a) * radius, vertical ? Math.sin(a) * radius : 0.0D, vertical ? 0.0D : Math.sin(a) * radius);
			Vec3 q = center.m_82520_(Math.cos(b) * radius, vertical ? Math.sin(b) * radius : 0.0D, vertical ? 0.0D : Math.sin(b) * radius);
			beam(pose, consumer, p, q, width, color, 230);
		}
	}

	public static void orb(PoseStack pose, VertexConsumer consumer, Vec3 center, double radius, int color) {
		// Four equator points and two poles at plus and minus radius on Y form an octahedron. Each
		// triangle is a quad that repeats its pole, and the lower faces swap the equator pair to
		// reverse their winding.
		Vec3[] q = {
			center.m_82520_(radius, 0.0D, 0.0D), center.m_82520_(0.0D, 0.0D, radius),
			center.m_82520_(-radius, 0.0D, 0.0D), center.m_82520_(0.0D, 0.0D, -radius)
		};
		for (int i = 0; i < 4; i++) {
			polygon(pose, consumer, q[i], q[(i + 1) % 4], center.m_82520_(0.0D, radius, 0.0D), center.m_82520_(0.0D, radius, 0.0D), color, 240);
			polygon(pose, consumer, q[(i + 1) % 4], q[i], center.m_82520_(0.0D, -radius, 0.0D), center.m_82520_(0.0D, -radius, 0.0D), color, 240);
		}
	}

	public static final class Orb extends EntityRenderer<SolarOrbEntity> {
		public Orb(EntityRendererProvider.Context context) { super(context); }

		@Override
		public ResourceLocation m_5478_(SolarOrbEntity entity) { return SunSpiritRenderer.HOT; }

		@Override
		public void m_7392_(SolarOrbEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
			VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
			// A pale orb of radius 0.42, raised 0.45, is wrapped in a thin vertical ring of radius
			// 0.63.
			orb(pose, consumer, new Vec3(0.0D, 0.45D, 0.0D), 0.42D, 0xFFD16B);
			ring(pose, consumer, new Vec3(0.0D, 0.45D, 0.0D), 0.63D, 0.025D, 0xE7AE45, true);
			super.m_7392_(entity, yaw, partial, pose, buffers, light);
		}
	}

	public static final class Projectile extends EntityRenderer<SunSpiritProjectile> {
		public Projectile(EntityRendererProvider.Context context) { super(context); }

		@Override
		public ResourceLocation m_5478_(SunSpiritProjectile entity) { return SunSpiritRenderer.HOT; }

		@Override
		public void m_7392_(SunSpiritProjectile entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
			// Kind 1 draws a textured model segment at full light. Every other kind draws an orb,
			// and kind 2 is the larger cold one with a ring.
			if (entity.kind() == 1) {
				pose.m_85836_();
				Vec3 velocity = entity.m_20184_();
				// Turns the segment by the heading atan2(x, z) of the velocity, in degrees:
				// velocity (1,0,0) gives 90 and (0,0,1) gives 0. The push and pop around it keep
				// the rotation out of the superclass call.
				pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(Math.atan2(velocity.f_82479_, velocity.f_82481_))));
				VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(SunSpiritRenderer.HOT));
				for (SunSpiritModel.Face face : SunSpiritModel.segment(entity.segment()))
					SunSpiritRenderer.mesh(face, consumer, pose, 0x00F000F0, false);
				pose.m_85849_();
			} else {
				VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
				boolean cold = entity.kind() == 2;
				orb(pose, consumer, Vec3.f_82478_, cold ? 0.26D : 0.13D, cold ? 0x8BDFFF : 0xFFF2B6);
				if (cold)
					ring(pose, consumer, Vec3.f_82478_, 0.36D, 0.017D, entity.reflected() ? 0xFFFFFF : 0xE1FCFF, true);
			}
			super.m_7392_(entity, yaw, partial, pose, buffers, light);
		}
	}

	private SunSpiritVisuals() {}
}
