/*
 * Makes the player a priest with spirit 100, puts a weapon in gear slot 0 and turns the mode on.
 * It then taps attack with a skeleton 2 blocks ahead and checks the skeleton is hurt once the
 * swing has had time to land.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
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
 * A priest (spirit 100) with a weapon in the priest's gear slot presses F (SpiritRequest 1), then
 * taps the attack key: the client relays the press, the mace swing starts and its hit lands on the
 * enemy in front.
 */
class PriestMaceComboTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 100);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void tappingLeftSwingsTheMaceIntoTheEnemyAhead() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// 17 is the priest kind these stats give; index 0 of the gear array is its slot.
		assertEquals(17, SpiritRuntime.kind(player));

		SpiritRuntime.state(player).gear[0].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(1);
		assertTrue(SpiritRuntime.active(player));
		host.tick(2);
		// The client must know the mode is on before it relays the attack key.
		assertTrue(SpiritClient.active());

		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(target);
		host.client().f_91066_.f_92096_.m_7249_(true);
		// Four ticks of held attack make the tap; 16 more let the swing play out to its hit.
		host.tick(4);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.tick(16);
		assertTrue(target.m_21223_() < target.m_21233_());
	}
}
