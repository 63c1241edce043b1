/*
 * Declares the wireless air supply block, its block item, an upgrade item and the block entity
 * type through Forge deferred registers under the akashic_library namespace. register must be
 * called with the mod event bus so the entries are created during registry events. It also adds
 * both items to one vanilla creative tab.
 */
package net.mcreator.akashiclibrary.air;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class AirSupplyRegistry {
   public static final DeferredRegister<Block> BLOCKS;
   public static final DeferredRegister<Item> ITEMS;
   public static final DeferredRegister<BlockEntityType<?>> TYPES;
   public static final RegistryObject<AirSupplyBlock> BLOCK;
   public static final RegistryObject<Item> ITEM;
   public static final RegistryObject<Item> DIMENSION_UPGRADE;
   public static final RegistryObject<BlockEntityType<AirSupplyBlockEntity>> TYPE;

   /**
    * Must run once during mod construction, before the registry events fire, or none of the
    * entries exist.
    */
   public static void register(IEventBus bus) {
      BLOCKS.register(bus);
      ITEMS.register(bus);
      TYPES.register(bus);
      bus.addListener(AirSupplyRegistry::creative);
   }

   private static void creative(BuildCreativeModeTabContentsEvent e) {
      // Only the matching vanilla tab gets the two items; all other tabs are left alone.
      if (e.getTabKey().equals(CreativeModeTabs.f_256791_)) {
         e.m_246326_(ITEM.get());
         e.m_246326_(DIMENSION_UPGRADE.get());
      }

   }

   static {
      BLOCKS = DeferredRegister.create(Registries.f_256747_, "akashic_library");
      ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");
      TYPES = DeferredRegister.create(Registries.f_256922_, "akashic_library");
      BLOCK = BLOCKS.register("wireless_air_supply", AirSupplyBlock::new);
      // BLOCK.get() is called only inside the supplier, when the item registry event runs after
      // blocks exist; calling it during static initialization would fail.
      ITEM = ITEMS.register("wireless_air_supply", () -> {
         return new BlockItem((Block)BLOCK.get(), new Item.Properties());
      });
      DIMENSION_UPGRADE = ITEMS.register("interdimensional_air_upgrade", () -> {
         return new Item(new Item.Properties());
      });
      TYPE = TYPES.register("wireless_air_supply", () -> {
         // The block entity type is valid only for this one block, and the data fixer type is
         // null.
         return BlockEntityType.Builder.m_155273_(AirSupplyBlockEntity::new, new Block[]{(Block)BLOCK.get()}).m_58966_(null);
      });
   }
}
