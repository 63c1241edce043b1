/*
 * Builds the one-line text for a character slot from the slot's saved stats and the registered
 * collection count.
 */
package net.mcreator.akashiclibrary.character;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class CharacterSlotSummary {
   public static String describe(ServerPlayer viewer, int slot) {
      CharacterIdentity.account(viewer.m_36316_());
      CharacterSlotData.get(viewer.f_8924_);
      int created = ClassSlots.created(viewer);
      int count = LibraryCollectionHelper.getRegisteredItemCount(viewer);
      // A slot whose bit is clear in the created mask gets the uncreated label with the shared
      // count. With mask 1, slot 1 tests 1 & 2 == 0 and lands here.
      if ((created & 1 << slot) == 0) {
         return "미전직 · 공유 도감 " + count + "개";
      } else {
         try {
            CompoundTag tag = ClassSlots.progress(viewer, slot);
            return fromData(tag, count);
         } catch (Exception error) {
            AkashicLibraryMod.LOGGER.warn("Could not read character slot preview {}", slot, error);
            return "저장 정보 확인 불가";
         }
      }
   }

   public static String fromData(CompoundTag tag, int count) {
      String prefix = "akashic_library_dynamic_stat_";
      // Negative stats are clamped to zero before identification, and id 0 means no class.
      int id = LibraryBuildProtection.identify(Math.max(0, tag.m_128451_(prefix + "str")), Math.max(0, tag.m_128451_(prefix + "dex")), Math.max(0, tag.m_128451_(prefix + "int")), Math.max(0, tag.m_128451_(prefix + "luk")), Math.max(0, tag.m_128451_(prefix + "tech")), Math.max(0, tag.m_128451_(prefix + "spirit")));
      return (id == 0 ? "미전직" : LibraryBuildProtection.name(id)) + " · 도감 " + Math.max(0, count) + "개";
   }

   private CharacterSlotSummary() {
   }
}
