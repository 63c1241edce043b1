/*
 * Puts an archmage into combat with 20 mana and spawns one mob 1.5 blocks ahead and one 2 blocks
 * behind. It then holds the use key and calls m_6469_ on the player with damage sources from each
 * mob, for 6 damage a hit. Health is checked after each hit: 20 after the parried hit, 17 after a
 * halved hit, and 11 after a full hit. The parry text is read from Gui's private overlayMessage
 * field by reflection.
 */
package net.mcreator.akashiclibrary.mage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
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
 * An archmage in combat presses use: the hit that comes right away is parried ("패링!", no
 * damage); once the window is over the held shield halves a hit even from behind, for 0.4 mana a
 * tick. With no mana left to pay for it the shield drops and the next hit lands in full.
 */
class ArchmageShieldTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static String overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		Component text = (Component) field.get(host.client().f_91065_);
		return text == null ? "" : text.getString();
	}

	@Test
	void usePariesThenShieldsUntilManaRunsOut() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "int", 100);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// Twenty mana is small enough that the shield's cost is clearly visible within about 20
		// ticks.
		magic.setMana(20);
		MageEquipmentRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new MageEquipmentRequest(1, 0));
		host.tick(3);
		assertTrue(MageEquipmentRuntime.active(player));
		WitherSkeleton front = new WitherSkeleton(EntityType.f_20497_, host.level());
		front.m_6034_(0.5, 64, 2.0);
		host.level().m_7967_(front);
		WitherSkeleton behind = new WitherSkeleton(EntityType.f_20497_, host.level());
		behind.m_6034_(0.5, 64, -1.5);
		host.level().m_7967_(behind);
		Options keys = host.client().f_91066_;

		keys.f_92095_.m_7249_(true);
		// Two ticks after the press, still inside the parry window.
		host.tick(2);
		// The call must report false and leave health at exactly 20.
		assertFalse(player.m_6469_(host.level().m_269111_().m_269333_(front), 6F));
		assertEquals(20F, player.m_21223_());
		// The parry text reaches the client's action bar one tick later.
		host.tick(1);
		assertEquals("패링!", overlay());

		host.tick(19);
		// The shield has been paid for every tick since the press (regeneration gives back less).
		assertTrue(magic.getMana() < 20F - 19 * 0.2F);
		assertTrue(MageEquipmentRuntime.guarding(player));
		player.m_6469_(host.level().m_269111_().m_269333_(behind), 6F);
		// The hit of 6 is halved to 3, leaving 20 − 3 = 17 even though this mob is behind the
		// player.
		assertEquals(17F, player.m_21223_(), 1e-3F);

		host.tick(20);
		// Mana is forced to 0, and one tick later the shield can no longer be paid for.
		magic.setMana(0);
		host.tick(1);
		assertFalse(MageEquipmentRuntime.guarding(player));
		player.m_6469_(host.level().m_269111_().m_269333_(behind), 6F);
		// The full hit lands: 17 − 6 = 11.
		assertEquals(11F, player.m_21223_(), 1e-3F);
		// Releases use so the key state does not outlive the test.
		keys.f_92095_.m_7249_(false);
	}
}
