/*
 * Draws a flying shuriken by turning the pose stack along the entity's velocity, spinning it by
 * its tick age plus the partial tick, and emitting the shared shuriken mesh through AssassinMesh.
 */
package net.mcreator.akashiclibrary.client.assassin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.assassin.AssassinShuriken;
import net.mcreator.akashiclibrary.assassin.AssassinThrow;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

public final class AssassinShurikenRenderer extends EntityRenderer<AssassinShuriken> {
	public AssassinShurikenRenderer(EntityRendererProvider.Context c) { super(c); }
	@Override public void m_7392_(AssassinShuriken e, float yaw, float partial, PoseStack p, MultiBufferSource b, int light) {
		p.m_85836_();
		Vec3 velocity = e.m_20184_();
		// Orientation is applied only above the 1.0E-6 threshold, since a near-zero velocity gives
		// no usable direction. A resting shuriken just spins.
		if (velocity.m_82556_() > 1.0E-6) p.m_252781_(AssassinThrow.rotation(velocity.m_252839_()));
		p.m_252781_(Axis.f_252403_.m_252961_(AssassinThrow.spin(e.f_19797_ + partial)));
		AssassinMesh.render(p, b, AssassinShape.shuriken(), false);
		p.m_85849_();
	}
	/**
	 * Returns a shared constant from InventoryMenu rather than a texture of its own.
	 */
	@Override public ResourceLocation m_5478_(AssassinShuriken e) { return InventoryMenu.f_39692_; }
}
