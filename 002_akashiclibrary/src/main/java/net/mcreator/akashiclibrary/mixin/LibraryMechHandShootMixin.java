/*
 * Reroutes the server's handling of a TACZ shoot packet when the sender is in a steam mech form.
 * The packet's timestamp and charge progress are read through LibraryMechShootPacketAccess and
 * passed to the mech's native gun attack, and the default handling is cancelled. When the engineer
 * arms test is active, the packet is handled as usual.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.network.message.ClientMessagePlayerShoot;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientMessagePlayerShoot.class, remap = false)
public abstract class LibraryMechHandShootMixin {
	/**
	 * Runs at the start of the packet's handling body, so cancelling here stops the default shot
	 * entirely.
	 */
	@Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true, remap = false)
	private static void akashic$noDuplicateHandTrigger(NetworkEvent.Context context, ClientMessagePlayerShoot message, CallbackInfo ci) {
		ServerPlayer player = context.getSender();
		// Returns before the mech check so default shot handling goes ahead untouched.
		if (EngineerArmsTest.active(player))
			return;
		// getSender can return null, so the null check comes before the form lookup.
		if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech) {
			// The cast goes through Object because the accessor interface is only added to the
			// packet class once the mixin is applied.
			LibraryMechShootPacketAccess shot = (LibraryMechShootPacketAccess) (Object) message;
			mech.requestNativeGunAttack(player, shot.akashic$shotTimestamp(), shot.akashic$chargeProgress());
			// Cancelling means the shot is processed once, through the mech, and not also by the
			// default handler.
			ci.cancel();
		}
	}
}
