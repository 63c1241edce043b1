/*
 * Adjusts the weapon attributes that Better Combat's registry returns for a stack, after its own
 * lookup has finished. Juggernaut-marked stacks have their attributes transformed first, and a
 * finite per-item attack range from the balance config is then laid over whatever that step
 * produced.
 */
package net.mcreator.akashiclibrary.mixin;

import net.bettercombat.api.WeaponAttributes;
import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.balance.LibraryItemBalanceEffects;
import net.mcreator.akashiclibrary.integration.LibraryBetterCombatAttributes;
import net.mcreator.akashiclibrary.juggernaut.JuggernautCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWeapons;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.bettercombat.logic.WeaponRegistry", remap = false)
public abstract class BetterCombatRangeMixin {
	@Inject(method = "getAttributes(Lnet/minecraft/world/item/ItemStack;)Lnet/bettercombat/api/WeaponAttributes;", at = @At("RETURN"), cancellable = true, remap = false)
	private static void akashic$range(ItemStack stack, CallbackInfoReturnable<WeaponAttributes> callback) {
		WeaponAttributes original = callback.getReturnValue();
		// Marked stacks reach JuggernautCombat even when the registry returned null, so that call
		// decides what an item with no attributes ends up with.
		if (stack != null && JuggernautWeapons.marked(stack)) {
			original = JuggernautCombat.attributes(original);
			callback.setReturnValue(original);
		}
		if (original == null || stack == null)
			return;
		double range = LibraryItemBalanceConfig.get(LibraryItemBalanceEffects.itemKey(stack)).attackRangeOverride();
		// A non-finite value such as NaN or infinity means no range override; a finite value such
		// as 4.5 is applied through withRange.
		if (!Double.isFinite(range))
			return;
		callback.setReturnValue(LibraryBetterCombatAttributes.withRange(original, range));
	}
}
