/*
 * Writes a one-set config file and reloads LibrarySetConfigManager, then registers the set's two
 * items one at a time with LibraryRegisterItemPayload packets. After each packet it waits two
 * ticks and checks the unlock flag, on the server player and then on the client's local player.
 * The file is deleted once the class finishes.
 */
package net.mcreator.akashiclibrary.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.network.LibraryRegisterItemPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A configured set unlocks when the codex registration of its last item completes it: the flag is
 * set on the server, copied to the client, and the set's bonus luck counts from then on.
 */
class LibrarySetBonusHelperTest {
	/**
	 * The set needs minecraft:bone and minecraft:arrow and has one effect that adds 2 to bonus
	 * luck; the final assertion expects luk to rise by exactly that 2.
	 */
	private static final String SETS = """
			{"configVersion":1,"sets":[{"internalId":"bone_set","displayName":"Bone Set","iconItemId":"minecraft:bone",
			"requiredItems":["minecraft:bone","minecraft:arrow"],
			"effects":[{"sourceType":"CUSTOM","effectId":"akashic_library:bonus_luck","operation":"ADD_VALUE","value":2}]}]}
			""";
	private static StandInHost host;
	/**
	 * Kept so that stop can delete the file it wrote.
	 */
	private static Path file;

	@BeforeAll
	static void start() throws Exception {
		// The host starts from default configs, so the sets file is written after it and read again.
		host = StandInHost.start();
		file = LibrarySetConfigManager.getSetsFile();
		// The config folder may not exist yet, so it is created before the write.
		Files.createDirectories(file.getParent());
		Files.writeString(file, SETS, StandardCharsets.UTF_8);
		LibrarySetConfigManager.load();
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
		Files.deleteIfExists(file);
	}

	@Test
	void registeringTheLastItemUnlocksTheSet() {
		// Both items go into inventory slots 0 and 1 before the packets ask to register them.
		host.player().m_150109_().m_6836_(0, new ItemStack(Items.f_42500_));
		host.player().m_150109_().m_6836_(1, new ItemStack(Items.f_42412_));
		// Baseline luck, read before any registration.
		int luck = LibraryStatsHelper.getEffectiveStatValue(host.player(), "luk");

		PacketDistributor.sendToServer(new LibraryRegisterItemPayload("minecraft:bone"));
		host.tick(2);
		// With one of the two items registered, the set must still be locked.
		assertFalse(LibrarySetBonusHelper.isSetUnlocked(host.player(), "bone_set"));

		PacketDistributor.sendToServer(new LibraryRegisterItemPayload("minecraft:arrow"));
		host.tick(2);
		assertTrue(LibrarySetBonusHelper.isSetUnlocked(host.player(), "bone_set"));
		// The flag must also have reached the client within the same two ticks.
		assertTrue(LibrarySetBonusHelper.isSetUnlocked(host.localPlayer(), "bone_set"));
		assertEquals(luck + 2, LibraryStatsHelper.getEffectiveStatValue(host.player(), "luk"));
	}
}
