/*
 * Splits a player's persistent data into shared collection keys and per-slot owned progress keys.
 * The shared keys from all slots are merged together. The owned keys are captured into and
 * restored from snapshots. mergeLegacyCollections folds the old per-slot compounds into the shared
 * data once, guarded by the SharedCollectionV2 flag.
 */
package net.mcreator.akashiclibrary.character;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public final class ClassSlotProgress {
   public static final String KEY = "akashic_library_class_slots_v1";
   public static final String SHARED_COLLECTION = "SharedCollectionV2";

   public static boolean sharedCollection(String key) {
      return key.startsWith("akashic_library_collected_") || key.startsWith("akashic_library_set_");
   }

   public static boolean owns(String key) {
      return key.startsWith("akashic_library_dynamic_stat_") || key.equals("akashic_library_dynamic_stats_migrated") || key.equals("akashic_library_allocatable_luk_v1") || key.equals("akashic_library_archived_refunded_luk") || key.equals("akashic_library_build_lock") || key.equals("akashic_library_spent_ap");
   }

   /**
    * For each shared key in source, a list becomes the ordered, deduplicated union with existing
    * entries first, so [a,b] with [b,c] gives [a,b,c]. A number can only switch the value on,
    * never off. Any other tag is copied only when data lacks the key.
    */
   public static void mergeCollection(CompoundTag data, CompoundTag source) {
      Iterator<String> keys = source.m_128431_().iterator();

      while(true) {
         while(true) {
            String key;
            do {
               if (!keys.hasNext()) {
                  return;
               }

               key = keys.next();
            } while(!sharedCollection(key));

            Tag value = source.m_128423_(key);
            if (value instanceof ListTag) {
               ListTag incoming = (ListTag)value;
               ListTag merged = new ListTag();
               LinkedHashSet<Tag> unique = new LinkedHashSet<>();
               Tag existing = data.m_128423_(key);
               Iterator<Tag> entries;
               // A non-list value already under the key is dropped, leaving just the deduplicated
               // incoming list.
               if (existing instanceof ListTag) {
                  ListTag current = (ListTag)existing;
                  entries = current.iterator();

                  while(entries.hasNext()) {
                     Tag tag = entries.next();
                     unique.add(tag.m_6426_());
                  }
               }

               entries = incoming.iterator();

               while(entries.hasNext()) {
                  Tag tag = entries.next();
                  unique.add(tag.m_6426_());
               }

               entries = unique.iterator();

               while(entries.hasNext()) {
                  Tag tag = entries.next();
                  merged.add(tag);
               }

               data.m_128365_(key, merged);
            } else if (value instanceof NumericTag) {
               if (source.m_128471_(key)) {
                  data.m_128379_(key, true);
               }
            } else if (!data.m_128441_(key)) {
               data.m_128365_(key, value.m_6426_());
            }
         }
      }
   }

   public static void mergeLegacyCollections(CompoundTag data, CompoundTag root) {
      if (!root.m_128471_("SharedCollectionV2")) {
         // Merges slot0 to slot2, then sets the flag so later calls do nothing.
         for(int i = 0; i < 3; ++i) {
            mergeCollection(data, root.m_128469_("slot" + i));
         }

         root.m_128379_("SharedCollectionV2", true);
      }
   }

   public static CompoundTag capture(CompoundTag data) {
      CompoundTag out = new CompoundTag();
      Iterator<String> keys = data.m_128431_().iterator();

      while(keys.hasNext()) {
         String key = keys.next();
         // Values are copied, so later edits to data don't reach the snapshot.
         if (owns(key)) {
            out.m_128365_(key, data.m_128423_(key).m_6426_());
         }
      }

      return out;
   }

   public static void apply(CompoundTag data, CompoundTag snapshot) {
      // Iterates a copy of the key set because entries are removed inside the loop.
      Iterator<String> keys = (new HashSet<>(data.m_128431_())).iterator();

      String key;
      while(keys.hasNext()) {
         key = keys.next();
         if (owns(key)) {
            data.m_128473_(key);
         }
      }

      keys = snapshot.m_128431_().iterator();

      while(keys.hasNext()) {
         key = keys.next();
         if (owns(key)) {
            data.m_128365_(key, snapshot.m_128423_(key).m_6426_());
         }
      }

      // Both flags are themselves owned keys, so they are set after the copy and end true whatever
      // the snapshot held.
      data.m_128379_("akashic_library_dynamic_stats_migrated", true);
      data.m_128379_("akashic_library_allocatable_luk_v1", true);
   }

   private ClassSlotProgress() {
   }
}
