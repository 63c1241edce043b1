/*
 * Two volatile flags gate a switch: retiring stops messages and actions for good, while the input
 * lock stops only actions.
 */
package net.mcreator.akashiclibrary.character;

public final class CharacterTransitionGate {
   private volatile boolean retired;
   private volatile boolean locked;

   public void retire() {
      this.retired = true;
   }

   public void lockInputs(boolean locked) {
      this.locked = locked;
   }

   public boolean acceptsMessages() {
      return !this.retired;
   }

   public boolean acceptsActions() {
      return !this.retired && !this.locked;
   }
}
