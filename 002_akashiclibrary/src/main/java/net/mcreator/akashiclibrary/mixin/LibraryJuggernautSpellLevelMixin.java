/*
 * Replaces the level stored in each SpellData built from a spell, a level and a lock flag. The new
 * value is whatever JuggernautSkillRules.storedLevel returns for the spell's resource id string
 * and the level passed in.
 */
package net.mcreator.akashiclibrary.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.mcreator.akashiclibrary.juggernaut.JuggernautSkillRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpellData.class, remap = false)
public abstract class LibraryJuggernautSpellLevelMixin {
	@Shadow
	@Mutable
	@Final
	protected int spellLevel;

	@Inject(method = "<init>(Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;IZ)V", at = @At("RETURN"), require = 1, remap = false)
	private void akashic$singleLevel(AbstractSpell spell, int level, boolean locked, CallbackInfo callback) {
		// Runs at the constructor's return, so the value written here overrides the one the
		// constructor stored. For example, a level of 3 is kept only if storedLevel returns 3.
		spellLevel = JuggernautSkillRules.storedLevel(spell.getSpellResource().toString(), level);
	}
}
