/*
 * Summons the Chupacabra through AltarArena and fights the arena's player for 220 ticks, recording
 * the scenes it plays. It requires the pounce, bite, rake and howl scenes, some damage to the
 * player, and at least one support of kind 4. It then steps one tick at a time until the rake
 * reaches age 14. At that point the boss's hitbox parts must match ChupacabraHurtboxes posed from
 * the same scene, age and yaw.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.boss.AltarArena;
import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

import org.junit.jupiter.api.Test;

/** The Chupacabra summoned at its altar pounces on the player, fights and howls up bloodthorn nests. */
class ChupacabraEntityTest {
	@Test
	void summonedAtItsAltarItFightsThePlayer() {
		AltarArena arena = new AltarArena();
		ChupacabraEntity boss = arena.summon(BossAltarKind.CHUPACABRA, ChupacabraEntity.class);
		assertSame(arena.player, boss.m_5448_());

		// boss::scene is sampled as the fight runs, and containsAll only needs each scene to
		// appear at least once, in any order.
		List<ChupacabraChoreography.Scene> scenes = arena.fight(220, boss::scene);
		assertTrue(scenes.containsAll(List.of(ChupacabraChoreography.Scene.POUNCE, ChupacabraChoreography.Scene.BITE, ChupacabraChoreography.Scene.RAKE,
				ChupacabraChoreography.Scene.HOWL)), scenes.toString());
		assertTrue(arena.damage > 0);
		assertTrue(arena.supports(boss, 4) > 0);

		// Mid-rake the forelegs come down, and the parts stand where that pose puts them.
		while (boss.scene() != ChupacabraChoreography.Scene.RAKE || boss.age(0) < 14)
			arena.fight(1, boss::scene);
		// The posed hurtboxes are rebuilt as ModelHitboxes.Box records named after their part.
		// This puts them in the same form the other bosses pass to assertPartsFollow.
		List<ModelHitboxes.Box> posed = ChupacabraHurtboxes.posed(boss.scene(), boss.age(0), false, ChupacabraChoreography.frame(boss.scene(), boss.age(0), boss.m_146908_()))
				.stream().map(b -> new ModelHitboxes.Box(b.part().name(), b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ())).toList();
		AltarArena.assertPartsFollow(boss, boss.getParts(), posed);
	}
}
