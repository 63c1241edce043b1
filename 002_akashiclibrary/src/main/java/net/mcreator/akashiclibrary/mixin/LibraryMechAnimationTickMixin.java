/*
 * Chooses the item that the gun mod's animation ticking treats as held by the local player, in
 * both the client-tick and render-tick handlers. Each wrapper replaces the getMainHandItem call
 * inside tickAnimation and walks the same priority chain. Angler or alchemist replacement and
 * gambler mode yield ItemStack.f_41583_, fixer mode passes the real item through
 * FixerGunView.animationItem, and a mounted steam mech presents its own gun. Otherwise the real
 * main-hand item is used. require = 1 makes mixin application fail if the call site is not found.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.event.TickAnimationEvent;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = TickAnimationEvent.class, remap = false)
public abstract class LibraryMechAnimationTickMixin {
	@WrapOperation(method = "tickAnimation(Lnet/minecraftforge/event/TickEvent$ClientTickEvent;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false, require = 1)
	private static ItemStack akashic$clientGun(LocalPlayer player, Operation<ItemStack> original) {
		// Checked before fixer mode, so angler and alchemist replacement win even when fixer mode
		// is also active.
		if (AnglerClient.replaceHeldItems(player) || AlchemistClient.replaceHeldItems(player))
			return ItemStack.f_41583_;
		// The original call still runs here, and FixerGunView decides what to present from the
		// real held item.
		if (FixerClient.active(player))
			return FixerGunView.animationItem(player, original.call(player));
		if (GamblerClient.active(player))
			return ItemStack.f_41583_;
		// When no class mode applies, a mounted mech substitutes SteamMechGunView.presentedGun for
		// the hand item.
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(player);
	}

	@WrapOperation(method = "tickAnimation(Lnet/minecraftforge/event/TickEvent$RenderTickEvent;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false, require = 1)
	private static ItemStack akashic$renderGun(LocalPlayer player, Operation<ItemStack> original) {
		// Same chain as the client-tick wrapper; the two must stay in step or tick and render
		// animation would follow different items.
		if (AnglerClient.replaceHeldItems(player) || AlchemistClient.replaceHeldItems(player))
			return ItemStack.f_41583_;
		if (FixerClient.active(player))
			return FixerGunView.animationItem(player, original.call(player));
		if (GamblerClient.active(player))
			return ItemStack.f_41583_;
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(player);
	}
}
