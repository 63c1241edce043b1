/*
 * Drives SovereignDragonController.applyHealthOverride on bare ender dragons. With a configured
 * maxHealth of 900, the max must be exactly 900 even with another +50% modifier, and the given
 * fraction sets the health. Without a configured value, the max is SovereignDragonRules.MAX_HEALTH
 * after the attribute's own cap. The last test checks the order of the eight hurtbox names and the
 * relative places of the head, body and tail tip, and that the wing at index 6 moves.
 */
package net.mcreator.akashiclibrary.boss.sovereign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.monster.LibraryMonsterLevelConfig;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monster-level rescale hands the ender dragon to SovereignDragonController, which sets its
 * exact max health (whatever other modifiers it carries) and keeps its health fraction.
 */
class SovereignDragonControllerTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theOverrideSetsTheExactMaxHealthAndKeepsTheFraction() {
		// The config is snapshotted first and put back in finally. This way the 900 override never
		// leaks into other tests, even if an assertion fails.
		String before = LibraryMonsterLevelConfig.snapshotJson();
		try {
			LibraryMonsterLevelConfig.replace("{\"monsters\":{\"minecraft:ender_dragon\":{\"maxHealth\":900}}}");
			EnderDragon dragon = new EnderDragon(EntityType.f_20565_, host.level());
			// Another mod's +50% must not change the result.
			dragon.m_21051_(Attributes.f_22276_).m_22118_(new AttributeModifier(UUID.randomUUID(), "other", 0.5, AttributeModifier.Operation.MULTIPLY_BASE));
			dragon.m_21153_(dragon.m_21233_() / 4);

			// A fraction of 0.25 of the new max of 900 gives the 225 health checked below.
			assertTrue(SovereignDragonController.applyHealthOverride(dragon, 0.25));
			assertEquals(900, dragon.m_21233_(), 1e-3);
			assertEquals(225, dragon.m_21223_(), 1e-3);
			// Applying again does not stack.
			assertTrue(SovereignDragonController.applyHealthOverride(dragon, 1));
			assertEquals(900, dragon.m_21233_(), 1e-3);
		} finally {
			LibraryMonsterLevelConfig.replace(before);
		}
	}

	@Test
	void withoutAConfiguredValueTheDragonTakesTheSovereignHealth() {
		EnderDragon dragon = new EnderDragon(EntityType.f_20565_, host.level());
		SovereignDragonController.applyHealthOverride(dragon, 1);
		// The attribute's own cap applies on top (vanilla's 1024 here).
		assertEquals(Attributes.f_22276_.m_6740_(SovereignDragonRules.MAX_HEALTH), dragon.m_21233_(), 1e-3);
	}

	@Test
	void theHurtboxesAreTheEightDragonPartsInOrderAndTheWingsBeat() {
		// The two poses differ only in the third argument, 0 against 10, so any change between
		// them comes from that value alone.
		List<ModelHitboxes.Box> up = SovereignDragonHurtboxes.posed(SovereignDragonRules.Move.HOVER, 0, 0, false, 0, 0);
		List<ModelHitboxes.Box> down = SovereignDragonHurtboxes.posed(SovereignDragonRules.Move.HOVER, 0, 10, false, 0, 0);
		assertEquals(SovereignDragonHurtboxes.NAMES, up.stream().map(ModelHitboxes.Box::name).toList());
		// The head is ahead (+z) of the body and the tail tip behind it.
		assertTrue(up.get(0).minZ() > up.get(2).maxZ() && up.get(5).maxZ() < up.get(2).minZ());
		// The box at index 6 changes height between the two values, which shows the wing beat.
		assertNotEquals(up.get(6).minY(), down.get(6).minY(), 1e-3);
	}
}
