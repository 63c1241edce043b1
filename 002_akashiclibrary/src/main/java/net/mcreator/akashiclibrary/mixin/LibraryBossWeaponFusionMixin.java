/*
 * Runs the result of a fusion recipe class from another mod through BossWeaponEnhancement.crafted.
 * This applies both to the assembled stack and to the result the recipe reports.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.github.L_Ender.cataclysm.crafting.WeaponfusionRecipe", remap = false)
public abstract class LibraryBossWeaponFusionMixin {

    /**
     * require and allow of 2 mean exactly two of the four listed method names must be injected, or
     * application fails.
     */
    @Inject(
            method = {"assemble", "m_5874_", "getResultItem", "m_8043_"},
            at = @At("RETURN"),
            cancellable = true,
            require = 2,
            allow = 2)
    private void akashic$bonus(CallbackInfoReturnable<ItemStack> cir) {
        cir.setReturnValue(BossWeaponEnhancement.crafted(cir.getReturnValue()));
    }
}
