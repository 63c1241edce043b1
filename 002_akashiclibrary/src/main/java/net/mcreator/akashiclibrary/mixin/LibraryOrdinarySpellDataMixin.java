/*
 * After a SpellData is constructed from a spell, level and locked flag, this replaces its stored
 * level with the level OrdinaryMagicRules derives from the spell's resource id and the requested
 * level.
 */
package net.mcreator.akashiclibrary.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.mcreator.akashiclibrary.spell.OrdinaryMagicRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpellData.class, remap = false)
public abstract class LibraryOrdinarySpellDataMixin {
	@Shadow
	@Final
	@Mutable
	protected int spellLevel;

	/**
	 * Injecting at RETURN lets the constructor assign the level first, then overwrites it. require
	 * = 1 fails the mixin if this constructor signature is not found.
	 */
	@Inject(method = "<init>(Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;IZ)V", at = @At("RETURN"), require = 1)
	private void akashic$generalRank(AbstractSpell spell, int level, boolean locked, CallbackInfo ci) {
		spellLevel = OrdinaryMagicRules.level(spell.getSpellResource().toString(), level);
	}
}
