/*
 * Intercepts the Inventory.setItem call inside LegacyUniqueMigration.migratePlayerSlot. When
 * GamblerAttackContext is present for the inventory's f_35978_, the migrated stack goes to replace
 * instead of the slot. Otherwise the write happens as usual.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/** Routes Simply Swords' legacy slot migration into the gambler attack context while one is present. */
@Pseudo
@Mixin(targets = "net.sweenus.simplyswords.util.LegacyUniqueMigration", remap = false)
public abstract class LibrarySimplyRegisteredMigrationMixin {
	/**
	 * Setting remap = true only on the At target remaps the vanilla method reference while the
	 * mod's class and method names stay as written.
	 */
	@WrapOperation(method = "migratePlayerSlot", require = 1, remap = false, at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/entity/player/Inventory;setItem(ILnet/minecraft/world/item/ItemStack;)V"))
	private static void akashic$slot(Inventory inventory, int slot, ItemStack stack, Operation<Void> original) {
		// The slot index is dropped on the context path; only the stack reaches replace.
		if (GamblerAttackContext.present(inventory.f_35978_)) GamblerAttackContext.replace(inventory.f_35978_, stack);
		else original.call(inventory, slot, stack);
	}
}
