/*
 * Sets tech and str to 50 once for the whole class. The player is then placed at (0.5, 64, 0.5)
 * facing yaw 0, and a WitherSkeleton is spawned two blocks ahead along z. ChefRequest 4 must
 * switch combat on before ChefRequest 5 starts the knife. The first hit is checked after one tick,
 * and a further loss of health after five more ticks shows that chopping repeats while the request
 * holds.
 */
package net.mcreator.akashiclibrary.chef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A battle chef (tech 50, str 50) switches to combat from the chef screen (ChefRequest 4) and holds
 * left (ChefRequest 5): the knife chops the enemy ahead and keeps chopping while held.
 */
class KnifeChopTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "str", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static WitherSkeleton target(double z) {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// At z 2.5 the target is two blocks in front of the player along the facing direction.
		target.m_6034_(0.5, 64, z);
		host.level().m_7967_(target);
		return target;
	}

	@Test
	void holdingLeftChopsTheEnemyAhead() {
		ServerPlayer player = host.player();
		WitherSkeleton target = target(2.5);
		PacketDistributor.sendToServer(new ChefRequest(4, 0, 0));
		host.tick(1);
		assertTrue(ChefRuntime.active(player));
		PacketDistributor.sendToServer(new ChefRequest(5, 0, 0));
		host.tick(1);
		// The health after the first hit is kept so that the later check can show a second,
		// separate drop.
		float first = target.m_21223_();
		assertTrue(first < target.m_21233_());
		assertTrue(ChefRuntime.state(player).knifing);
		host.tick(5);
		assertTrue(target.m_21223_() < first);
	}
}
