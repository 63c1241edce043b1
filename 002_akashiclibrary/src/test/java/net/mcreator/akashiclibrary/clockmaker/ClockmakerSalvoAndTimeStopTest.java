package net.mcreator.akashiclibrary.clockmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerClient;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerFrozenClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A clockmaker (spirit 50, tech 50, sword in the pendulum slot, mode on): after the pendulum banks
 * echoes, a right tap fires them all at the aimed enemy; the hour hand goes on striking an enemy a
 * swing struck; both buttons stop time, after which a frozen mob's blow is cancelled and the freeze
 * snapshot pins the client's copy of the mob.
 */
class ClockmakerSalvoAndTimeStopTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		// The sword goes straight into the pendulum slot, and request 1 turns the mode on; three
		// ticks let the client learn of it.
		ClockmakerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new ClockmakerRequest(1, 0));
		host.tick(3);
		assertTrue(ClockmakerClient.active());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static WitherSkeleton mob(Level level, double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, level);
		// Maximum health and current health both become 500, so a full salvo or a long hour-hand
		// run can't kill the mob before its health is read.
		mob.m_21051_(Attributes.f_22276_).m_22100_(500);
		mob.m_21153_(500);
		// It stands its ground: the stand-in runs no AI that would bring a knocked-back mob back.
		mob.m_21051_(Attributes.f_22278_).m_22100_(1);
		// The player stands at z 0.5 facing +z, so a mob at z 2.5 is 2 blocks ahead and one at 6.5
		// is 6 blocks ahead.
		mob.m_6034_(0.5, 64, z);
		level.m_7967_(mob);
		return mob;
	}

	/**
	 * The player, at rest, holds attack for 30 ticks at a mob 2 blocks ahead (long enough to swing
	 * whatever wait another test's time stop left), lets go, and the last swing runs out.
	 */
	private static WitherSkeleton swingAtMob() {
		ServerPlayer player = host.player();
		// Moved back to the origin facing +z, since an earlier test may have left the player
		// elsewhere.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Still, whatever blow of another test knocked them back.
		player.m_20256_(Vec3.f_82478_);
		WitherSkeleton target = mob(host.level(), 2.5);
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(30);
		host.client().f_91066_.f_92096_.m_7249_(false);
		// Twenty ticks after letting go let the last swing finish before the caller reads health
		// or echoes.
		host.tick(20);
		return target;
	}

	@Test
	void aRightTapFiresTheBankedEchoesAtTheAimedEnemy() {
		ServerPlayer player = host.player();
		WitherSkeleton target = swingAtMob();
		ClockmakerEchoBank echoes = ClockmakerRuntime.state(player).echoes;
		int stacks = echoes.stacks();
		// At least two echoes, so the salvo is more than one shot.
		assertTrue(stacks >= 2);
		float health = target.m_21223_();

		// Four ticks of the use key make a right tap, not a hold.
		host.client().f_91066_.f_92095_.m_7249_(true);
		host.tick(4);
		host.client().f_91066_.f_92095_.m_7249_(false);
		// One echo every 3 ticks, each flying 1.25 blocks a tick.
		host.tick(ClockmakerEchoBank.SHOT_GAP_TICKS * stacks + 10);
		assertEquals(0, echoes.stacks());
		// pending() at 0 means no fired echo is still in flight.
		assertEquals(0, echoes.pending());
		assertTrue(target.m_21223_() < health);
		target.m_146870_();
	}

	@Test
	void theHourHandStrikesTheEnemyTheSwingStruck() {
		WitherSkeleton target = swingAtMob();
		float health = target.m_21223_();
		// The swing itself must already have hurt the mob; the later drop can then come only from
		// the hour hand.
		assertTrue(health < 500);
		// No button is held now: only the hour hand, which flies to the struck enemy and circles
		// it, still strikes.
		host.tick(40);
		target.m_146870_();
		assertTrue(target.m_21223_() < health);
	}

	@Test
	void bothButtonsStopTimeAndTheClientPinsTheFrozenMob() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// The near mob is 6 blocks away, inside the 16-block freeze; the far one is 30 blocks
		// away, outside it.
		WitherSkeleton near = mob(host.level(), 6.5), far = mob(host.level(), 30.5);
		// One tick lets the host send the new mobs to the client before the copy is looked up.
		host.tick(1);
		// The client's copy of the near mob, which the host tracks to the client.
		Entity copy = host.client().f_91073_.m_6815_(near.m_19879_());

		// Both keys held together for three ticks make the time-stop press; the wait after covers
		// the wind-up plus 2 ticks.
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.client().f_91066_.f_92095_.m_7249_(true);
		host.tick(3);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
		host.tick(ClockmakerTimeStopSpec.WINDUP_TICKS + 2);

		// The frozen mob's blow is cancelled; the one outside the 16 blocks still lands.
		float health = player.m_21223_();
		near.m_7327_(player);
		// Health unchanged means the frozen mob's blow never landed.
		assertEquals(health, player.m_21223_());
		far.m_7327_(player);
		assertTrue(player.m_21223_() < health);
		// What LibraryClockmakerClientFreezeMixin checks before a client entity's tick (the
		// stand-in weaves no mixins): the copy is skipped and held where it froze.
		copy.m_6034_(3.5, 64, 3.5);
		assertTrue(ClockmakerFrozenClient.skipTick(copy));
		assertEquals(6.5, copy.m_20189_(), 1.0E-6);
		near.m_146870_();
		far.m_146870_();
	}
}
