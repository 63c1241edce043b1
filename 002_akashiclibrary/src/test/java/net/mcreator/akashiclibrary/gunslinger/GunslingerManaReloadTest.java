/*
 * Checks the gunslinger's background reload. The mode is switched on through the client key
 * handler, and then only the mana pool is varied. One gun is built normally and placed in slot 0,
 * to be drawn; the other is emptied and stored in slot 4. The stored gun's ammo is then watched
 * while mana is first 0 and then raised well above the magazine's cost.
 */
package net.mcreator.akashiclibrary.gunslinger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * H (GunslingerClient.key) turns gunslinger mode on; while it is on, a stored (not drawn) gun with an empty magazine is reloaded in the
 * background (the test gun's reload takes no time) once mana covers the whole magazine (12 rounds of 5 damage at 0.15 = 9 mana); with
 * less mana it stays empty.
 */
class GunslingerManaReloadTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", new Gson().fromJson(
				"{\"ammo_amount\": 12, \"reload\": {\"feed\": {\"empty\": 0, \"tactical\": 0}, \"cooldown\": {\"empty\": 0, \"tactical\": 0}}}", GunData.class)));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aStoredGunReloadsOnceManaCoversIt() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "dex", 100);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// Mana starts at 0, so the first window can show that no reload happens.
		magic.setMana(0);
		GunslingerRuntime.State state = GunslingerRuntime.state(player);
		ItemStack drawn = GunItemBuilder.create().setId(GUN).forceBuild();
		ItemStack stored = GunItemBuilder.create().setId(GUN).forceBuild();
		IGun gun = IGun.getIGunOrNull(stored);
		// Only the stored gun is emptied; the drawn one keeps what it was built with.
		gun.setCurrentAmmoCount(stored, 0);
		state.slots.m_6836_(0, drawn);
		state.slots.m_6836_(4, stored);
		host.tick(10);
		// H, as LibraryGunslingerKeysMixin hands it over.
		assertTrue(GunslingerClient.key(host.client().m_91268_().m_85439_(), GLFW.GLFW_KEY_H, 0, GLFW.GLFW_PRESS));
		host.tick(2);
		assertTrue(GunslingerRuntime.active(player));
		// Slot 0's gun is drawn, leaving slot 4's gun stored.
		assertSame(drawn, player.m_21205_());

		host.tick(20);
		// Twenty ticks at 0 mana leave the stored gun empty.
		assertEquals(0, gun.getCurrentAmmoCount(stored));

		// 100 mana is well above the 9 a full magazine costs.
		magic.setMana(100);
		host.tick(30);
		// The whole magazine of 12 is filled at once, not partly.
		assertEquals(12, gun.getCurrentAmmoCount(stored));
	}
}
