/*
 * Server-side glue for character slots. It maps login profiles between account and character
 * identities, sends slot status to clients, decides whether a switch is allowed and forwards
 * player events to CharacterLiveSwitch. COMBAT holds, per player, the game tick until which a
 * switch is refused. Hurt events refresh that tick and logout removes it, and the weak keys drop
 * entries for player objects no longer referenced.
 */
package net.mcreator.akashiclibrary.character;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(
   modid = "akashic_library"
)
public final class CharacterSlots {
   private static final Map<ServerPlayer, Long> COMBAT = new WeakHashMap<>();

   /**
    * Swaps the authenticated profile for the character profile of the account's active slot, which
    * is 0 for a new account.
    */
   public static GameProfile login(MinecraftServer server, GameProfile authenticated) {
      CharacterSlotData data = CharacterSlotData.get(server);
      return CharacterIdentity.character(authenticated, data.active(authenticated.getId()));
   }

   /**
    * Null profiles or ids pass through, and a null or different-id result from
    * CharacterIdentity.accountProfile is returned as is. Otherwise the saved data is searched for
    * an account owning this id. A match yields a copy carrying the account id and the same
    * properties, minus akashic_character_account.
    */
   public static GameProfile accountProfile(GameProfile profile) {
      if (profile != null && profile.getId() != null) {
         GameProfile legacy = CharacterIdentity.accountProfile(profile);
         if (legacy != null && legacy.getId().equals(profile.getId())) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null && server.m_129783_() != null) {
               UUID account = CharacterSlotData.get(server).findAccount(profile.getId());
               if (account.equals(profile.getId())) {
                  return profile;
               } else {
                  GameProfile copy = new GameProfile(account, profile.getName());
                  copy.getProperties().putAll(profile.getProperties());
                  copy.getProperties().removeAll("akashic_character_account");
                  return copy;
               }
            } else {
               return profile;
            }
         } else {
            return legacy;
         }
      } else {
         return profile;
      }
   }

   public static int current(ServerPlayer p) {
      return ClassSlots.current(p);
   }

   public static void status(ServerPlayer p, String message) {
      // Three op-12 packets carry each slot's summary first, then one op-2 packet carries the
      // current slot, created mask and message.
      for(int i = 0; i < 3; ++i) {
         LibraryNetwork.sendToPlayer(p, new CharacterSlotPacket(12, i, 0, 0, CharacterSlotSummary.describe(p, i)));
      }

      CharacterSlotData.get(p.f_8924_);
      LibraryNetwork.sendToPlayer(p, new CharacterSlotPacket(2, 0, current(p), ClassSlots.created(p), message));
   }

   /**
    * An empty string means the switch is allowed. Player-state checks come first, so their message
    * wins over the combat one. The combat deadline is compared with the overworld game time, and a
    * player with no entry gets deadline 0.
    */
   public static String denial(ServerPlayer p) {
      if (p.m_6084_() && !p.m_213877_() && p.f_36096_ == p.f_36095_ && p.f_36095_.m_142621_().m_41619_() && !p.m_20159_() && !p.m_5803_() && !p.m_6117_()) {
         return p.f_8924_.m_129783_().m_46467_() < COMBAT.getOrDefault(p, 0L) ? "전투 종료 후 15초가 지나면 전환할 수 있습니다." : "";
      } else {
         return "화면을 닫고 탑승·아이템 사용을 끝낸 뒤 전환하세요.";
      }
   }

   public static boolean useLegacyOwnerTag(MinecraftServer server, GameProfile profile) {
      return !CharacterIdentity.alternate(profile) && (!server.m_129792_() || !CharacterSlotData.get(server).nativeFiles(CharacterIdentity.account(profile)));
   }

   public static void select(ServerPlayer p, int slot) {
      ClassSlots.select(p, slot);
   }

   @SubscribeEvent
   public static void login(PlayerEvent.PlayerLoggedInEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         // Read before markCreated and status touch the player's data, so the resync runs only
         // when the shared collection flag was unset at login.
         boolean migrating = !p.getPersistentData().m_128469_("akashic_library_class_slots_v1").m_128471_("SharedCollectionV2");
         CharacterSlotData.get(p.f_8924_).markCreated(CharacterIdentity.account(p.m_36316_()), ClassSlots.physical(p));
         status(p, "");
         if (migrating) {
            ClassSlots.sync(p);
         }
      }

   }

   @SubscribeEvent
   public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         COMBAT.remove(p);
         CharacterLiveSwitch.logout(p);
      }

   }

   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void combat(LivingHurtEvent e) {
      if (!e.isCanceled() && !(e.getAmount() <= 0.0F)) {
         if (e.getEntity() instanceof ServerPlayer p) {
            COMBAT.put(p, p.f_8924_.m_129783_().m_46467_() + 300L);
         }

         // follow projectiles and pets back to the player who caused the damage
         Entity source = e.getSource().m_7639_();

         // At most 8 hops. A player's wolf biting a target tags the player on the first owner hop,
         // and an entity that is neither player, projectile nor ownable stops the search.
         for(int i = 0; source != null && i < 8; ++i) {
            if (source instanceof ServerPlayer p) {
               COMBAT.put(p, p.f_8924_.m_129783_().m_46467_() + 300L);
               return;
            }

            if (source instanceof Projectile) {
               Projectile projectile = (Projectile)source;
               source = projectile.m_19749_();
            } else {
               if (!(source instanceof OwnableEntity)) {
                  return;
               }

               OwnableEntity owned = (OwnableEntity)source;
               source = owned.m_269323_();
            }
         }
      }

   }

   @SubscribeEvent
   public static void tick(TickEvent.PlayerTickEvent e) {
      if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) {
         CharacterLiveSwitch.tick(p);
      }

   }

   private CharacterSlots() {
   }
}
