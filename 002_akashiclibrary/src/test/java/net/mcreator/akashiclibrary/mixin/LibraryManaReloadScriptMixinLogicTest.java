/*
 * Checks the answer the reload mixin gets when the gun script asks whether mana, not the
 * inventory, pays for ammo. Setup runs once for the class: it registers a 30-round gun index under
 * GUN and toggles the infinite-ammo runtime for the host player. The helper asks the question
 * inside LibraryManaReload.duringReload. The test then asks again outside that scope and at two
 * mana levels.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.spell.LibraryInfiniteAmmoRuntime;
import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryManaReloadScriptMixin asks when the gun script takes ammo from the inventory: inside
 * a reload that mana can pay for (18 rounds × 1.5 here), the inventory is left alone; when mana
 * cannot cover the reload, or outside a reload, the inventory pays as usual.
 */
class LibraryManaReloadScriptMixinLogicTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "rifle");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// With ammo_amount 30 and a stack holding 12, the reload is 18 rounds short, so at 1.5
		// mana a round it costs 27 mana.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("rifle",
				new Gson().fromJson("{\"ammo_amount\": 30, \"bullet\": {\"damage\": 10}}", GunData.class)));
		// The single test asserts that this left the runtime active before it relies on it.
		LibraryInfiniteAmmoRuntime.toggle(host.player());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static boolean suppliedDuringReload(ServerPlayer player) {
		ItemStack rifle = GunItemBuilder.create().setId(GUN).setAmmoCount(12).forceBuild();
		// supplyingInScope is evaluated inside the lambda handed to duringReload, so the boolean
		// returned here is the in-reload answer.
		return LibraryManaReload.duringReload(player, rifle, () -> LibraryManaReload.supplyingInScope(player));
	}

	@Test
	void manaSuppliesTheReloadOnlyWhenItCanPay() {
		ServerPlayer player = host.player();
		assertTrue(LibraryInfiniteAmmoRuntime.active(player));
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		assertTrue(suppliedDuringReload(player));
		// Once duringReload has returned, the reload scope is closed, so the same player gets
		// false even with 100 mana.
		assertFalse(LibraryManaReload.supplyingInScope(player));
		magic.setMana(10F);
		// Ten mana is under the 27 the reload costs, so the inventory must pay.
		assertFalse(suppliedDuringReload(player));
	}
}
