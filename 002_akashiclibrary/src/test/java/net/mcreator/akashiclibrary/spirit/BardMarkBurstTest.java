/*
 * Runs one bard through three steps on a shared host. First, a use tap with nothing marked must
 * leave the mana unchanged. Next, a held attack pulse marks the skeleton 4 blocks ahead. Finally,
 * a second tap detonates that mark into a volley. Mana is compared within 1 point so regeneration
 * between reads does not matter. The client's Notes list and the unmarked neighbour's health then
 * confirm the volley.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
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
 * A bard (spirit 50, dex 50) taps the use key with nothing marked: nothing happens and no mana is
 * spent. After a held-attack pulse marks the enemy ahead (the attack click is cancelled for
 * vanilla, so the hand does not swing), a tap costs 10 mana, detonates the mark
 * and sends a volley of notes out from it that also strikes an unmarked enemy 3 blocks beside it;
 * the client receives the volley for its visuals.
 */
class BardMarkBurstTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Holds use for three ticks so the press reaches the server through the client's relay, then
	 * releases it and waits a tick so the next step starts with the key up.
	 */
	private static void tapUse() {
		host.client().f_91066_.f_92095_.m_7249_(true);
		host.tick(3);
		host.client().f_91066_.f_92095_.m_7249_(false);
		host.tick(1);
	}

	@Test
	void tappingRightDetonatesTheMarksIntoAVolley() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		SpiritRuntime.state(player).gear[1].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		assertTrue(SpiritClient.active());
		WitherSkeleton marked = new WitherSkeleton(EntityType.f_20497_, host.level());
		marked.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(marked);
		MagicData mana = MagicData.getPlayerMagicData(player);

		float before = mana.getMana();
		tapUse();
		// Within 1 of before: with no mark, the tap costs nothing.
		assertEquals(before, mana.getMana(), 1.0);

		host.client().f_91066_.f_92096_.m_7249_(true);
		// The click itself is the relay's, not vanilla's: the hand does not swing.
		KeyMapping.m_90835_(host.client().f_91066_.f_92096_.getKey());
		// Six ticks of held attack give one pulse, which lands on the skeleton straight ahead.
		host.tick(6);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.tick(2);
		// The local player did not swing, so the click went to the relay and not to the vanilla
		// attack.
		assertFalse(host.localPlayer().f_20911_);
		// The marks map holds one entry for the target, counting a single pulse.
		assertEquals(1, SpiritRuntime.state(player).marks.get(marked.m_20148_()).count());
		// This skeleton is spawned only after the pulse so it stays unmarked; it stands 3 blocks
		// to the side of the marked one.
		WitherSkeleton beside = new WitherSkeleton(EntityType.f_20497_, host.level());
		beside.m_6034_(3.5, 64, 4.5);
		host.level().m_7967_(beside);
		float health = marked.m_21223_();
		before = mana.getMana();

		tapUse();
		assertTrue(SpiritRuntime.state(player).marks.isEmpty());
		assertTrue(marked.m_21223_() < health);
		// The detonation costs 10 mana, again within 1.
		assertEquals(before - 10, mana.getMana(), 1.0);
		// The client's state holds one Notes entry, the volley it was sent.
		assertEquals(1, SpiritClient.state(host.localPlayer()).m_128437_("Notes", 10).size());
		// The notes need time to fly out; after 12 ticks the unmarked neighbour has been struck.
		host.tick(12);
		assertTrue(beside.m_21223_() < beside.m_21233_());
	}
}
