/*
 * Keeps an attribute's multiplier in step by adding, replacing or dropping one modifier per id
 * through LibraryAttributes. It also clamps mana after a maximum changes.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * The pure mage's multipliers, kept as one MULTIPLY_TOTAL modifier per id: 1.5 is stored as +0.5
 * and 1.0 as no modifier at all.
 */
public final class LibraryArchmageBalance {
	private LibraryArchmageBalance() {
	}

	/**
	 * Brings the modifier in line with the multiplier. Returns true only when it was added,
	 * replaced or removed; a missing attribute or an unchanged amount returns false.
	 */
	public static boolean multiplier(AttributeInstance instance, ResourceLocation id, double multiplier) {
		if (instance == null || !Double.isFinite(multiplier))
			return false;
		// MULTIPLY_TOTAL scales by 1 + amount, so a multiplier of 1.5 gives 0.5 and one of 0.8
		// gives -0.2.
		double amount = multiplier - 1.0;
		AttributeModifier old = LibraryAttributes.get(instance, id);
		// With no old modifier, only a nonzero amount needs work. With an old modifier, an equal
		// stored amount means there is nothing to do.
		if (old == null ? amount == 0.0 : old.m_22218_() == amount)
			return false;
		// The old modifier is removed before the add, so the same id is never applied twice.
		if (old != null)
			LibraryAttributes.remove(instance, id);
		if (amount != 0.0)
			instance.m_22118_(LibraryAttributes.modifier(id, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
		return true;
	}

	/** Current mana capped at the new maximum, never below 0; non-finite mana becomes the cap. */
	public static float clampMana(float mana, double max) {
		// The max is held between 0 and Float.MAX_VALUE before the cast, so a huge max does not
		// become infinity and a max of -3 gives a cap of 0.
		float cap = (float) Math.max(0, Math.min(Float.MAX_VALUE, max));
		return Float.isFinite(mana) ? Math.max(0F, Math.min(mana, cap)) : cap;
	}
}
