/*
 * When Apotheosis is loaded, strips affix and gem attribute modifiers that grant blocked defensive
 * attributes from items. It also adds a gray tooltip line to gems with any restricted bonus. Both
 * checks go through LibraryApotheosisDefense.
 */
package net.mcreator.akashiclibrary.integration;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryApotheosisEquipmentEvents {
   /**
    * LOWEST priority lets this see modifiers added by higher-priority listeners before filtering.
    */
   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void modifiers(ItemAttributeModifierEvent event) {
      if (!ModList.get().isLoaded("apotheosis")) {
         return;
      }

      // Iterates over a copy because removeModifier changes the live multimap, which would break
      // iteration over its own entries.
      for (Map.Entry<Attribute, AttributeModifier> entry : new ArrayList<>(event.getModifiers().entries())) {
         String name = entry.getValue().m_22214_();

         // Only modifiers whose m_22214_() starts with one of these prefixes are removed, so
         // vanilla and other mods' modifiers on the same attribute stay.
         if ((name.startsWith("affix:") || name.startsWith("apoth.gem_modifier"))
               && LibraryApotheosisDefense.attribute(entry.getKey())) {
            event.removeModifier(entry.getKey(), entry.getValue());
         }
      }
   }

   @SubscribeEvent
   public static void tooltip(ItemTooltipEvent event) {
      // Unlike the modifier filter, the tooltip also requires
      // LibraryApotheosisModules.adventureEnabled().
      if (!ModList.get().isLoaded("apotheosis") || !LibraryApotheosisModules.adventureEnabled()) {
         return;
      }

      if (!(event.getItemStack().m_41720_() instanceof GemItem)) {
         return;
      }

      DynamicHolder<Gem> gem = GemItem.getGem(event.getItemStack());

      // isBound is checked first because the gem holder may not resolve to a loaded gem, and get()
      // is only called once it does.
      if (gem.isBound() && gem.get().getBonuses().stream().anyMatch(LibraryApotheosisDefense::restricted)) {
         event.getToolTip().add(Component.m_237115_("tooltip.akashic_library.apotheosis_defense_disabled").m_130940_(ChatFormatting.GRAY));
      }
   }
}
