/*
 * Runs LibraryManaReload.duringReload around a lambda that fills the magazine as a reload would,
 * then compares ammo and mana. The rifle is registered with 30 rounds and bullet damage 10, and
 * the infinite-ammo runtime is switched on once for the class, as the mana reload needs it.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the mana magazine on, a reload is paid in mana: each inserted round costs bullet damage ×
 * 0.15 (10 × 0.15 = 1.5 here). If mana can no longer pay when the rounds are in, the magazine is
 * put back as it was.
 */
class LibraryManaReloadTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "rifle");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("rifle",
				new Gson().fromJson("{\"ammo_amount\": 30, \"bullet\": {\"damage\": 10}}", GunData.class)));
		// toggle flips the state, so it runs once here and is checked before any test depends on
		// it.
		LibraryInfiniteAmmoRuntime.toggle(host.player());
		assertTrue(LibraryInfiniteAmmoRuntime.active(host.player()));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Builds a fresh rifle stack with the given rounds loaded, so each test starts from its own
	 * magazine.
	 */
	private static ItemStack rifle(int loaded) {
		return GunItemBuilder.create().setId(GUN).setAmmoCount(loaded).forceBuild();
	}

	@Test
	void aReloadChargesManaForTheRoundsInserted() {
		ServerPlayer player = host.player();
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		ItemStack stack = rifle(12);
		IGun gun = IGun.getIGunOrNull(stack);
		LibraryManaReload.duringReload(player, stack, () -> {
			gun.setCurrentAmmoCount(stack, 30);
			return null;
		});
		assertEquals(30, gun.getCurrentAmmoCount(stack));
		// Going from 12 to 30 loaded is 18 rounds at 1.5 each, 27 mana, which leaves 73.
		assertEquals(100F - 18 * 1.5F, magic.getMana(), 1e-4);
	}

	@Test
	void manaLostDuringTheReloadRollsTheMagazineBack() {
		ServerPlayer player = host.player();
		MagicData magic = MagicData.getPlayerMagicData(player);
		// 30 mana covers the 27 needed when the reload starts; the lambda then drops mana to 5,
		// below the 27 owed when the reload settles.
		magic.setMana(30F);
		ItemStack stack = rifle(12);
		IGun gun = IGun.getIGunOrNull(stack);
		LibraryManaReload.duringReload(player, stack, () -> {
			magic.setMana(5F);
			gun.setCurrentAmmoCount(stack, 30);
			return null;
		});
		// The magazine returns to 12 with no chambered round and the 5 mana is untouched, so
		// nothing was charged.
		assertEquals(12, gun.getCurrentAmmoCount(stack));
		assertFalse(gun.hasBulletInBarrel(stack));
		assertEquals(5F, magic.getMana(), 1e-4);
	}
}
