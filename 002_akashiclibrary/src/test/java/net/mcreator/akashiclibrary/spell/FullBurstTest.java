/*
 * Registers a 12-round test pistol, arms a gunslinger with it empty and casts full burst at level
 * 1. It then empties the magazine and barrel again and checks that one tick restores exactly one
 * round and chambers it, and that after the 40-tick duration the runtime is off and its persistent
 * tag is gone.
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
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Full burst at level 1 lasts 2 seconds: while it runs, the gun in hand is kept loaded and
 * chambered every tick; afterwards the burst ends on its own.
 */
class FullBurstTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The gun index is registered under akashic_test:pistol so GunItemBuilder can build a
		// stack for that id.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", new Gson().fromJson("{\"ammo_amount\": 12}", GunData.class)));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theBurstKeepsTheGunChamberedForTwoSecondsALevel() {
		ServerPlayer player = host.player();
		// Dexterity 100 of 100 is the gunslinger build.
		LibraryStatsHelper.setStatValue(player, "dex", 100);
		ItemStack stack = GunItemBuilder.create().setId(GUN).setAmmoCount(0).forceBuild();
		player.m_21008_(InteractionHand.MAIN_HAND, stack);
		IGun gun = IGun.getIGunOrNull(stack);

		new LibraryFullBurstSpell().castSpell(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		// Level 1 lasts 2 seconds, so 2 × 20 = 40 ticks remain.
		assertEquals(40, LibraryFullBurstRuntime.remaining(player));
		// Emptying after the cast makes the tick below, not the cast itself, the thing that
		// refills the gun.
		gun.setCurrentAmmoCount(stack, 0);
		gun.setBulletInBarrel(stack, false);
		host.tick(1);
		assertTrue(LibraryFullBurstRuntime.active(player));
		// One round, not the magazine size of 12: the burst keeps a round ready rather than
		// filling the magazine.
		assertEquals(1, gun.getCurrentAmmoCount(stack));
		assertTrue(gun.hasBulletInBarrel(stack));

		host.tick(40);
		assertFalse(LibraryFullBurstRuntime.active(player));
		assertFalse(player.getPersistentData().m_128441_(LibraryFullBurstRuntime.KEY));
	}
}
