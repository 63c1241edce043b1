/*
 * Drives the assassin's ranged chain from start to finish through client key presses and server
 * requests. The mode is switched on first. A throw at a mob seven blocks ahead must leave one mark
 * on it. The two-button leap must then take about 20 mana and launch the player. A second throw
 * while the leap is armed must clear the mark and the armed state. The host is started once per
 * class, so the stats and the slot 0 item set in start hold for the single test, and the client's
 * synced tag is read at the end to see the burst arrive.
 */
package net.mcreator.akashiclibrary.assassin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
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
 * A right click (AssassinRequest 3) throws a shuriken that marks the enemy out of katana reach; both
 * buttons at once (AssassinRequest 9) pay 20 mana and leap, and the next shuriken hit detonates the
 * marks.
 */
class AssassinShurikenBurstTest {
	/**
	 * Shared by every test in the class; it is started before all of them and stopped after.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		AssassinRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Holds the buttons for 3 ticks, then lets go. */
	private static void click(boolean left, boolean right) {
		// Both key states are set before the ticks, so the client sees them pressed together; with
		// (true, true) that gives the two-button request.
		host.client().f_91066_.f_92096_.m_7249_(left);
		host.client().f_91066_.f_92095_.m_7249_(right);
		host.tick(3);
		// Releasing both keys afterwards means the next click does not start with keys still down.
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
	}

	@Test
	void aShurikenMarksAndTheLeapDetonatesTheMarksOnTheNextHit() {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new AssassinRequest(2));
		// The draw that turning the mode on plays (6 ticks) has to end before a throw.
		host.tick(8);
		assertTrue(AssassinRuntime.active(player));
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// z 7.5 against the player's 0.5 puts the mob 7 blocks straight ahead, well past the 2
		// blocks used for the katana, so only the shuriken can reach it.
		target.m_6034_(0.5, 64, 7.5);
		host.level().m_7967_(target);

		click(false, true);
		host.tick(20);
		assertTrue(target.m_21223_() < target.m_21233_());
		assertEquals(1, AssassinRuntime.state(player).marks.get(target.m_20148_()).stacks());

		MagicData magic = MagicData.getPlayerMagicData(player);
		float mana = magic.getMana();
		click(true, true);
		// Mana regenerates a little in the meantime.
		assertEquals(mana - 20F, magic.getMana(), 0.5F);
		// 0.66 is the exact upward velocity the leap sets, read right after the click.
		assertEquals(0.66D, player.m_20184_().f_82480_, 1.0E-9);
		assertTrue(AssassinRuntime.state(player).leap.armed(host.level().m_46467_()));

		host.tick(10);
		// The leap has moved the player, so they are put back facing the mob before the second
		// throw.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		click(false, true);
		host.tick(12);
		assertFalse(AssassinRuntime.state(player).marks.containsKey(target.m_20148_()));
		assertFalse(AssassinRuntime.state(player).leap.armed(host.level().m_46467_()));
		// Type 10 asks for a list of compound tags; exactly one entry means the detonation reached
		// the client once.
		assertEquals(1, AssassinClient.state(host.localPlayer()).m_128437_("Bursts", 10).size());
	}
}
