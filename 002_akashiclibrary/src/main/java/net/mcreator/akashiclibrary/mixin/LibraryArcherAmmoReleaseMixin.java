/*
 * Routes both the per-tick use and the final release of any item stack through TitanArrowSkill and
 * ArcherAmmo.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.archer.ArcherAmmo;
import net.mcreator.akashiclibrary.archer.TitanArrowSkill;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ItemStack.class) public abstract class LibraryArcherAmmoReleaseMixin {
    @WrapMethod(method = "onUseTick")
    private void akashic$heldShot(Level level, LivingEntity user, int remaining, Operation<Void> original) {
        ItemStack bow = (ItemStack) (Object) this;
        // TitanArrowSkill.release wraps ArcherAmmo.release, which wraps the original onUseTick;
        // the original only runs if those calls invoke the supplier they are given.
        TitanArrowSkill.release(bow, user, () -> ArcherAmmo.release(bow, user, () -> original.call(level, user, remaining)));
    }

    @WrapMethod(method = "releaseUsing")
    private void akashic$freeShot(Level level, LivingEntity user, int remaining, Operation<Void> original) {
        ItemStack bow = (ItemStack) (Object) this;
        // Same nesting as the held shot, applied to releaseUsing.
        TitanArrowSkill.release(bow, user, () -> ArcherAmmo.release(bow, user, () -> original.call(level, user, remaining)));
    }
}
