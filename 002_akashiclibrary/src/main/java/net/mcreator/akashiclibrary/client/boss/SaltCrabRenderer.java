/*
 * Draws the Salt Crab's quad mesh in the pose its combat code gives its hitboxes. Each face's four
 * corners are posed and then turned by the entity's yaw before being drawn as one quad by the
 * Mokele renderer's shared helper. When no combat move supplies a frame, the mesh falls back to a
 * movement pose driven by clock, speed and acceleration.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabCombat;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabEntity;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabMesh;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Draws the Salt Crab's mesh in the same pose as its hitboxes; nothing shows while it is burrowed. */
public final class SaltCrabRenderer extends EntityRenderer<SaltCrabEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/salt_crab.png");

	public SaltCrabRenderer(EntityRendererProvider.Context c) {
		super(c);
		// Shadow radius, larger than the Mothman's 0.8.
		f_114477_ = 1.5F;
	}

	@Override
	public ResourceLocation m_5478_(SaltCrabEntity e) {
		return TEX;
	}

	@Override
	public void m_7392_(SaltCrabEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		// Returning early also skips the base render, so a burrowed crab shows no name tag either.
		if (e.burrowed())
			return;
		SaltCrabCombat.Frame frame = SaltCrabCombat.frame(e.move(), e.age(pt));
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (SaltCrabMesh.Face face : SaltCrabMesh.faces()) {
			SaltCrabMesh.Point[] raw = { face.a(), face.b(), face.c(), face.d() };
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				// A null frame means no move is posing the crab; the fallback poses each bone from
				// the tick clock plus partial tick, its speed and its acceleration.
				SaltCrabMesh.Point v = frame == null ? SaltCrabMesh.transform(raw[i], face.bone(), e.f_19797_ + pt, e.speed(), e.acceleration())
						: frame.transform(raw[i], face.bone());
				// The mesh is built facing one way and turned by the negated yaw here, unlike the
				// Mothman, whose frame already includes the yaw.
				p[i] = ModelHitboxes.rotate(new ModelHitboxes.V(v.x(), v.y(), v.z()), -e.m_146908_());
			}
			MokeleRenderer.quad(out, s, p, light, e.f_20916_ > 0);
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
