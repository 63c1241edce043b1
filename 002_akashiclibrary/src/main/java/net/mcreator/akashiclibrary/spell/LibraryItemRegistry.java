/*
 * Collects the mod's items in one deferred register under the akashic_library namespace. Each
 * RegistryObject is a handle that resolves only after registration has happened. register must be
 * called with the mod event bus during setup; otherwise none of these entries are registered and
 * every handle stays unresolved.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.exploration.ExplorationStoneItem;
import net.mcreator.akashiclibrary.food.FoodJournalItem;
import net.mcreator.akashiclibrary.mech.DrillHarvestTool;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LibraryItemRegistry {
	/**
	 * The private constructor blocks instances; the class is only a static holder.
	 */
	private LibraryItemRegistry() {}

	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");

	/**
	 * The path strings become the item ids, so changing one changes the id that saved worlds and
	 * resource files refer to.
	 */
	public static final RegistryObject<LibraryPushScrollItem> PUSH_SCROLL = ITEMS.register("push_scroll", LibraryPushScrollItem::new);
	public static final RegistryObject<LibraryLeapScrollItem> LEAP_SCROLL = ITEMS.register("leap_scroll", LibraryLeapScrollItem::new);
	public static final RegistryObject<LibraryGroundMagnetScrollItem> GROUND_MAGNET_SCROLL = ITEMS.register("ground_magnet_scroll", LibraryGroundMagnetScrollItem::new);
	public static final RegistryObject<LibraryMagicGuardScrollItem> MAGIC_GUARD_SCROLL = ITEMS.register("magic_guard_scroll", LibraryMagicGuardScrollItem::new);
	public static final RegistryObject<Item> DRILL_HARVEST_TOOL = ITEMS.register("drill_harvest_tool", () -> new DrillHarvestTool());
	// 가츠의 대검: 외형용 대검 아이템
	public static final RegistryObject<Item> GUTS_GREATSWORD = ITEMS.register("guts_greatsword_visual",
		() -> new SwordItem(Tiers.IRON, 0, -2.8f, new Item.Properties()));

	public static final RegistryObject<ExplorationStoneItem> EXPLORATION_STONE =
		ITEMS.register("exploration_stone", ExplorationStoneItem::new);
	public static final RegistryObject<LibraryResetScrollItem> RESET_SCROLL =
		ITEMS.register("reset_scroll", LibraryResetScrollItem::new);
	public static final RegistryObject<FoodJournalItem> FOOD_JOURNAL =
		ITEMS.register("food_journal",
			FoodJournalItem::new);

	/**
	 * Attaches the deferred register to the given bus; this must happen before the registration
	 * events fire.
	 */
	public static void register(IEventBus eventBus) {
		ITEMS.register(eventBus);
	}
}
