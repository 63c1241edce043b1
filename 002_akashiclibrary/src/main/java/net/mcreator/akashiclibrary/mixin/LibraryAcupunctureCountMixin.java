/*
 * Reshapes the acupuncture spell so every cast uses a fixed needle count and each needle's damage
 * is recomputed from the spell's own damage value.
 */
package net.mcreator.akashiclibrary.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.spells.blood.AcupunctureSpell;

import net.mcreator.akashiclibrary.spell.AcupunctureDamage;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AcupunctureSpell.class, remap = false)
public abstract class LibraryAcupunctureCountMixin {
	@Inject(method = "getCount(ILnet/minecraft/world/entity/LivingEntity;)I", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
	private void akashic$fixedNeedles(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Integer> ci) {
		// Cancelling at the head means the original count formula never runs, and require = 1
		// makes a missing target an error instead of a silent skip.
		ci.setReturnValue(8);
	}

	@Inject(method = "getDamage(ILnet/minecraft/world/entity/LivingEntity;)F", at = @At("RETURN"), cancellable = true, require = 1, remap = false)
	private void akashic$compressedDamage(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Float> ci) {
		// Runs after the original damage is computed and passes that value, the spell level and
		// the caster's spell power to AcupunctureDamage.perNeedle, whose result replaces it.
		ci.setReturnValue(AcupunctureDamage.perNeedle(ci.getReturnValueF(), spellLevel, ((AbstractSpell) (Object) this).getSpellPower(spellLevel, caster)));
	}
}
