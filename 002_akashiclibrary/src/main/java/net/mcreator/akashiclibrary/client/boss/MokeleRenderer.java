/*
 * Renders the Mokele-mbembe by posing every mesh face through MokeleChoreography.vertex and
 * emitting it with quad. Whether the entity is in water and whether it is moving feed the pose
 * frame, the scene choice and the still flag. MokeleCombat resolves all three from the current
 * move.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.mokele.MokeleChoreography;
import net.mcreator.akashiclibrary.boss.mokele.MokeleCombat;
import net.mcreator.akashiclibrary.boss.mokele.MokeleEntity;
import net.mcreator.akashiclibrary.boss.mokele.MokeleMesh;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Draws the Mokele-mbembe's mesh in the same pose as its hitboxes, one textured quad a face. */
public final class MokeleRenderer extends EntityRenderer<MokeleEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/mokele_mbembe.png");

	public MokeleRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 2.0F;
	}

	@Override
	public ResourceLocation m_5478_(MokeleEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(MokeleEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		MokeleCombat.Move move = e.move();
		// age is the move's own age and clock is the continuous tick count plus partial tick; both
		// are passed on so MokeleCombat can choose.
		double age = e.age(pt), clock = e.f_19797_ + pt;
		boolean water = e.m_20069_();
		MokeleChoreography.Frame frame = MokeleCombat.visualFrame(move, age, clock, e.m_146908_(), e.moving(), water);
		MokeleChoreography.Scene scene = MokeleCombat.scene(move, water);
		double t = MokeleCombat.animationAge(move, age, clock);
		boolean still = MokeleCombat.still(move, e.moving(), water);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (MokeleMesh.Face face : MokeleMesh.faces()) {
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				MokeleMesh.Point v = MokeleChoreography.vertex(face.points().get(i), face.part(), scene, t, still, frame);
				p[i] = new ModelHitboxes.V(v.x(), v.y(), v.z());
			}
			quad(out, s, p, light, e.f_20916_ > 0);
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}

	/**
	 * Emits one quad with the whole texture stretched over it and its normal from the first corner;
	 * a hurt body is tinted red. The other altar-boss renderers draw their faces with it too.
	 */
	static void quad(VertexConsumer out, PoseStack s, ModelHitboxes.V[] p, int light, boolean hurt) {
		// The normal is the normalised cross product of the two edges from corner 0; collinear
		// first corners give a zero normal.
		Vec3 n = new Vec3(p[1].x() - p[0].x(), p[1].y() - p[0].y(), p[1].z() - p[0].z())
				.m_82537_(new Vec3(p[2].x() - p[0].x(), p[2].y() - p[0].y(), p[2].z() - p[0].z())).m_82541_();
		// Hurt lowers green and blue to 150 while red stays at 255, which gives the red tint.
		int tint = hurt ? 150 : 255;
		// Corners map to uv (0,1), (0,0), (1,0), (1,1), so the whole texture covers each face and
		// the corner order sets its orientation.
		float[][] uv = { { 0, 1 }, { 0, 0 }, { 1, 0 }, { 1, 1 } };
		for (int i = 0; i < 4; i++)
			out.m_252986_(s.m_85850_().m_252922_(), (float) p[i].x(), (float) p[i].y(), (float) p[i].z()).m_6122_(255, tint, tint, 255).m_7421_(uv[i][0], uv[i][1])
					.m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(s.m_85850_().m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_)
					.m_5752_();
	}
}
