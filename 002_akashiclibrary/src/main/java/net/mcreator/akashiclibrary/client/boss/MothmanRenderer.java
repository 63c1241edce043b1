/*
 * Draws the Mothman by posing every face of its mesh through the choreography that also drives its
 * hitboxes, so what is seen matches what can be hit. Each frame, the current move, the entity's
 * age and a tick clock yield a frame, a scene and an animation time. Each face's four points are
 * passed through the choreography and drawn as one quad. The quad drawing is shared with the
 * Mokele renderer.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.mothman.MothmanChoreography;
import net.mcreator.akashiclibrary.boss.mothman.MothmanCombat;
import net.mcreator.akashiclibrary.boss.mothman.MothmanEntity;
import net.mcreator.akashiclibrary.boss.mothman.MothmanMesh;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Draws the Mothman's mesh in the same pose as its hitboxes, one textured quad a face. */
public final class MothmanRenderer extends EntityRenderer<MothmanEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/mothman.png");

	public MothmanRenderer(EntityRendererProvider.Context c) {
		super(c);
		// Shadow radius for this entity.
		f_114477_ = 0.8F;
	}

	@Override
	public ResourceLocation m_5478_(MothmanEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(MothmanEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		MothmanCombat.Move move = e.move();
		// age comes from the entity for this partial tick; clock is the raw tick count plus the
		// partial tick, a separate timeline.
		double age = e.age(pt), clock = e.f_19797_ + pt;
		// The frame depends on the entity's yaw, so the mesh turns with the body without a
		// separate rotation step.
		MothmanChoreography.Frame frame = MothmanCombat.frame(move, age, clock, e.m_146908_());
		MothmanChoreography.Scene scene = MothmanCombat.scene(move);
		double t = MothmanCombat.animationAge(move, age, clock);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (MothmanMesh.Face face : MothmanMesh.faces()) {
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				// Each corner is posed by its own body part, so faces of one part move together.
				MothmanMesh.Point v = MothmanChoreography.vertex(face.points().get(i), face.part(), scene, t, false, frame);
				p[i] = new ModelHitboxes.V(v.x(), v.y(), v.z());
			}
			// f_20916_ counts down after a hit; while it is above zero, the quad is drawn with the
			// hurt flag.
			MokeleRenderer.quad(out, s, p, light, e.f_20916_ > 0);
		}
		// The base render is still called, so name tags and similar extras are drawn after the
		// mesh.
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
