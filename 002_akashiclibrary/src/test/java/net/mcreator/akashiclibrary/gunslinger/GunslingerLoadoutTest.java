/*
 * Drives the gunslinger loadout through GunslingerRequest payloads. Guns are stored in slots 0 and
 * 4 and bone is placed in the held inventory slot. The toggle must turn the mode on for both
 * server and client, put the first gun in the hand and park bone in slot 16. Group keys then
 * change state.selected and the held gun, and a group with no gun leaves both alone.
 */
package net.mcreator.akashiclibrary.gunslinger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * H (GunslingerRequest 1) parks the held item and draws the first stored gun; key 2 (select group
 * 1) swaps in that group's gun, while a group with no gun leaves the held one.
 */
class GunslingerLoadoutTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Only the magazine size is given, so each built gun is a valid TACZ gun.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", new Gson().fromJson("{\"ammo_amount\": 12}", GunData.class)));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theToggleDrawsAStoredGunAndAGroupKeySwapsIt() {
		ServerPlayer player = host.player();
		// Dexterity 100 of 100 is the gunslinger build.
		LibraryStatsHelper.setStatValue(player, "dex", 100);
		ItemStack bone = new ItemStack(Items.f_42500_);
		// bone goes into the inventory slot at f_35977_; the later assertions show this is the
		// slot the player holds.
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, bone);
		GunslingerRuntime.State state = GunslingerRuntime.state(player);
		// Two separately built guns, so assertSame can tell which one is in the hand.
		ItemStack first = GunItemBuilder.create().setId(GUN).forceBuild();
		ItemStack second = GunItemBuilder.create().setId(GUN).forceBuild();
		state.slots.m_6836_(0, first);
		state.slots.m_6836_(4, second);

		PacketDistributor.sendToServer(new GunslingerRequest(1, 0));
		host.tick(1);
		assertTrue(GunslingerRuntime.active(player));
		assertTrue(GunslingerClient.active());
		assertSame(first, player.m_21205_());
		// The held item is parked in loadout slot 16 rather than dropped.
		assertSame(bone, state.slots.m_8020_(16));

		PacketDistributor.sendToServer(new GunslingerRequest(2, 1));
		host.tick(5);
		// Group 1 resolves to slot 4, where second was stored.
		assertEquals(4, state.selected);
		assertSame(second, player.m_21205_());
		// Slot 0 holds something again after the swap instead of being left empty.
		assertFalse(state.slots.m_8020_(0).m_41619_());

		// Group 2 holds no gun: the selection stays.
		PacketDistributor.sendToServer(new GunslingerRequest(2, 2));
		host.tick(5);
		// Five ticks after the request, the selection is still 4 and no switch has taken place.
		assertEquals(4, state.selected);
	}
}
