package net.mcreator.akashiclibrary.clockmaker;

/** Echo stack accounting for basic hits and salvo release. */
public final class ClockmakerEchoBank {
  public static final int MAX_STACKS = 12, SHOT_GAP_TICKS = 3;
  public static final double DAMAGE_PER_ECHO = 0.8;
  private int stacks, pending, index, total;
  private long lastSwing = Long.MIN_VALUE, nextShot;

  public int stacks() { return stacks; }
  public int pending() { return pending; }
  public int total() { return total; }
  public boolean basicHit(long swing, boolean dealtDamage) {
    if (!dealtDamage || swing == lastSwing) return false; // one swing adds at most one echo
    lastSwing = swing;
    // The swing is still recorded at the cap, so later hits from that swing add nothing.
    if (stacks >= MAX_STACKS) return false;
    stacks++;
    return true;
  }

  public int release(long tick, boolean validTarget) {
    // While a salvo is pending, nothing is consumed and 0 is returned.
    if (!validTarget || stacks == 0 || pending > 0) return 0;
    // The first shot is due this tick and the rest follow SHOT_GAP_TICKS apart. For example, 12
    // echoes span tick..tick+33.
    pending = total = stacks; stacks = 0; index = 0; nextShot = tick;
    return total;
  }

  /** Returns the volley index of the next shot, or -1. */
  public int poll(long tick) {
    if (pending == 0 || tick < nextShot) return -1;
    pending--; nextShot = tick + SHOT_GAP_TICKS;
    return index++;
  }
  public void cancelSalvo() { pending = total = index = 0; } // consumed stacks never return
  public void clear() { stacks = 0; lastSwing = Long.MIN_VALUE; cancelSalvo(); }
}
