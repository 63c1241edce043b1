/*
 * Lets ArcherAmmo decide the ammo that a SpellBow from another mod finds. On each return from
 * findAmmo, the result is replaced by what ArcherAmmo.projectile gives for the player, the bow and
 * the stack found originally, so that helper can keep or override it.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.archer.ArcherAmmo;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.hollingsworth.arsnouveau.common.items.SpellBow", remap = false)
public abstract class LibraryArcherSpellBowAmmoMixin {

	@Inject(method = "findAmmo", at = @At("RETURN"), cancellable = true, remap = false)
	private void akashic$virtualAmmo(Player player, ItemStack bow, CallbackInfoReturnable<ItemStack> callback) {
		callback.setReturnValue(ArcherAmmo.projectile(player, bow, callback.getReturnValue()));
	}
}
