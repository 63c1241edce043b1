/*
 * Runs LibraryChestLootModifier against the simple_dungeon chest table, using a loot context built
 * from the host's level and player. Tests run in Order annotation order, and JUnit runs unordered
 * methods after ordered ones, so the broken-file test always comes first. The second test bypasses
 * the disk with LibraryChestLootConfig.replace. It applies an ADD rule and a REMOVE rule, runs the
 * natural-loot filter as it follows the modifier, and checks which stacks survive.
 */
package net.mcreator.akashiclibrary.chest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.mcreator.akashiclibrary.loot.LibraryNaturalLootPolicy;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The chest_rules loot modifier applies a table's chest_loot.json rules: an ADD rule puts its item
 * in, a REMOVE rule takes its item out, and the natural-loot filter that runs afterwards keeps the
 * added item. A chest_loot.json that does not parse is left on disk as it is.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LibraryChestLootModifierTest {
	private static final ResourceLocation TABLE = new ResourceLocation("minecraft", "chests/simple_dungeon");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static LootContext context() {
		// The params hold the host player, and the queried table id set below is what the modifier
		// matches rules against.
		LootContext context = new LootContext(new LootParams(host.level(), Map.of(LootContextParams.f_81455_, host.player()), 0.0F),
				RandomSource.m_216327_(), LootDataManager.INSTANCE);
		context.setQueriedLootTableId(TABLE);
		return context;
	}

	// First, because the config is read from disk once a game, by the first chest that asks.
	@Test
	@Order(1)
	void aFileThatDoesNotParseIsNotSavedOver() throws IOException {
		Path file = FMLPaths.CONFIGDIR.get().resolve("akashic_library/chest_loot.json");
		Files.createDirectories(file.getParent());
		// The closing brace of the root is missing.
		String broken = "{\"tables\": {\"" + TABLE + "\": [{\"item\": \"minecraft:gold_ingot\", \"mode\": \"ADD\"}]}";
		Files.writeString(file, broken);
		// Applying to an empty list makes the first read of the file; afterwards only the file's
		// text is checked, which must be unchanged.
		new LibraryChestLootModifier(new LootItemCondition[0]).doApply(new ObjectArrayList<>(), context());
		assertEquals(broken, Files.readString(file));
	}

	@Test
	void addAndRemoveRulesShapeTheChest() {
		// replace loads rules from a string, so this test does not depend on what the first test
		// left on disk.
		LibraryChestLootConfig.replace("{\"tables\": {\"" + TABLE + "\": ["
				+ "{\"item\": \"minecraft:gold_ingot\", \"mode\": \"ADD\", \"chance\": 100, \"min\": 2, \"max\": 2},"
				+ "{\"item\": \"minecraft:bone\", \"mode\": \"REMOVE\"}]}}");
		ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
		loot.add(new ItemStack(Items.f_42500_, 3));
		loot.add(new ItemStack(Items.f_42501_, 1));

		new LibraryChestLootModifier(new LootItemCondition[0]).doApply(loot, context());
		// The filter runs after the modifier, as in a real chest, so the added gold has to get
		// through it.
		loot.removeIf(LibraryNaturalLootPolicy::blocked);

		assertTrue(loot.stream().noneMatch(stack -> stack.m_150930_(Items.f_42500_)));
		assertTrue(loot.stream().anyMatch(stack -> stack.m_150930_(Items.f_42501_)));
		ItemStack gold = loot.stream().filter(stack -> stack.m_150930_(Items.f_42417_)).findFirst().orElseThrow();
		// With min and max both 2 only one count is possible, so the gold stack must hold exactly
		// 2.
		assertEquals(2, gold.m_41613_());
		// The filter keeps the rule's stack and takes its mark off.
		assertTrue(gold.m_41783_() == null || !gold.m_41783_().m_128441_(LibraryNaturalLootPolicy.ALLOWED));
	}
}
