/*
 * Renders a card projectile by rotating the pose to the card's heading, spinning it and scaling
 * it. It then reuses the same mesh drawn in the hand.
 */
package net.mcreator.akashiclibrary.client.gambler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * A thrown card: laid flat along its heading (the entity's yaw and pitch) and spinning about its
 * own normal, at 0.6 of the held size.
 */
public final class CardRenderer extends EntityRenderer<CardProjectile> {
	public CardRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(CardProjectile card, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
		// Push and pop keep these rotations from affecting the base render's name tag.
		pose.m_85836_();
		// Yaw is blended from last tick to this one by the partial tick, so the turn is smooth
		// between ticks.
		pose.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14179_(partial, card.f_19859_, card.m_146908_())));
		// The extra 90° tips the mesh, drawn in the XY plane, down flat along the flight path.
		pose.m_252781_(Axis.f_252529_.m_252977_(90F + Mth.m_14179_(partial, card.f_19860_, card.m_146909_())));
		// The card spins 40° per tick about its own normal, so one turn takes 9 ticks.
		pose.m_252781_(Axis.f_252403_.m_252977_((card.f_19797_ + partial) * 40F));
		pose.m_85841_(0.6F, 0.6F, 0.6F);
		CardMesh.render(pose, buffers, light, card.card());
		pose.m_85849_();
		super.m_7392_(card, yaw, partial, pose, buffers, light);
	}

	@Override
	public ResourceLocation m_5478_(CardProjectile card) {
		// The block atlas is returned only to satisfy the base class; CardMesh binds its own white
		// texture.
		return InventoryMenu.f_39692_;
	}
}
