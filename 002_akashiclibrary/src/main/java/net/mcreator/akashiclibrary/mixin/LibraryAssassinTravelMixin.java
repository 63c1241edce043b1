package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.assassin.AssassinTraversal;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LibraryAssassinTravelMixin {

	/**
	 * While assassin mode is active on land, hands the local player's movement input to the
	 * traversal logic and skips vanilla travel whenever it has moved the player itself.
	 */
	@Inject(method = "travel", at = @At("HEAD"), cancellable = true)
	private void assassin$travel(Vec3 relative, CallbackInfo callback) {
		// Only the player on this client is steered; every other entity travels as normal.
		if (!((Object) this instanceof LocalPlayer player))
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		// In any of these cases the traversal state is cleared first, so nothing stale carries
		// into the next active tick, and vanilla travel runs.
		if (!AssassinClient.active(player) || AssassinClient.leaping(player) || player.m_20069_() || player.m_20077_()) {
			AssassinTraversal.clear(player);
			return;
		}
		// The last argument is true while a screen is open or m_91302_ is false. Vanilla travel is
		// skipped only when traversal reports it moved the player.
		if (AssassinTraversal.travel(player, player.f_108618_.f_108567_, player.f_108618_.f_108566_,
				player.f_108618_.f_108572_, minecraft.f_91080_ != null || !minecraft.m_91302_()))
			callback.cancel();
	}
}
