/*
 * Removes a modifier with the id profession_defense_efficiency from two player attributes, if it
 * is present. This runs only when the level's m_5776_ is false.
 */
package net.mcreator.akashiclibrary.profession;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class LibraryProfessionDefense {
	private static final ResourceLocation ID = new ResourceLocation("akashic_library", "profession_defense_efficiency");

	public static void apply(Player player) {
		if (player.m_9236_().m_5776_()) {
			return;
		}
		clear(player.m_21051_(Attributes.f_22284_));
		clear(player.m_21051_(Attributes.f_22285_));
	}

	/**
	 * Absent attributes and absent modifiers are both skipped, so calling apply repeatedly changes
	 * nothing after the first removal.
	 */
	private static void clear(AttributeInstance attribute) {
		if (attribute == null) {
			return;
		}
		if (LibraryAttributes.get(attribute, ID) != null) {
			LibraryAttributes.remove(attribute, ID);
		}
	}

	private LibraryProfessionDefense() {
	}
}
