/*
 * Writes a sets file to the path LibrarySetConfigManager reads, then loads every set and expects
 * only the valid one. The JSON holds three sets. good has a CUSTOM bonus_luck effect with
 * ADD_VALUE and an ATTRIBUTE effect. unknown names a custom effect id the manager does not accept.
 * operation uses bonus_luck with ADD_MULTIPLIED_TOTAL.
 */
package net.mcreator.akashiclibrary.set;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A set whose custom effect is unknown, or uses an operation the effect does not allow, is left
 * out on its own; the valid sets still load.
 */
class LibrarySetConfigManagerTest {
	private static Path file;

	@BeforeAll
	static void config() throws Exception {
		// The file is written in @BeforeAll, before the test calls getAllSets.
		file = LibrarySetConfigManager.getSetsFile();
		// The parent directories are created first because Files.writeString does not create them.
		Files.createDirectories(file.getParent());
		Files.writeString(file, """
				{"sets":[
				{"internalId":"good","displayName":"Good","iconItemId":"minecraft:bone","requiredItems":["minecraft:bone"],
				 "effects":[{"sourceType":"CUSTOM","effectId":"akashic_library:bonus_luck","operation":"ADD_VALUE","value":1},
				            {"sourceType":"ATTRIBUTE","effectId":"minecraft:generic.armor","operation":"ADD_MULTIPLIED_TOTAL","value":0.1}]},
				{"internalId":"unknown","requiredItems":["minecraft:bone"],
				 "effects":[{"sourceType":"CUSTOM","effectId":"akashic_library:flight","operation":"ADD_VALUE","value":1}]},
				{"internalId":"operation","requiredItems":["minecraft:bone"],
				 "effects":[{"sourceType":"CUSTOM","effectId":"akashic_library:bonus_luck","operation":"ADD_MULTIPLIED_TOTAL","value":1}]}]}
				""", StandardCharsets.UTF_8);
	}

	@AfterAll
	static void clean() throws Exception {
		// Only the file is removed; any directories created above remain.
		Files.deleteIfExists(file);
	}

	@Test
	void invalidSetsAreSkippedAndValidOnesLoad() {
		// Copied into a List so the result can be indexed and compared.
		List<LibrarySetDefinition> sets = List.copyOf(LibrarySetConfigManager.getAllSets());

		// One of three: both invalid sets are dropped, and neither failure stops good from
		// loading.
		assertEquals(1, sets.size());
		assertEquals("good", sets.get(0).getInternalId());
		assertEquals(List.of("minecraft:bone"), sets.get(0).getRequiredItems());
		// Both of good's effects are kept, including the ATTRIBUTE one with ADD_MULTIPLIED_TOTAL,
		// so that operation is refused only for bonus_luck.
		assertEquals(2, sets.get(0).getEffects().size());
	}
}
