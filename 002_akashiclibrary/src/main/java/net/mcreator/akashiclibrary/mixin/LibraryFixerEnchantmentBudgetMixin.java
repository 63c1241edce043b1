package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes the enchantment damage bonus through the Fixer damage scaling.
 */
@Mixin(EnchantmentHelper.class)
public abstract class LibraryFixerEnchantmentBudgetMixin {
	/**
	 * Replaces the computed enchantment damage bonus with its scaled value.
	 */
	@Inject(method = "getDamageBonus", at = @At("RETURN"), cancellable = true)
	private static void fixer$budget(CallbackInfoReturnable<Float> result) {
		// Runs at RETURN, so every path through getDamageBonus is scaled: the vanilla result goes
		// into enchantmentBonus and callers only see its output.
		result.setReturnValue(FixerDamageScaling.enchantmentBonus(result.getReturnValue()));
	}
}
