/*
 * Draws the harpoon faces from AnglerHarpoonShape as flat-coloured quads through a dedicated
 * position-and-colour render type. Each point is transformed by the current pose matrix.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class AnglerHarpoonMesh {
	private static final class Type extends RenderType {
		Type() {
			super("angler_harpoon", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {});
		}

		/**
		 * The shared render type: position-colour quads with a 1024-vertex buffer. It is built
		 * from RenderType's protected state helpers, which is why it lives in a subclass.
		 */
		static final RenderType MESH = m_173215_("angler_harpoon", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false, false,
				CompositeState.m_110628_().m_173292_(f_173091_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110114_).m_110691_(false));
	}

	public static void render(PoseStack pose, MultiBufferSource buffers) {
		var vertex = buffers.m_6299_(Type.MESH);
		for (var face : AnglerHarpoonShape.faces()) {
			// The packed RGB colour is split into bytes and scaled to 0 to 1, with alpha fixed at
			// 1. For example, 0x4EADA7 gives red 78/255, about 0.31.
			for (var point : face.points())
				vertex.m_252986_(pose.m_85850_().m_252922_(), point.x, point.y, point.z).m_85950_((face.color() >> 16 & 255) / 255f, (face.color() >> 8 & 255) / 255f, (face.color() & 255) / 255f,
						1f).m_5752_();
		}
	}

	private AnglerHarpoonMesh() {
	}
}
