/*
 * Renders the Chupacabra by running each mesh face's four corners through
 * ChupacabraChoreography.vertex for the current scene and pose frame. Each face is then emitted as
 * a quad with MokeleRenderer.quad, red-tinted while hurt.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraChoreography;
import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraEntity;
import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraMesh;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Draws the Chupacabra's mesh (spines included) in the same pose as its hurtboxes. */
public final class ChupacabraRenderer extends EntityRenderer<ChupacabraEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/chupacabra.png");

	public ChupacabraRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 1.1F;
	}

	@Override
	public ResourceLocation m_5478_(ChupacabraEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(ChupacabraEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		ChupacabraChoreography.Scene scene = e.scene();
		// Only a prowling Chupacabra that is not moving counts as still.
		boolean still = scene == ChupacabraChoreography.Scene.PROWL && !e.moving();
		// While prowling, the clock is the tick count plus partial tick, so the idle and walk
		// cycles run continuously; every other scene uses e.age. The frame below always takes
		// e.age, whatever the scene.
		double age = scene == ChupacabraChoreography.Scene.PROWL ? e.f_19797_ + pt : e.age(pt);
		ChupacabraChoreography.Frame frame = ChupacabraChoreography.frame(scene, e.age(pt), e.m_146908_());
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (ChupacabraMesh.Face face : ChupacabraMesh.faces()) {
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				ChupacabraMesh.Point v = ChupacabraChoreography.vertex(face.points().get(i), face.part(), scene, age, still, frame);
				p[i] = new ModelHitboxes.V(v.x(), v.y(), v.z());
			}
			MokeleRenderer.quad(out, s, p, light, e.f_20916_ > 0);
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
