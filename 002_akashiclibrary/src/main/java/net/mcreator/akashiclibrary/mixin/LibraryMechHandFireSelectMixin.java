/*
 * Stops the gun mod's fire-mode selection packet from acting for a player in steam mech form. The
 * handler lambda is cancelled at its head unless engineer arms are active for the sender.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.network.message.ClientMessagePlayerFireSelect;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientMessagePlayerFireSelect.class, remap = false)
public abstract class LibraryMechHandFireSelectMixin {
	@Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true, remap = false)
	private static void akashic$singleMountedSelector(NetworkEvent.Context context, CallbackInfo callback) {
		ServerPlayer player = context.getSender();
		// EngineerArmsTest.active is called before the null check, so it receives the sender even
		// when getSender returns null.
		if (EngineerArmsTest.active(player)) return;
		// Only a SteamMechEntity form cancels; other forms, and a null sender, let the selection
		// go through.
		if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity) callback.cancel();
	}
}
