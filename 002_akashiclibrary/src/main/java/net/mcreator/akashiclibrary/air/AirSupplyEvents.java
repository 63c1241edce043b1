/*
 * Refills the air of linked Create jetpacks from wireless air supply machines, once per second on
 * the server. Each player tick first checks the chest slot and then each stack in every unlocked
 * curio slot, and passes each one to charge. charge follows the link stored on the jetpack to a
 * machine in a loaded chunk, checks the machine's identity and the dimension rule, then moves air
 * from the machine's budget into the jetpack. Cross-dimension refills need both the machine's
 * interdimensional flag and the player's dragon progress.
 */
package net.mcreator.akashiclibrary.air;

import com.simibubi.create.content.equipment.armor.BacktankUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class AirSupplyEvents {
   /**
    * Name of the item tag that links a jetpack to a machine; charge reads the same literal.
    */
   public static final String KEY = "AkashicWirelessAir";

   // Once per second, refills linked jetpacks worn in the chest slot or in unlocked curio slots.
   @SubscribeEvent
   public static void tick(TickEvent.PlayerTickEvent event) {
      // Runs only on the server, at the end of a tick, every 20th tick, and only when Create is
      // loaded, because charge calls Create's BacktankUtil.
      if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 20 == 0 && ModList.get().isLoaded("create")) {
         charge(player, player.m_6844_(EquipmentSlot.CHEST));
         CuriosApi.getCuriosInventory(player).ifPresent((curios) -> {
            curios.getCurios().forEach((name, handler) -> {
               // Locked curio slots are skipped entirely, so a jetpack in one is never charged.
               if (!curios.getLockedSlots().contains(name)) {
                  IDynamicStackHandler slots = handler.getStacks();

                  for(int i = 0; i < slots.getSlots(); ++i) {
                     ItemStack stack = slots.getStackInSlot(i);
                     if (charge(player, stack)) {
                        // Writes the charged stack back into its curio slot so the handler records
                        // the change.
                        slots.setStackInSlot(i, stack);
                     }
                  }

               }
            });
         });
      }

   }

   /**
    * Returns true only when air was actually added; every failed check returns false before the
    * stack or the machine is touched.
    */
   private static boolean charge(ServerPlayer player, ItemStack stack) {
      if (!jetpack(stack)) {
         return false;
      } else {
         CompoundTag link = stack.m_41737_("AkashicWirelessAir");
         // The link must hold both a Machine UUID and a Position; a missing link tag or either key
         // gives false.
         if (link != null && link.m_128403_("Machine") && link.m_128441_("Position")) {
            // A dimension id that fails to parse gives null here, and the jetpack is left
            // unchanged.
            ResourceLocation dimension = ResourceLocation.m_135820_(link.m_128461_("Dimension"));
            if (dimension == null) {
               return false;
            } else {
               // A dimension the server has no level for yields null, so stale links to removed
               // dimensions fail quietly.
               ServerLevel level = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
               if (level == null) {
                  return false;
               } else {
                  BlockPos pos = BlockPos.m_122022_(link.m_128454_("Position"));
                  // The position is checked only while it is loaded, and the block entity there
                  // must be an air supply.
                  if (level.m_46805_(pos) && level.m_7702_(pos) instanceof AirSupplyBlockEntity machine) {
                     if (machine.m_58901_()) {
                        return false;
                     } else if (!machine.identity().equals(link.m_128342_("Machine"))) {
                        return false;
                     } else if (!AirSupplyRules.dimensionAllowed(level == player.m_284548_(), machine.interdimensional() && AirSupplyProgress.dragonDefeated(player))) {
                        return false;
                     } else {
                        // Example: air 1200 of max 1500 with 200 available gives min(300, 200) =
                        // 200; a full tank gives 0 and returns false.
                        float amount = AirSupplyRules.refill(BacktankUtil.getAir(stack), BacktankUtil.maxAir(stack), machine.available());
                        if (amount <= 0.0F) {
                           return false;
                        } else {
                           stack.m_41784_().m_128350_("Air", BacktankUtil.getAir(stack) + amount);
                           // Fractional air is rounded up when consumed, so 12.5 added costs the
                           // machine 13.
                           machine.consume((int)Math.ceil(amount));
                           // Marks the inventory changed and rebroadcasts the inventory menu, plus
                           // any other open container, so the client sees the new air value.
                           player.m_150109_().m_6596_();
                           player.f_36095_.m_38946_();
                           if (player.f_36096_ != player.f_36095_) {
                              player.f_36096_.m_38946_();
                           }

                           return true;
                        }
                     }
                  } else {
                     return false;
                  }
               }
            }
         } else {
            return false;
         }
      }
   }

   public static boolean jetpack(ItemStack stack) {
      ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
      // Empty stacks never count; only the two item ids in the create_jetpack namespace qualify.
      return !stack.m_41619_() && id != null && id.m_135827_().equals("create_jetpack") && (id.m_135815_().equals("jetpack") || id.m_135815_().equals("netherite_jetpack"));
   }
}
