/*
 * Keeps up to three class slots per character in the player's persistent data, under one root
 * compound with an "Active" index and "slot0" to "slot2" progress snapshots made by
 * ClassSlotProgress.capture. The first call to initialize builds that root and imports the other
 * slots from legacy per-character player files; the other entry points go through initialize or
 * current. Switching slots stops each class runtime, captures the live data into the old slot,
 * applies the target snapshot and saves the character. It then resends collection and request
 * state to the client through sync.
 */
package net.mcreator.akashiclibrary.character;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.chef.ChefRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.mixin.LibraryCharacterPlayerSaveAccess;
import net.mcreator.akashiclibrary.network.LibraryCollectionSyncPayload;
import net.mcreator.akashiclibrary.network.LibraryRequestSetSyncPayload;
import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.profession.LibraryBuildTitles;
import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.mcreator.akashiclibrary.spell.LibraryPriestRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.LevelResource;

public final class ClassSlots {
   /**
    * Slot derived from the account and the player's UUID, used whenever no valid "Active" index is
    * stored.
    */
   public static int physical(ServerPlayer p) {
      return CharacterIdentity.slot(CharacterIdentity.account(p.m_36316_()), p.m_20148_());
   }

   public static int current(ServerPlayer p) {
      // getCompound returns an empty compound when the root is missing, so before initialize has
      // run this falls back to the physical slot.
      CompoundTag root = p.getPersistentData().m_128469_("akashic_library_class_slots_v1");
      return root.m_128441_("Active") && CharacterIdentity.valid(root.m_128451_("Active")) ? root.m_128451_("Active") : physical(p);
   }

   public static CompoundTag initialize(ServerPlayer p) {
      CompoundTag data = p.getPersistentData();
      if (data.m_128425_("akashic_library_class_slots_v1", 10)) {
         CompoundTag root = data.m_128469_("akashic_library_class_slots_v1");
         ClassSlotProgress.mergeLegacyCollections(data, root);
         return root;
      } else {
         // Both getters are called only for their side effects, with results dropped, and they run
         // before the first capture of the live data.
         LibraryStatsHelper.getStrength(p);
         LibraryStatsHelper.getLuck(p);
         CompoundTag root = new CompoundTag();
         int active = physical(p);
         root.m_128405_("Active", active);
         root.m_128365_("slot" + active, ClassSlotProgress.capture(data));
         UUID account = CharacterIdentity.account(p.m_36316_());
         // Bit mask of the slots the account had created; for example, a mask of 5 (binary 101)
         // with active slot 0 imports only slot 2.
         int old = CharacterSlotData.get(p.f_8924_).created(account);

         // Import the other slots from the legacy per-character player files
         for(int slot = 0; slot < 3; ++slot) {
            if (slot != active && (old & 1 << slot) != 0) {
               UUID id = CharacterIdentity.character(CharacterIdentity.accountProfile(p.m_36316_()), slot).getId();
               Path file = p.f_8924_.m_129843_(LevelResource.f_78176_).resolve(id + ".dat");
               if (Files.isRegularFile(file)) {
                  try {
                     // The legacy file's "ForgeData" compound holds that character's persistent
                     // data, and its collection is merged into the live data so entries from every
                     // character are kept.
                     CompoundTag legacy = NbtIo.m_128937_(file.toFile()).m_128469_("ForgeData");
                     ClassSlotProgress.mergeCollection(data, legacy);
                     root.m_128365_("slot" + slot, ClassSlotProgress.capture(legacy));
                  } catch (Exception e) {
                     // Throwing here aborts initialization before the root is stored, so a later
                     // call retries the whole import.
                     throw new IllegalStateException("Could not import legacy class slot " + slot, e);
                  }
               }
            }
         }

         ClassSlotProgress.mergeLegacyCollections(data, root);
         data.m_128365_("akashic_library_class_slots_v1", root);
         return root;
      }
   }

   /**
    * Sets one bit per slot that has a stored snapshot; snapshots in slots 0 and 2 give 5.
    */
   public static int created(ServerPlayer p) {
      CompoundTag root = initialize(p);
      int mask = 0;

      for(int i = 0; i < 3; ++i) {
         if (root.m_128425_("slot" + i, 10)) {
            mask |= 1 << i;
         }
      }

      return mask;
   }

