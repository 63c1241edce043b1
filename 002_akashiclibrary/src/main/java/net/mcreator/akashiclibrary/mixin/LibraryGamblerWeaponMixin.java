/*
 * Swaps the weapon stored in GamblerAttackContext into a player's main hand for as long as that
 * context is present. Reads of the main hand and of the hand slots return it, and a write to the
 * main hand goes to the context instead of the inventory. During a context hit the vanilla attack
 * also sees full charge and no sword sweep. It reads attributes the context supplies and deals
 * damage scaled by the context's multiplier. Full charge also applies to native hits from
 * RegisteredWeaponEffects, and the sweep block also applies during a juggernaut ground replay.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class LibraryGamblerWeaponMixin {
	@Inject(method = "getHandSlots", at = @At("HEAD"), cancellable = true)
	private void akashic$registeredHands(CallbackInfoReturnable<Iterable<ItemStack>> ci) {
		Player player = (Player) (Object) this;
		// The second hand entry is element 0 of the inventory list f_35976_, so only the main hand
		// is replaced.
		if (GamblerAttackContext.present(player))
			ci.setReturnValue(List.of(GamblerAttackContext.weapon(player), player.m_150109_().f_35976_.get(0)));
	}

	@Inject(method = "getItemBySlot", at = @At("HEAD"), cancellable = true)
	private void akashic$cardWeapon(EquipmentSlot slot, CallbackInfoReturnable<ItemStack> ci) {
		Player player = (Player) (Object) this;
		if (slot == EquipmentSlot.MAINHAND && GamblerAttackContext.present(player))
			ci.setReturnValue(GamblerAttackContext.weapon(player));
	}

	/**
	 * While a context is present, main-hand writes reach GamblerAttackContext.replace, and the
	 * vanilla write is cancelled. The player's real selected slot is therefore left as it was.
	 */
	@Inject(method = "setItemSlot", at = @At("HEAD"), cancellable = true)
	private void akashic$cardReplacement(EquipmentSlot slot, ItemStack stack, CallbackInfo ci) {
		Player player = (Player) (Object) this;
		if (slot == EquipmentSlot.MAINHAND && GamblerAttackContext.present(player)) {
			GamblerAttackContext.replace(player, stack);
			ci.cancel();
		}
	}

	@Inject(method = "getAttackStrengthScale", at = @At("HEAD"), cancellable = true)
	private void akashic$chargedCard(float partial, CallbackInfoReturnable<Float> ci) {
		// Returning 1F makes the hit count as fully charged whatever the cooldown, either during a
		// context hit or during a registered native hit.
		if (GamblerAttackContext.hitting((Player) (Object) this) || RegisteredWeaponEffects.nativeHitActive((Player) (Object) this))
			ci.setReturnValue(1F);
	}

	@WrapOperation(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;canPerformAction(Lnet/minecraftforge/common/ToolAction;)Z"))
	private boolean akashic$noExtraSweep(ItemStack stack, ToolAction action, Operation<Boolean> original) {
		Player player = (Player) (Object) this;
		// The sweep is refused only when the action is SWORD_SWEEP and a context hit or ground
		// replay is running. For example, hitting with SWORD_SWEEP gives false at once and the
		// original check is not called. Any other action always reaches original.call.
		return (!GamblerAttackContext.hitting(player) && !LibraryJuggernautRuntime.groundReplay(player) || action != ToolActions.SWORD_SWEEP) && original.call(stack, action);
	}

	/**
	 * While a class attack runs, the player reads the damage and speed its runtime computed;
	 * other attributes, and other players, read their own value.
	 */
	@WrapOperation(method = {"attack", "getCurrentItemAttackStrengthDelay"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getAttributeValue(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D"))
	private double akashic$scopeAttribute(Player player, Attribute attribute, Operation<Double> original) {
		// A null from the context means it has no value for this player and attribute, so the real
		// attribute value is read. This applies inside both attack and
		// getCurrentItemAttackStrengthDelay.
		Double value = GamblerAttackContext.attribute(player, attribute);
		return value != null ? value : original.call(player, attribute);
	}

	/**
	 * The damage a hit settles on is scaled by the hit's multiplier (a card's times the slot
	 * machine's); the player attack source names the attacking player.
	 */
	@WrapOperation(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
	private boolean akashic$settledDamage(Entity target, DamageSource source, float amount, Operation<Boolean> original) {
		// Only a source whose m_7639_() is a Player is scaled. For example, an amount of 8 with a
		// multiplier of 1.5 becomes 12 after the double product is cast back to float. Any other
		// source passes the amount unchanged.
		return original.call(target, source, source.m_7639_() instanceof Player player ? (float) (amount * GamblerAttackContext.damageMultiplier(player)) : amount);
	}
}
