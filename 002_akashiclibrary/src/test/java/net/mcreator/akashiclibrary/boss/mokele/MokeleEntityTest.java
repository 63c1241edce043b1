/*
 * Two tests summon the Mokele-mbembe through AltarArena. The first fights for 200 ticks and
 * requires stomp, neck lash and tail sweep plus some damage. It then checks the parts at stomp age
 * 10 against BossModelBounds.mokele and checks that the pose really differs from idle. The second
 * starts the boss at 40% health and requires the call move and a support of kind 6 within 140
 * ticks.
 */
package net.mcreator.akashiclibrary.boss.mokele;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

import org.junit.jupiter.api.Test;

/** The Mokele-mbembe summoned at its altar fights the player through its attack cycle, calling seed clusters when hurt. */
class MokeleEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		MokeleEntity boss = arena.summon(BossAltarKind.MOKELE, MokeleEntity.class);
		assertSame(arena.player, boss.m_5448_());

		List<MokeleCombat.Move> moves = arena.fight(200, boss::move);
		// Here contains is checked move by move; any other moves in the list do not matter.
		assertTrue(moves.contains(MokeleCombat.Move.STOMP) && moves.contains(MokeleCombat.Move.NECK_LASH) && moves.contains(MokeleCombat.Move.TAIL_SWEEP), moves.toString());
		assertTrue(arena.damage > 0);

		// Mid-stomp the body rears, and the parts stand where that pose puts them.
		while (boss.move() != MokeleCombat.Move.STOMP || boss.age(0) < 10)
			arena.fight(1, boss::move);
		// moving() and m_20069_() are read from the boss, so the expected bounds use the same
		// state the entity posed itself with.
		List<ModelHitboxes.Box> posed = BossModelBounds.mokele(boss.move(), boss.age(0), boss.f_19797_, boss.m_146908_(), boss.moving(), boss.m_20069_());
		AltarArena.assertPartsFollow(boss, boss.getParts(), posed);
		// The box at index 2 must differ from the box the idle pose gives at age 0 and tick 0
		// under the same yaw. This shows the rear really moved that part, and the test is not
		// passing on an unchanged pose.
		assertNotEquals(BossModelBounds.mokele(MokeleCombat.Move.IDLE, 0, 0, boss.m_146908_(), false, false).get(2), posed.get(2));
	}

	@Test
	void belowHalfHealthItCallsSeedClusters() {
		AltarArena arena = new AltarArena();
		MokeleEntity boss = arena.summon(BossAltarKind.MOKELE, MokeleEntity.class);
		// Setting health to 0.4 of the maximum puts the boss below half health from the very first
		// tick of the fight.
		boss.m_21153_(boss.m_21233_() * 0.4F);

		List<MokeleCombat.Move> moves = arena.fight(140, boss::move);
		assertTrue(moves.contains(MokeleCombat.Move.CALL), moves.toString());
		assertTrue(arena.supports(boss, 6) > 0);
	}
}
