/*
 * Wraps the dispenser behavior that DispenserBlock picks for stacks passing the m_150930_ test
 * against Items.f_42590_, so that DragonHeadBreath.dispense handles the dispense and receives the
 * behavior that was chosen.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.breath.DragonHeadBreath;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DispenserBlock.class)
public abstract class LibraryDragonBreathDispenserMixin {
	@Inject(method = "getDispenseMethod", at = @At("RETURN"), cancellable = true)
	private void akashic$collect(ItemStack stack, CallbackInfoReturnable<DispenseItemBehavior> ci) {
		if (stack.m_150930_(Items.f_42590_)) {
			// Read before setReturnValue replaces it. Read afterwards, it would be the new lambda,
			// which would then hand itself to dispense.
			DispenseItemBehavior original = ci.getReturnValue();

			ci.setReturnValue((source, items) -> DragonHeadBreath.dispense(source, items, original));
		}
	}
}
