/*
 * Covers the fixer's loadout menu and the migration of older saves. The first test opens the menu
 * with `GamblerInputPayload` 0 and checks which items slot 0 takes. It then presses button 0 and
 * reads the action bar through reflection. The second plants a v4 save in the player's persistent
 * data and posts a login event. It expects the pistol in slot 1, the sword in recovery, slot 0
 * empty, and the current key written back.
 */
package net.mcreator.akashiclibrary.fixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.gambler.GamblerInputPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * G (GamblerInputPayload 0) opens a fixer's loadout menu; its melee slot refuses a pickaxe, takes a
 * sword, and the ON button then turns combat on. A save from the two-slot v4 layout is migrated at
 * login: the pistol it kept in the melee slot moves to the pistol slot, the rest to recovery.
 */
class FixerEquipmentMenuTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// A pistol index with 12 rounds, so that the migration below has a real gun to place.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", new Gson().fromJson("{\"ammo_amount\": 12}", GunData.class)));
		// Dexterity 50 and tech 50 of 100 is the fixer build.
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Reads the text in the client HUD's private `overlayMessage` field, returning "" when nothing
	 * is shown.
	 */
	private static String actionBar() throws Exception {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		Component message = (Component) field.get(host.client().f_91065_);
		return message == null ? "" : message.getString();
	}

	@Test
	void gOpensTheLoadoutMenuAndItsButtonTurnsCombatOn() throws Exception {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new GamblerInputPayload(0));
		host.tick(1);
		FixerEquipmentMenu menu = assertInstanceOf(FixerEquipmentMenu.class, player.f_36096_);
		// The menu's first slot must be backed by the loadout's own container, so what it takes
		// lands in the runtime state.
		assertSame(FixerRuntime.state(player).loadout.slots[0], menu.f_38839_.get(0).f_40218_);

		// The melee slot refuses the pickaxe, then takes the sword.
		assertFalse(menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42395_)));
		menu.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42425_));
		// Button 0 is the ON button; it has to report handled and turn the runtime on.
		assertTrue(menu.m_6366_(player, 0));
		assertTrue(FixerRuntime.active(player));
		host.tick(1);
		// After one tick the client's action bar must show this exact text.
		assertEquals("해결사 ON · 1 근접 / 2 창 / 3 권총 / 4 범용 총기", actionBar());
		player.m_6915_();
	}

	@Test
	void aV4SaveIsMigratedAtLogin() {
		ServerPlayer player = host.player();
		CompoundTag data = player.getPersistentData();
		// The current key is removed, so only the v4 entry is there to migrate from.
		data.m_128473_(FixerLoadout.KEY);
		CompoundTag v4 = new CompoundTag();
		// The v4 layout kept the pistol in slot0 and the sword in slot1.
		v4.m_128365_("slot0", GunItemBuilder.create().setId(GUN).forceBuild().m_41739_(new CompoundTag()));
		v4.m_128365_("slot1", new ItemStack(Items.f_42425_).m_41739_(new CompoundTag()));
		data.m_128365_("akashic_library_fixer_loadout_v4", v4);

		// Migration runs from the login handler, so posting the event is what triggers it.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		FixerLoadout loadout = FixerRuntime.state(player).loadout;
		assertTrue(loadout.slots[0].m_7983_());
		// Slot 1 now holds an item it accepts, which is the moved pistol.
		assertTrue(FixerLoadout.accepts(1, loadout.slots[1].m_8020_(0)));
		assertEquals(Items.f_42425_, loadout.slots[FixerLoadout.RECOVERY].m_8020_(0).m_41720_());
		// The migrated loadout is saved under the current key.
		assertTrue(data.m_128441_(FixerLoadout.KEY));
	}
}
