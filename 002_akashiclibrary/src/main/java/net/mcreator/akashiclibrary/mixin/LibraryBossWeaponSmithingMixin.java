/*
 * Applies BossWeaponEnhancement.crafted to smithing transform results, matching the handling of
 * shaped and shapeless recipes.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SmithingTransformRecipe.class)
public abstract class LibraryBossWeaponSmithingMixin {

    /**
     * Hooking both methods keeps the previewed output consistent with the stack the smithing table
     * actually produces.
     */
    @Inject(method = {"assemble", "getResultItem"}, at = @At("RETURN"), cancellable = true)
    private void akashic$bonus(CallbackInfoReturnable<ItemStack> cir) {
        cir.setReturnValue(BossWeaponEnhancement.crafted(cir.getReturnValue()));
    }
}
