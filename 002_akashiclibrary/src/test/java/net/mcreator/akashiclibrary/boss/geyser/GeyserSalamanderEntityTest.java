/*
 * Summons the Geyser Salamander through AltarArena and fights the player for 300 ticks. It
 * requires the eruption, bite, tail whip, steam and springs moves, some damage, and at least one
 * support of kind 1. It then waits for whip age 16. There it checks the parts against
 * BossModelBounds.geyser, fed with GeyserPattern's anticipation and the boss's index().
 */
package net.mcreator.akashiclibrary.boss.geyser;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;

import org.junit.jupiter.api.Test;

/** The Geyser Salamander summoned at its altar erupts under the player, closes in and fights. */
class GeyserSalamanderEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		GeyserSalamanderEntity boss = arena.summon(BossAltarKind.GEYSER, GeyserSalamanderEntity.class);
		assertSame(arena.player, boss.m_5448_());

		List<GeyserPattern.Move> moves = arena.fight(300, boss::move);
		assertTrue(moves.containsAll(List.of(GeyserPattern.Move.ERUPTION, GeyserPattern.Move.BITE, GeyserPattern.Move.TAIL_WHIP, GeyserPattern.Move.STEAM,
				GeyserPattern.Move.SPRINGS)), moves.toString());
		assertTrue(arena.damage > 0);
		assertTrue(arena.supports(boss, 1) > 0);

		// Mid-whip the tail lashes across, and the parts stand where that pose puts them.
		while (boss.move() != GeyserPattern.Move.TAIL_WHIP || boss.age(0) < 16)
			arena.fight(1, boss::move);
		// The age is taken once as a float and passed to both the bounds and the anticipation
		// call. This keeps them on exactly the same value.
		float age = (float) boss.age(0);
		AltarArena.assertPartsFollow(boss, boss.getParts(), BossModelBounds.geyser(boss.move(), age, boss.f_19797_,
				GeyserPattern.anticipation(boss.move(), age), boss.index(), boss.m_146908_()));
	}
}
