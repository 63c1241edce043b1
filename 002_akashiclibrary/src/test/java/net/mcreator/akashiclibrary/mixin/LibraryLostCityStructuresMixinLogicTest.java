/*
 * Calls LibrarySporeStructureRules.blockedStart directly with a structure id and a dimension id
 * string, the same inputs the mixin's veto passes to it; a true result means the structure may not
 * start.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.trial.LibrarySporeStructureRules;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * The veto LibraryLostCityStructuresMixin asks for at the head of tryGenerateStructure: a spore
 * structure starts only in the Lost City; elsewhere it is refused, and other structures are never
 * touched.
 */
class LibraryLostCityStructuresMixinLogicTest {
	@Test
	void sporeStructuresStartOnlyInTheLostCity() {
		ResourceLocation spore = new ResourceLocation("spore", "infected_lab");
		// The same spore structure is blocked in the overworld but allowed in lostcities:lostcity,
		// while a minecraft village is allowed in the overworld.
		assertTrue(LibrarySporeStructureRules.blockedStart(spore, "minecraft:overworld"));
		assertFalse(LibrarySporeStructureRules.blockedStart(spore, "lostcities:lostcity"));
		assertFalse(LibrarySporeStructureRules.blockedStart(new ResourceLocation("minecraft", "village_plains"), "minecraft:overworld"));
	}
}
