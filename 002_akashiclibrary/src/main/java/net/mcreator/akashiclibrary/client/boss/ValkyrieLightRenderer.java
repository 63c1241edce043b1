/*
 * Renders two entities as glowing line art made only of crossed colored quads: a crossbow shape
 * and a light bolt. A private beam helper does all the drawing, and a coordinate overload lets the
 * crossbow list its segments as plain numbers. The helper follows the crossed-quad scheme of
 * SunSpiritVisuals.beam, but with a 1.0E-8 fallback threshold and alpha fixed at 220.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.boss.aether.ValkyrieCrossbow;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieLightBolt;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class ValkyrieLightRenderer {
	private static void beam(PoseStack pose, VertexConsumer c, Vec3 a, Vec3 b, double width, int color) {
		Vec3 axis = b.m_82546_(a);
		Vec3 side = axis.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(width);
		// A vertical segment has a zero cross product with straight up, so the X axis is used
		// instead.
		if (side.m_82556_() < 1.0E-8)
			side = new Vec3(width, 0, 0);
		quad(pose, c, a.m_82546_(side), a.m_82549_(side), b.m_82549_(side), b.m_82546_(side), color);
		side = axis.m_82537_(side).m_82541_().m_82490_(width);
		quad(pose, c, a.m_82546_(side), a.m_82549_(side), b.m_82549_(side), b.m_82546_(side), color);
	}

	private static void quad(PoseStack pose, VertexConsumer c, Vec3 a, Vec3 b, Vec3 d, Vec3 e, int color) {
		for (Vec3 v : new Vec3[]{a, b, d, e})
			c.m_252986_(pose.m_85850_().m_252922_(), (float) v.f_82479_, (float) v.f_82480_, (float) v.f_82481_)
					.m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, 220).m_5752_();
	}

	private static void beam(PoseStack pose, VertexConsumer c, double ax, double ay, double az, double bx, double by,
			double bz, double width, int color) {
		beam(pose, c, new Vec3(ax, ay, az), new Vec3(bx, by, bz), width, color);
	}

	public static final class Crossbow extends EntityRenderer<ValkyrieCrossbow> {
		public Crossbow(EntityRendererProvider.Context context) { super(context); }

		@Override
		public ResourceLocation m_5478_(ValkyrieCrossbow entity) { return TextureAtlas.f_118259_; }

		@Override
		public void m_7392_(ValkyrieCrossbow entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int packedLight) {
			// Pushed so that the translation, the rotations and the reveal scale stay local; they
			// are popped before the superclass runs.
			pose.m_85836_();
			pose.m_85837_(0, 0.25D, 0);
			// Turns by the negated yaw, then by the pitch, so the shape follows the entity's
			// orientation.
			pose.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
			pose.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
			// Grows in over the first ten ticks
			float reveal = Math.min(1.0F, (entity.f_19797_ + partial) / 10.0F);
			// Example: at tick 5 with partial 0 the scale is 0.5, and from tick 10 on it stays 1.
			pose.m_85841_(reveal, reveal, reveal);
			VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
			// Stock from z -0.48 to 0.62, with a narrower bright core laid over it.
			ValkyrieLightRenderer.beam(pose, consumer, 0, 0, -0.48, 0, 0, 0.62, 0.065, 0xB18B44);
			ValkyrieLightRenderer.beam(pose, consumer, 0, 0, -0.38, 0, 0, 0.52, 0.028, 0xFFF2BE);
			// Each limb is mirrored by side -1 and 1 and made of four joined segments. They run
			// out from z 0.30, sweep back to z -0.22 and return to the center at z -0.33.
			for (int side : new int[]{-1, 1}) {
				ValkyrieLightRenderer.beam(pose, consumer, 0, 0, 0.30, side * 0.42D, 0.04D, 0.20D, 0.055D, 0xE3C776);
				ValkyrieLightRenderer.beam(pose, consumer, side * 0.42D, 0.04D, 0.20D, side * 0.75D, 0.10D, -0.04D, 0.040D, 0xFFF4CA);
				ValkyrieLightRenderer.beam(pose, consumer, side * 0.75D, 0.10D, -0.04D, side * 0.88D, 0.17D, -0.22D, 0.026D, 0xEAFBFF);
				ValkyrieLightRenderer.beam(pose, consumer, side * 0.88D, 0.17D, -0.22D, 0, 0.035D, -0.33D, 0.009D, 0xEEFAFF);
			}
			// A short vertical bar at z 0.08.
			ValkyrieLightRenderer.beam(pose, consumer, 0, -0.10, 0.08, 0, 0.15, 0.08, 0.09, 0xD6F6FF);
			// 24 chords of PI/12 (15 degrees) make a circle of radius 0.24 in the plane z = -0.38.
			for (int i = 0; i < 24; i++) {
				double a = i * Math.PI / 12.0D;
				double b = (i + 1) * Math.PI / 12.0D;
				ValkyrieLightRenderer.beam(pose, consumer, Math.cos(a) * 0.24D, Math.sin(a) * 0.24D, -0.38,
						Math.cos(b) * 0.24D, Math.sin(b) * 0.24D, -0.38, 0.007D, 0xFFE9A8);
			}
			pose.m_85849_();
			super.m_7392_(entity, yaw, partial, pose, buffers, packedLight);
		}
	}

	public static final class Bolt extends EntityRenderer<ValkyrieLightBolt> {
		public Bolt(EntityRendererProvider.Context context) { super(context); }

		@Override
		public ResourceLocation m_5478_(ValkyrieLightBolt entity) { return TextureAtlas.f_118259_; }

		@Override
		public void m_7392_(ValkyrieLightBolt entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int packedLight) {
			// A zero velocity normalizes to a zero vector, so both beams then collapse onto the
			// origin.
			Vec3 direction = entity.m_20184_().m_82541_();
			VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
			// A thin trail runs from 0.8 behind the origin up to it. A thicker head runs from 0.2
			// behind to 0.1 ahead, both along the direction of travel.
			ValkyrieLightRenderer.beam(pose, consumer, direction.m_82490_(-0.8D), Vec3.f_82478_, 0.025D, 0xFFF5CE);
			ValkyrieLightRenderer.beam(pose, consumer, direction.m_82490_(-0.2D), direction.m_82490_(0.1D), 0.060D, 0xE3F8FF);
		}
	}

	private ValkyrieLightRenderer() {}
}
