/*
 * Wraps renderToBuffer on every AgeableListModel so FixerSkinRenderer can add a second pass to
 * humanoid models. begin returns a state only when a pass is wanted; without one the model renders
 * exactly as before.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.client.fixer.FixerSkinRenderer;
import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.HumanoidModel;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Lets FixerSkinRenderer draw an extra pass over humanoid models after the normal render.
 */
@Mixin(AgeableListModel.class)
public abstract class LibraryFixerSoftSkinMixin {
	@WrapMethod(method = "renderToBuffer")
	private void fixer$skin(PoseStack pose, VertexConsumer vertices, int light, int overlay, float red, float green, float blue, float alpha, Operation<Void> original) {
		FixerSkinRenderer.State state = (Object) this instanceof HumanoidModel<?> model ? FixerSkinRenderer.begin(model) : null;
		if (state == null) {
			original.call(pose, vertices, light, overlay, red, green, blue, alpha);
			return;
		}
		// restore runs once after the normal render and before draw, then again in finally, so the
		// model is put back even if either pass throws.
		try {
			original.call(pose, vertices, light, overlay, red, green, blue, alpha);
			state.restore();
			state.draw(pose, vertices, light, overlay, red, green, blue, alpha);
		} finally {
			state.restore();
		}
	}
}
