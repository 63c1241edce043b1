/*
 * Stops blocks from the easy_villagers namespace from being placed, except the two trader blocks,
 * and marks their items with a red tooltip. Both checks share the same rule from
 * EasyVillagersTradeRules.
 */
package net.mcreator.akashiclibrary.integration;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EasyVillagersRestrictions {
   /**
    * Looks up the block behind the state in the Forge block registry. An unregistered block has no
    * key and is allowed.
    */
   public static boolean blockedState(BlockState state) {
      var id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
      return id != null && EasyVillagersTradeRules.blockedBlock(id.toString());
   }

   /**
    * An item is checked only when it is a BlockItem. The check uses a state of the item's block,
    * so blocking works per block, not per state.
    */
   public static boolean blockedStack(ItemStack stack) {
      return !stack.m_41619_()
         && stack.m_41720_() instanceof BlockItem block
         && blockedState(block.m_40614_().m_49966_());
   }

   /**
    * Runs at HIGHEST priority so the cancellation is in place before lower-priority listeners
    * react to the placement.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void place(BlockEvent.EntityPlaceEvent event) {
      if (blockedState(event.getPlacedBlock())) {
         event.setCanceled(true);
      }
   }

   @SubscribeEvent
   public static void tooltip(ItemTooltipEvent event) {
      if (blockedStack(event.getItemStack())) {
         event.getToolTip().add(Component.m_237115_("message.akashic_library.easy_villagers_trade_only").m_130940_(ChatFormatting.RED));
      }
   }
}
