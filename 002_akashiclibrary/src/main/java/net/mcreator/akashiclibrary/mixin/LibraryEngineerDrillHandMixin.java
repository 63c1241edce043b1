/*
 * Lets EngineerDrillContext override the main-hand item of every LivingEntity. The context is
 * asked at the start of getMainHandItem, and a non-null tool short-circuits the real lookup.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.arms.EngineerDrillContext;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the drill context's tool as the main-hand item while one is set.
 */
@Mixin(LivingEntity.class)
public abstract class LibraryEngineerDrillHandMixin {
	@Inject(method = "getMainHandItem", at = @At("HEAD"), cancellable = true)
	private void akashic$virtualDrill(CallbackInfoReturnable<ItemStack> ci) {
		ItemStack tool = EngineerDrillContext.tool((LivingEntity) (Object) this);
		// A null return means no override, and the method's own body runs; otherwise the context's
		// stack is returned as it is.
		if (tool != null) ci.setReturnValue(tool);
	}
}
