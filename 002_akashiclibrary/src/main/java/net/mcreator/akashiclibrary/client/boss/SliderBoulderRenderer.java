/*
 * Draws a textured cube for the thrown boulder entity and for the boulder the golem holds. The
 * cube uses the golem's texture, with UVs borrowed from the first six faces of the golem mesh's
 * "forearm_L" piece. The public stone overload draws at a fixed size of 1.1 for
 * SliderGolemRenderer, while the entity render sizes and spins the cube from the boulder's radius
 * and age.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.mcreator.akashiclibrary.boss.aether.SliderBoulder;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemMesh;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Draws a reusable stone cube from the golem's own forearm block texture. */
public final class SliderBoulderRenderer
		extends EntityRenderer<SliderBoulder> {
	private static final ResourceLocation TEX = new ResourceLocation(
			"akashic_library:textures/entity/aether/slider_golem.png");
	/**
	 * Computed once at class load. Cube face i takes the four UVs of the i-th forearm_L face, so
	 * that piece needs at least six faces with four UVs each.
	 */
	private static final List<SliderGolemMesh.Face> MATERIAL = SliderGolemMesh.faces().stream()
			.filter(face -> face.piece().equals("forearm_L")).toList();
	/**
	 * The corners of a unit cube centred on the origin, so the size argument equals the edge
	 * length.
	 */
	private static final double[][] POINTS = {
			{-0.5, -0.5, -0.5}, {0.5, -0.5, -0.5}, {0.5, 0.5, -0.5}, {-0.5, 0.5, -0.5},
			{-0.5, -0.5, 0.5}, {0.5, -0.5, 0.5}, {0.5, 0.5, 0.5}, {-0.5, 0.5, 0.5}
	};
	/**
	 * The winding makes (b−a)×(c−a) point outward. For face 0 (corners 0,3,2), (0,1,0)×(1,1,0)
	 * gives (0,0,−1), which faces away from the cube at z = −0.5.
	 */
	private static final int[][] FACES = {
			{0, 3, 2, 1}, {4, 5, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {3, 7, 6, 2}, {0, 1, 5, 4}
	};

	public SliderBoulderRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0.55F;
	}

	@Override public ResourceLocation m_5478_(SliderBoulder entity) { return TEX; }

	/**
	 * Used for the boulder the golem holds, which has no radius of its own.
	 */
	public static void stone(PoseStack stack, MultiBufferSource buffers,
			int light) {
		stone(stack, buffers, light, 1.1);
	}

	private static void stone(PoseStack stack, MultiBufferSource buffers,
			int light, double size) {
		VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEX));
		for (int face = 0; face < 6; face++) {
			int[] indices = FACES[face];
			double[] a = POINTS[indices[0]];
			double[] b = POINTS[indices[1]];
			double[] c = POINTS[indices[2]];
			Vec3 normal = new Vec3(b[0] - a[0], b[1] - a[1], b[2] - a[2])
					.m_82537_(new Vec3(c[0] - a[0], c[1] - a[1], c[2] - a[2])).m_82541_();
			for (int i = 0; i < 4; i++) {
				double[] corner = POINTS[indices[i]];
				SliderGolemMesh.UV uv = MATERIAL.get(face).uv().get(i);
				// Corners are scaled by size and tinted white at full alpha, so the texture shows
				// unchanged.
				out.m_252986_(stack.m_85850_().m_252922_(), (float) (corner[0] * size), (float) (corner[1] * size), (float) (corner[2] * size))
						.m_6122_(255, 255, 255, 255).m_7421_((float) uv.u(), (float) uv.v())
						.m_86008_(OverlayTexture.f_118083_).m_85969_(light)
						.m_252939_(stack.m_85850_().m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
						.m_5752_();
			}
		}
	}

	@Override public void m_7392_(SliderBoulder entity, float yaw,
			float partial, PoseStack stack, MultiBufferSource buffers,
			int light) {
		double radius = entity.radius();
		// The base renderer's field is reassigned every frame so that it tracks the current
		// radius.
		this.f_114477_ = (float) radius;
		stack.m_85836_();
		// Lifting by the radius and sizing the cube to the diameter keeps an unrotated cube
		// resting on the entity origin. For example, radius 0.75 gives an edge of 1.5 centred at y
		// 0.75.
		stack.m_85837_(0, radius, 0);
		// The cube tumbles about two axes at rates of 13 and 7 per tick of age.
		stack.m_252781_(Axis.f_252529_.m_252977_((entity.f_19797_ + partial) * 13));
		stack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partial) * 7));
		stone(stack, buffers, light, radius * 2);
		stack.m_85849_();
		super.m_7392_(entity, yaw, partial, stack, buffers, light);
	}
}
