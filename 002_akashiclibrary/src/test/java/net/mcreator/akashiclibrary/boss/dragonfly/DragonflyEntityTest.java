/*
 * Summons the Azure Predator through AltarArena and fights the player for 220 ticks. It requires
 * the dart, bite, blades and spores moves, some damage, and at least one support of kind 2. It
 * then waits for dart age 12 and checks the hitbox parts against BossModelBounds.dragonfly. That
 * call is built from the move, age, tick count, yaw, pitch and bank.
 */
package net.mcreator.akashiclibrary.boss.dragonfly;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;

import org.junit.jupiter.api.Test;

/** The Azure Predator summoned at its altar fights the player and drops spore pods. */
class DragonflyEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		DragonflyEntity boss = arena.summon(BossAltarKind.DRAGONFLY, DragonflyEntity.class);
		assertSame(arena.player, boss.m_5448_());

		List<DragonflyCombat.Move> moves = arena.fight(220, boss::move);
		assertTrue(moves.containsAll(List.of(DragonflyCombat.Move.DART, DragonflyCombat.Move.BITE, DragonflyCombat.Move.BLADES, DragonflyCombat.Move.SPORES)),
				moves.toString());
		assertTrue(arena.damage > 0);
		// The test counts supports of kind 2, which it takes to be the spore pods this boss drops.
		assertTrue(arena.supports(boss, 2) > 0);

		// Mid-dart it flies banked and pitched, and the parts stand where that pose puts them.
		while (boss.move() != DragonflyCombat.Move.DART || boss.age(0) < 12)
			arena.fight(1, boss::move);
		AltarArena.assertPartsFollow(boss, boss.getParts(),
				BossModelBounds.dragonfly(boss.move(), boss.age(0), boss.f_19797_, boss.m_146908_(), boss.pitch(), boss.bank()));
	}
}
