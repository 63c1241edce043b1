/*
 * Feeds the JSON handed to the boss particle-effect deserializer through
 * SandwormPoisonParticles.reduce before parsing. Every effect is therefore built from the reduced
 * JSON.
 */
package net.mcreator.akashiclibrary.mixin;

import com.google.gson.JsonElement;

import net.mcreator.akashiclibrary.client.boss.SandwormPoisonParticles;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "net.unusual.block_factorys_bosses.client.particle.bedrock.BedrockParticleEffect$BedrockParticleEffectDeserializer", remap = false)
public abstract class LibrarySandwormPoisonEffectMixin {
	/**
	 * argsOnly with ordinal 0 picks the first JsonElement parameter. require = 1 makes a missing
	 * match an error rather than a silent no-op.
	 */
	@ModifyVariable(method = "deserialize(Lcom/google/gson/JsonElement;Ljava/lang/reflect/Type;Lcom/google/gson/JsonDeserializationContext;)Lnet/unusual/block_factorys_bosses/client/particle/bedrock/BedrockParticleEffect;", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
	private JsonElement akashic$poisonBudget(JsonElement json) {
		return SandwormPoisonParticles.reduce(json);
	}
}
