/*
 * Exposes the effect field of Apotheosis's PotionAffix through akashic$get for direct reads.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.effect.MobEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.affix.effect.PotionAffix", remap = false)
public interface LibraryApotheosisAffixEffectAccess { @Accessor(value = "effect", remap = false) MobEffect akashic$get(); }
