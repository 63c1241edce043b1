/*
 * Reads the effect field of the targeted PotionAffixBase through akashic$get; @Pseudo lets the
 * mixin be skipped when that class is not present.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.effect.MobEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "mod.chloeprime.apotheosismodernragnarok.common.affix.framework.PotionAffixBase", remap = false)
public interface LibraryApotheosisAmrEffectAccess {
    @Accessor(value = "effect", remap = false)
    MobEffect akashic$get();
}
