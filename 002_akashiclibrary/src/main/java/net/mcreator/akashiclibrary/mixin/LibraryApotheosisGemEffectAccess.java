/*
 * Exposes the effect of a PotionBonus gem bonus through akashic$get for direct reads.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.effect.MobEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.PotionBonus", remap = false)
public interface LibraryApotheosisGemEffectAccess { @Accessor(value = "effect", remap = false) MobEffect akashic$get(); }
