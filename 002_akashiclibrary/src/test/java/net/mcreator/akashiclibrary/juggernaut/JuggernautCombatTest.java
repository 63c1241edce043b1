/*
 * Drives one host through the mounted juggernaut's guard, sword wave and charged slam. It does
 * this in two ways: by sending JuggernautRequest packets to the server and by feeding mouse and
 * key input to the client. All three tests share the player set up once: strength 100, the spell
 * cast, a weapon in stored slot 0, and a position at (0.5, 64, 0.5). Mobs spawned at a larger z
 * are the ones ahead. State carries over between tests, so each test mounts through mount(), which
 * sends request 1 only when the player is not already active.
 */
package net.mcreator.akashiclibrary.juggernaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the weapon mounted (F), holding the right mouse button raises the guard (JuggernautRequest
 * 4, renewed by 6 while held, 5 on release): a blow in its first ticks is parried outright, a
 * later one is halved; a guard request while unmounted is refused. Shift with the left button
 * (request 3) looses the sword wave, which spends mana and strikes the mob ahead; a second one
 * inside its cooldown spends nothing. Left+right (requests 7, then 8 on release) is the charged
 * slam: 30 mana at the start, the fan in front is struck, and a second start inside the cooldown
 * spends nothing.
 */
class JuggernautCombatTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		ServerPlayer player = host.player();
		// Strength 100 of 100 is the juggernaut build.
		LibraryStatsHelper.setStatValue(player, "str", 100);
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		// Slot 0 of the runtime's stored slots holds the weapon that a mount puts into the hand.
		JuggernautRuntime.state(player).slots.m_6836_(0, new ItemStack(Items.f_42425_));
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Spawns a wither skeleton at x 0.5 and y 64, in line with the player, so z alone sets how far
	 * ahead it stands.
	 */
	private static WitherSkeleton mob(double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	/** A mouse button going down or up, as the window reports it to the client. */
	private static void mouse(int button, boolean down) {
		// Button 0 is left and 1 is right; action 1 is press and 0 is release. One tick follows
		// each change, so the client's request is handled on the server before the next assertion.
		host.client().f_91067_.press(button, down ? 1 : 0, 0, 0, 0);
		host.tick(1);
	}

	/**
	 * Safe to call repeatedly. It mounts only if needed and then requires the mounted state, so a
	 * test never runs its combat steps while unmounted.
	 */
	private static void mount() {
		if (!JuggernautRuntime.active(host.player())) {
			PacketDistributor.sendToServer(new JuggernautRequest(1));
			host.tick(1);
		}
		assertTrue(JuggernautRuntime.active(host.player()));
	}

	@Test
	void theGuardParriesEarlyAndHalvesLate() {
		ServerPlayer player = host.player();
		// Unmounts first, so the guard request below is made while unmounted and must be refused.
		JuggernautRuntime.stop(player);
		PacketDistributor.sendToServer(new JuggernautRequest(4));
		host.tick(1);
		assertFalse(JuggernautGuard.holding(player));

		mount();
		WitherSkeleton mob = mob(2.0);
		host.tick(30);
		mouse(1, true);
		assertTrue(JuggernautGuard.holding(player));
		float health = player.m_21223_();
		// The mob strikes inside the opening window of the guard, so health must stay exactly the
		// same.
		mob.m_7327_(player);
		assertEquals(health, player.m_21223_());

		// Thirteen more ticks put the next blow past the opening window, while the held button
		// keeps the guard up, so this blow is only reduced.
		host.tick(13);
		assertTrue(JuggernautGuard.holding(player));
		mob.m_7327_(player);
		float guarded = health - player.m_21223_();
		mouse(1, false);
		assertFalse(JuggernautGuard.holding(player));
		host.tick(20);
		health = player.m_21223_();
		mob.m_7327_(player);
		float open = health - player.m_21223_();
		assertTrue(guarded > 0);
		// Worked example: if the open hit takes 6, the guarded hit must have taken 3, within
		// 0.001.
		assertEquals(open * 0.5F, guarded, 1e-3);
		// Removes the mob so it does not linger in the level that the other tests share.
		mob.m_146870_();
	}

	@Test
	void shiftAndTheLeftButtonLooseTheSwordWave() {
		ServerPlayer player = host.player();
		mount();
		// At z 6.5 the mob stands 6 blocks ahead of the player along z.
		WitherSkeleton mob = mob(6.5);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		host.tick(30);
		Options keys = host.client().f_91066_;
		// Holds the Shift binding down across both wave attempts. It is released at the end of the
		// test.
		keys.f_92090_.m_7249_(true);
		mouse(0, true);
		mouse(0, false);
		assertTrue(JuggernautWaveSkill.busy(player));
		assertTrue(magic.getMana() < 100F);
		// Thirty ticks give the wave time to travel to the mob.
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());

		// The second attempt falls inside the cooldown, so busy stays false and mana must not
		// drop. The check uses >= so that regeneration between the ticks is allowed.
		float mana = magic.getMana();
		mouse(0, true);
		mouse(0, false);
		keys.f_92090_.m_7249_(false);
		assertFalse(JuggernautWaveSkill.busy(player));
		assertTrue(magic.getMana() >= mana);
		mob.m_146870_();
	}

	@Test
	void theChargedSlamStrikesTheFanAndKeepsItsCooldown() {
		ServerPlayer player = host.player();
		// The fresh world has no ground; the slam needs a floor to run along.
		for (int x = -10; x <= 10; x++)
			for (int z = -8; z <= 14; z++)
				host.level().m_7731_(new BlockPos(x, 63, z), Blocks.f_50080_.m_49966_(), 3);
		// Mounts after the floor is laid. The mob then stands 4 blocks ahead, on that floor.
		mount();
		WitherSkeleton mob = mob(4.5);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		// Request 7 starts the charge and takes 30 of the 100 mana at once, so 70 is expected
		// within 1 to allow for regeneration.
		PacketDistributor.sendToServer(new JuggernautRequest(7));
		host.tick(1);
		assertEquals(70F, magic.getMana(), 1F);
		host.tick(10);
		PacketDistributor.sendToServer(new JuggernautRequest(9));
		host.tick(10);
		// Request 8 releases the slam after 1 + 10 + 10 = 21 ticks of charge. The following 30
		// ticks let it reach the mob.
		PacketDistributor.sendToServer(new JuggernautRequest(8));
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());

		// Twenty more ticks still fall inside the cooldown, so the next start must leave mana
		// unchanged and the slam not busy.
		host.tick(20);
		float mana = magic.getMana();
		PacketDistributor.sendToServer(new JuggernautRequest(7));
		host.tick(1);
		assertEquals(mana, magic.getMana(), 1F);
		assertFalse(JuggernautSlamSkill.busy(player));
	}
}
