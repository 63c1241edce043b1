/*
 * Two tests summon the Salt Crab through AltarArena. The first waits until the crab is burrowed
 * and checks that it then shows no parts and rejects damage. It then fights 300 ticks for pinch,
 * slam and sentries and checks the parts mid-slam. The second moves the player five blocks out,
 * where the claw pull must start on the very next tick. The test watches for SaltCrabPull to take
 * hold and requires the player to end within 3 blocks once the pull has run its course.
 */
package net.mcreator.akashiclibrary.boss.salt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Salt Crab summoned at its altar burrows to the player, then fights, drags targets in and raises sentries. */
class SaltCrabEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		SaltCrabEntity boss = arena.summon(BossAltarKind.SALT, SaltCrabEntity.class);
		assertSame(arena.player, boss.m_5448_());

		// Burrowed, it has no hitboxes and takes no damage.
		while (!boss.burrowed())
			arena.fight(1, boss::move);
		// While burrowed, none of the parts report true from m_6087_(), and a player-sourced hit
		// of 5 is rejected with false.
		assertTrue(Arrays.stream(boss.getParts()).noneMatch(p -> p.m_6087_()));
		assertFalse(boss.m_6469_(arena.level.m_269111_().m_269075_(arena.player), 5));

		List<SaltCrabCombat.Move> moves = arena.fight(300, boss::move);
		assertTrue(moves.containsAll(List.of(SaltCrabCombat.Move.PINCH, SaltCrabCombat.Move.SLAM, SaltCrabCombat.Move.SENTRIES)), moves.toString());
		assertTrue(arena.damage > 0);
		// Supports of kind 0 are the sentries the crab raises.
		assertTrue(arena.supports(boss, 0) > 0);

		// Mid-slam the claws hammer down, and the parts stand where that pose puts them.
		while (boss.move() != SaltCrabCombat.Move.SLAM || boss.age(0) < 19)
			arena.fight(1, boss::move);
		// The expected bounds come from the SaltCrabCombat frame at slam age 19, together with the
		// crab's speed and acceleration. The last flag is passed as false.
		AltarArena.assertPartsFollow(boss, boss.getParts(), BossModelBounds.salt(SaltCrabCombat.frame(boss.move(), boss.age(0)), boss.f_19797_, boss.speed(),
				boss.acceleration(), boss.m_146908_(), false));
	}

	@Test
	void itsClawCatchesATargetAtRangeAndDragsItIn() {
		AltarArena arena = new AltarArena();
		SaltCrabEntity boss = arena.summon(BossAltarKind.SALT, SaltCrabEntity.class);
		// Five blocks off, within the claw's reach but out of pinching range.
		Vec3 away = arena.player.m_20182_().m_82546_(boss.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(5);
		// The player keeps the boss's own height, so the distance is purely horizontal.
		arena.player.m_6034_(boss.m_20185_() + away.f_82479_, boss.m_20186_(), boss.m_20189_() + away.f_82481_);

		arena.fight(1, boss::move);
		// One tick at this range must pick the claw pull over pinching.
		assertSame(SaltCrabCombat.Move.CLAW_PULL, boss.move());
		while (!SaltCrabPull.active(arena.player))
			assertSame(SaltCrabCombat.Move.CLAW_PULL, arena.fight(1, boss::move).get(0));
		assertTrue(arena.damage > 0);
		// The test steps until age passes SaltCrabCombat.PULL_END, so the whole drag has played
		// out before the distance is checked.
		while (boss.age(0) <= SaltCrabCombat.PULL_END)
			arena.fight(1, boss::move);
		assertTrue(boss.m_20270_(arena.player) < 3, "dragged to " + boss.m_20270_(arena.player));
	}
}
