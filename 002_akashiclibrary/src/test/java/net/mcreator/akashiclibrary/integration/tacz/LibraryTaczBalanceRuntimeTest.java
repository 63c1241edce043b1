/*
 * Writes a balance file to the path LibraryItemBalanceConfig reports, registers gun indexes with
 * TimelessAPI, runs LibraryTaczBalanceRuntime.apply on each id and reads the gun data back. The
 * file is written once before all tests and deleted after them, so both tests read the same
 * overrides. Each entry is keyed by "tacz:" followed by the gun's full id, so "tacz:tacz:rifle"
 * matches the id tacz:rifle.
 */
package net.mcreator.akashiclibrary.integration.tacz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The balance goes into the loaded gun data (percentages as fractions); a heat-scripted gun keeps
 * its magazine.
 */
class LibraryTaczBalanceRuntimeTest {
	/**
	 * Kept static so that the cleanup deletes the same path the setup wrote.
	 */
	private static Path file;

	@BeforeAll
	static void config() throws Exception {
		file = LibraryItemBalanceConfig.getFile();
		Files.createDirectories(file.getParent());
		// Percentages come back as fractions: armorIgnore 35 is expected as 0.35 and headshot 200
		// as a multiplier of 2.0. The beam entry also asks for 40 rounds, which the second test
		// expects to be ignored.
		Files.writeString(file, """
				{"items":{"tacz:tacz:rifle":{"damage":12,"armorIgnore":35,"headshot":200,"ammo":40},
				"tacz:tacz:beam":{"ammo":40}}}""", StandardCharsets.UTF_8);
	}

	@AfterAll
	static void clean() throws Exception {
		Files.deleteIfExists(file);
	}

	@Test
	void overridesAreWrittenIntoTheGunData() {
		ResourceLocation id = new ResourceLocation("tacz", "rifle");
		// A default GunData, so every asserted value can only come from the override.
		TimelessAPI.registerCommonGunIndex(id, new CommonGunIndex("rifle", new GunData()));

		LibraryTaczBalanceRuntime.apply(id);

		GunData data = TimelessAPI.getCommonGunIndex(id).orElseThrow().getGunData();
		assertEquals(12.0F, data.getBulletData().getDamageAmount(), 1.0E-5F);
		assertEquals(0.35F, data.getBulletData().getArmorIgnore(), 1.0E-5F);
		assertEquals(2.0F, data.getBulletData().getHeadshotMultiplier(), 1.0E-5F);
		assertEquals(40, data.getAmmoAmount());
	}

	@Test
	void aHeatScriptedGunKeepsItsMagazine() {
		ResourceLocation id = new ResourceLocation("tacz", "beam");
		// heat_per_shot under script_param makes this gun heat-scripted, and ammo_amount 30 is the
		// magazine that must survive the override.
		GunData data = new Gson().fromJson("{\"ammo_amount\":30,\"script_param\":{\"heat_per_shot\":1}}", GunData.class);
		TimelessAPI.registerCommonGunIndex(id, new CommonGunIndex("rifle", data));

		LibraryTaczBalanceRuntime.apply(id);

		// Reads the instance that was registered, and expects 30 rather than the file's 40.
		assertEquals(30, data.getAmmoAmount());
	}
}
