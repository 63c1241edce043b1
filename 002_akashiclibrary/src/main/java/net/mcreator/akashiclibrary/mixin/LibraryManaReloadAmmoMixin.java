/*
 * Lets a TaCZ gun begin a reload on mana alone by making canReload answer true whenever
 * LibraryManaReload.supplies accepts the shooter.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.api.item.gun.AbstractGunItem;

import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap is false because TaCZ's members keep their plain names, so the target is matched by the
 * name written here.
 */
@Mixin(value = AbstractGunItem.class, remap = false)
public abstract class LibraryManaReloadAmmoMixin {
	/**
	 * TaCZ's reload start asks canReload before it begins; while mana can supply the reload for this
	 * shooter, the reload may start with no ammo item (a full magazine is still refused: supplies
	 * needs rounds to add).
	 */
	@Inject(method = "canReload", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$manaIsAmmo(LivingEntity shooter, ItemStack gunItem, CallbackInfoReturnable<Boolean> callback) {
		// When supplies is false the hook returns nothing and TaCZ's own check decides. gunItem is
		// not looked at here.
		if (LibraryManaReload.supplies(shooter))
			callback.setReturnValue(true);
	}
}
