/*
 * Holds three deferred registers under the akashic_library namespace. register must be called with
 * the mod event bus before registration runs, or ALTAR, ALTAR_ITEM and MENU never resolve.
 */
package net.mcreator.akashiclibrary.boss.altar;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** The boss altar block, its item and the summoning menu, all under akashic_library:boss_altar. */
public final class BossAltarRegistry {
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, "akashic_library");
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.f_256798_, "akashic_library");

	public static final RegistryObject<Block> ALTAR = BLOCKS.register("boss_altar", BossAltarBlock::new);
	/**
	 * The supplier reads ALTAR.get() lazily; this works because Forge registers blocks before
	 * items.
	 */
	public static final RegistryObject<Item> ALTAR_ITEM = ITEMS.register("boss_altar", () -> new BlockItem(ALTAR.get(), new Item.Properties()));
	/**
	 * IForgeMenuType.create calls the factory with the client's extra data buffer, so
	 * BossAltarMenu::new must match the (id, inventory, buffer) form.
	 */
	public static final RegistryObject<MenuType<BossAltarMenu>> MENU = MENUS.register("boss_altar", () -> IForgeMenuType.create(BossAltarMenu::new));

	private BossAltarRegistry() {}

	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		MENUS.register(bus);
	}
}
