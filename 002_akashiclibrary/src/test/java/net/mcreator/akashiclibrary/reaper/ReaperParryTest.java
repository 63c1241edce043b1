/*
 * Checks parry timing through real client input. Reaper mode is turned on with ReaperRequest(1, 0)
 * and a mob is placed in front of the player. The client's right binding is held for four ticks,
 * left is added, and two ticks later the combat hold must be in GUARD. A 6.0 hit from the mob is
 * then applied directly. It must be refused and leave health unchanged, and after one more tick
 * the client snapshot must report PARRY.
 */
package net.mcreator.akashiclibrary.reaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Holding right and then pressing left raises the reaper's GUARD; a hit from in front that lands
 * in the first ticks of the guard is parried outright, and the client hears of the parry.
 */
class ReaperParryTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		// The weapon goes straight into reaper equipment slot 0, so the mode request below is not
		// refused for lack of a weapon.
		ReaperRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aHitRightAfterRaisingTheGuardIsParried() {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new ReaperRequest(1, 0));
		host.tick(2);
		// The player stands at (0.5, 64, 0.5) with zero rotation and the mob at (0.5, 64, 2.5):
		// two blocks apart along z, the layout ReaperScytheTest also uses for a mob in front.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);

		// Right is held first; left is added only after four ticks, giving the right-then-left
		// order.
		host.client().f_91066_.f_92095_.m_7249_(true);
		host.tick(4);
		host.client().f_91066_.f_92096_.m_7249_(true);
		// Only two ticks pass with both held, so the hit lands early in the guard.
		host.tick(2);
		assertEquals(ReaperHoldRules.Mode.GUARD, ReaperRuntime.state(player).combat.hold().mode());
		float health = player.m_21223_();
		// A false return together with unchanged health shows the whole hit was blocked rather
		// than reduced.
		assertFalse(player.m_6469_(host.level().m_269111_().m_269333_(mob), 6.0F));
		assertEquals(health, player.m_21223_());
		// This tick lets the defense reach the client before the snapshot is read; the bindings
		// are released after it.
		host.tick(1);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
		// The snapshot stores the defense as the enum's ordinal.
		assertEquals(ReaperHoldRules.Defense.PARRY.ordinal(), ReaperClient.state(host.localPlayer()).m_128451_("Defense"));
	}
}
