/*
 * Checks the Titan arrow spell from the cast to the hit. With no bow in hand the cast is refused
 * and nothing is armed. With a WovenBow and four arrows, the cast arms the next release. The use
 * key is then held for 20 ticks and let go, and the bow's wrapped release replaces the normal
 * arrow with one TitanArrowProjectile. One arrow is used, the skill disarms, and the giant arrow
 * hurts the wither skeleton placed six blocks ahead.
 */
package net.mcreator.akashiclibrary.archer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.spell.LibraryTitanArrowSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Titan arrow spell, cast with a bow in hand, arms the next release: the player draws the bow
 * with the use key held and lets go of it (the bow's release wrapped as
 * LibraryArcherAmmoReleaseMixin wraps ItemStack.releaseUsing), the arrow the bow looses is replaced
 * by the giant arrow, which then strikes the mob in front. Cast with no bow in hand, the spell is
 * refused and nothing is armed.
 */
class TitanArrowTest {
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
	void theArmedReleaseShootsAGiantArrow() {
		ServerPlayer player = host.player();
		// The player is placed at 0.5, 64, 0.5 facing yaw 0, so the mob at z 6.5 lies straight
		// ahead.
		player.f_8906_.m_9774_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		LibraryTitanArrowSpell spell = new LibraryTitanArrowSpell();

		// With no bow in hand the cast must fail and leave nothing armed.
		assertFalse(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertFalse(TitanArrowSkill.ready(player));

		// The bow and the arrows on the server (the host sends them to the client).
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(WovenBow.ITEM));
		// Four arrows in slot 1 make the later count of 3 show that exactly one was consumed.
		player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 4));
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(TitanArrowSkill.ready(player));

		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(mob);
		KeyMapping use = host.client().f_91066_.f_92095_;
		KeyMapping.m_90835_(use.getKey());
		// Twenty held ticks draw the bow; the player must be using the item when the key is let
		// go.
		use.m_7249_(true);
		host.tick(20);
		assertTrue(player.m_6117_());
		use.m_7249_(false);
		// One tick after the release, the wrapped release has run.
		host.tick(1);

		assertEquals(3, player.m_150109_().m_8020_(1).m_41613_());
		assertFalse(TitanArrowSkill.ready(player));
		// The box spans x -8 to 8, y 56 to 72 and z -8 to 16, which covers the player and the mob.
		// Inside it there must be no ordinary Arrow and exactly one giant arrow.
		AABB around = new AABB(-8, 56, -8, 8, 72, 16);
		assertTrue(host.level().m_6443_(Arrow.class, around, arrow -> true).isEmpty());
		assertEquals(1, host.level().m_6443_(TitanArrowProjectile.class, around, giant -> true).size());
		// Twenty more ticks let the giant arrow reach the mob and damage it.
		host.tick(20);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
