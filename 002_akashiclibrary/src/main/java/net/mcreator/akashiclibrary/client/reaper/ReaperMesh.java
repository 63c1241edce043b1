/*
 * Draws lists of flat-colored scythe faces as quads, through one of two custom render types chosen
 * by the fx flag. Each face supplies its points, a packed RGB color and a separate alpha value.
 */
package net.mcreator.akashiclibrary.client.reaper;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Vector3f;

public final class ReaperMesh {
	private static final class Type extends RenderType {
		Type() {
			super("reaper_mesh", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false,
					() -> {
					}, () -> {
			});
		}

		/**
		 * Both types share the vertex format, the quad mode and a 1024 buffer. FX adds one state
		 * entry, sets a different value in another, and turns on its second boolean flag.
		 */
		static final RenderType SOLID = m_173215_("reaper_mesh", DefaultVertexFormat.f_85815_,
				VertexFormat.Mode.QUADS, 1024, false, false,
				RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_)
						.m_110661_(Type.f_110110_).m_110663_(Type.f_110113_).m_110687_(Type.f_110114_)
						.m_110691_(false));

		static final RenderType FX = m_173215_("reaper_fx", DefaultVertexFormat.f_85815_,
				VertexFormat.Mode.QUADS, 1024, false, true,
				RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_)
						.m_110685_(Type.f_110139_).m_110661_(Type.f_110110_)
						.m_110663_(Type.f_110113_).m_110687_(Type.f_110115_)
						.m_110691_(false));
	}

	public static void render(PoseStack poses, MultiBufferSource buffers,
							  List<ReaperScytheShape.Face> faces, boolean fx) {
		VertexConsumer consumer = buffers.m_6299_(fx ? Type.FX : Type.SOLID);
		for (ReaperScytheShape.Face face : faces) {
			for (Vector3f point : face.points()) {
				// Each point goes through the current pose matrix. The packed color is split into
				// bytes, so 0x8040C0 gives red 128/255 ≈ 0.50, green 0.25 and blue 0.75. Quad mode
				// groups every four vertices, so each face needs four points.
				consumer.m_252986_(poses.m_85850_().m_252922_(), point.x, point.y, point.z)
						.m_85950_((face.color() >> 16 & 255) / 255F, (face.color() >> 8 & 255) / 255F,
								(face.color() & 255) / 255F, face.alpha()).m_5752_();
			}
		}
	}

}
