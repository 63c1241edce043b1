/*
 * Sets the arena level's time to 14000 before summoning, since the Mothman is summoned by night.
 * It fights for 220 ticks and requires claw, gust, swoop and mothlings, some damage, and a support
 * of kind 7. The parts are checked at gust age 15 against BossModelBounds.mothman.
 */
package net.mcreator.akashiclibrary.boss.mothman;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;

import org.junit.jupiter.api.Test;

/** The Mothman summoned at its altar by night fights the player and releases mothlings. */
class MothmanEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		arena.level.m_8615_(14000);
		MothmanEntity boss = arena.summon(BossAltarKind.MOTHMAN, MothmanEntity.class);
		assertSame(arena.player, boss.m_5448_());

		List<MothmanCombat.Move> moves = arena.fight(220, boss::move);
		assertTrue(moves.containsAll(List.of(MothmanCombat.Move.CLAW, MothmanCombat.Move.GUST, MothmanCombat.Move.SWOOP, MothmanCombat.Move.MOTHLINGS)), moves.toString());
		assertTrue(arena.damage > 0);
		assertTrue(arena.supports(boss, 7) > 0);

		// Mid-gust the wings beat down, and the parts stand where that pose puts them.
		while (boss.move() != MothmanCombat.Move.GUST || boss.age(0) < 15)
			arena.fight(1, boss::move);
		// The expected bounds take the move, age, tick count and yaw, all read from the boss on
		// the same tick.
		AltarArena.assertPartsFollow(boss, boss.getParts(), BossModelBounds.mothman(boss.move(), boss.age(0), boss.f_19797_, boss.m_146908_()));
	}
}
