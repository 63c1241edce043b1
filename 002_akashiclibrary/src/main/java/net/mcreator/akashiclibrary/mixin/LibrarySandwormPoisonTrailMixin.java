/*
 * Swaps the integer literal 2 in PoisonSpitPrEntity's tick for whatever
 * SandwormPoisonParticles.trailCount returns for it.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.boss.SandwormPoisonParticles;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(targets = "net.unusual.block_factorys_bosses.entity.projectile.PoisonSpitPrEntity", remap = false)
public abstract class LibrarySandwormPoisonTrailMixin {
	/**
	 * Both method names are listed so either one matches. Every literal 2 in the matched method
	 * passes through trailCount.
	 */
	@ModifyConstant(method = {"tick", "m_8119_"}, constant = @Constant(intValue = 2), require = 1)
	private int akashic$trailCount(int count) {
		return SandwormPoisonParticles.trailCount(count);
	}
}
