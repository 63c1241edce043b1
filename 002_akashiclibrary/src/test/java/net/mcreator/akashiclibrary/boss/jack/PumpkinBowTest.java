/*
 * Gives the player the pumpkin bow and 4 arrows and puts a wither skeleton 6 blocks ahead. The
 * test holds the use key for 20 ticks and then lets go. After one tick, exactly one CandyArrow
 * must be in flight and one arrow must be used. Twenty ticks later, the skeleton must have lost
 * health.
 */
package net.mcreator.akashiclibrary.boss.jack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pumpkin bow, drawn with the use key held and let go, looses a candy arrow in place of the
 * arrow, which strikes the wither skeleton in front.
 */
class PumpkinBowTest {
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
	void lettingGoLoosesACandyArrow() {
		ServerPlayer player = host.player();
		player.f_8906_.m_9774_(0.5, 64, 0.5, 0F, 0F);
		// The bow and the arrows on the server (the host sends them to the client).
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(JackItems.PUMPKIN_BOW.get()));
		// The arrows go in inventory slot 1, away from the bow in hand. The count in that slot is
		// checked after the shot.
		player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 4));
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(mob);

		KeyMapping use = host.client().f_91066_.f_92095_;
		// The key is pressed through KeyMapping's static call and also held with m_7249_(true). It
		// is released again after the 20 ticks of draw.
		KeyMapping.m_90835_(use.getKey());
		use.m_7249_(true);
		host.tick(20);
		use.m_7249_(false);
		host.tick(1);

		// The search box covers the player at the origin and reaches z = 16, past the skeleton at
		// z = 6.5. This finds the arrow in flight.
		AABB around = new AABB(-8, 56, -8, 8, 72, 16);
		assertEquals(1, host.level().m_6443_(CandyArrow.class, around, arrow -> true).size());
		// The stack in slot 1 must go from 4 to 3: one shot takes exactly one arrow, even though
		// the projectile is a candy arrow.
		assertEquals(3, player.m_150109_().m_8020_(1).m_41613_());
		host.tick(20);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
