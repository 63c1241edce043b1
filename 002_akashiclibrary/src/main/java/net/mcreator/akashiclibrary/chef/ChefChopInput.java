/*
 * Turns left and right button states into chop actions each tick, with AstroInput detecting chords
 * and this class adding a repeating chop while left is held.
 */
package net.mcreator.akashiclibrary.chef;

import net.mcreator.akashiclibrary.astro.AstroInput;

public final class ChefChopInput {
   private final AstroInput chord = new AstroInput();
   private boolean held;
   private long next;

   public boolean held() {
      return this.held;
   }

   /**
    * Reports whether a hold was active before resetting the hold, the repeat time and the chord
    * state.
    */
   public boolean clear() {
      boolean was = this.held;
      this.held = false;
      this.next = 0L;
      this.chord.clear();
      return was;
   }

   /**
    * Returns 5 for a chop, 6 or 7 when the chord reports 2 or 3, and -1 otherwise; stop is true on
    * the tick a hold ends because left was released or right pressed. For example, chord action 1
    * with only left down at tick 100 starts a hold, and the next repeat fires at tick 104.
    */
   public ChefChopInput.Result update(boolean left, boolean right, long now) {
      boolean stop = this.held && (!left || right);
      if (stop) {
         this.held = false;
      }

      int action = this.chord.update(left, right, now);
      if (action == 1 && left && !right) {
         this.held = true;
         this.next = now + 4L;
         return new ChefChopInput.Result(5, stop);
      } else if (action != 2 && action != 3) {
         // While held, repeat the chop every 4 ticks
         if (this.held && now >= this.next) {
            this.next = now + 4L;
            return new ChefChopInput.Result(5, stop);
         }
         return new ChefChopInput.Result(-1, stop);
      } else {
         return new ChefChopInput.Result(action + 2 * 2, stop);
      }
   }

   public record Result(int action, boolean stop) {
   }
}
