/*
 * Renders the Azure Predator by posing every mesh face with DragonflyChoreography.vertex and
 * emitting it through MokeleRenderer.quad, red-tinted while hurt. Each call rebuilds the pose
 * frame from the entity's yaw, pitch and bank about a fixed pivot. The current combat move picks
 * the animation scene and its clock.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyChoreography;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyCombat;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyEntity;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyMesh;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Draws the Azure Predator's mesh in the same pose as its hitboxes (same fixed pivot), one textured quad a face. */
public final class DragonflyRenderer extends EntityRenderer<DragonflyEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/azure_predator.png");

	public DragonflyRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 0.9F;
	}

	@Override
	public ResourceLocation m_5478_(DragonflyEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(DragonflyEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		DragonflyCombat.Move move = e.move();
		// The pivot is always (0, 1.2, 0) in entity space, whatever the move.
		DragonflyChoreography.Frame frame = new DragonflyChoreography.Frame(DragonflyMesh.p(0, 1.2, 0), e.m_146908_(), e.pitch(), e.bank());
		DragonflyChoreography.Scene scene = DragonflyCombat.scene(move);
		// animationAge gets both the move's own age and the continuous tick clock, and returns the
		// time at which the scene is sampled.
		double t = DragonflyCombat.animationAge(move, e.age(pt), e.f_19797_ + pt);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (DragonflyMesh.Face face : DragonflyMesh.faces()) {
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				// The still flag is always false here, unlike in the Chupacabra and Mokele
				// renderers.
				DragonflyMesh.Point v = DragonflyChoreography.vertex(face.points().get(i), face.part(), scene, t, false, frame);
				p[i] = new ModelHitboxes.V(v.x(), v.y(), v.z());
			}
			MokeleRenderer.quad(out, s, p, light, e.f_20916_ > 0);
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
