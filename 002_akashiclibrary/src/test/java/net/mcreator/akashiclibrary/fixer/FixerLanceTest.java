/*
 * Tests the lance stance, the heavy attack, the clash and the snapshot ordering on one fixer whose
 * combat mode is set up once for the whole class. Each test returns to melee through `idle` first,
 * which also waits out the last attack delay so leftover timing from a previous test cannot refuse
 * the next action. Left clicks go through the client's attack key in `click`, and shift is held
 * through the second key mapping. The last test depends on the client already holding a snapshot
 * whose sequence is above 1.
 */
package net.mcreator.akashiclibrary.fixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.List;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryFixerModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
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
 * Key 2 (FixerRequest 6) takes the lance stance: a left click, which the fixer swallows without a
 * vanilla swing, thrusts with form 4 and reaches a mob 7 blocks off. Shift+left in melee is the
 * heavy attack for 12 mana; a second one inside its cooldown is refused. A mob's blow that meets
 * the fixer's contact frame clashes: it is cancelled and the HUD says so. A snapshot older than
 * the one the client holds is dropped.
 */
class FixerLanceTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Shared setup for all tests: the fixer build, a sword in melee slot 0 and a cast. The
		// tests rely on the mode still being on.
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryStatsHelper.setStatValue(player, "tech", 50);
		FixerRuntime.state(player).loadout.slots[0].m_6836_(0, new ItemStack(Items.f_42425_));
		host.tick(1);
		new LibraryFixerModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		host.tick(1);
		assertTrue(FixerRuntime.active(player));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Spawns a mob on the player's column at the given z, straight ahead at yaw 0.
	 */
	private static WitherSkeleton mob(double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	/**
	 * Queues a press, holds the key down for one tick, then releases it, so the click is seen both
	 * as a press and as held.
	 */
	private static void click() {
		KeyMapping.m_90835_(host.client().f_91066_.f_92096_.getKey());
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(1);
		host.client().f_91066_.f_92096_.m_7249_(false);
	}

	/** Back to melee, once the last action's attack delay is over. */
	private static void idle() {
		PacketDistributor.sendToServer(new FixerRequest(5, 0, 0));
		host.tick(1);
		// Ticks until the level time reaches `nextAttack`, so the next request is not refused by
		// the previous action's delay.
		while (host.level().m_46467_() < FixerRuntime.state(host.player()).nextAttack)
			host.tick(1);
	}

	private static List<String> hud() {
		return HudLines.drawn(host.client());
	}

	@Test
	void theLanceThrustsFartherAndTheHeavyKeepsItsCooldown() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// 7.5 − 0.5 puts this mob 7 blocks away, beyond melee reach.
		WitherSkeleton far = mob(7.5);
		idle();
		PacketDistributor.sendToServer(new FixerRequest(6, 0, 0));
		host.tick(1);
		click();
		// The fixer swallows the click, so the client player starts no vanilla swing.
		assertFalse(host.localPlayer().f_20911_);
		host.tick(2);
		assertEquals(4, FixerClient.state(host.localPlayer()).m_128451_("Form"));
		host.tick(20);
		assertTrue(far.m_21223_() < far.m_21233_());

		idle();
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		host.client().f_91066_.f_92090_.m_7249_(true);
		click();
		host.tick(1);
		assertEquals(8, FixerRuntime.state(player).action.form);
		// 100 − 12 = 88, within 1 for mana changes during the tick.
		assertEquals(88F, magic.getMana(), 1F);
		// Recorded so a refused second heavy can be shown to leave the cooldown untouched.
		long ready = FixerRuntime.state(player).nextHeavy;
		host.tick(30);
		float mana = magic.getMana();
		// Thirty ticks later the cooldown still holds, so this heavy is refused: `nextHeavy` is
		// unchanged and no 12 mana is spent.
		click();
		host.tick(1);
		// Shift is released so later tests click without it.
		host.client().f_91066_.f_92090_.m_7249_(false);
		assertEquals(ready, FixerRuntime.state(player).nextHeavy);
		assertEquals(mana, magic.getMana(), 1F);
	}

	@Test
	void aBlowOnTheContactFrameClashes() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		idle();
		WitherSkeleton near = mob(2.5);
		PacketDistributor.sendToServer(new FixerRequest(1, 0, 0));
		host.tick(1);
		FixerRuntime.Action action = FixerRuntime.state(player).action;
		// The first entry of `frames` is taken as the contact frame; ticking until the action's
		// age reaches one before it lets the mob's blow, dealt now, meet that frame.
		int frame = FixerRuntime.frames(action)[0];
		while (action.age(host.level().m_46467_()) < frame - 1)
			host.tick(1);
		float health = player.m_21223_();
		near.m_7327_(player);
		// The clash cancels the blow, so health is unchanged.
		assertEquals(health, player.m_21223_());
		host.tick(1);
		// The HUD shows the clash line a tick later, once the client has its snapshot.
		assertTrue(hud().contains("합 · 서로의 공격 상쇄"));
	}

	@Test
	void aStaleSnapshotIsDropped() {
		CompoundTag stale = FixerClient.state(host.localPlayer()).m_6426_();
		// Sequence 1 is older than what the client holds after setup, so `receive` drops this copy
		// and the mode stays on despite Enabled being false.
		stale.m_128356_("Sequence", 1L);
		stale.m_128379_("Enabled", false);
		FixerClient.receive(stale);
		assertTrue(FixerClient.active());
	}
}
