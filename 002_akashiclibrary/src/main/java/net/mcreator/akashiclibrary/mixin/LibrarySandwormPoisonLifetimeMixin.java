/*
 * Swaps the integer literal 90 in PoisonSpitParticle's constructor for whatever
 * SandwormPoisonParticles.trailLifetime returns for it.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.boss.SandwormPoisonParticles;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(targets = "net.unusual.block_factorys_bosses.client.particle.PoisonSpitParticle", remap = false)
public abstract class LibrarySandwormPoisonLifetimeMixin {
	/**
	 * Every literal 90 in the constructor is matched. require = 1 fails loading if none is found.
	 */
	@ModifyConstant(method = "<init>", constant = @Constant(intValue = 90), require = 1)
	private int akashic$shortTrail(int ticks) {
		return SandwormPoisonParticles.trailLifetime(ticks);
	}
}
