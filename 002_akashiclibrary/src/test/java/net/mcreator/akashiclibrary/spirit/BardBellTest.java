/*
 * Sets up a bard on one shared host, turns spirit mode on with a weapon in gear slot 1, and holds
 * attack and use in the same ticks to ring the bell. The skeleton's health is read at fixed
 * points: untouched right after the chord, hurt 27 ticks later. The action-bar text is read back
 * through reflection. Forcing the mana to zero must then switch the bell off both on the action
 * bar and in the client's state.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;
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
 * A bard (spirit 50, dex 50) presses both keys at once: the heavenly bell turns on, drains mana
 * while it rings and its first toll's wave strikes the enemy 8 blocks ahead; the client draws the
 * bell. When the mana runs out the bell closes with the hint.
 */
class BardBellTest {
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
	 * Reads Gui's private overlayMessage field on the client to get the latest action-bar text.
	 */
	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	@Test
	void theChordRingsTheBellWhoseWaveStrikesTheEnemy() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Index 1 of the gear array is the bard's slot; with no weapon there, the mode request is
		// refused.
		SpiritRuntime.state(player).gear[1].m_6836_(0, new ItemStack(Items.f_42425_));
		// Three ticks let the server turn the mode on and its snapshot reach the client, which the
		// next assert checks.
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		assertTrue(SpiritClient.active());
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 8.5);
		host.level().m_7967_(target);
		MagicData mana = MagicData.getPlayerMagicData(player);
		// A known 100 gives the later drain check a fixed starting point.
		mana.setMana(100F);

		host.client().f_91066_.f_92096_.m_7249_(true);
		host.client().f_91066_.f_92095_.m_7249_(true);
		// Both keys are held through the same three ticks so the client sees them as one chord.
		host.tick(3);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
		assertEquals("천상의 종 ON", overlay().getString());
		// Right after the chord the skeleton 8 blocks ahead is still at full health, because the
		// first toll's wave has not reached it.
		assertEquals(target.m_21233_(), target.m_21223_());
		// 27 more ticks give the wave time to travel out and strike.
		host.tick(27);
		assertTrue(target.m_21223_() < target.m_21233_());
		// The local player's state on the client shows the bell being drawn.
		assertTrue(SpiritClient.bell(host.localPlayer(), 1F));
		// Five ticks of drain (0.2 a tick) less the regeneration stay well below 100.
		assertTrue(mana.getMana() < 100F);

		// With the mana at zero the next drain fails; two ticks let the server close the bell and
		// the client clear BellOn.
		mana.setMana(0F);
		host.tick(2);
		assertEquals("마나 부족 · 천상의 종 OFF", overlay().getString());
		assertFalse(SpiritClient.state(host.localPlayer()).m_128471_("BellOn"));
	}
}
