/*
 * Replaces the setHealth call inside Player.actuallyHurt so the change can be measured before it
 * is written. It then posts a PostDamageEvent on the Forge bus carrying the source, the raw drop
 * and the loss worked out by HealthLeechRules.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.enchant.HealthLeechRules;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Player.class)
public abstract class LibraryPlayerPostDamageMixin {
	@Redirect(method = "actuallyHurt", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;setHealth(F)V"))
	private void akashic$afterHealth(Player target, float health, DamageSource source, float incoming) {
		// Both figures are read before m_21153_ writes the new value. For example, 20 before and
		// 14 requested gives dealt 6, and a rise gives a negative value.
		float dealt = target.m_21223_() - health;
		float actual = HealthLeechRules.actualLoss(target.m_21223_(), dealt);
		target.m_21153_(health);
		// The event is posted only when m_5776_ is false, and only after the write.
		if (!target.m_9236_().m_5776_()) MinecraftForge.EVENT_BUS.post(new PostDamageEvent(target, source, dealt, actual));
	}
}
