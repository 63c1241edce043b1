/*
 * Streams flat-coloured geometry into a buffer source. render walks a list of faces and emits one
 * vertex per point, placed by the pose stack's current matrix and coloured from the face's packed
 * RGB and alpha. It writes into one of two render types built once as static fields of a nested
 * RenderType subclass.
 */
package net.mcreator.akashiclibrary.client.assassin;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class AssassinMesh {
	private static final class Type extends RenderType {
		Type() {
			super("assassin_mesh", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false, () -> {
			}, () -> {
			});
		}

		/**
		 * Solid variant, used when render is called with additive false; it differs from FX in the
		 * states chained onto the composite builder and in the boolean passed just before it.
		 */
		static final RenderType MESH = RenderType.m_173215_("assassin_mesh", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false,
				false, RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_).m_110661_(Type.f_110110_)
						.m_110663_(Type.f_110113_).m_110687_(Type.f_110114_).m_110691_(false));

		static final RenderType FX = RenderType.m_173215_("assassin_trail", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 1024, false,
				true, RenderType.CompositeState.m_110628_().m_173292_(Type.f_173091_).m_110685_(Type.f_110139_)
						.m_110661_(Type.f_110110_).m_110663_(Type.f_110113_).m_110687_(Type.f_110115_).m_110691_(false));
	}

	public static void render(PoseStack stack, MultiBufferSource source, List<AssassinShape.Face> faces, boolean additive) {
		// Both types use QUADS mode, so vertices are grouped in fours in the order they are
		// emitted across the whole list, not per face.
		var consumer = source.m_6299_(additive ? Type.FX : Type.MESH);
		for (var face : faces) {
			for (var point : face.points()) {
				// Colour channels are unpacked as 0xRRGGBB and divided by 255, e.g. 0xFF8000 gives
				// 1.0, about 0.502 and 0.0; alpha is passed through as a float.
				consumer.m_252986_(stack.m_85850_().m_252922_(), point.x, point.y, point.z).m_85950_(
						((face.color() >> 16) & 0xFF) / 255f, ((face.color() >> 8) & 0xFF) / 255f, (face.color() & 0xFF) / 255f, face.alpha()).m_5752_();
			}
		}
	}
}
