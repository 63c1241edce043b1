/*
 * Replaces what the Aether Slider renderer draws: the injection runs at the start of render, draws
 * the golem through SliderGolemRenderer and then cancels, so the original body is never drawn.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.client.boss.SliderGolemRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.aetherteam.aether.client.renderer.entity.SliderRenderer", remap = false)
public abstract class LibraryAetherSliderRendererMixin {
	@Inject(method = "render(Lcom/aetherteam/aether/entity/monster/dungeon/boss/Slider;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$golem(@Coerce Mob mob, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
		SliderGolemRenderer.draw(mob, partial, pose, buffers, light);
		ci.cancel();
	}
}
