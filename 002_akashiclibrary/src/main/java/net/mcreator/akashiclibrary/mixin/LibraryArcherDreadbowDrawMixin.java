/*
 * Changes how fast a Dreadbow item from another mod loads as it ticks in an inventory, by
 * rewriting the value that each setUseTime call inside inventoryTick would store.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.archer.ArcherAmmo;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "com.github.alexmodguy.alexscaves.server.item.DreadbowItem", remap = false)
public abstract class LibraryArcherDreadbowDrawMixin {

	@Shadow(remap = false)
	public static int getUseTime(ItemStack stack) {
		// Shadow bodies never run; calls bind to the target class's own static method.
		throw new AssertionError();
	}

	@Shadow(remap = false)
	private static int getMaxLoadTime(ItemStack stack) {
		throw new AssertionError();
	}

	/** Advances the Dreadbow's stored use time three times as fast while the holder's ammo is enabled. */
	@WrapOperation(method = {
			"inventoryTick(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IZ)V",
			"m_6883_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IZ)V"
	}, at = @At(value = "INVOKE", target = "Lcom/github/alexmodguy/alexscaves/server/item/DreadbowItem;setUseTime(Lnet/minecraft/world/item/ItemStack;I)V"), remap = false)
	private void akashic$drawVisual(ItemStack stack, int nextView, Operation<Void> original, ItemStack sameStack, Level level, Entity holder, int slot, boolean carried) {
		int currentView = getUseTime(stack);
		// Only forward progress is scaled, and only for a player whose m_21211_ is this very stack
		// instance and whose ammo is enabled. The gain is tripled and capped at the max load time:
		// current 10, next 11 and max 20 give 13, while current 19 gives 20 rather than 22.
		if (nextView > currentView && holder instanceof Player player
				&& player.m_21211_() == sameStack && ArcherAmmo.enabled(player, sameStack))
			nextView = Math.min(getMaxLoadTime(sameStack), currentView + (nextView - currentView) * 3);
		original.call(stack, nextView);
	}
}
