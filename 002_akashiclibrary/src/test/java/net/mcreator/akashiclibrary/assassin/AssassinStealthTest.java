/*
 * Checks stealth on both the server and the client. Holding the sneak key in assassin mode must
 * set the stealth flag on the server and in the client's synced tag. It must drop the target of a
 * mob 8 blocks away and keep it dropped when that mob tries again, while a mob 1.5 blocks away
 * keeps the player. A swing request must then clear stealth so the far mob can target the player
 * again.
 */
package net.mcreator.akashiclibrary.assassin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Sneaking (the sneak key) in assassin mode hides the player: a mob farther than two blocks drops
 * them as its target and can't take them again, one within two blocks still can, and a swing
 * reveals the player.
 */
class AssassinStealthTest {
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

	/**
	 * Spawns a mob on the player's line at the given z; with the player at z 0.5, 8.5 gives 8
	 * blocks and -1.0 gives 1.5 blocks.
	 */
	private static WitherSkeleton mob(double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	@Test
	void sneakingShakesOffFarMobsUntilASwingReveals() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		PacketDistributor.sendToServer(new AssassinRequest(2));
		host.tick(2);
		WitherSkeleton far = mob(8.5), near = mob(-1.0);
		// Both mobs target the player before stealth starts, so the test sees an existing target
		// being dropped rather than one never taken.
		far.m_6710_(player);
		near.m_6710_(player);

		// The sneak key stays held for the rest of the test, so the stealth lost later comes from
		// the swing and not from letting go.
		host.client().f_91066_.f_92090_.m_7249_(true);
		host.tick(6);
		assertTrue(AssassinRuntime.state(player).stealth);
		assertTrue(AssassinClient.state(host.localPlayer()).m_128471_("Stealth"));
		assertNull(far.m_5448_());
		// A fresh targeting attempt while hidden must fail too, not only the target held before.
		far.m_6710_(player);
		assertNull(far.m_5448_());
		assertSame(player, near.m_5448_());

		// Request 1 is the swing that reveals; two ticks let the server handle it before the flag
		// is read.
		PacketDistributor.sendToServer(new AssassinRequest(1));
		host.tick(2);
		assertFalse(AssassinRuntime.state(player).stealth);
		far.m_6710_(player);
		assertSame(player, far.m_5448_());
	}
}
