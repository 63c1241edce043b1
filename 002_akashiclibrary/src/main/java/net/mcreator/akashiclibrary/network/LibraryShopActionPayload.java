/*
 * Carries shop, merchant hub, ATM, vending, smithing and workshop actions from client to server.
 * Each packet holds an action name, an index and a json string whose meaning depends on the
 * action. handleData routes WORKSHOP_ actions to WorkshopServices and everything else to
 * handleStandard. handleStandard dispatches by prefix or exact name inside enqueueWork. Trade and
 * admin actions end by sending a LibraryShopStatePayload back with the shop view, balances and the
 * admin flag.
 */
package net.mcreator.akashiclibrary.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.enhancement.EnhancementPreview;
import net.mcreator.akashiclibrary.enhancement.WorkshopServices;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.shop.LibraryAtm;
import net.mcreator.akashiclibrary.shop.LibraryMerchantSystem;
import net.mcreator.akashiclibrary.shop.LibraryShopCart;
import net.mcreator.akashiclibrary.shop.LibraryShopConfig;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.mcreator.akashiclibrary.shop.LibraryShopMarket;
import net.mcreator.akashiclibrary.shop.LibraryVending;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(
   modid = "akashic_library",
   bus = Mod.EventBusSubscriber.Bus.MOD
)
public record LibraryShopActionPayload(String action, int index, String json) implements CustomPacketPayload {
   public static final Type<LibraryShopActionPayload> TYPE = new Type(new ResourceLocation("akashic_library", "shop_action"));
   /**
    * Fields are written and read in the same order: action capped at 32, then index, then json
    * capped at 2000000, with the same caps on both sides.
    */
   public static final StreamCodec<FriendlyByteBuf, LibraryShopActionPayload> STREAM_CODEC = StreamCodec.of(
      (b, m) -> {
         b.m_130072_(m.action, 32);
         b.m_130130_(m.index);
         b.m_130072_(m.json, 2000000);
      }, b -> new LibraryShopActionPayload(b.m_130136_(32), b.m_130242_(), b.m_130136_(2000000))
   );

   @Override
   public Type<LibraryShopActionPayload> type() {
      return TYPE;
   }

   public static void handleData(LibraryShopActionPayload m, IPayloadContext c) {
      // The WORKSHOP_ test comes before the flow test, but both paths still act only on
      // serverbound packets.
      if (m.action.startsWith("WORKSHOP_")) {
         if (c.flow() == PacketFlow.SERVERBOUND) {
            c.enqueueWork(() -> {
               Player player = c.player();
               if (player instanceof ServerPlayer sp) {
                  WorkshopServices.handle(sp, m.action, m.json);
               }
            });
         }
      } else {
         handleStandard(m, c);
      }
   }

