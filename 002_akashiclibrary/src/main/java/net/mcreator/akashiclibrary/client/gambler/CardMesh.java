/*
 * Draws a playing card with no card texture, only vertex-coloured quads on a plain white texture.
 * Every card shares one layout: a front rectangle, a back rectangle and, for valid cards, a
 * smaller centred pip. The quads sit at slightly different depths so they do not overlap in the
 * same plane. The suit colour is chosen from the card's label text.
 */
package net.mcreator.akashiclibrary.client.gambler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.gambler.PlayingCard;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A playing card as flat coloured quads on a white texture, 0.5 by 0.7 blocks around the origin
 * in the XY plane: a cream face with a pip in its suit colour (red for ♥ and ♦, black for ♠ and ♣,
 * gold for the joker, none for no card) towards +Z and a crimson back towards -Z.
 */
public final class CardMesh {
	private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");
	/**
	 * Half-width and half-height, giving a card 0.5 by 0.7.
	 */
	private static final float W = 0.25F, H = 0.35F;

	private CardMesh() {
	}

	public static void render(PoseStack pose, MultiBufferSource buffers, int light, int card) {
		VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(WHITE));
		Matrix4f matrix = pose.m_85850_().m_252922_();
		Matrix3f normal = pose.m_85850_().m_252943_();
		// Front at z +0.002 and back at -0.002, so the two faces sit apart and do not flicker into
		// each other.
		quad(out, matrix, normal, light, -W, -H, W, H, 0.002F, 1F, 0xF4EFE2);
		quad(out, matrix, normal, light, -W, -H, W, H, -0.002F, -1F, 0x7A1E2C);
		// Invalid ids, such as no card, get a blank face with no pip.
		if (PlayingCard.valid(card)) {
			String label = PlayingCard.label(card);
			// The joker is checked first. Otherwise the suit comes from the label's first
			// character, and any label not starting with ♥ or ♦ is black.
			int colour = card == PlayingCard.JOKER ? 0xD4A017 : label.startsWith("♥") || label.startsWith("♦") ? 0xC8102E : 0x111111;
			// The pip is 0.16 by 0.2 and sits at z 0.004, in front of the face.
			quad(out, matrix, normal, light, -0.08F, -0.1F, 0.08F, 0.1F, 0.004F, 1F, colour);
		}
	}

	/** One rectangle at depth z, wound to face +Z when facing is 1 and -Z when it is -1. */
	private static void quad(VertexConsumer out, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float x1, float y1, float z, float facing, int colour) {
		// The back reverses corner order, so its winding and normal face -Z.
		float[][] corners = facing > 0 ? new float[][] {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}} : new float[][] {{x0, y0}, {x0, y1}, {x1, y1}, {x1, y0}};
		int r = colour >> 16 & 0xFF, g = colour >> 8 & 0xFF, b = colour & 0xFF;
		for (float[] c : corners)
			out.m_252986_(matrix, c[0], c[1], z).m_6122_(r, g, b, 255).m_7421_(c[0] > 0 ? 1F : 0F, c[1] > 0 ? 0F : 1F)
					.m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0F, 0F, facing).m_5752_();
	}
}
