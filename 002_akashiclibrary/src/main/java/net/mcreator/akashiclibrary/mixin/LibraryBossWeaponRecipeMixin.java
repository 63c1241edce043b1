/*
 * Gives shaped and shapeless crafting results the boss-weapon crafting treatment. The stack each
 * recipe returns is replaced by BossWeaponEnhancement.crafted of that stack.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({ShapedRecipe.class, ShapelessRecipe.class})
public abstract class LibraryBossWeaponRecipeMixin {

    // Both assemble and getResultItem are covered, so the displayed result and the actually
    // crafted stack go through the same transformation.
    @Inject(method = {"assemble", "getResultItem"}, at = @At("RETURN"), cancellable = true)
    private void akashic$bonus(CallbackInfoReturnable<ItemStack> cir) {
        cir.setReturnValue(BossWeaponEnhancement.crafted(cir.getReturnValue()));
    }
}
