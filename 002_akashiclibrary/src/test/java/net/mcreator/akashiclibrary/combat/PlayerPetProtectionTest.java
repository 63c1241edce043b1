/*
 * Checks that the owner's own hits never hurt a summon while the same attack key still damages a
 * mob nobody owns. A `StandInHost` is shared by the whole class: it starts once before the test
 * and stops after it. The test places the player, an owned summon straight ahead and an unowned
 * wither skeleton off to the side. It then drives the client's attack key through `attack`, so
 * each swing goes down the real input path rather than a direct call.
 */
package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.Level;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A player's swing (the attack key) at their own summon is cancelled (AttackEntityEvent) and a
 * player-sourced hit on it is cancelled at the attack stage; the same swing at a mob nobody owns
 * lands.
 */
class PlayerPetProtectionTest {
	private static StandInHost host;

	/** A player-owned summon, as a mod's summoned mob implements OwnableEntity. */
	private static final class Summon extends WitherSkeleton implements OwnableEntity {
		private UUID owner;

		Summon(Level level) {
			super(EntityType.f_20497_, level);
		}

		@Override
		public UUID m_21805_() {
			return owner;
		}

		@Override
		public LivingEntity m_269323_() {
			// Resolves the stored UUID to an entity in the summon's own level; the lookup is
			// skipped entirely when no owner has been set.
			return owner == null ? null : m_9236_().m_46003_(owner);
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The attack key, with the player turned to the yaw by the server (the client's player follows). */
	private static void attack(float yaw) {
		// The yaw is set on the server side and the client's player follows it, so the swing
		// queued next aims where the test turned the player.
		host.player().f_8906_.m_9774_(0.5, 64, 0.5, yaw, 0F);
		// Queues one press of the attack key, which the following tick turns into a swing.
		KeyMapping.m_90835_(host.client().f_91066_.f_92096_.getKey());
		host.tick(1);
	}

	@Test
	void theOwnersHitsOnASummonAreCancelledOtherMobsTakeThem() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		Summon summon = new Summon(host.level());
		summon.owner = player.m_20148_();
		summon.m_6034_(0.5, 64, 2.0);
		host.level().m_7967_(summon);
		WitherSkeleton stranger = new WitherSkeleton(EntityType.f_20497_, host.level());
		stranger.m_6034_(2.0, 64, 2.0);
		host.level().m_7967_(stranger);
		// Twenty ticks pass so both mobs are in the level before the first swing.
		host.tick(20);

		// Yaw 0 aims at the summon, which stands 1.5 blocks straight ahead at z 2.0.
		attack(0F);
		assertEquals(summon.m_21233_(), summon.m_21223_());
		// A hurt call with a player-sourced source must be refused outright (false) and leave the
		// summon's health at its maximum, not merely be absorbed.
		assertFalse(summon.m_6469_(host.level().m_269111_().m_269075_(player), 6F));
		assertEquals(summon.m_21233_(), summon.m_21223_());

		// Yaw -45 turns the aim toward the stranger, which sits 1.5 blocks off on both x and z.
		attack(-45F);
		assertTrue(stranger.m_21223_() < stranger.m_21233_());
	}
}