   public static void handleStandard(LibraryShopActionPayload m, IPayloadContext c) {
      if (c.flow() == PacketFlow.SERVERBOUND) {
         c.enqueueWork(() -> {
            Player player = c.player();
            if (player instanceof ServerPlayer sp) {
               // Checks run top to bottom and the first match wins. For example, HUB_OPEN matches
               // none of the earlier names and lands in the final else.
               if (m.action.startsWith("ATM_")) {
                  LibraryAtm.handle(sp, m.action, m.json);
               } else if (m.action.startsWith("CHEQUE_")) {
                  // cheque actions are ignored
               } else if (m.action.equals("HUB_BACK")) {
                  LibraryMerchantSystem.back(sp);
               } else if (m.action.equals("HUB_CLOSE")) {
                  LibraryMerchantSystem.clear(sp);
               } else if (m.action.startsWith("SMITH_")) {
                  if (m.action.equals("SMITH_SELECT")) {
                     EnhancementPreview.select(sp, m.index, m.json);
                  } else if (m.action.equals("SMITH_APPLY")) {
                     EnhancementPreview.apply(sp, m.json);
                  } else if (m.action.equals("SMITH_PREVIEW")) {
                     // For SMITH_PREVIEW the json must be an integer; a non-numeric value makes
                     // the request do nothing. Any SMITH_ name other than these three also does
                     // nothing.
                     try {
                        EnhancementPreview.open(sp, m.index, Integer.parseInt(m.json));
                     } catch (NumberFormatException ignored) {
                     }
                  }
               } else if (m.action.startsWith("VM_")) {
                  LibraryVending.handle(sp, m.action, m.json);
               } else {
                  // Every action except HUB_OPEN and POST reaches the trade and admin path. Names
                  // not listed here, such as REFRESH, still get a fresh market view sent back.
                  if (!m.action.equals("HUB_OPEN") && !m.action.equals("POST")) {
                     if (m.action.equals("OPEN")) {
                        // OPEN must pass m_20310_(2), or the request ends with no reply. When it
                        // passes, the player's merchant state is cleared before the view is built.
                        if (!sp.m_20310_(2)) {
                           return;
                        }
                        LibraryMerchantSystem.clear(sp);
                     }

                     // ADMIN and SAVE need the same m_20310_(2) check, and failing it sends
                     // nothing. Admin replies carry the config json instead of the market view.
                     boolean admin = m.action.equals("ADMIN") || m.action.equals("SAVE");
                     if (!admin || sp.m_20310_(2)) {
                        String error = null;
                        // SELL_CART's return value becomes the trade message, and a null return
                        // adds no message.
                        if (m.action.equals("SELL_CART")) {
                           error = LibraryShopCart.sell(sp, m.json);
                        }

                        if (m.action.equals("SAVE")) {
                           LibraryShopConfig.replace(m.json);
                        } else if (m.action.equals("BUY") || m.action.equals("SELL")) {
                           // BUY and SELL first require canTrade, then that the market accepts the
                           // client's json, and only then touch the economy. The message is also
                           // set on success, so every BUY or SELL reply carries a tradeMessage.
                           if (!LibraryMerchantSystem.canTrade(sp)) {
                              error = "통합 상점 블록에 가까이 가서 다시 여세요.";
                           } else if (!LibraryShopMarket.accepts(sp, m.json)) {
                              error = "시세가 변경되었습니다. 새 가격을 확인하고 다시 눌러주세요.";
                           } else {
                              boolean ok = m.action.equals("BUY")
                                 ? LibraryShopEconomy.buy(sp, m.index, qty(m.json))
                                 : LibraryShopEconomy.sell(sp, m.index, qty(m.json), false);
                              error = ok
                                 ? (m.action.equals("BUY") ? "구매 완료" : "판매 완료")
                                 : "거래 실패: 보유 수량·잔액·거래 가능 여부를 확인하세요.";
                           }
                        }

                        // view receives true only for REFRESH; every other non-admin action passes
                        // false.
                        String syncJson = admin ? LibraryShopConfig.json() : LibraryShopMarket.view(sp, m.action.equals("REFRESH"));
                        if (error != null) {
                           // The message is merged by parsing syncJson as an object, adding
                           // tradeMessage and serialising it again.
                           JsonObject o = JsonParser.parseString(syncJson).getAsJsonObject();
                           o.addProperty("tradeMessage", error);
                           syncJson = o.toString();
                        }

                        PacketDistributor.sendToPlayer(
                           sp, new LibraryShopStatePayload(syncJson, LibraryShopEconomy.balances(sp), admin)
                        );
                     }
                  } else {
                     try {
                        // HUB_OPEN and POST read json as a packed long position, and the boolean
                        // tells show which of the two was sent. A non-numeric json ends the
                        // request without a reply.
                        LibraryMerchantSystem.show(sp, BlockPos.m_122022_(Long.parseLong(m.json)), m.action.equals("HUB_OPEN"), m.index);
                     } catch (NumberFormatException ignored) {
                     }
                  }
               }
            }
         });
      }
   }

   /**
    * The quantity is the number before the first '|', clamped to at least 1. For example, '5|x'
    * gives 5, '0' or '-3' gives 1, and 'abc' gives 1 through the catch.
    */
   private static long qty(String json) {
      try {
         return Math.max(1L, Long.parseLong(json.split("\\|", 2)[0]));
      } catch (Exception e) {
         return 1L;
      }
   }

   @SubscribeEvent
   public static void register(FMLCommonSetupEvent e) {
      // Runs once during common setup; both the workshop and the standard actions enter through
      // handleData.
      AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryShopActionPayload::handleData);
   }
}
