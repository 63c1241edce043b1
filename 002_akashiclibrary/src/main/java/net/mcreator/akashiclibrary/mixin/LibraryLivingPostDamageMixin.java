/*
 * Hooks the health write inside LivingEntity.actuallyHurt to raise a post-damage event. It
 * measures the drop from the value m_21223_ reports to the new health and asks HealthLeechRules
 * for the actual loss. It then performs the write through m_21153_ and posts PostDamageEvent on
 * the Forge bus.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.enchant.HealthLeechRules;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LivingEntity.class)
public abstract class LibraryLivingPostDamageMixin {
	@Redirect(method = "actuallyHurt", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setHealth(F)V"))
	private void akashic$afterHealth(LivingEntity self, float health, DamageSource source, float amount) {
		// Both values are computed before m_21153_ runs, so they use the figure as it stood when
		// the redirected call was reached; e.g. 20 read and 14 written gives a loss of 6.
		float loss = self.m_21223_() - health;
		float actual = HealthLeechRules.actualLoss(self.m_21223_(), loss);
		self.m_21153_(health);
		// The event is posted only when m_5776_ on the level is false; the health write itself
		// happens either way.
		if (!self.m_9236_().m_5776_())
			MinecraftForge.EVENT_BUS.post(new PostDamageEvent(self, source, loss, actual));
	}
}
