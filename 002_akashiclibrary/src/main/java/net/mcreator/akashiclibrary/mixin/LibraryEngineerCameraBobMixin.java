/*
 * Cancels GameRenderer.bobView before it runs when the entity from Minecraft.m_91087_().m_91288_()
 * is a Player that EngineerArmsClient.carriedPose accepts.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips view bobbing while the camera player is held in the carried pose.
 */
@Mixin(GameRenderer.class)
public abstract class LibraryEngineerCameraBobMixin {
	@Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
	private void arms$steadyCamera(PoseStack pose, float partial, CallbackInfo ci) {
		// The instanceof pattern is false for null, so with no such entity, or a non-player one,
		// bobbing runs unchanged; pose and partial are not read.
		if (Minecraft.m_91087_().m_91288_() instanceof Player player
				&& EngineerArmsClient.carriedPose(player))
			ci.cancel();
	}
}
