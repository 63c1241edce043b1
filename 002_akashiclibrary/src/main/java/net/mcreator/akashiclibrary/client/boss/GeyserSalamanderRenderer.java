/*
 * Renders the Geyser Salamander part by part. GeyserAnimation gives a root pose for the move and a
 * local pose for each part, and every face corner passes through both before the entity yaw is
 * applied. The result is drawn with MokeleRenderer.quad. The move's anticipation and the entity's
 * index also feed the part poses.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.geyser.GeyserAnimation;
import net.mcreator.akashiclibrary.boss.geyser.GeyserMesh;
import net.mcreator.akashiclibrary.boss.geyser.GeyserPattern;
import net.mcreator.akashiclibrary.boss.geyser.GeyserSalamanderEntity;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Geyser Salamander's mesh in the same pose as its hitboxes: each part about its pivot,
 * then the root, then the yaw, in that order.
 */
public final class GeyserSalamanderRenderer extends EntityRenderer<GeyserSalamanderEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/geyser_salamander.png");

	public GeyserSalamanderRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 1.6F;
	}

	@Override
	public ResourceLocation m_5478_(GeyserSalamanderEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(GeyserSalamanderEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		GeyserPattern.Move move = e.move();
		// age is the move's own age and clock is the continuous tick count plus partial tick; both
		// are narrowed to float for the animation calls.
		float age = (float) e.age(pt), clock = e.f_19797_ + pt;
		GeyserAnimation.Pose root = GeyserAnimation.root(move, age, clock);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (GeyserMesh.Part part : GeyserMesh.Part.values()) {
			GeyserMesh.Point pivot = GeyserMesh.pivot(part);
			GeyserAnimation.Pose local = GeyserAnimation.part(move, age, clock, GeyserPattern.anticipation(move, age), part, e.index());
			for (GeyserMesh.Face face : GeyserMesh.faces(part)) {
				GeyserMesh.Point[] raw = { face.a(), face.b(), face.c(), face.d() };
				ModelHitboxes.V[] p = new ModelHitboxes.V[4];
				for (int i = 0; i < 4; i++) {
					// Corners are taken relative to the part's pivot, and the pivot is added back
					// through the translation, so the part's pitch, yaw and roll act about that
					// pivot.
					ModelHitboxes.V v = new ModelHitboxes.V(raw[i].x() - pivot.x(), raw[i].y() - pivot.y(), raw[i].z() - pivot.z());
					v = ModelHitboxes.transform(v, local.x() + pivot.x(), local.y() + pivot.y(), local.z() + pivot.z(), local.pitch(), local.yaw(), local.roll());
					v = ModelHitboxes.transform(v, root.x(), root.y(), root.z(), root.pitch(), root.yaw(), root.roll());
					// The entity yaw is applied last, negated, after the root pose.
					p[i] = ModelHitboxes.rotate(v, -e.m_146908_());
				}
				MokeleRenderer.quad(out, s, p, light, e.f_20916_ > 0);
			}
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
