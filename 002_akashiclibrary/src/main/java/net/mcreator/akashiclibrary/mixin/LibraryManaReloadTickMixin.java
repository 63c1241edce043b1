/*
 * Wraps the concrete tickReload so each reload tick runs inside LibraryManaReload.duringReload,
 * which receives the shooter, the gun stack and a callback that performs the real tick.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunItem;

import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

/**
 * TaCZ declares tickReload abstract on AbstractGunItem; its body is ModernKineticGunItem's, so the
 * wrap goes there.
 */
@Mixin(value = ModernKineticGunItem.class, remap = false)
public abstract class LibraryManaReloadTickMixin {
	/**
	 * Every reload tick (the shooter's own, the gunslinger's stored guns, the Fixer's magazine) runs
	 * in one mana scope for its shooter and gun, which pays the rounds it inserts in mana while the
	 * mana magazine supplies them.
	 */
	@WrapMethod(method = "tickReload", remap = false)
	private ReloadState akashic$paidInMana(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter, Operation<ReloadState> original) {
		// The real tick runs only if duringReload calls the supplier, and the ReloadState returned
		// is the one duringReload returns. The holder is passed through untouched.
		return LibraryManaReload.duringReload(shooter, stack, () -> original.call(holder, stack, shooter));
	}
}
