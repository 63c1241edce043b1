/*
 * Changes Iron's Spells level and power rules for spells that OrdinaryMagicRules marks as ordinary
 * by resource id. Such spells report a maximum level of 1, an effective level of 1 for players or
 * a null caster, and a rarity minimum level taken from the rules. Their power attribute reads go
 * through OrdinaryMagicPower. Cast entry points pass every spell's level through the rules, and
 * the rules decide what happens to non-ordinary ids.
 */
package net.mcreator.akashiclibrary.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicRules;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class LibraryOrdinarySpellMixin {
	@Shadow
	public abstract ResourceLocation getSpellResource();

	@Shadow
	public abstract int getMinRarity();

	/**
	 * Re-evaluated on every check by converting the resource location to a string, so the rules
	 * see the full namespaced id.
	 */
	@Unique
	private boolean akashic$ordinary() {
		return OrdinaryMagicRules.ordinary(this.getSpellResource().toString());
	}

	@Inject(method = "getMaxLevel", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$maximum(CallbackInfoReturnable<Integer> ci) {
		if (this.akashic$ordinary())
			ci.setReturnValue(1);
	}

	/**
	 * Runs at RETURN, so the computed level is replaced only for players or a null caster. Other
	 * casters keep the level computed by the library.
	 */
	@Inject(method = "getLevelFor", at = @At("RETURN"), cancellable = true, require = 1)
	private void akashic$effective(int level, LivingEntity caster, CallbackInfoReturnable<Integer> ci) {
		if (this.akashic$ordinary() && (caster == null || caster instanceof Player))
			ci.setReturnValue(1);
	}

	@Inject(method = "getMinLevelForRarity", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$rarity(SpellRarity rarity, CallbackInfoReturnable<Integer> ci) {
		// The spell's own minimum rarity and the requested rarity's value are both passed in, so
		// the rules can map rarity to a level.
		if (this.akashic$ordinary())
			ci.setReturnValue(OrdinaryMagicRules.rarityLevel(this.getMinRarity(), rarity.getValue()));
	}

	/**
	 * ordinal 0 picks the first int parameter, the level. require = 2 makes the mixin fail unless
	 * both methods are matched.
	 */
	@ModifyVariable(method = {"attemptInitiateCast", "castSpell"}, at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 2)
	private int akashic$castLevel(int level) {
		return OrdinaryMagicRules.level(this.getSpellResource().toString(), level);
	}

	/**
	 * Every getAttributeValue call inside the two power methods is redirected, not just one
	 * attribute.
	 */
	@Redirect(method = {"getSpellPower", "getEntityPowerMultiplier"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getAttributeValue(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D", remap = true), require = 2)
	private double akashic$powerWithoutInt(LivingEntity caster, Attribute attribute) {
		// m_21133_ is the vanilla attribute read, so non-ordinary spells get the same value they
		// would have without the redirect.
		return this.akashic$ordinary() ? OrdinaryMagicPower.structuralPower(caster, attribute)
				: caster.m_21133_(attribute);
	}
}
