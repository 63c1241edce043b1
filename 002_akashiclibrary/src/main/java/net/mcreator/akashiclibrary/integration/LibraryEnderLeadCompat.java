/*
 * Provides apotheosis:ender_lead when Apotheosis is loaded but its garden flag is off. It
 * registers the item if no item holds that id, and lists it in a creative tab. It also offers a
 * check of whether a player is about to capture an animal with an empty lead. Both event handlers
 * stop early when the garden flag is on.
 */
package net.mcreator.akashiclibrary.integration;

import dev.shadowsoffire.apotheosis.Apotheosis;
import dev.shadowsoffire.apotheosis.garden.EnderLeadItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(
      modid = "akashic_library",
      bus = Mod.EventBusSubscriber.Bus.MOD
)
public final class LibraryEnderLeadCompat {
   /**
    * This id is also the key checked in captureIntent, so the three methods stay consistent only
    * while they use this one constant.
    */
   public static final ResourceLocation ID = new ResourceLocation("apotheosis", "ender_lead");

   @SubscribeEvent(
         priority = EventPriority.LOWEST
   )
   public static void items(RegisterEvent e) {
      // The RegisterEvent fires once per registry, so the item registry key filters out every
      // other registry.
      if (!e.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS) || !ModList.get().isLoaded("apotheosis") || Apotheosis.enableGarden) {
         return;
      }

      e.register(ForgeRegistries.Keys.ITEMS, h -> {
         // Guards against registering the id twice if an item already holds it.
         if (!ForgeRegistries.ITEMS.containsKey(ID)) {
            h.register(ID, new EnderLeadItem());
         }
      });
   }

   @SubscribeEvent
   public static void creative(BuildCreativeModeTabContentsEvent e) {
      if (!ModList.get().isLoaded("apotheosis") || Apotheosis.enableGarden) {
         return;
      }

      // The item is added only if registration succeeded, checked again here through the registry.
      if (e.getTabKey().equals(CreativeModeTabs.f_256869_) && ForgeRegistries.ITEMS.containsKey(ID)) {
         e.m_246326_((ItemLike) ForgeRegistries.ITEMS.getValue(ID));
      }
   }

   /**
    * True only for an Animal target while the main-hand item (from m_21205_()) is registered as ID
    * and carries no stored entity. A lead already holding an entity gives false.
    */
   public static boolean captureIntent(Player p, Entity target) {
      if (!(target instanceof Animal)) {
         return false;
      }
      ItemStack stack = p.m_21205_();
      if (!ID.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) {
         return false;
      }
      // A missing "entity_data" tag and an empty one (m_128456_) both count as empty.
      CompoundTag data = stack.m_41737_("entity_data");
      return data == null || data.m_128456_();
   }

   private LibraryEnderLeadCompat() {
   }
}
