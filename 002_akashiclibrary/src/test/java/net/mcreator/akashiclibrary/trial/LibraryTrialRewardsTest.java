/*
 * Kills a tagged boss in a lostcities:lostcity level that lists three contributors, then reads the
 * rewards that LibraryTrialRewards queued in its Pending data. After that it calls the tick
 * handler once on a tick it pays on. Both handlers get events built by hand, and the payout is
 * judged only by the player's gold balance before and after.
 */
package net.mcreator.akashiclibrary.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A Lost City boss's 200,000 gold is split among the three players who damaged it, the remainder
 * going one gold each to the first UUIDs in order; the online player is paid on a later tick.
 */
class LibraryTrialRewardsTest {
	private static StandInHost host;
	private static ServerLevel city;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		city = new ServerLevel(host.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("lostcities", "lostcity")));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theRewardIsSplitAmongContributorsAndPaid() {
		ServerPlayer player = host.player();
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, city);
		// The LibraryLostCityHealth.BOSS key, here with value 0, marks the skeleton as a boss.
		boss.getPersistentData().m_128356_(LibraryLostCityHealth.BOSS, 0L);
		// A mutable list, because it is sorted after the death.
		List<String> ids = new ArrayList<>(List.of(player.m_20148_().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString()));
		CompoundTag contributors = new CompoundTag();
		ids.forEach(id -> contributors.m_128379_(id, true));
		boss.getPersistentData().m_128365_("akashic_city_contributors", contributors);

		// The death's damage source is an attack by the online player.
		LibraryTrialRewards.death(new LivingDeathEvent(boss, city.m_269111_().m_269075_(player)));

		// Sorting by string order gives the order in which the remainder is handed out: 200,000 /
		// 3 leaves 66,666 each with 2 over, so the first two sorted ids get 66,667.
		ids.sort(null);
		// The queue is read by saving the Pending data into a new tag and taking its rewards
		// compound.
		CompoundTag queued = LibraryTrialRewards.Pending.get(city).m_7176_(new CompoundTag()).m_128469_("rewards");
		assertEquals(List.of(66667L, 66667L, 66666L), ids.stream().map(queued::m_128454_).toList());
		long before = LibraryShopEconomy.balance(player, "gold");
		long share = queued.m_128454_(player.m_20148_().toString());
		// Payments go out on server ticks divisible by 20.
		while (host.server().m_129921_() % 20 != 0)
			host.tick(1);
		// Called directly in the END phase, now that the server tick count is divisible by 20.
		LibraryTrialRewards.tick(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, host.server()));
		// The balance must grow by exactly the queued share, no more.
		assertEquals(before + share, LibraryShopEconomy.balance(player, "gold"));
	}
}
