/*
 * Starts a host, writes a damage and headshot override for one test gun, registers that gun, and
 * passes a hand-built pre-hurt event straight to LibraryTaczStatEffects.onGunDamage. No real shot
 * is fired: the event starts with the gun pack's values, and the assertions read the same event
 * object after the handler has changed it. Because the event starts at 5.0 damage and a 1.5
 * multiplier, the expected 12 and 2.0 can only come from the file.
 */
package net.mcreator.akashiclibrary.integration.tacz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A player's gun hit takes the damage and headshot multiplier that item_balance.json sets for the
 * gun, in place of the gun pack's.
 */
class LibraryTaczStatEffectsTest {
	/**
	 * This id, prefixed with "tacz:", is the key the balance file uses for its override.
	 */
	private static final ResourceLocation GUN = new ResourceLocation("tacz", "test_rifle");
	private static StandInHost host;
	private static Path file;

	@BeforeAll
	static void start() throws Exception {
		// The host starts from default configs; the balance file is read on first use, after this.
		host = StandInHost.start();
		file = LibraryItemBalanceConfig.getFile();
		Files.createDirectories(file.getParent());
		// headshot 200 is a percentage and is expected back as a multiplier of 2.0.
		Files.writeString(file, "{\"items\":{\"tacz:tacz:test_rifle\":{\"damage\":12,\"headshot\":200}}}", StandardCharsets.UTF_8);
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("rifle", new GunData()));
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
		Files.deleteIfExists(file);
	}

	@Test
	void theBalanceOverrideReplacesTheGunsDamage() {
		EntityKineticBullet bullet = new EntityKineticBullet(EntityKineticBullet.TYPE, host.level());
		// 5.0 and 1.5 are the pack's base damage and headshot multiplier that the override must
		// replace. The shooter is the host's player and the event is on the server side.
		EntityHurtByGunEvent.Pre event = new EntityHurtByGunEvent.Pre(bullet, null, host.player(), GUN, 5.0F, true, 1.5F, LogicalSide.SERVER);

		LibraryTaczStatEffects.onGunDamage(event);

		// Both values are checked within 0.0001, because they are floats that were converted from
		// the file.
		assertEquals(12.0F, event.getBaseAmount(), 1.0E-4F);
		assertEquals(2.0F, event.getHeadshotMultiplier(), 1.0E-4F);
	}
}
