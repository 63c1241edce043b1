/*
 * Classifies held items for juggernaut use: accepts wants a single-count melee item, greatsword
 * adds a tag-name or loadout-category match on top of that, and marked requires a non-empty held
 * token in the stack's tag.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.Locale;
import java.util.Set;

import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.minecraft.world.item.ItemStack;

public final class JuggernautWeapons {
	public static boolean accepts(ItemStack stack) {
		return stack.m_41613_() == 1 && FixerLoadout.melee(stack);
	}

	/**
	 * Matching ignores case via Locale.ROOT, so "Claymore" is accepted.
	 */
	public static boolean category(String category) {
		return Set.of("claymore", "greatsword", "great_sword", "zweihander", "ultra_greatsword")
				.contains(category.toLowerCase(Locale.ROOT));
	}

	public static boolean greatsword(ItemStack stack) {
		if (!accepts(stack))
			return false;
		// Item tags are checked first; the loadout category string only decides when no tag name
		// matches.
		if (stack.m_204131_().anyMatch(tag -> Set.of(
				"greatswords", "great_swords", "claymores", "juggernaut_greatswords")
				.contains(tag.f_203868_().m_135815_())))
			return true;
		return category(FixerLoadout.category(stack));
	}

	public static boolean marked(ItemStack stack) {
		// Stacks without a tag return false before the token is read.
		return stack.m_41782_() && !stack.m_41783_().m_128461_("AkashicJuggernautHeld").isEmpty();
	}

	private JuggernautWeapons() {
	}
}
