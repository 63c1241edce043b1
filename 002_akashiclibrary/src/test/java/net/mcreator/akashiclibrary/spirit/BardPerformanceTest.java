/*
 * Tries the mode key twice for one bard. With the gear slot empty, the server refuses and the
 * action bar shows the hint. With a weapon in gear slot 1, the mode turns on and its snapshot
 * reaches the client. Holding attack for 12 ticks then gives one pulse that hurts and marks the
 * skeleton 4 blocks ahead, and its mana cost is checked within 1.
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
 * A bard (spirit 50, dex 50) presses F (SpiritRequest 1): with no weapon in the bard's gear slot
 * the mode is refused with the action-bar hint; with one it turns on, and holding left
 * (the client relays SpiritRequest 0 with mask 1) plays a pulse that costs 2 mana, hurts the
 * enemy in sight and marks it.
 */
class BardPerformanceTest {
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
	 * Reads Gui's private overlayMessage field on the client for the latest action-bar text.
	 */
	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	@Test
	void theKeyStartsTheBardAndHoldingLeftPlaysAMarkingPulse() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// 18 is the bard kind these stats give, which the gear slot and pulse below depend on.
		assertEquals(18, SpiritRuntime.kind(player));

		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(1);
		// One tick is enough for the refusal: the mode stays off and the hint is already on the
		// action bar.
		assertFalse(SpiritRuntime.active(player));
		assertEquals("G 장착창에 기준 근접 무기를 넣어주세요.", overlay().getString());

		SpiritRuntime.state(player).gear[1].m_6836_(0, new ItemStack(Items.f_42425_));
		host.tick(6);
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(1);
		assertTrue(SpiritRuntime.active(player));
		// Two more ticks carry the snapshot to the client.
		host.tick(2);
		// The snapshot reached the client, whose relay now forwards the attack key.
		assertTrue(SpiritClient.active());

		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(target);
		// The mana is read before the pulse so its cost can be measured.
		float mana = MagicData.getPlayerMagicData(player).getMana();
		// The client's relay (SpiritClient.tick) turns the held attack key into SpiritRequest 0 with
		// mask 1 once the snapshot tells it the mode is on.
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(12);
		host.client().f_91066_.f_92096_.m_7249_(false);
		// Health below the maximum shows the pulse hit the skeleton.
		assertTrue(target.m_21223_() < target.m_21233_());
		// One pulse in these ticks, so the mark count is 1.
		assertEquals(1, SpiritRuntime.state(player).marks.get(target.m_20148_()).count());
		// One pulse in these 12 ticks: 2 mana, less what the 12 ticks regenerate.
		assertEquals(mana - 2, MagicData.getPlayerMagicData(player).getMana(), 1.0);
	}
}
