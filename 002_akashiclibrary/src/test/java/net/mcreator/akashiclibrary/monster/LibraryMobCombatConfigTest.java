/*
 * Writes mob_combat.json at LibraryMobCombatConfig.file() and runs /akashic_combat reload through
 * the host. It then reads jack_o_reaper's enrageHealthFraction back with a fallback of -1, so a
 * missing key would show. The two tests share the file and the loaded config. The second test
 * first writes and loads its own valid 0.4, so it does not depend on what the first left. The file
 * is deleted after all tests.
 */
package net.mcreator.akashiclibrary.monster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /akashic_combat reload applies an edited mob_combat.json, and a file that fails validation is
 * refused while the previous settings stay.
 */
class LibraryMobCombatConfigTest {
	private static final String JACK = "akashic_library:jack_o_reaper";
	private static StandInHost host;

	@BeforeAll
	static void start() {
		// The server builds its commands as it starts; without the mod class the loader does not
		// register this subscriber, so it is done here first.
		if (LibraryMobCombatConfigTest.class.getResource("/net/mcreator/akashiclibrary/AkashicLibraryMod.class") == null)
			MinecraftForge.EVENT_BUS.register(LibraryMobCombatConfig.class);
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() throws Exception {
		Files.deleteIfExists(LibraryMobCombatConfig.file());
		host.stop();
	}

	private static void write(String json) throws Exception {
		// Creates the config directory first, so the write also works when the directory does not
		// exist yet.
		Files.createDirectories(LibraryMobCombatConfig.file().getParent());
		Files.writeString(LibraryMobCombatConfig.file(), json, StandardCharsets.UTF_8);
	}

	@Test
	void reloadAppliesTheEditedFile() throws Exception {
		write("{\"entities\": {\"" + JACK + "\": {\"settings\": {\"enrageHealthFraction\": 0.25}}}}");
		host.runCommand("akashic_combat reload");
		// Had the reload not applied the file, the fallback -1 would come back instead of 0.25.
		assertEquals(0.25, LibraryMobCombatConfig.value(JACK, "enrageHealthFraction", -1), 1.0e-9);
	}

	@Test
	void anInvalidFileIsRefusedAndTheSettingsStay() throws Exception {
		write("{\"entities\": {\"" + JACK + "\": {\"settings\": {\"enrageHealthFraction\": 0.4}}}}");
		host.runCommand("akashic_combat reload");
		// A fraction of 7 fails validation, so this reload is refused and the 0.4 loaded at 701
		// must still be in force.
		write("{\"entities\": {\"" + JACK + "\": {\"settings\": {\"enrageHealthFraction\": 7}}}}");
		host.runCommand("akashic_combat reload");
		assertEquals(0.4, LibraryMobCombatConfig.value(JACK, "enrageHealthFraction", -1), 1.0e-9);
	}
}
