/*
 * Overrides m_171332_ to emit six hand-built quads, so UVs come from the four region arrays and
 * the appearance rather than from one texture origin. Positions are the cube's bounds divided by
 * 16. The sheet is treated as 64 wide and 192 tall, six bands of 32.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

/**
 * A box whose faces each take their own region of the merchant sheet, given as {minU, minV, width,
 * height} in texture pixels: face for the front (north), back for the south face, side for both
 * sides and cap for top and bottom. The sheet holds one 64×32 band per appearance, stacked
 * downwards, so appearance n reads its regions 32·n pixels lower.
 */
public final class LibraryMerchantSkinCube extends ModelPart.Cube {
	/**
	 * With six bands, appearances 0 to 5 keep v within 0 to 1.
	 */
	private static final float SHEET_WIDTH = 64.0f, BAND_HEIGHT = 32.0f, SHEET_HEIGHT = BAND_HEIGHT * 6;
	private final int appearance;
	private final float[] face, back, side, cap;

	public LibraryMerchantSkinCube(int appearance, float x, float y, float z, float sx, float sy, float sz, float[] face,
			float[] back, float[] side, float[] cap) {
		super(x, y, z, sx, sy, sz);
		this.appearance = appearance;
		this.face = face;
		this.back = back;
		this.side = side;
		this.cap = cap;
	}

	@Override
	public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
			float a) {
		// Each bound is divided by 16, so a cube 8 pixels wide spans 0.5 units.
		float x0 = f_104335_ / 16F, y0 = f_104336_ / 16F, z0 = f_104337_ / 16F;
		float x1 = f_104338_ / 16F, y1 = f_104339_ / 16F, z1 = f_104340_ / 16F;
		// Bottom and top both use cap, and the two side quads below both use side, so one region
		// serves each pair.
		quad(pose, consumer, light, overlay, r, g, b, a, cap, new float[][] {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}}, 0, -1, 0);
		quad(pose, consumer, light, overlay, r, g, b, a, cap, new float[][] {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}}, 0, 1, 0);
		// The north face starts at x1, because seen from −Z the +X edge is on the viewer's left,
		// matching the region's bottom-left corner.
		quad(pose, consumer, light, overlay, r, g, b, a, face, new float[][] {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}}, 0, 0, -1);
		quad(pose, consumer, light, overlay, r, g, b, a, back, new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, 0, 0, 1);
		quad(pose, consumer, light, overlay, r, g, b, a, side, new float[][] {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, -1, 0, 0);
		quad(pose, consumer, light, overlay, r, g, b, a, side, new float[][] {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}, 1, 0, 0);
	}

	/** Corners run bottom-left, bottom-right, top-right, top-left of the texture region. */
	private void quad(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a,
			float[] uv, float[][] corners, float nx, float ny, float nz) {
		float u0 = uv[0] / SHEET_WIDTH, u1 = (uv[0] + uv[2]) / SHEET_WIDTH;
		// Example: region {8, 8, 8, 8} for appearance 2 gives u 0.125 to 0.25 and v (8 + 64)/192 =
		// 0.375 to (16 + 64)/192 ≈ 0.417.
		float v0 = (uv[1] + appearance * BAND_HEIGHT) / SHEET_HEIGHT, v1 = (uv[1] + uv[3] + appearance * BAND_HEIGHT) / SHEET_HEIGHT;
		// Paired with the corner order: bottom corners take v1, the region's lower edge, and top
		// corners take v0.
		float[][] texture = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
		for (int i = 0; i < 4; i++)
			consumer.m_252986_(pose.m_252922_(), corners[i][0], corners[i][1], corners[i][2]).m_85950_(r, g, b, a)
					.m_7421_(texture[i][0], texture[i][1]).m_86008_(overlay).m_85969_(light)
					.m_252939_(pose.m_252943_(), nx, ny, nz).m_5752_();
	}
}
