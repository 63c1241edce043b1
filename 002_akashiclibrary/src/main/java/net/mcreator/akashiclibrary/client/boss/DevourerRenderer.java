/*
 * Renders the Devourer from the interpolated frame returned by e.visual. Each segment's mesh faces
 * are posed by the jaw, placed in the world, clipped and sent as fan polygons. The gates and rays
 * are then drawn on a second buffer as glowing rings and beams. polygon also serves the
 * support-node renderer, and FULL_BRIGHT is the packed maximum block and sky light that glowing
 * faces use.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerBolt;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the Devourer from its blended pose: every visible segment's faces, jaw posed and cut at the
 * gates, then the gate rings and the laser rays. Points are world positions, drawn relative to the
 * entity's interpolated position.
 */
public final class DevourerRenderer extends EntityRenderer<DevourerEntity> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/devourer.png");
	static final int FULL_BRIGHT = 15728880;

	public DevourerRenderer(EntityRendererProvider.Context c) {
		super(c);
		f_114477_ = 2;
	}

	@Override
	public ResourceLocation m_5478_(DevourerEntity e) {
		return TEX;
	}

	/**
	 * Only the frustum decides here; no distance check is made.
	 */
	@Override
	public boolean m_5523_(DevourerEntity e, Frustum f, double x, double y, double z) {
		// The body reaches far past the entity's own box, so the whole pose's bounds are tested.
		return f.m_113029_(e.visualBounds());
	}

	@Override
	public void m_7392_(DevourerEntity e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		DevourerChoreography.Frame frame = e.visual(pt);
		// With no frame nothing is drawn, not even the name tag from the super call.
		if (frame == null)
			return;
		Vec3 origin = e.m_20318_(pt);
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (DevourerChoreography.Segment segment : frame.body()) {
			// Near-invisible segments are skipped. Otherwise opacity maps to alpha: 0.5 gives
			// round(127.5) = 128, and anything above 1 is capped at 255.
			if (segment.opacity() <= 0.01)
				continue;
			int alpha = (int) Math.round(255 * Math.min(1, segment.opacity()));
			for (DevourerMesh.Face face : DevourerMesh.faces(segment.shape(), frame.phase())) {
				// Each point is bent by the jaw for its joint, then placed by the segment's
				// transform. The finished polygon is then cut by the segment's clips, so its point
				// count can change and polygon must accept any size.
				List<DevourerMesh.V> posed = DevourerChoreography.clip(face.points().stream()
						.map(p -> segment.transform(DevourerMesh.joint(p, face.joint(), frame.jaw()))).toList(), segment.clips());
				polygon(s, out, posed, origin, face.color(), alpha, face.glow() ? FULL_BRIGHT : light);
			}
		}
		VertexConsumer glow = b.m_6299_(RenderType.m_110502_());
		for (DevourerChoreography.Gate gate : frame.gates())
			SunSpiritVisuals.ring(s, glow, DevourerEntity.vector(gate.at()).m_82546_(origin), 3.2 * gate.open(), 0.12, 0xB04CFF, true);
		// A ray that is not yet active is its faint aiming line.
		for (DevourerChoreography.Ray ray : frame.rays())
			SunSpiritVisuals.beam(s, glow, DevourerEntity.vector(ray.a()).m_82546_(origin), DevourerEntity.vector(ray.b()).m_82546_(origin),
					ray.active() ? 0.22 : 0.05, 0xE36BFF, ray.active() ? 220 : 90);
		super.m_7392_(e, yaw, pt, s, b, light);
	}

	/**
	 * Sends a polygon as quads fanned from its first point (a triangle repeats its last point).
	 * All vertices share the normal of the first three points.
	 */
	static void polygon(PoseStack s, VertexConsumer out, List<DevourerMesh.V> points, Vec3 origin, int color, int alpha, int light) {
		if (points.size() < 3)
			return;
		DevourerMesh.V n = points.get(1).sub(points.get(0)).cross(points.get(2).sub(points.get(0))).unit();
		// Points go out four at a time, fanned from point 0, with the last index clamped so an odd
		// remainder repeats it. Example: five points give quads 0,1,2,3 and 0,3,4,4, and a
		// triangle gives 0,1,2,2.
		for (int i = 1; i < points.size() - 1; i += 2) {
			int[] ids = { 0, i, i + 1, Math.min(i + 2, points.size() - 1) };
			for (int id : ids) {
				DevourerMesh.V p = points.get(id);
				// Vertices are written relative to origin, and uv is fixed at 0,0, so the face
				// colour comes from the vertex colour unpacked from RGB.
				out.m_252986_(s.m_85850_().m_252922_(), (float) (p.x() - origin.f_82479_), (float) (p.y() - origin.f_82480_), (float) (p.z() - origin.f_82481_))
						.m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, alpha).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
						.m_85969_(light).m_252939_(s.m_85850_().m_252943_(), (float) n.x(), (float) n.y(), (float) n.z()).m_5752_();
			}
		}
	}

	public static final class Bolt extends EntityRenderer<DevourerBolt> {
		public Bolt(EntityRendererProvider.Context c) {
			super(c);
		}

		@Override
		public ResourceLocation m_5478_(DevourerBolt e) {
			return TEX;
		}

		@Override
		public void m_7392_(DevourerBolt e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
			VertexConsumer out = b.m_6299_(RenderType.m_110502_());
			SunSpiritVisuals.orb(s, out, new Vec3(0, 0.15, 0), 0.18, 0xC35CFF);
			// A short tail behind the bolt along its flight.
			SunSpiritVisuals.beam(s, out, new Vec3(0, 0.15, 0), e.m_20184_().m_82490_(-1.5).m_82520_(0, 0.15, 0), 0.06, 0x7A2FB0, 160);
			super.m_7392_(e, yaw, pt, s, b, light);
		}
	}
}
