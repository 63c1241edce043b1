/*
 * Keeps per-account character slot bookkeeping in server saved data, with one compound per account
 * UUID string. Each compound holds the active slot, a bitmask of created slots and a native-files
 * flag. Every accessor goes through record, which creates a default entry (active 0, created mask
 * 1) on first touch, so even a read can add an entry and mark the data dirty. Saving writes a
 * version number beside a copy of all accounts.
 */
package net.mcreator.akashiclibrary.character;

import java.util.Iterator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class CharacterSlotData extends SavedData {
   public static final String FILE = "akashic_character_slots";
   private final CompoundTag accounts;

   public CharacterSlotData() {
      this.accounts = new CompoundTag();
   }

   public CharacterSlotData(CompoundTag tag) {
      this.accounts = tag.m_128469_("accounts").m_6426_();
   }

   public static CharacterSlotData get(MinecraftServer server) {
      return server.m_129783_().m_8895_().m_164861_(CharacterSlotData::new, CharacterSlotData::new, "akashic_character_slots");
   }

   /**
    * Creates the entry only when no compound-typed value sits under the key, so a non-compound
    * value stored there is replaced.
    */
   private CompoundTag record(UUID account) {
      String key = account.toString();
      if (!this.accounts.m_128425_(key, 10)) {
         CompoundTag r = new CompoundTag();
         r.m_128405_("active", 0);
         r.m_128405_("created", 1);
         this.accounts.m_128365_(key, r);
         this.m_77762_();
      }

      return this.accounts.m_128469_(key);
   }

   /**
    * Skips keys that don't parse as a UUID and returns the first account for which
    * CharacterIdentity.slot gives zero or more. With no match the character id itself comes back,
    * never null.
    */
   public UUID findAccount(UUID character) {
      Iterator<String> keys = this.accounts.m_128431_().iterator();

      while(keys.hasNext()) {
         String key = keys.next();

         try {
            UUID account = UUID.fromString(key);
            if (CharacterIdentity.slot(account, character) >= 0) {
               return account;
            }
         } catch (IllegalArgumentException ignored) {
            // key is not an account id
         }
      }

      return character;
   }

   public boolean nativeFiles(UUID account) {
      return this.record(account).m_128471_("nativeFiles");
   }

   public void markNativeFiles(UUID account) {
      this.record(account).m_128379_("nativeFiles", true);
      this.m_77762_();
   }

   public int active(UUID account) {
      int s = this.record(account).m_128451_("active");
      return CharacterIdentity.valid(s) ? s : 0;
   }

   public int created(UUID account) {
      // Keeps the low three bits and forces bit 0. A stored 6 reads as 7, and a stored 0 or
      // missing value reads as 1, so slot 0 always counts as created.
      return this.record(account).m_128451_("created") & 7 | 1;
   }

   public boolean select(UUID account, int slot) {
      if (!CharacterIdentity.valid(slot)) {
         return false;
      } else {
         this.record(account).m_128405_("active", slot);
         this.m_77762_();
         return true;
      }
   }

   public void markCreated(UUID account, int slot) {
      if (!CharacterIdentity.valid(slot)) {
         throw new IllegalArgumentException("slot");
      } else {
         // ORs the slot's bit into the current mask: with mask 1 and slot 2 the stored value
         // becomes 5.
         this.record(account).m_128405_("created", this.created(account) | 1 << slot);
         this.m_77762_();
      }
   }

   public CompoundTag m_7176_(CompoundTag tag) {
      tag.m_128405_("version", 1);
      tag.m_128365_("accounts", this.accounts.m_6426_());
      return tag;
   }
}
