/*
 * Registers a TaCZ ammo item and a sword no recipe makes, fills a loot list by hand, runs filter
 * on it and checks what remains. filter applies LibraryNaturalLootPolicy, the ammo rule and the
 * dimension bonus only to tables whose param set is f_81411_, then applies the chest magic filter
 * and LibraryChestProgressionPolicy with parent always null. The sword recipe is added and
 * invalidateRecipes called before filtering, so the craftability check sees it.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.chest.LibraryChestLootConfig;
import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.chest.LibraryDimensionChestBonus;
import net.mcreator.akashiclibrary.loot.LibraryNaturalLootPolicy;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The filter LibraryChestNaturalLootMixin runs at the return of LootTable.getRandomItems (the
 * stand-in weaves no mixins): from a chest table's roll, TaCZ ammo goes, a weapon no recipe makes
 * goes, while a craftable sword and a bone stay; outside any container fill the table is its own
 * parent.
 */
class LibraryChestNaturalLootMixinTest {
	private static StandInHost host;
	/**
	 * Both items are created and registered once in start and shared by the test.
	 */
	private static Item ammo;
	private static Item blade;

	/**
	 * Implements IAmmo only, so the instanceof IAmmo test in the ammo rule is what matches it.
	 */
	private static final class Ammo extends Item implements IAmmo {
		Ammo() {
			super(new Item.Properties());
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		ammo = new Ammo();
		ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "ammo"), ammo);
		// An iron sword item with no recipe, registered under the test namespace so the
		// progression policy can find it uncraftable.
		blade = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties());
		ForgeRegistries.ITEMS.register(new ResourceLocation("akashic_test", "uncraftable_blade"), blade);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's filter for a table rolled outside any container fill. */
	private static void filter(LootTable table, ObjectArrayList<ItemStack> loot, LootContext context) {
		// The param set is compared by identity; only f_81411_ tables get the natural loot, ammo
		// and bonus steps.
		if (table.m_79122_() == LootContextParamSets.f_81411_) {
			loot.removeIf(LibraryNaturalLootPolicy::blocked);
			// Ammo and ammo boxes are removed only when LibraryChestLootConfig.blockTaczAmmo is
			// on.
			if (LibraryChestLootConfig.blockTaczAmmo())
				loot.removeIf(s -> s.m_41720_() instanceof IAmmo || s.m_41720_() instanceof IAmmoBox);
			// The bonus is appended after both removals, so nothing it adds is checked by them.
			LibraryDimensionChestBonus.append(loot, context);
		}
		// With parent null and table non-null, parent == table is false in both calls below.
		LootTable parent = null;
		// Chest magic filtering runs for chest tables but is skipped when the table's id marks a
		// boss reward.
		if (LibraryChestProgressionPolicy.isChest(table, parent == table) && !LibraryChestProgressionPolicy.isBossReward(table.getLootTableId()))
			RewardProgression.filterChestMagic(loot, context);
		// Runs for every table whatever its param set, after the magic filter, with the context's
		// m_78952_ value and false as the last argument.
		LibraryChestProgressionPolicy.filter(loot, context.m_78952_(), table, parent == table, false);
	}

	@Test
	void ammoAndUncraftableWeaponsLeaveTheChest() {
		host.level().m_7465_().m_44024_(List.of(new ShapelessRecipe(new ResourceLocation("akashic_test", "stone_sword"), "",
				CraftingBookCategory.EQUIPMENT, new ItemStack(Items.f_42425_), NonNullList.m_122779_())));
		// Invalidated after the recipe change, so the policy's craftability check does not rest on
		// recipes from before it.
		LibraryChestProgressionPolicy.invalidateRecipes();
		// The table has no pools, since loot is filled by hand; its id is what the chest and boss
		// reward checks read.
		LootTable table = new LootTable(LootContextParamSets.f_81411_, List.of());
		table.setLootTableId(new ResourceLocation("minecraft", "chests/simple_dungeon"));
		// The host player is the only parameter, luck is 0.0 and the random source is fresh.
		LootContext context = new LootContext(new LootParams(host.level(), Map.of(LootContextParams.f_81455_, host.player()), 0.0F),
				RandomSource.m_216327_(), LootDataManager.INSTANCE);
		ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
		ItemStack bone = new ItemStack(Items.f_42500_);
		ItemStack sword = new ItemStack(Items.f_42425_);
		// Order is ammo, bone, blade, sword; removeIf keeps survivors in order, so bone then sword
		// is expected, and assertSame checks the very instances remain.
		loot.add(new ItemStack(ammo, 16));
		loot.add(bone);
		loot.add(new ItemStack(blade));
		loot.add(sword);

		filter(table, loot, context);

		assertEquals(2, loot.size());
		assertSame(bone, loot.get(0));
		assertSame(sword, loot.get(1));
	}
}
