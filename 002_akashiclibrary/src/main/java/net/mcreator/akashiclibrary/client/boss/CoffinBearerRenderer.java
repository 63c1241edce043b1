/*
 * Renders the Coffin Bearer from baked frames in CoffinMesh, looked up by action and age. Each
 * face's corners may first move with the freed ghost, then are turned into entity space. Faces are
 * emitted directly, with normal, alpha, tint and light chosen per face, so this renderer keeps its
 * own vertex loop instead of calling the shared quad helper.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.coffin.CoffinBearerEntity;
import net.mcreator.akashiclibrary.boss.coffin.CoffinMesh;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the Coffin Bearer's baked frames: each face is four vertices of x, y, z, u, v, turned by
 * 180 minus the yaw. Ghost faces (flag 1) drift off with the ghost while it is free, by the same
 * math as its hitboxes; faces with flag 4 are not drawn.
 */
public final class CoffinBearerRenderer extends EntityRenderer<CoffinBearerEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/coffin_bearer.png");

	public CoffinBearerRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 1.2F;
	}

	@Override
	public ResourceLocation m_5478_(CoffinBearerEntity e) {
		return TEX;
	}

	@Override
	public boolean m_5523_(CoffinBearerEntity e, Frustum f, double x, double y, double z) {
		// The freed ghost can stray several blocks from the body.
		return e.m_6000_(x, y, z) && f.m_113029_(e.m_20191_().m_82400_(6));
	}

	@Override
	public void m_7392_(CoffinBearerEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		CoffinMesh.Frame frame = CoffinMesh.frame(e.action(), e.age(pt));
		double bodyYaw = 180.0 - e.m_146908_();
		Vec3 ghost = e.ghostOffset();
		// The ghost offset is turned by the negative of bodyYaw, so the final turn by bodyYaw
		// applied to every point brings it back to its own heading.
		ModelHitboxes.V offset = ModelHitboxes.rotate(new ModelHitboxes.V(ghost.f_82479_, ghost.f_82480_, ghost.f_82481_), -bodyYaw);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (CoffinMesh.Face face : frame.faces()) {
			// Flag 4 hides a face outright; flag 1 marks it as part of the ghost.
			if ((face.flags() & 4) != 0)
				continue;
			boolean ghostFace = (face.flags() & 1) != 0;
			float[] data = face.vertices();
			ModelHitboxes.V[] p = new ModelHitboxes.V[4];
			for (int i = 0; i < 4; i++) {
				// Each vertex is packed as five floats (x, y, z, u, v), so corner i starts at
				// data[i * 5].
				ModelHitboxes.V v = new ModelHitboxes.V(data[i * 5], data[i * 5 + 1], data[i * 5 + 2]);
				if (ghostFace && e.ghostFree()) {
					// A freed ghost face is moved to the frame's origin, turned by the difference
					// between body yaw and ghost yaw, and then shifted by the ghost offset.
					v = ModelHitboxes.rotate(new ModelHitboxes.V(v.x() - frame.x(), v.y() - frame.y(), v.z() - frame.z()), e.m_146908_() - e.ghostYaw());
					v = new ModelHitboxes.V(v.x() + offset.x(), v.y() + offset.y(), v.z() + offset.z());
				}
				p[i] = ModelHitboxes.rotate(v, bodyYaw);
			}
			// The normal comes from the first three corners; if they are collinear, Vec3
			// normalisation yields a zero normal.
			Vec3 n = new Vec3(p[1].x() - p[0].x(), p[1].y() - p[0].y(), p[1].z() - p[0].z())
					.m_82537_(new Vec3(p[2].x() - p[0].x(), p[2].y() - p[0].y(), p[2].z() - p[0].z())).m_82541_();
			// The ghost is drawn see-through and hurt flashes tint the body red.
			int alpha = ghostFace ? 150 : 255, tint = e.f_20916_ > 0 && !ghostFace ? 150 : 255;
			for (int i = 0; i < 4; i++)
				out.m_252986_(s.m_85850_().m_252922_(), (float) p[i].x(), (float) p[i].y(), (float) p[i].z()).m_6122_(255, tint, tint, alpha)
						.m_7421_(data[i * 5 + 3], data[i * 5 + 4]).m_86008_(OverlayTexture.f_118083_).m_85969_(ghostFace ? DevourerRenderer.FULL_BRIGHT : light)
						.m_252939_(s.m_85850_().m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
