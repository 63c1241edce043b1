/*
 * Peeks into a raw packet buffer for a slot commit, working on a duplicate so the caller's read
 * position stays put.
 */
package net.mcreator.akashiclibrary.character;

import net.minecraft.network.FriendlyByteBuf;

public final class CharacterWireCommit {
   public static CharacterWireCommit.Commit inspect(FriendlyByteBuf source) {
      FriendlyByteBuf data = new FriendlyByteBuf(source.duplicate());

      try {
         // Expects id 0, the channel name, then operation and slot bytes. Only operations 6 or 9
         // with a valid slot give a Commit, and any read error gives null.
         if (data.m_130242_() == 0 && data.m_130281_().toString().equals("akashic_library:character_slots")) {
            int op = data.readUnsignedByte();
            if (op != 6 && op != 9) {
               return null;
            } else {
               int slot = data.readUnsignedByte();
               return !CharacterIdentity.valid(slot) ? null : new CharacterWireCommit.Commit(op, slot);
            }
         } else {
            return null;
         }
      } catch (RuntimeException invalid) {
         return null;
      }
   }

   private CharacterWireCommit() {
   }

   public record Commit(int operation, int slot) {
   }
}
