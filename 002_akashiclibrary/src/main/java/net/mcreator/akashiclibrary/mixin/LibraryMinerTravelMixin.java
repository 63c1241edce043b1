/*
 * Lets the miner runtime take over player movement each tick. At the start of travel, the handler
 * for the current side decides whether it has moved the player. A true result cancels vanilla
 * travel for that tick.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.miner.MinerClient;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class LibraryMinerTravelMixin {
	@Inject(method = "travel", at = @At("HEAD"), cancellable = true)
	private void miner$spin(Vec3 input, CallbackInfo ci) {
		Player p = (Player) (Object) this;
		// m_5776_ on the player's level is the client-side flag. The client handler runs on the
		// client, and the server runtime runs on the server.
		boolean held = p.m_9236_().m_5776_() ? MinerClient.travel(p) : MinerRuntime.travel(p);
		if (held)
			ci.cancel();
	}
}
