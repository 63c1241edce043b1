/*
 * Decides which item stacks count as one melee weapon, and works out what an entity's attribute
 * would be if a given stack were in its main hand. accepts filters first by gun API, then by item
 * class and tags, and last by a positive main-hand attack damage modifier. attribute fetches the
 * instance's base and passes it to attributeWithBase. That method rebuilds the modifier list
 * without the really held weapon's modifiers and with the stack's, then applies the three
 * operations in order. interval turns an attack speed into a tick count, and no method keeps
 * state.
 */
package net.mcreator.akashiclibrary.gambler;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.ISpellbook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * The melee weapon rule shared by every one-slot class equipment menu, and the values a stored
 * weapon gives as if it were held in the main hand.
 */
public final class GamblerWeapons {
	private GamblerWeapons() {
	}

	/**
	 * One melee weapon. Guns, bows and crossbows, shields, blocks and spellbooks are refused.
	 * Swords, axes, tridents and the sword and axe tags pass; other diggers (pickaxes, shovels,
	 * hoes) are refused; anything else passes only with a positive main-hand attack damage
	 * modifier.
	 */
	public static boolean accepts(ItemStack stack) {
		// Empty stacks and anything the gun API recognises are refused before the item class is
		// looked at, so a gun that also extends a melee class still fails.
		if (stack == null || stack.m_41619_() || IGun.getIGunOrNull(stack) != null) return false;
		Item item = stack.m_41720_();
		// These refusals run before the sword and axe checks, so a shield or block item that also
		// carries a melee tag is still refused.
		if (item instanceof ProjectileWeaponItem || item instanceof ShieldItem || item instanceof BlockItem || item instanceof ISpellbook) return false;
		if (item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
				|| stack.m_204117_(ItemTags.f_271388_) || stack.m_204117_(ItemTags.f_271207_)) return true;
		// Only diggers that are not axes and not in the sword or axe tags reach this line, so
		// pickaxes, shovels and hoes fail even with an attack damage modifier.
		if (item instanceof DiggerItem) return false;
		// Only the attack damage modifiers for the main hand count, so a stack with none, or only
		// zero or negative ones, is refused.
		for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
			if (modifier.m_22218_() > 0D) return true;
		return false;
	}

	/**
	 * The entity's value of the attribute with the stack in the main hand instead of what it
	 * really holds there, from the attribute instance's own base.
	 */
	public static double attribute(LivingEntity entity, ItemStack stack, Attribute attribute) {
		AttributeInstance instance = entity.m_21051_(attribute);
		// An entity without this attribute falls back to the attribute's default value as the
		// base.
		return attributeWithBase(entity, stack, attribute, instance == null ? attribute.m_22082_() : instance.m_22115_());
	}

	/**
	 * As attribute, computed from the given base: the entity's modifiers other than those of the
	 * stack it really holds in the main hand, plus the stack's main-hand modifiers, applied as
	 * additions, then multiples of the base, then multiples of the total, within the attribute's
	 * range. Never null.
	 */
	public static Double attributeWithBase(LivingEntity entity, ItemStack stack, Attribute attribute, double base) {
		List<AttributeModifier> modifiers = new ArrayList<>();
		AttributeInstance instance = entity.m_21051_(attribute);
		if (instance != null) {
			// held collects the modifier ids of the stack really in the main hand, so that
			// weapon's contribution can be taken out of the live instance; matching is by UUID
			// only.
			Set<UUID> held = new HashSet<>();
			ItemStack real = entity.m_21205_();
			if (!real.m_41619_()) for (AttributeModifier modifier : real.m_41638_(EquipmentSlot.MAINHAND).get(attribute)) held.add(modifier.m_22209_());
			// Modifiers from every other source (armour, effects) stay in the list.
			for (AttributeModifier modifier : instance.m_22122_()) if (!held.contains(modifier.m_22209_())) modifiers.add(modifier);
		}
		if (stack != null && !stack.m_41619_()) {
			Collection<AttributeModifier> own = stack.m_41638_(EquipmentSlot.MAINHAND).get(attribute);
			// A weapon modifier replaces an entity modifier with the same id, as equipping it would.
			modifiers.removeIf(modifier -> own.stream().anyMatch(o -> o.m_22209_().equals(modifier.m_22209_())));
			modifiers.addAll(own);
		}
		double value = base;
		for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) value += modifier.m_22218_();
		double result = value;
		// MULTIPLY_BASE scales value, the base after additions, not the raw base. Example: base 1
		// with +3 addition gives 4; a 0.5 multiply-base adds 2 for 6; a 0.2 multiply-total then
		// gives 7.2.
		for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * modifier.m_22218_();
		for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1D + modifier.m_22218_();
		return attribute.m_6740_(result);
	}

	/**
	 * Attacks per second to ticks between attacks: ceil(20 / speed), at least 1. A speed of 1.6
	 * gives 13. Zero, negative or non-finite speed allows no attack and gives Integer.MAX_VALUE.
	 */
	public static int interval(double speed) {
		// Example: speed 4 gives ceil(5) = 5 ticks; speed 30 gives ceil(0.67) = 1. The floor of 1
		// keeps very high speeds from giving 0, and NaN fails the finite test.
		return Double.isFinite(speed) && speed > 0D ? (int) Math.max(1D, Math.ceil(20D / speed)) : Integer.MAX_VALUE;
	}
}
