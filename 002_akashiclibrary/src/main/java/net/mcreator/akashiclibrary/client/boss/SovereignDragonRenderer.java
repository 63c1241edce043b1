/*
 * Renders the vanilla ender dragon as the Sovereign Dragon's box mesh instead of its own model. It
 * uses the PERCH move while the dragon is on the ground and HOVER otherwise. Each face is rotated
 * by the dragon's yaw and drawn as a flat polygon in one colour picked by its hit region. Culling
 * is loosened so that a mesh reaching far outside the vanilla bounding box is not clipped too
 * early.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh;
import net.mcreator.akashiclibrary.boss.mokele.MokeleMesh;
import net.mcreator.akashiclibrary.boss.sovereign.SovereignDragonMesh;
import net.mcreator.akashiclibrary.boss.sovereign.SovereignDragonRules;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

/** Draws the ender dragon as the Sovereign Dragon's box mesh, perched on the ground or flying. */
public final class SovereignDragonRenderer extends EntityRenderer<EnderDragon> {
	public static final ResourceLocation TEX = new ResourceLocation("akashic_library:textures/entity/sovereign_dragon.png");
	/** Colours by hit region: head, neck, body, three tail pieces, two wings. */
	private static final int[] COLORS = { 0x2A1F3D, 0x2A1F3D, 0x1E1730, 0x2A1F3D, 0x2A1F3D, 0x3B2D55, 0x4B3A6E, 0x4B3A6E };

	public SovereignDragonRenderer(EntityRendererProvider.Context c) {
		super(c);
		// Shadow radius of 4 blocks.
		f_114477_ = 4;
	}

	@Override
	public ResourceLocation m_5478_(EnderDragon e) {
		return TEX;
	}

	@Override
	public boolean m_5523_(EnderDragon e, Frustum f, double x, double y, double z) {
		// The bounding box is grown by 12 in every direction before the frustum test, so wings and
		// tail outside the box still render near the screen edge.
		return f.m_113029_(e.m_20191_().m_82400_(12));
	}

	@Override
	public void m_7392_(EnderDragon e, float yaw, float pt, PoseStack s, MultiBufferSource b, int light) {
		// On the ground counts as walking: that chooses PERCH and is passed on to the mesh.
		boolean walking = e.m_20096_();
		double clock = e.f_19797_ + pt;
		VertexConsumer out = b.m_6299_(RenderType.m_110458_(TEX));
		for (MokeleMesh.Face face : SovereignDragonMesh.faces(walking ? SovereignDragonRules.Move.PERCH : SovereignDragonRules.Move.HOVER, clock, clock, walking, 0)) {
			// Points are turned about the origin by yaw, then converted to the Devourer's vertex
			// type for the polygon helper.
			var points = face.points().stream().map(p -> SovereignDragonMesh.rotate(p, e.m_146908_())).map(p -> DevourerMesh.v(p.x(), p.y(), p.z())).toList();
			// A hurt flash tints the whole dragon red.
			int color = e.f_20916_ > 0 ? 0x8A2030 : COLORS[face.hitRegion()];
			// Drawn at a zero offset with full alpha (255).
			DevourerRenderer.polygon(s, out, points, Vec3.f_82478_, color, 255, light);
		}
		super.m_7392_(e, yaw, pt, s, b, light);
	}
}
