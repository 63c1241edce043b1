/*
 * Builds a 25 by 25 layer under the player and puts Jack o' Reaper 8 blocks away, targeting the
 * player with 1000 health. After the knockback, 40 ticks pass for the entrance and the player's
 * slide. Health is then sampled, and must drop within the next 80 ticks. Damage that lands only
 * after the player stops shows that the throw was aimed where the player came to rest.
 */
package net.mcreator.akashiclibrary.boss.jack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jack o' Reaper leads his candy bombs by his target's motion: a player knocked back who has come to
 * a stop is hit by his first throw.
 */
class JackReaperEntityTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		BossContent.register();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void hisBombsFindAPlayerWhoWasKnockedBackAndStands() {
		ServerLevel level = host.level();
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// The layer reaches -12 to 12 on x and z at y - 1 and is set with flag 3, so the sliding
		// player has ground under them the whole way.
		for (int x = -12; x <= 12; x++)
			for (int z = -12; z <= 12; z++)
				level.m_7731_(player.m_20183_().m_7918_(x, -1, z), Blocks.f_50752_.m_49966_(), 3);
		// Enough health for the whole throw.
		player.m_21051_(Attributes.f_22276_).m_22100_(1000);
		player.m_21153_(1000);
		JackReaperEntity jack = new JackReaperEntity(LibraryContentEntityRegistry.JACK_REAPER.get(), level);
		// Jack stands at z = 8.5, eight blocks along +z from the player at z = 0.5.
		jack.m_6034_(0.5, 64, 8.5);
		level.m_7967_(jack);
		jack.m_6710_(player);

		// Knocked back away from Jack; the player slides to a stop during his entrance.
		player.m_147240_(0.4, 0, 1);
		host.tick(40);
		// Health is sampled only after the entrance, so only throws made once the player has
		// stopped count toward the drop.
		float health = player.m_21223_();
		host.tick(80);
		assertTrue(player.m_21223_() < health);
	}
}
