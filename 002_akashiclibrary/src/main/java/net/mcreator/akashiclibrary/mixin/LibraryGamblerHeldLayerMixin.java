/*
 * Hides everything drawn in a client player's hands while one of several class poses or modes is
 * showing for that player, by cancelling the held-item render layer before it starts. Only client
 * players are checked. Other living entities, and players for whom no check holds, render their
 * held items as usual.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.chef.ChefAttackPose;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandLayer.class)
public abstract class LibraryGamblerHeldLayerMixin {
	/**
	 * Because this runs at HEAD and is cancellable, cancelling skips the whole layer for this
	 * entity for this frame, so both hands are skipped together.
	 */
	@Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"), cancellable = true)
	private void akashic$cardOnly(PoseStack pose, MultiBufferSource buffers, int light, LivingEntity entity, float walk, float amount, float partial, float age, float yaw, float pitch, CallbackInfo ci) {
		// && binds tighter than ||, so the Fixer case hides held items only while
		// FixerClient.replaceHeldItems holds and FixerGunView.visible does not; any one of the
		// other checks hides them on its own.
		if (entity instanceof AbstractClientPlayer player && (JuggernautPose.visible(player) || ChefAttackPose.visible(player) || GamblerClient.active(player) || AnglerClient.replaceHeldItems(player) || AlchemistClient.replaceHeldItems(player)
				|| FixerClient.replaceHeldItems(player) && !FixerGunView.visible(player)))
			ci.cancel();
	}
}