   public static CompoundTag progress(ServerPlayer p, int slot) {
      // The active slot's stored snapshot can fall behind play, so it is captured fresh from the
      // live data after the same two stat getters used in initialize.
      if (slot == current(p)) {
         LibraryStatsHelper.getStrength(p);
         LibraryStatsHelper.getLuck(p);
         return ClassSlotProgress.capture(p.getPersistentData());
      } else {
         // A copy is returned, so callers cannot change the stored snapshot; a slot with no
         // snapshot yields an empty compound.
         return initialize(p).m_128469_("slot" + slot).m_6426_();
      }
   }

   public static void select(ServerPlayer p, int slot) {
      // Out-of-range slots are ignored without any status message.
      if (CharacterIdentity.valid(slot)) {
         String denied = CharacterSlots.denial(p);
         if (!denied.isEmpty()) {
            CharacterSlots.status(p, denied);
         } else if (slot == current(p)) {
            CharacterSlots.status(p, "현재 사용 중인 클래스 슬롯입니다.");
         } else {
            // root is the compound held inside the live persistent data, so the writes below
            // change it in place, which is why the rollback also restores it from before.
            CompoundTag root = initialize(p);
            // Full copy of the persistent data, and the only source the rollback restores from.
            CompoundTag before = p.getPersistentData().m_6426_();
            int previous = current(p);
            CompoundTag target = root.m_128469_("slot" + slot).m_6426_();
            // Mage equipment is saved before the runtimes stop, and every runtime stops before any
            // capture so their stop handling runs before the previous slot is recorded.
            MageEquipmentRuntime.save(p);
            MageEquipmentRuntime.stop(p);
            LibraryPriestRuntime.stop(p);
            ReaperRuntime.stop(p);
            MinerRuntime.stop(p);
            ClockmakerRuntime.stop(p);
            SpiritRuntime.stop(p);
            FixerRuntime.stop(p);
            SteamMechRuntime.stop(p);
            AstroRuntime.stop(p);
            ChefRuntime.stop(p);
            AlchemistRuntime.stop(p);
            AnglerRuntime.stop(p);
            AssassinRuntime.stop(p);
            GamblerRuntime.stop(p);

            try {
               // The previous slot must be captured before apply overwrites the live data with the
               // target.
               root.m_128365_("slot" + previous, ClassSlotProgress.capture(p.getPersistentData()));
               ClassSlotProgress.apply(p.getPersistentData(), target);
               // The target is captured again after apply rather than stored as loaded, so the
               // slot holds exactly what the live data now contains.
               root.m_128365_("slot" + slot, ClassSlotProgress.capture(p.getPersistentData()));
               root.m_128405_("Active", slot);
               p.getPersistentData().m_128365_("akashic_library_class_slots_v1", root);
               ((LibraryCharacterPlayerSaveAccess)p.f_8924_.m_6846_()).akashic$saveCharacter(p);
            } catch (RuntimeException failure) {
               // Roll back to the state before the switch
               ClassSlotProgress.apply(p.getPersistentData(), ClassSlotProgress.capture(before));
               // Restores the slot root from the pre-switch copy; the runtimes stopped above are
               // outside the try block and are not restarted here.
               p.getPersistentData().m_128365_("akashic_library_class_slots_v1", before.m_128469_("akashic_library_class_slots_v1").m_6426_());
               throw failure;
            }

            // Reached only after a successful switch, since a failure rethrows above.
            sync(p);
            CharacterSlots.status(p, "클래스 슬롯 전환 완료 · 도감·도전과제 공유 · 투자 스탯 복원");
         }
      }
   }

   public static void sync(ServerPlayer p) {
      // The clear marker must go first so the client drops the previous slot's entries before the
      // full list arrives.
      PacketDistributor.sendToPlayer(p, new LibraryCollectionSyncPayload("__clear__"));

      // Walks the whole item registry and sends one payload per registered item, then one payload
      // per registered variant key.
      for(Item item : BuiltInRegistries.f_257033_) {
         if (LibraryCollectionHelper.isRegistered(p, item)) {
            PacketDistributor.sendToPlayer(p, new LibraryCollectionSyncPayload(LibraryCollectionHelper.getItemId(item)));
         }
      }

      for(String key : LibraryCollectionVariants.registered(p)) {
         PacketDistributor.sendToPlayer(p, new LibraryCollectionSyncPayload(key));
      }

      LibraryRequestSetSyncPayload.syncToPlayer(p);
      PacketDistributor.sendToPlayer(p, LibraryRequestStatsSyncPayload.createSync(p));
      LibraryBuildTitles.refresh(p);
   }

   private ClassSlots() {
   }
}
