/*
 * Builds a player's kill of a wither skeleton as a LivingDropsEvent and passes it to
 * LibraryKillGold.drops twice. It then compares the gold balance in LibraryShopEconomy with the
 * amount KillGoldMath predicts. A second test checks KillGoldMath on its own at its limits.
 */
package net.mcreator.akashiclibrary.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A player's kill of a hostile mob pays a tenth of its max health in gold, once, however many
 * drops events the death raises.
 */
class LibraryKillGoldTest {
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
	void aKillPaysGoldOncePerMob() {
		ServerPlayer player = host.player();
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_7678_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
		host.level().m_7967_(mob);
		long before = LibraryShopEconomy.balance(player, "gold");
		// The expected amount is computed from the balance before the kill, which is passed as the
		// third argument.
		long expected = KillGoldMath.amount(mob.m_21233_(), KillGoldMath.HOSTILE_PERCENT, before);

		// Two drops events for the same mob must raise the balance by a single payment.
		for (int i = 0; i < 2; i++)
			LibraryKillGold.drops(new LivingDropsEvent(mob, host.level().m_269111_().m_269075_(player), new ArrayList<>(), 0, true));

		assertEquals(before + expected, LibraryShopEconomy.balance(player, "gold"));
		// Fixes the hostile rate: for a max health of 20 the payment is floor(20 / 10) = 2.
		assertEquals((long) Math.floor(mob.m_21233_() / 10.0F), expected);
	}

	@Test
	void goldNeverOverflowsTheBalance() {
		// Only 5 is left below Long.MAX_VALUE, so a huge boss payout is cut to 5. NaN health pays
		// 0.
		assertEquals(5L, KillGoldMath.amount(1.0e9F, KillGoldMath.BOSS_PERCENT, Long.MAX_VALUE - 5L));
		assertEquals(0L, KillGoldMath.amount(Float.NaN, KillGoldMath.BOSS_PERCENT, 0L));
	}
}
