/*
 * Takes over first-person hand rendering at the head of the vanilla pass whenever the Fixer view
 * applies. A natively held TaCZ gun is left alone, a visible Fixer draws its own hands, and empty
 * hands get one call to the shadowed m_109346_ with zero equip and swing progress. Anything else
 * falls back to the vanilla pass.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla first-person hands while the Fixer view is shown or the hands are empty.
 */
@Mixin(value = ItemInHandRenderer.class, priority = 2600)
public abstract class LibraryFixerHandViewMixin {
	@Shadow
	protected abstract void m_109346_(PoseStack pose, MultiBufferSource buffers, int light, float equipProgress, float swingProgress, HumanoidArm arm);

	@Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
	private void fixer$hands(float partial, PoseStack pose, MultiBufferSource.BufferSource buffers, LocalPlayer player, int light, CallbackInfo ci) {
		// A natively held TaCZ gun keeps the vanilla rendering path.
		if (FixerGunView.nativeHeld(player))
			return;
		if (FixerClient.visible(player)) {
			FixerClient.renderHands(pose, buffers, light, partial);
		} else if (FixerClient.emptyHands(player)) {
			// When m_20145_ is true nothing is drawn, yet the vanilla pass is still cancelled
			// below.
			if (!player.m_20145_())
				m_109346_(pose, buffers, light, 0.0F, 0.0F, player.m_5737_());
		} else {
			return;
		}
		// Both drawing branches reach m_109911_ before cancelling because the skipped vanilla body
		// no longer runs; the fallback branch returns before it.
		buffers.m_109911_();
		ci.cancel();
	}
}
