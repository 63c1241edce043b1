/*
 * Checks that holding attack removes a block with miner mode off and that the same hold leaves it
 * in place once miner mode is on. dug() places the block again, aims the player and holds attack
 * for 90 ticks, so it can be called once per state. The second call runs only after the build
 * stats, the weapon in slot 0, the shadow switch and the activation request have all been applied.
 */
package net.mcreator.akashiclibrary.miner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Holding the attack key on a block digs it out; in miner mode the same dig is refused and the
 * block stays.
 */
class MinerDigTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** A chest (a bare hand digs it out in 75 ticks) two blocks ahead, looked down at, with the attack key held 90 ticks. */
	private static boolean dug(BlockPos pos) {
		// The block is placed again on every call, so a result of false means this dig failed, not
		// that an earlier one already removed it.
		host.level().m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
		host.player().f_8906_.m_9774_(0.5, 64, 0.5, 0F, 45F);
		// One tick lets the new position and view take effect before the key goes down.
		host.tick(1);
		KeyMapping attack = host.client().f_91066_.f_92096_;
		KeyMapping.m_90835_(attack.getKey());
		attack.m_7249_(true);
		// Ninety ticks is 15 more than the 75 the class comment gives for a bare hand, so the dig
		// finishes while the key is held.
		host.tick(90);
		attack.m_7249_(false);
		// One tick after release lets the final block update land before the state at pos is read.
		host.tick(1);
		return host.level().m_8055_(pos).m_60795_();
	}

	@Test
	void minerModeRefusesTheDig() {
		ServerPlayer player = host.player();
		BlockPos pos = new BlockPos(0, 63, 2);
		// The first dig runs with the mode off and must succeed; without it, a refused dig later
		// would prove nothing.
		assertTrue(dug(pos));

		// Strength 50 and luck 50 of 100 is the miner build; the mode needs a weapon in the G slot.
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		// Slot 0 of the miner equipment is the slot that the request on the following lines needs
		// filled.
		MinerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// The doppelganger (on by default) is switched off with the G menu's button 1: its renderer
		// reads ModelPart through an accessor mixin that the stand-in does not weave.
		new MinerMenu(0, player.m_150109_(), MinerRuntime.state(player).equipment).m_6366_(player, 1);
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		// One tick carries the request to the server before the mode is checked.
		host.tick(1);
		assertTrue(MinerRuntime.active(player));
		assertFalse(dug(pos));
	}
}
